/*
 * Base screen that hides the window title and registers itself with the application's activity
 * list when created, then removes itself when destroyed, so finishAll only reaches screens still
 * alive. It also manages a single progress dialog, which is replaced on each show and cleared on
 * dismiss.
 */
package com.app.bailingo2ostore.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.app.bailingo2ostore.interfaceutil.MessageEvent;
import com.app.bailingo2ostore.interfaceutil.MessageEventListener;
import com.app.bailingo2ostore.wiget.CustomProgressDialog;

public class BaseActivity extends Activity implements View.OnClickListener,MessageEventListener{

	public CustomProgressDialog mBaseProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BaiLingApp.getsInstance().addActivity(this);
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void handleMessageEvent(MessageEvent event) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaiLingApp.getsInstance().removeActivity(this);
	}

	/**
	 * 初始化请求提示框
	 * @param msg
	 */
	public void initBaseProDiolog(String msg){
		// Any earlier dialog is dismissed and dropped first, so repeated calls never stack
		// dialogs. The null check that follows is then always true, and a fresh dialog gets the
		// new message.
		try {
			if (mBaseProgressDialog != null) {
				mBaseProgressDialog.dismiss();
				mBaseProgressDialog = null;
			}
			if(mBaseProgressDialog == null){
				mBaseProgressDialog = CustomProgressDialog.createDialog(this);
				mBaseProgressDialog.setMessage(msg);
			}
			mBaseProgressDialog.setCanceledOnTouchOutside(false);
			mBaseProgressDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消提示框
	 */
	public void dismissBaseProDialog() {
		// Only a dialog that is showing is dismissed and nulled; one that was created but is
		// hidden stays referenced.
		try {
			if (mBaseProgressDialog != null
					&& mBaseProgressDialog.isShowing()) {
				mBaseProgressDialog.dismiss();
				mBaseProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
