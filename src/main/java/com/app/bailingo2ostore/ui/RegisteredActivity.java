/*
 * Registers a store on a single screen: phone number, password, password confirmation and SMS
 * code. onClick serves both buttons. The send button validates the phone and requests a code,
 * posting message 1. The register button validates every field and, when the network is up, posts
 * registration data as message 0. Both worker threads write the shared result field, which handler
 * reads on the main thread. A send reply of "1" starts a 60-second TimeCount that keeps the send
 * button disabled. A register reply of "1" sets Constant.isResiToack, opens LoginActivity with the
 * phone and password as extras, and finishes this screen. onDestroy cancels the timer.
 */
package com.app.bailingo2ostore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.MD5;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.UtilsTools;
import com.app.bailingo2ostore.uitl.ValidateTools;

import java.util.HashMap;

/***
 * 
 * 门店注册类
 *
 */
public class RegisteredActivity extends BaseActivity {
	/**
	 * 注册按钮
	 **/
	private Button registBtn;
	/***
	 * 电话号码输入框
	 **/
	private EditText registName;
	/***
	 * 密码输入框
	 **/
	private EditText registPassword;
	/***
	 * 确认密码编辑框
	 **/
	private EditText confirmPassword;
	/***
	 * 验证码按钮
	 **/
	private Button sendCheck;
	/***
	 * 验证码编辑框
	 * **/
	private EditText chekcCodeEdit;
	/**
	 * 倒计时记时器
	 * */
	private TimeCount time;

