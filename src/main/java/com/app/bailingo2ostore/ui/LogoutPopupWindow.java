/*
 * Bottom popup that reuses a three-button layout as a logout menu: the first button is hidden, the
 * second is relabelled "退出账号" and calls the caller's listener, and the third dismisses. A touch
 * released above the panel's top edge also dismisses it.
 */
package com.app.bailingo2ostore.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.app.bailingo2ostore.R;

public class LogoutPopupWindow extends PopupWindow {
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;

	@SuppressWarnings("deprecation")
	public LogoutPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popuwindow_alert_dialog, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.button1);
		btn_take_photo.setVisibility(View.GONE);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.button2);
		btn_pick_photo.setText("退出账号");
		btn_cancel = (Button) mMenuView.findViewById(R.id.button3);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dismiss();
			}
		});
		btn_pick_photo.setOnClickListener(itemsOnClick);
		// The hidden button is given the caller's listener too, but cannot be tapped while gone.
		btn_take_photo.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives touches and the back key.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popupwindow_show);
		// Makes the default background transparent so only the inflated layout shows.
		this.getBackground().setAlpha(0);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Both `height` and `y` are in mMenuView's coordinates, so a release above
				// pop_layout's top dismisses; every touch is consumed.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
}
