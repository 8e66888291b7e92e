/*
 * Wraps a LogoutPopupWindow built with the caller's listener, changes two of its buttons, then
 * forwards show and dismiss to it.
 */
package com.app.bailingo2ostore.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.app.bailingo2ostore.R;

/** 选择图片的弹出窗口: LogoutPopupWindow 的窗口, button1 拍照, button2 从相册选择 */
public class SelectPicPopupWindow {
	private LogoutPopupWindow window;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		window = new LogoutPopupWindow(context, itemsOnClick);
		View view = window.getContentView();
		// Forced visible whatever the popup's own layout sets.
		view.findViewById(R.id.button1).setVisibility(View.VISIBLE);
		((Button) view.findViewById(R.id.button2)).setText("从相册选择");
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		window.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		window.dismiss();
	}
}
