/*
 * Handles store-keeper sign-in: it checks the phone and password typed in, saves them, and sends
 * the login request on a background thread whose outcome comes back through `handler` messages.
 * Message 0 reads the result code. Code "1" starts a second thread that parses the response stream
 * into `storeStatus`, `storeId` and `parmare`, and that thread then sends message 1. Message 1
 * saves the keeper's details to shared preferences and routes on the keeper's status: it opens the
 * shop application, sets the push alias and opens the main screen, or shows a review dialog. The
 * fields `result`, `inputsteam`, `parmare`, `storeStatus` and `storeId` are written on worker
 * threads and read on the handler's thread, so each is assigned before the message that reads it
 * is sent.
 */
package com.app.bailingo2ostore.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.activity.BLMainActivity;
import com.app.bailingo2ostore.activity.FindPaswpActivity;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ShopKeeperModel;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.BitmapManagerTools;
import com.app.bailingo2ostore.uitl.JSONTools;
import com.app.bailingo2ostore.uitl.MD5;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.UtilsTools;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 登陆页面
 */

public class LoginActivity extends BaseActivity {

	private TextView ShopQueyPsw, ShopReg;
	private Button Shp_loginButn;
	private BitmapManagerTools bmpManager;
	/**
	 * Assigned by the login thread just before message 0 is sent; null makes message 0 only close
	 * the progress dialog.
	 */
	AnalyticalResult result = null;
	private Server server = null;
	private EditText inputUser, inputPSW;
	private String userName, userPsw;
	private MD5 md5Obj = null;
	ToastUtil toast = new ToastUtil(this);
	/**
	 * Keeper model parsed in readInput; message 1 reads it and does nothing but close the dialog
	 * when it is null.
	 */
	ShopKeeperModel parmare;
	/**
	 * Both come from the response's "store" object and stay at their earlier values when parsing
	 * throws.
	 */
	String storeStatus = null;
	String storeId = null;
	/**
	 * Hands the response stream from message 0 to the reader thread.
	 */
	private InputStream inputsteam;
	// 极光
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Request parameters, reused across attempts and cleared before each login.
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Built with the no-argument constructor in a field initializer, so it binds to the looper of
	 * the thread creating the activity and its branches run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (result == null) {
					dismissBaseProDialog();
					return;
				}
				String code = result.getCODE();
				String dis = result.getDlS();
				// An empty code matches none of the branches below, so nothing is shown.
				if (code.length() > 0) {
					if (code.equals("0")) {
						toast.showToast("登陆失败...");
						dismissBaseProDialog();
						// 错误
					} else if (code.equals("1")) {
						// 正确
						inputsteam = result.getInput();
						Thread thread = new Thread() {
							@Override
							public void run() {
								readInput(inputsteam);
							}
						};
						thread.start();
					} else {

						// 异常
						toast.showToast(dis);
						dismissBaseProDialog();
					}
				}

