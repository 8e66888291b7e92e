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

/**
 * 选择图片的弹出窗口: button1 拍照, button2 从相册选择, button3 取消.
 * The two choices go to the caller's listener; cancel and a touch above the buttons close it.
 * It holds its PopupWindow rather than extending it (unlike LogoutPopupWindow): the callers pass
 * findViewById(...) straight to showAtLocation, which against the full Android class library
 * (with PopupWindow's hidden showAtLocation(IBinder, ...)) would be an ambiguous call.
 */
public class SelectPicPopupWindow {
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;
	private PopupWindow mPopupWindow;

	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		mPopupWindow = new PopupWindow(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popuwindow_alert_dialog, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.button1);
		btn_take_photo.setText("拍照");
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.button2);
		btn_pick_photo.setText("从相册选择");
		btn_cancel = (Button) mMenuView.findViewById(R.id.button3);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dismiss();
			}
		});
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		mPopupWindow.setContentView(mMenuView);
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.popupwindow_show);
		mPopupWindow.getBackground().setAlpha(0);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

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

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}
}
