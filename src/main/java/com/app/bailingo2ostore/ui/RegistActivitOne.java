/*
 * First registration step: checks the entered phone number and stores it in the static registPam,
 * which the later steps share. It then asks the server to send an SMS code with smsType 1. The
 * request runs on a worker thread that puts the answer in result and posts message 1. Handler then
 * closes the progress dialog and either shows a toast or opens RegistActivitTwo through Next.
 */
package com.app.bailingo2ostore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.BaiLingApp;
import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.RegistParms;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.UtilsTools;

import java.util.HashMap;

public class RegistActivitOne extends BaseActivity {
	EditText numEeit;
	Button registBtn;
	Animation shake = null;
	ToastUtil toast = null;
	HashMap<String, Object> map = new HashMap<String, Object>();
	AnalyticalResult result = null;
	/**
	 * Static, so values set across the registration screens live in one object; RegistActivitThree
	 * adds the password and invitation code here and reads the phone back.
	 */
	public static RegistParms registPam = new RegistParms();
	private Server server = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_one);
		BaiLingApp.getsInstance().addActivity(this);
		this.numEeit = (EditText) findViewById(R.id.store_regist_number);
		this.registBtn = (Button) findViewById(R.id.store_regist_btn);
		headSet();
		server = Server.createInstance(this);
		shake = AnimationUtils.loadAnimation(RegistActivitOne.this, R.anim.shake);
		toast = new ToastUtil(this);
		registBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String numPhone = numEeit.getText().toString().trim();
				// An empty number, or one rejected by UtilsTools.validatePhoneNumber, shakes the
				// field and sends no request.
				if (numPhone.equals("")) {
					toast.showToast("电话号码为空");
					numEeit.startAnimation(shake);
				} else if (!UtilsTools.validatePhoneNumber(numPhone)) {
					toast.showToast("电话号码非法");
					numEeit.startAnimation(shake);
				} else {
					// Saved before the request, so the phone stays in registPam even if sending
					// the code fails.
					registPam.setPhone(numPhone);
					initBaseProDiolog("发送验证码...");
					map.clear();
					map.put("mobile", numPhone);
					map.put("smsType", 1);
					new Thread() {
						public void run() {
							result = server
									.sendSmsCode(map);
							handler.sendEmptyMessage(1);
						}
					}.start();
				}
			}
		});

	}

	public void headSet() {
		TextView nav_text = (TextView) findViewById(R.id.nav_text);
		LinearLayout liner = (LinearLayout) findViewById(R.id.back_linear_nav);
		liner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RegistActivitOne.this.finish();
			}
		});
		TextView nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		nav_done_btn.setVisibility(View.GONE);
		nav_text.setText("注册");
		nav_text.setGravity(Gravity.CENTER_HORIZONTAL);

	}

	/**
	 * This activity is not finished, so it stays on the back stack behind the next step.
	 */
	public void Next() {
		Intent inetent = new Intent(RegistActivitOne.this,
				RegistActivitTwo.class);
		startActivity(inetent);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 消除进度框
				dismissBaseProDialog();
				String CheckCode = result.getCODE();// 返回编码
				String dls = result.getDlS();
				// Codes "1" and "13" both advance to the next step. Codes "0", "2" and "5" show
				// fixed messages, "3" shows the server's text from getDlS, and any other code
				// shows nothing.
				if (CheckCode.equals("0")) {
					toast.showToast("验证码发送失败...");
				} else if (CheckCode.equals("1")) {
					toast.showToast("请在五分钟内使用该验证码");

					Next();
				} else if (CheckCode.equals("2")) {
					toast.showToast("该号已注册");
				} else if (CheckCode.equals("5")) {
					toast.showToast("服务器异常...");
				} else if (CheckCode.equals("13")) {
					toast.showToast("之前的验证码还有效");
					Next();
				} else if (CheckCode.equals("3")) {
					toast.showToast(dls);
				}
				break;

			}

		}
	};

	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Only the first press acts, and false is returned for every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			RegistActivitOne.this.finish();
			this.overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
		}

		return false;
	}
}
