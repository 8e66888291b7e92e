/*
 * Shows the welcome layout and starts MessageService. After two seconds it opens BLMainActivity if
 * the saved login flag is true, or FirstActivity otherwise, then finishes itself with a slide-up
 * transition. JPush is told of each resume and pause.
 */
package com.app.bailingo2ostore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.app.bailingo2ostore.activity.BLMainActivity;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.service.MessageService;
import com.app.bailingo2ostore.ui.FirstActivity;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;

import java.util.HashMap;

public class SplanActivity extends BaseActivity {
	private final long SPLASH_LENGTH = 2000;
	Handler handler = new Handler();
	private boolean flag = false;

	HashMap<String, Object> isCodeMap = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		initJz();
		start();
	}

	private void initJz() {
		Intent intentServiceJz = new Intent();
		intentServiceJz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentServiceJz.setClass(SplanActivity.this, MessageService.class);
		startService(intentServiceJz);
	}

	private void start() {
		// The login flag is read once, before the delay, and defaults to false, so a first run
		// with nothing saved goes to FirstActivity.
		flag = SharedPreferencesSave.getInstance(this).getBooleanValue(
				Constant.isLoginFlag, false);
		handler.postDelayed(new Runnable() {
			public void run() {
				Intent intent = null;
				if (flag) {
					intent = new Intent(SplanActivity.this,
							BLMainActivity.class);
				} else {
					intent = new Intent(SplanActivity.this, FirstActivity.class);
				}
				SplanActivity.this.startActivity(intent);
				// Finishing removes the splash from the back stack so Back cannot return to it;
				// the transition override comes after startActivity and finish.
				finish();
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		}, SPLASH_LENGTH);
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

}
