/*
 * Splash screen. It starts MessageService, reads the saved login flag once, and after a fixed
 * delay opens BLMainActivity if logged in, or FirstActivity otherwise. It then finishes itself.
 */
package com.app.bailingo2ostore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.service.MessageService;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;

public class StartActivity extends Activity {
	/**
	 * Delay in milliseconds before leaving the splash screen.
	 */
	private final long SPLASH_LENGTH = 2000; // 2seconds
	Handler handler = new Handler();
	private boolean isLogin = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		BaiLingApp.getsInstance().addActivity(this);;
		
		// 启动后台服务
		Intent intentServiceJz = new Intent();
		intentServiceJz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentServiceJz.setClass(this, MessageService.class);
		startService(intentServiceJz);
		
    	SharedPreferencesSave saveTools = SharedPreferencesSave.getInstance(this);
    	// Defaults to false when the flag was never saved, so a fresh install goes to
    	// FirstActivity.
    	isLogin = saveTools.getBooleanValue(Constant.isLoginFlag, false);
    	
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent mainIntent;
				if( isLogin){
					mainIntent = new Intent(StartActivity.this, com.app.bailingo2ostore.activity.BLMainActivity.class);
				}else{
		            mainIntent = new Intent(StartActivity.this, FirstActivity.class);
				}
				// Removes itself from the app's activity registry before finishing, so it does not
				// stay listed after the switch.
				BaiLingApp.getsInstance().removeActivity(StartActivity.this);
				StartActivity.this.startActivity(mainIntent);
				StartActivity.this.finish();
				StartActivity.this.overridePendingTransition(R.anim.push_up_in,
						R.anim.push_up_out);
			}
		}, SPLASH_LENGTH);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