				break;
			case 1:
				if (parmare != null) {
					String userName = parmare.getUsername();
					String mobile = parmare.getTelephone();
					String status = parmare.getStatus();
					// `STATUS` stores the store's status from the "store" object, while the
					// routing below uses the keeper model's own status field.
					SharedPreferencesSave.getInstance(LoginActivity.this)
							.saveStringValue(Constant.STATUS, storeStatus);
					SharedPreferencesSave.getInstance(LoginActivity.this)
							.saveStringValue(Constant.Save_shop_status, "0");
					SharedPreferencesSave.getInstance(LoginActivity.this)
							.saveStringValue(Constant.Save_Login_Name, userName);
					SharedPreferencesSave.getInstance(LoginActivity.this)
					.saveStringValue(Constant.USER_KEEP_ID,
							parmare.getKeepId());
					SharedPreferencesSave.getInstance(LoginActivity.this)
					.saveStringValue("storeId",
							storeId);
					SharedPreferencesSave.getInstance(LoginActivity.this)
							.saveStringValue(Constant.Save_user_telphone,
									mobile);
					// Keeper status "0" means no application yet: open the first application
					// screen and finish the login screen.
					if (status.equals("0")) {
						// 未申请
						Intent intent = new Intent(LoginActivity.this,
								ShopApplyOne.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.slide_up_in,
								R.anim.slide_down_out);
					} else if (status.equals("1")) {

						// The push alias is the store id; the callback ignores the result, so a
						// failed alias does not stop the login.
						JPushInterface.setAlias(LoginActivity.this, storeId,  new TagAliasCallback(){

							@Override
							public void gotResult(int arg0, String arg1,
									Set<String> arg2) {
							}});
						// 审核通过
						SharedPreferencesSave.getInstance(LoginActivity.this)
								.saveBooleanValue(Constant.isLoginFlag, true);
						Intent intent = new Intent(LoginActivity.this, BLMainActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_up_in,
								R.anim.slide_down_out);
						finish();
						overridePendingTransition(R.anim.slide_up_in,
								R.anim.slide_down_out);
					} else if (status.equals("2")) {
						// 审核未通过
						showDialoge();
					} else if (status.equals("3")) {
						// 审核中
						outDialog();
					}

				}
				// Runs for every message 1, including after the activity has called finish.
				dismissBaseProDialog();
				break;

