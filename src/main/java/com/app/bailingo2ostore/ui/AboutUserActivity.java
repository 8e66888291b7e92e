/*
 * Shows a nav bar titled 关于我们 with the done button hidden, and a label with the installed
 * versionName. The back arrow and the hardware back key take the same exit: unregister from
 * BaiLingApp, finish, then play the slide animation.
 */
package com.app.bailingo2ostore.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUserActivity extends BaseActivity {

	private LinearLayout back_liear_back;
	private TextView nav_text, nav_done_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_aboutsus_activity);
		// Each exit below pairs this with removeActivity.
		BaiLingApp.getsInstance().addActivity(this);
		nav_text = (TextView) findViewById(R.id.nav_text);
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
		nav_text.setText("关于我们");
		nav_done_btn.setVisibility(View.GONE);
		back_liear_back.setOnClickListener(this);

		TextView tv_version_code = (TextView) findViewById(R.id.tv_version_code);
		// If the lookup throws, the label keeps the text from the layout.
		try {
			String versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			tv_version_code.setText("版本号: " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == back_liear_back) {
			// Unregisters before finish so BaiLingApp's list no longer holds this activity.
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first press counts, so holding the key does not
		// finish twice. Every key returns false, reporting it as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}
}
