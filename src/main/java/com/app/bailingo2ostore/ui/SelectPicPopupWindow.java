package com.app.bailingo2ostore.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.app.bailingo2ostore.R;

/**
 * 选择图片的弹出窗口: LogoutPopupWindow 的同一个窗口, 但 button1 拍照和 button2 从相册选择都显示,
 * 两个选择交给调用者的 listener.
 * It holds the window rather than extending it: the callers pass findViewById(...) straight to
 * showAtLocation, which against the full Android class library (with PopupWindow's hidden
 * showAtLocation(IBinder, ...)) would be an ambiguous call.
 */
public class SelectPicPopupWindow {
	private LogoutPopupWindow window;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		window = new LogoutPopupWindow(context, itemsOnClick);
		View view = window.getContentView();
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
