/*
 * Runs password recovery: the user enters an SMS code, which is checked together with the phone
 * number passed in the launching intent, and can ask for a new code once a 60-second countdown
 * ends. Each request fills the shared map and runs the Server call on a worker thread. That thread
 * stores the answer in result and posts a message whose what value (0 for the check, 1 for a
 * resend) picks the branch in handler. Handler runs on the main thread and reads result. The
 * countdown starts in onCreate and is cancelled in onDestroy.
 */
package com.app.bailingo2ostore.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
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

public class QueryPSWActivity extends BaseActivity {
	/**
	 * Request parameters, reused and cleared before each request; the worker thread reads it after
	 * onClick has returned.
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();
	private Server server = null;
	/**
	 * Written by the worker thread and read by handler once the posted message arrives.
	 */
	AnalyticalResult result = null;
	ToastUtil toast = new ToastUtil(QueryPSWActivity.this);
	private Button sendBtn,send_code_btn;
    private TimeCount time;
    private EditText inputCode;
    private String  telphone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.query_psw_activity);
		BaiLingApp.getsInstance().addActivity(this);
		// Phone number supplied by the launching activity; it is the phone sent with the code
		// check.
		strInputPhone =  getIntent().getStringExtra("strInputPhone");
		headSet();
		// 60000 ms total with a tick every 1000 ms, so the resend button stays locked for about a
		// minute; it starts at the end of onCreate, as soon as the screen opens.
		time = new TimeCount(60000, 1000);
		server = Server.createInstance(this);
		sendBtn = (Button) findViewById(R.id.backPsw_check_tBtn);
        send_code_btn = (Button) findViewById(R.id.send_sysCode);
        inputCode = (EditText) findViewById(R.id.input_code_editext);
        sendBtn.setOnClickListener(this);
        send_code_btn.setOnClickListener(this);
        time.start();
	}
	
	
	public void headSet() {
		TextView nav_text = (TextView) findViewById(R.id.nav_text);
		LinearLayout liner = (LinearLayout) findViewById(R.id.back_linear_nav);
		liner.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QueryPSWActivity.this.finish();
			}
		});
		TextView nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		nav_done_btn.setVisibility(View.GONE);
		nav_text.setText("找回密码");
		nav_text.setGravity(Gravity.CENTER);
	}

	@Override
	public void onClick(View v) {
		 // Read once for both buttons; the input is trimmed first, so whitespace alone counts as
		 // empty.
		 String codeCheck = inputCode.getText().toString().trim();
		if (v == this.sendBtn) {
			AnimationUtils.loadAnimation(
					QueryPSWActivity.this, R.anim.shake);
			if (codeCheck.equals("")) {
				toast.showToast("验证码不能为空");
				return;
			}
			boolean isNetFlag = ValidateTools
					.isNetworkConnected(QueryPSWActivity.this);
			if (isNetFlag == true) {
				initBaseProDiolog("开始找回密码...");
				map.clear();
				// The check sends phone, smsType and smsCode; smsType is the string "3" here but
				// the integer 3 in the resend request.
				map.put("phone", strInputPhone);
				map.put("smsType", "3");
				map.put("smsCode", codeCheck);

				new Thread() {
					public void run() {
						result = server
								.getStoreAtionQueryStore(map);
						handler.sendEmptyMessage(0);
					}
				}.start();
			}
		} else if (v == this.send_code_btn) {
			AnimationUtils.loadAnimation(
					QueryPSWActivity.this, R.anim.shake);
			if (codeCheck.equals("")) {
				toast.showToast("验证码不能为空");
			}
			boolean isNetFlag = ValidateTools.isNetworkConnected(QueryPSWActivity.this);
			if (isNetFlag == true) {
				initBaseProDiolog("发送验证码..");
				map.clear();
				// The resend goes to the number kept in shared preferences under
				// Constant.Save_user_telphone (written by RegistActivitThree.StartRegist), not to
				// strInputPhone; an empty string is used if nothing is stored.
				map.put("mobile", 
						SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_telphone, ""));
				map.put("smsType", 3);
				new Thread() {
					public void run() {
						result =  server
								.sendSmsCode(map);
						handler.sendEmptyMessage(1);
					}
				}.start();
			}
		}
	
		
	}
	
	
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 消除进度框
				dismissBaseProDialog();
				if (result != null) {
					String code = result.getCODE();
					String dls = result.getDlS();
					// Code "1" closes the screen; any other code shows the server's message from
					// getDlS. A null result only closes the progress dialog.
					if (code.equals("1")) {
						QueryPSWActivity.this.finish();
						overridePendingTransition(R.anim.push_up_in,
								R.anim.push_up_out);

					} else{
						toast.showToast(dls);
					}
				}
				break;
				
			case 1:
				// 消除进度框
				dismissBaseProDialog();
				if (result == null) {
					break;
				}
				String code1 = result.getCODE();
				// Codes not listed here show nothing. Only code "1" restarts the countdown, which
				// locks the resend button again.
				if (code1.equals("0")) {
					toast.showToast("验证码发送失败...");
				} else if (code1.equals("1")) {
					toast.showToast("验证码五分钟内有效");
	                time.start();
				} else if (code1.equals("2")) {
					toast.showToast("验证码发送超时...");
				} else if (code1.equals("5")) {
					toast.showToast("服务器异常...");
				} else if (code1.equals("7")) {
					toast.showToast("与服务器断开连接,请检查网络...");
				} else if (code1.equals("13")) {
					toast.showToast("五分钟之类无需重新验证");
				}
				break;

			}

		}
	};
	public void sendServeMethd(int type) {
		map.clear();
		map.put("", telphone);
		
	}
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			send_code_btn.setText("重新验证");
			send_code_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			send_code_btn.setClickable(false);
			// Integer division floors the seconds: with 45500 ms left the button shows 45.
			send_code_btn.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	

	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			QueryPSWActivity.this.finish();
			overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer keeps its callbacks from touching the button after the activity is
		// gone.
		time.cancel();
		super.onDestroy();
	}
    private String strInputPhone = null;
}
