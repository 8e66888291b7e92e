/*
 * Last registration step: takes a password of at least six characters and an optional invitation
 * code and adds them to RegistActivitOne.registPam. StartRegist then submits the phone, password
 * and invitation code to the server. The phone is saved to shared preferences before the call. The
 * worker thread stores the answer in result and posts message 0. On code "1", handler sets
 * Constant.isResiToack and opens LoginActivity with the phone and password as extras, finishing
 * this screen; other codes show a toast.
 */
package com.app.bailingo2ostore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.RegistParms;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;

import java.util.HashMap;

public class RegistActivitThree extends BaseActivity {
	EditText pswEdit, InviEdit;
	Button RegistDone;
	Animation shake = null;
	ToastUtil toast = null;
	HashMap<String, Object> map = new HashMap<String, Object>();
	AnalyticalResult result = null;
	public static RegistParms registPam = new RegistParms();
	private Server server = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_three);
		this.pswEdit = (EditText) findViewById(R.id.store_regsit_pws);
		this.InviEdit = (EditText) findViewById(R.id.store_user_invitcode);
		this.RegistDone = (Button) findViewById(R.id.store_user_regist);
		server = Server.createInstance(this);
		shake = AnimationUtils.loadAnimation(RegistActivitThree.this, R.anim.shake);
		toast = new ToastUtil(RegistActivitThree.this);
		headSet();
		RegistDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String psw = pswEdit.getText().toString().trim();
				String inviCode = InviEdit.getText().toString().trim();
				if (psw.equals("")) {
					toast.showToast("密码不为空");
					pswEdit.startAnimation(shake);
				} else if (  psw.length()< 6) {	
					toast.showToast("密码不少于6位");
					pswEdit.startAnimation(shake);
				} else {
					// Values go into RegistActivitOne.registPam, the object StartRegist reads
					// from.
					RegistActivitOne.registPam.setPsw(psw);
					RegistActivitOne.registPam.setInviCode(inviCode);
					StartRegist();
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
				RegistActivitThree.this.finish();
			}
		});
		TextView nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		nav_done_btn.setVisibility(View.GONE);
		nav_text.setText("输入注册密码");
		nav_text.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void StartRegist() {
		initBaseProDiolog("开始注册...");
		map.clear();
		map.put("phone", RegistActivitOne.registPam.getPhone());
		map.put("password", RegistActivitOne.registPam.getPsw());
		map.put("invitationCode", RegistActivitOne.registPam.getInviCode());
		// Stored before the request whatever its outcome; QueryPSWActivity reads this key when it
		// resends a code.
		SharedPreferencesSave.getInstance(this).saveStringValue(
				Constant.Save_user_telphone,
				RegistActivitOne.registPam.getPhone());
		new Thread() {
			public void run() {
				result = server.registUser(map);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	public void Next() {
		Intent intent = new Intent(RegistActivitThree.this, LoginActivity.class);
		startActivity(intent);
		// Finishing after startActivity removes this screen from the back stack.
		finish();
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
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
					// An empty code shows no message, and neither does any code outside the listed
					// ones.
					if (code.length() > 0) {
						if (code.equals("0")) {
							toast.showToast("注册失败,请检查网络");
						} else if (code.equals("1")) {
							// Set before LoginActivity starts; the intent passes the phone and
							// password under userNameKey and userPswKey.
							Constant.isResiToack = true;
							Intent intent = new Intent(RegistActivitThree.this,
									LoginActivity.class);
							intent.putExtra("userNameKey",
									RegistActivitOne.registPam.getPhone());
							intent.putExtra("userPswKey",
									RegistActivitOne.registPam.getPsw());
							startActivity(intent);
							// Finishing here means pressing back from login does not return to the
							// password form.
							finish();
							overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
						} else if (code.equals("2")) {
							toast.showToast("该号码已注册");
						} else if (code.equals("3")) {
							toast.showToast("注册参数不合法");
						} else if (code.equals("5")) {
							toast.showToast("服务器异常");
						} else if (code.equals("7")) {
							toast.showToast("服务器断开，请检查网络");
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
