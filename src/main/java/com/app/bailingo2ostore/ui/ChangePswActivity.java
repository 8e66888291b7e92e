/*
 * Collects the old and new password, checks them on the device, then asks the server on a worker
 * thread to send an SMS verification code to the saved phone number. The worker stores the
 * server's answer in the shared result field before it posts message 1, so the handler always
 * reads a filled result on the main thread. On code "1" the handler passes both passwords to
 * UpdatePasswordBackActivity as extras "oldP" and "newP" and closes this screen; on any other code
 * it shows the server's text.
 */
package com.app.bailingo2ostore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.ValidateTools;

import java.util.HashMap;

public class ChangePswActivity extends BaseActivity {
	//头部的导航
	private TextView nav_back;
	private TextView nav_text;
	private TextView nav_done_btn;
	private LinearLayout back_liear_back;
	
	private EditText olde_password;
	private EditText new_password;
	private Button change_psw_down;
	private ToastUtil toast=new ToastUtil(this);
	private Server server=null;
	
	private String userpsw; //输入的旧密码
	private String reverPsw;//新的密码
	/**
	 * Request parameters, cleared and refilled on each submit and then read by the worker thread.
	 */
	HashMap<String, Object> map=new HashMap<String, Object>();
	/**
	 * Written by the worker thread and read in handleMessage case 1; it stays null until the first
	 * reply arrives.
	 */
	AnalyticalResult result=null;
	/**
	 * Loaded once in onCreate, with an empty string when no number is saved under that key.
	 */
	private String shfTelPhone; //手机号码
	
	
	/**
	 * 顶部导航布局控件
	 */
	public void headNavigation() {
		nav_back = (TextView) findViewById(R.id.nav_back);
		nav_text = (TextView) findViewById(R.id.nav_text);
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		nav_done_btn.setOnClickListener(this);
		back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
		back_liear_back.setOnClickListener(this);
		nav_back.setOnClickListener(this);
		nav_text.setText("修改密码");
		nav_done_btn.setVisibility(View.GONE);
		
		//输入界面布局控件
		olde_password=(EditText) findViewById(R.id.input_password_edit);
		new_password=(EditText) findViewById(R.id.new_password_edit);
		change_psw_down=(Button) findViewById(R.id.change_done_btn);
		change_psw_down.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title
		setContentView(R.layout.change_psw_activity);
		// Registers the screen in the app-wide activity list; both back paths remove it again
		// before finishing.
		BaiLingApp.getsInstance().addActivity(this);
		//头部导航
		headNavigation();
		server=Server.createInstance(this);
		 //获取用户的手机号码
		shfTelPhone= SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_telphone, "");
		
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The back arrow and the layout around it both close the screen with the same slide
		// animation.
		if (view == nav_back||view==back_liear_back) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
		}
		if (view==change_psw_down) {
			userpsw=olde_password.getText().toString().trim();
			reverPsw=new_password.getText().toString().trim();
			// The checks run in order: empty old password, empty new password, then equal
			// passwords, and only the first that fails shows a toast. Both inputs are trimmed
			// first, so " abc" and "abc" count as equal and stop at the third check.
			if (userpsw.equals("")) {
				toast.showToast("密码不能为空");
				olde_password.requestFocus();
			}else if (reverPsw.equals("")) {
				toast.showToast("密码不能为空");
				new_password.requestFocus();
			}else if (reverPsw.equals(userpsw)) {
				toast.showToast("新旧密码密码不能为一样");
			}else {
				// Without a connection the click does nothing: no toast, no dialog and no request.
				boolean isNetFlag = ValidateTools.isNetworkConnected(this);
				if (isNetFlag) {
					initBaseProDiolog("发送验证码..");
					map.clear();
					map.put("mobile",
							SharedPreferencesSave
									.getInstance(ChangePswActivity.this)
									.getStringValue(
											Constant.Save_user_telphone, ""));
					map.put("smsType",2); // 验证码类型
					
					new Thread() {
						public void run() {
						// Runs off the main thread; result is assigned before the message is
						// posted, so handleMessage sees this reply.
						result=server.getShopKeeperAction(map);
						handler.sendEmptyMessage(1);
						};

					}.start();
				}
				
			}
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events from a held key are ignored, so removeActivity and finish run once per
		// press.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 注销当前activity
			BaiLingApp.getsInstance().removeActivity(ChangePswActivity.this);
			finish();
			overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissBaseProDialog();
				// A code of "1" means the code was sent; any other code shows the server's text in
				// dis.
				String code1=result.getCODE();
				String dis=result.getDlS();
				if (code1.equals("1")) {
					toast.showToast("验证码五分钟内有效");
					Intent intent=new Intent(ChangePswActivity.this,UpdatePasswordBackActivity.class);
					// The extras carry the trimmed passwords as they were validated above.
					intent.putExtra("oldP", userpsw);
					intent.putExtra("newP", reverPsw);
					startActivity(intent);
					// Closing here means back from the next screen does not return to this form.
					finish();
				}else {
					toast.showToast(dis);
					
				}
				break;

			default:
				break;
			}
		}

	};
}
