/*
 * The first screen before login: each of two buttons opens its own screen with a slide animation.
 * This activity stays in the stack so that backing out of those screens returns here. The back key
 * unregisters it and finishes.
 */
package com.app.bailingo2ostore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;

/**
 * 未登录时的第一个界面: 登录或注册
 */
public class FirstActivity extends BaseActivity {

	private Button login_btn, regist_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_page_activity);
		BaiLingApp.getsInstance().addActivity(this);
		login_btn = (Button) findViewById(R.id.login_btn);
		regist_btn = (Button) findViewById(R.id.regist_btn);
		login_btn.setOnClickListener(this);
		regist_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// One Intent serves both branches, and a click on any other view leaves it unused.
		Intent intent = new Intent();
		if (v == login_btn) {// 登录
			intent.setClass(FirstActivity.this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		} else if (v == regist_btn) {// 注册
			intent.setClass(FirstActivity.this, RegistActivitOne.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
		}
		return false;
	}
}