	HashMap<String, Object> map = new HashMap<String, Object>();/* 服务器传递参数*/
	AnalyticalResult result = null;/* 服务器传递结果*/
	private Server server = null;// 服务器对象
	Animation shake = null;
	ToastUtil toast = null;/* 自定义toast */
	private MD5 md5;/* MD5加密 */
	private String userPsw;/* 用户密码 */
	private String userName;/* 用户名 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registered_activity);
		server = Server.createInstance(RegisteredActivity.this);
		BaiLingApp.getsInstance().addActivity(RegisteredActivity.this);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		toast = new ToastUtil(this);
		// The timer runs 60000 ms and ticks every 1000 ms. onTick divides by 1000 with integer
		// division, so 59480 ms left is shown as "59秒".
		time = new TimeCount(60000, 1000);
		registBtn = (Button) findViewById(R.id.shop_regist_Btn);
		registName = (EditText) findViewById(R.id.shop_regist_Name);
		registPassword = (EditText) findViewById(R.id.shop_regist_Password);
		confirmPassword = (EditText) findViewById(R.id.shop_regist_confirmPassword);
		sendCheck = (Button) findViewById(R.id.shop_regist_checkCodew_Btn);
		chekcCodeEdit = (EditText) findViewById(R.id.shop_regist_check_edit);
		sendCheck.setOnClickListener(this);
		registBtn.setOnClickListener(this);
		md5 = new MD5();
	}

	@Override
	public void onClick(View v) {
		// All three fields are read on every click, whichever button was pressed.
		String usetPhone = registName.getText().toString().trim();
		String codeEd = chekcCodeEdit.getText().toString().trim();
		String passworud = registPassword.getText().toString().trim();
		// Invalid input returns early here. A valid send falls through to the registBtn test
		// below, which is false for sendCheck, so that click only sends the code request.
		if (v == sendCheck) {// 发送验证码
			if (usetPhone.equals("")) {
				toast.showToast("电话号码为空");
				registName.startAnimation(shake);
				return;
			} else if (!UtilsTools.validatePhoneNumber(usetPhone)) {
				toast.showToast("电话号码非法");
				registName.startAnimation(shake);
				return;
			} else {
				initBaseProDiolog("发送验证码..");
				// 发送验证码
				map.clear();
				// Both requests use the same sendServer call and differ in their CMD value and the
				// other keys put into the cleared map.
				map.put("phone", usetPhone);
				map.put("smsType", 1);
				map.put("CMD", "sendCode");
				new Thread() {
					public void run() {
						result = server.sendServer(map, null);
						handler.sendEmptyMessage(1);
					}
				}.start();
			}
		}

		String confrimPswText = confirmPassword.getText().toString().trim();
		if (v == registBtn) {
			if (usetPhone.equals("")) {// 先判断手机号非法和为空
				toast.showToast("电话号码为空");
				registName.startAnimation(shake);
			} else if (!UtilsTools.validatePhoneNumber(usetPhone)) {
				toast.showToast("电话号码非法");
				registName.startAnimation(shake);
			} else if (passworud.equals("")) {// 验证密码是否非法和被空
				toast.showToast("密码为空");
				registPassword.startAnimation(shake);
			} else if (passworud.length() < 6) {
				toast.showToast("密码少于6位数");
				registPassword.startAnimation(shake);
			} else if (confrimPswText.equals("") || !confrimPswText.equals(passworud)) {
				toast.showToast("两次密码不一致");
				confirmPassword.startAnimation(shake);
			} else if (codeEd.equals("")) {// 验证验证码是否为空
				toast.showToast("验证码为空");
				chekcCodeEdit.startAnimation(shake);
			} else {
				// When no network is detected this branch does nothing: no progress dialog, no
				// toast and no request.
				boolean isNetFlag = ValidateTools.isNetworkConnected(this);// 检查网络
				if (isNetFlag == true) {// 有网状态
					initBaseProDiolog("开始注册...");
					// 验证码是否正确
					map.clear();
					// The phone and password are kept in fields because the handler passes them to
					// LoginActivity as extras after a successful registration.
					userName = registName.getText().toString().trim();
					userPsw = registPassword.getText().toString().trim();
					map.put("phone", userName);
					map.put("password", userPsw);
					map.put("CMD", "keeperRegister");
					map.put("smsCode", codeEd);
					new Thread() {
						public void run() {
							result = server.sendServer(map, null);
							handler.sendEmptyMessage(0);
						}
					}.start();

				}
			}

		}
	}

	/**
	 * 重写返回键效果
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back acts. It removes this activity from the app-wide list and
		// finishes it with the slide animation.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			this.finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissBaseProDialog();
				// A null reply only dismisses the progress dialog and shows nothing.
				if (result == null) {
					break;
				}
				String code = result.getCODE();
				if (code.equals("0")) {// 验证码发送失败
					toast.showToast("验证码发送失败...");
						
				} else if (code
						.equals("1")) {// 验证码五分钟内有效
					toast.showToast("验证码五分钟内有效");
					// The countdown starts only on a successful send. While it runs, onTick keeps
					// the send button unclickable.
					time.start();
					
				} else if (code.equals("2")) {// 验证码发送超时
					toast.showToast("验证码发送超时...");
				} else if (code.equals("5")) {// 服务器异常
					toast.showToast("服务器异常...");
				} else if (code.equals("7")) {
					toast.showToast("与服务器断开连接,请检查网络...");
				} else if (code.equals("13")) {// 五分钟内不需要重新验证
					toast.showToast("五分钟内不需要重新验证");
				}
				break;
			case 0:
				dismissBaseProDialog();
				// Case 0 also skips a null reply. An empty code string passes the length test with
				// no effect, and codes outside the listed values are ignored silently.
				if (result != null) {
					String code1 = result.getCODE();
					dismissBaseProDialog();
					if (code1.length() > 0) {
						if (code1.equals("0")) {
							toast.showToast("注册失败");
						}if (code1.equals("1")) {// 注册成功,再去登录
							// This static flag is set before LoginActivity opens, so it is already
							// true when the login screen starts.
							Constant.isResiToack = true;
							Intent intent = new Intent(RegisteredActivity.this, LoginActivity.class);
							intent.putExtra("userNameKey", userName);
							intent.putExtra("userPswKey", userPsw);
							RegisteredActivity.this.startActivity(intent);
							RegisteredActivity.this.finish();
							overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
						}else if (code1.equals("2")) {// 该号码已注册
							toast.showToast("该号码已注册");
						}else if (code1.equals("3")) {// 注册参数不合法
							toast.showToast("注册参数不合法");
						} else if (code1.equals("5")) {// 服务器异常
							toast.showToast("服务器异常");
						} else if (code1.equals("7")) {// 连接服务器断开,请检查网络
							toast.showToast("与服务器断开连接,请检查网络");
						} else if (code1.equals("8")) {// 验证码超时
							toast.showToast("验证码超时");
						} else if (code1.equals("9")) {// 验证码错误
							toast.showToast("验证码错误");
						}  
					} 
				}
				break;
			}
		}
	};
	/***
	 * 倒计时类
	 **/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends the button becomes clickable again and is relabelled,
			// allowing a new code request.
			sendCheck.setText("重新验证");
			sendCheck.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is reset to false on every tick, not only on the first one.
			sendCheck.setClickable(false);
			sendCheck.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	@Override
	protected void onDestroy()
	{
		// The timer is cancelled before destruction so later ticks or onFinish do not update the
		// button of a destroyed activity.
		time.cancel();
		super.onDestroy();
	}
}
