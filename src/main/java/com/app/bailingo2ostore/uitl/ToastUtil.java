/*
 * Shows messages at the top of the screen through one static Toast shared by every instance. The
 * first call builds it with LENGTH_LONG, and later calls swap its text and use LENGTH_SHORT.
 */
package com.app.bailingo2ostore.uitl;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	private static Toast mtoast= null;	
	private Context context;
	
	public ToastUtil(Context context) {
		this.context = context;
	}
	
	public void showToast(String text) {
		if (mtoast== null) {
			mtoast= Toast.makeText(context, text, Toast.LENGTH_LONG);
		} else {
			mtoast.setText(text);
			mtoast.setDuration(Toast.LENGTH_SHORT);
		}
		
		mtoast.setGravity(Gravity.TOP, 0, 0);
		mtoast.show();

	}
	
	public void canleToast() {
		if (mtoast != null) {
			mtoast.cancel();
		}

	}
	
	

}
