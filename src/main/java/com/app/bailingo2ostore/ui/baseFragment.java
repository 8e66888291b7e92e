/*
 * Base fragment that owns one shared progress dialog: initBaseProDiolog replaces any open dialog
 * with a fresh one showing the given message, and dismissBaseProDialog closes it.
 */
package com.app.bailingo2ostore.ui;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;

import com.app.bailingo2ostore.wiget.CustomProgressDialog;

/**
 * 
 * 此类描述的是： 所有后期ui基类
 */
public class baseFragment extends Fragment{
	public CustomProgressDialog mBaseProgressDialog;	//基类自带的进度条

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void initBaseProDiolog(String message) {
		try {
			// An existing dialog is dismissed and dropped so each call shows one new dialog with
			// the new message.
			if (mBaseProgressDialog!=null) {
				mBaseProgressDialog.dismiss();
				mBaseProgressDialog=null;
			}
			if(mBaseProgressDialog==null){
				mBaseProgressDialog=CustomProgressDialog.createDialog(getActivity());
				mBaseProgressDialog.setMessage(message);
			}
			mBaseProgressDialog.setCanceledOnTouchOutside(false);
			mBaseProgressDialog.show();
		} catch (Exception e) {
			// Any exception from creating or showing the dialog is only printed, so callers never
			// see it.
			e.printStackTrace();
		}
	}
	public void dismissBaseProDialog() {
		try {
			if (mBaseProgressDialog!=null) {
				// A dialog that exists but is not showing is kept and not set to null.
				if (mBaseProgressDialog.isShowing()) {
					mBaseProgressDialog.dismiss();
					mBaseProgressDialog=null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
