/*
 * Builds a centred loading dialog from the loading_dialog layout and lets callers change its text
 * in a chained call.
 */
package com.app.bailingo2ostore.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.app.bailingo2ostore.R;

/**
 * 请求时的提示框: a spinning progress bar with a message under it.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context,
				R.style.CustomProgressDialog);
		// setMessage looks up loading_text in this content, so a dialog made with the plain
		// constructor has no text to change.
		dialog.setContentView(R.layout.loading_dialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/**
	 * 设置提示内容
	 */
	public CustomProgressDialog setMessage(String strMessage) {
		TextView loading_text = (TextView) findViewById(R.id.loading_text);
		// findViewById finds nothing before a content view is set, and the call then only returns
		// the dialog.
		if (loading_text != null) {
			loading_text.setText(strMessage);
		}
		return this;
	}
}