			default:
				break;
			}
		}
	};

	private final Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				try {
					String alias = (String) msg.obj;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * "确定" only closes the dialog; "退出" unregisters this activity from the app's list and finishes
	 * it.
	 */
	public void outDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
		builder.setTitle("提示");
		builder.setMessage("店铺正在审核中,请耐心等待");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				BaiLingApp.getsInstance().removeActivity(LoginActivity.this);
				finish();
				overridePendingTransition(R.anim.slide_up_in,
						R.anim.slide_down_out);
			}
		});
		// The dialog built here is not kept; show() builds and shows its own.
		builder.create();
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity_main);
		// Registers with the app's activity list; the back key, register, find-password and quit
		// paths remove it again.
		BaiLingApp.getsInstance().addActivity(this);
		md5Obj = new MD5();
		server = Server.createInstance(this);
		headSet();
		ShopQueyPsw = (TextView) this.findViewById(R.id.query_user_pass);
		ShopReg = (TextView) this.findViewById(R.id.query_user_Reg);
		ShopQueyPsw.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		ShopReg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		ShopQueyPsw.getPaint().setAntiAlias(true);// 抗锯齿
		ShopReg.getPaint().setAntiAlias(true);// 抗锯齿
		ShopQueyPsw.setText("找回密码");
		ShopReg.setText("新用户注册");
		inputUser = (EditText) findViewById(R.id.Shop_loginName);
		inputPSW = (EditText) findViewById(R.id.Shop_loginPassword);
		Shp_loginButn = (Button) findViewById(R.id.Shp_loginButn);
		// The login button and both links all route to this activity's onClick.
		Shp_loginButn.setOnClickListener(this);
		// When the static flag is set, the credentials come from the "userNameKey" and
		// "userPswKey" extras and the flag is cleared, so later launches fall back to the saved
		// phone and password (default "").
		if (Constant.isResiToack) {
			Constant.isResiToack = false;
			userName = getIntent().getStringExtra("userNameKey").toString();
			userPsw = getIntent().getStringExtra("userPswKey").toString();
		} else {
			userName = SharedPreferencesSave.getInstance(LoginActivity.this)
					.getStringValue(Constant.Save_user_telphone, "");
			userPsw = SharedPreferencesSave.getInstance(LoginActivity.this)
					.getStringValue(Constant.Save_Login_Password, "");
		}
		inputUser.setText(userName);
		inputPSW.setText(userPsw);
		ShopQueyPsw.setOnClickListener(this);
		ShopReg.setOnClickListener(this);
		bmpManager = new BitmapManagerTools(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.duz));
	}

	/**
	 * Sets the navigation bar: title "登陆", the back area finishes the activity, and the done
	 * button is hidden.
	 */
	public void headSet() {
		TextView nav_text = (TextView) this.findViewById(R.id.nav_text);// 标题

		LinearLayout liner = (LinearLayout) findViewById(R.id.back_linear_nav);

		liner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		TextView done = (TextView) findViewById(R.id.nav_done_button);
		done.setVisibility(View.GONE);

		nav_text.setText("登陆");
		nav_text.setGravity(Gravity.CENTER_HORIZONTAL);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		Animation mShakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake);
		ToastUtil toast = new ToastUtil(this);
		Intent intent = new Intent();
		// The checks run in order and only the first failure is shown. For example, empty phone
		// and empty password give only "电话号码为空" and shake the phone field.
		if (view == Shp_loginButn) {// 点击登陆按钮
			if (inputUser.getText().toString().equals("")) {
				toast.showToast("电话号码为空");
				inputUser.startAnimation(mShakeAnimation);
			} else if (inputPSW.getText().toString().equals("")) {
				toast.showToast("用户密码为空");
				inputPSW.startAnimation(mShakeAnimation);
			} else if (!UtilsTools.validatePhoneNumber(inputUser.getText()
					.toString().trim())) {
				toast.showToast("号码不正确");
				inputUser.startAnimation(mShakeAnimation);
			}

			else {
				initBaseProDiolog("开始登陆...");
				map.clear();
				// The trimmed values are saved before the request, so the next launch pre-fills
				// them even if the login fails.
				SharedPreferencesSave.getInstance(this).saveStringValue(
						Constant.Save_user_telphone,
						inputUser.getText().toString().trim());
				SharedPreferencesSave.getInstance(this).saveStringValue(
						Constant.Save_Login_Password,
						inputPSW.getText().toString().trim());
				map.put("phone", inputUser.getText().toString().trim());
				map.put("password", inputPSW.getText().toString().trim());
				// UserLogin blocks; `result` is set before message 0 is sent, so the handler sees
				// it.
				Thread thread = new Thread() {
					@Override
					public void run() {
						result = server.UserLogin(map);
						handler.sendEmptyMessage(0);
					}
				};
				thread.start();
			}
		}
		// Both links unregister this activity and open the next screen without finishing this one.
		if (view == ShopReg) {
			BaiLingApp.getsInstance().removeActivity(this);
			intent.setClass(LoginActivity.this, RegistActivitOne.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);

		}
		if (view == ShopQueyPsw) {
			BaiLingApp.getsInstance().removeActivity(this);
			intent.setClass(LoginActivity.this, FindPaswpActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);

		}

	}

	/**
	 * Runs on a worker thread. It expects a JSON object with a "store" object (storeStatus,
	 * storeId) and a "keeperModel" string. Any exception is swallowed, leaving `keeperModel` null
	 * and the store fields unchanged.
	 */
	public void readInput(InputStream inputstream) {
		String jsonStrs = UtilsTools.readInput(inputstream);
		String keeperModel = null;
		try {
			JSONTokener jsonParser = new JSONTokener(jsonStrs.toString());
			JSONObject person = (JSONObject) jsonParser.nextValue();
			JSONObject jsonObject = person.getJSONObject("store");
			keeperModel = person.getString("keeperModel");
			storeStatus = jsonObject.getString("storeStatus");
			storeId = jsonObject.getString("storeId");
		} catch (Exception e) {

		}
		
		// A response whose whole text is "0" sends no message 1; any other text is parsed and
		// message 1 follows.
		if (!jsonStrs.equals("0")) {
			parmare = JSONTools.anyLoginJSON(keeperModel);
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * "继续申请" opens the first application screen without finishing this one; "下次申请" closes the
	 * dialog and finishes.
	 */
	private void showDialoge() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("申请开店审核未通过");
		builder.setPositiveButton("继续申请", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, ShopApplyOne.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in,
						R.anim.push_up_out);
			}
		});
		builder.setNegativeButton("下次申请", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				finish();
				overridePendingTransition(R.anim.slide_up_in,
						R.anim.slide_down_out);
			}
		});
		builder.create();
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 在这里需要注意，子类重写了此方法后，就不会再执行父类的onKeyDown方法

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		// Returns false for every key, so the event is never marked handled here.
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

}
