/*
 * Checks the SMS code typed during store registration. On a valid six-character entry it sends the
 * phone number held in RegistActivitOne.registPam, the code and an smsType of 1 to
 * Server.isSmsCodeRight on a worker thread. The worker stores the reply in the result field and
 * posts message 1. handler then reads result's code on the main thread. Code "1" saves the code
 * into RegistActivitOne.registPam and opens RegistActivitThree, and the other listed codes only
 * show a toast. The back key opens a dialog whose positive button removes this activity from
 * BaiLingApp's list and finishes it.
 */
package com.app.bailingo2ostore.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.RegistParms;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.ToastUtil;

import java.util.HashMap;

/**
 * 
 * 门店注册，验证码界面
 * 
 *
 */
public class RegistActivitTwo extends BaseActivity {
	public static RegistParms registPam = new RegistParms();
	/**
	 * 下一步按钮
	 */
	Button NextBtn;
	/**
	 * 验证码输入编辑框
	 */
	EditText codeEeit;
	Animation shake = null;
	ToastUtil toast = null;
	HashMap<String, Object> map = new HashMap<String, Object>();/* 服务器传递参数*/
	AnalyticalResult result = null;/* 服务器传递结果*/
	private String smsCodeStr;/* 验证码 */
	private Server server = null;/*服务器对象*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_two);
		BaiLingApp.getsInstance().addActivity(this);
		server = Server.createInstance(this);
		headSet();
		codeEeit = (EditText) findViewById(R.id.input_regist_smscode);
		NextBtn = (Button) findViewById(R.id.Regist_Next_Two);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		toast = new ToastUtil(RegistActivitTwo.this);
		NextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The input is trimmed, so " 123456 " passes as six characters. The empty check
				// comes first, so a blank field shows "验证码为空" rather than the length message.
				smsCodeStr = codeEeit.getText().toString().trim();
				if (smsCodeStr.equals("")) {
					toast.showToast("验证码为空");
					codeEeit.startAnimation(shake);
				} else if (smsCodeStr.length() != 6) {
					toast.showToast("验证码非法");
					codeEeit.startAnimation(shake);
				} else {
					RegistActivitOne.registPam.getPhone();
					// map is a field reused on every click, so clearing it drops keys left over
					// from an earlier request before the three keys below are put.
					map.clear();
					map.put("phone",RegistActivitOne.registPam.getPhone());
					map.put("smsType", 1);
					map.put("smsCode", smsCodeStr);
					// The server call runs off the main thread. Its reply goes through the result
					// field, and the handler reads it only after message 1 is posted, once result
					// has been assigned.
					new Thread() {
						public void run() {
							result = server.isSmsCodeRight(map);
							handler.sendEmptyMessage(1);
						}
					}.start();
				}
			}
		});// 监听结束
	}

	/**
	 * 头部设定
	 */
	public void headSet() {
		TextView nav_text = (TextView) findViewById(R.id.nav_text);
		LinearLayout liner = (LinearLayout) findViewById(R.id.back_linear_nav);
		liner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView right = (TextView) findViewById(R.id.nav_done_button);
		right.setVisibility(View.GONE);
		nav_text.setText("输入验证码");
		nav_text.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	// 进入下一步
	public void Next() {
		Intent intent = new Intent(this, RegistActivitThree.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press acts, since a held key repeats with a count above zero, so holding
		// back does not stack several dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}

	/***
	 * 显示对话框
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("取消验证");
		builder.setMessage("验证码可能通信运营商略有延迟，你现在确定放弃验证");
		builder.setPositiveButton("重新开始", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// The activity is removed from the app-wide activity list before it finishes, so
				// the list no longer holds it.
				BaiLingApp.getsInstance().removeActivity(RegistActivitTwo.this);
				RegistActivitTwo.this.finish();
			}
		});
		builder.setNegativeButton("等待", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * The handler is built during field setup on the UI thread, so handleMessage runs there and
	 * may show toasts and start activities.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 判断验证码是否通过
				dismissBaseProDialog();
				String CheckCode = result.getCODE();
				// Only "1" moves on to the next step. A code outside the listed values, such as
				// "3", is ignored, leaving the user on this screen with no message.
				if (CheckCode.equals("0")) {
					toast.showToast("跳转失败");
					
				} else if (CheckCode.equals("1")) {
					RegistActivitOne.registPam.setCode(smsCodeStr);
					Next();
				} else if (CheckCode.equals("2")) {// 手机号码已存在
					toast.showToast("手机号码已存在");
				} else if (CheckCode.equals("8")) {// 8 ：验证码超时
					toast.showToast("验证码已超时！请重新开始");
				} else if (CheckCode.equals("9")) {// 9:验证码错误
					toast.showToast("验证码错误！请重新填写");
				} else if (CheckCode.equals("5")) {// 服务器异常
					toast.showToast("服务器异常...");
				} else if (CheckCode.equals("7")) {
					toast.showToast("与服务器断开连接,请检查网络...");
				}
				break;
			default:
				break;
			}
		}
	};
	
}
