/*
 * Account screen of the store app: it shows the saved phone number and sends taps to the password
 * change screen, the about screen or the login screen, or clears the image cache. onCreate
 * registers the activity in the app-wide BaiLingApp list and routes the nav bar and account row
 * clicks to this activity's onClick. Clearing the cache runs ImageUtils.delCache on a worker
 * thread, stores the result in delFilag and posts message 0. The main-thread handler then closes
 * the progress dialog and shows a toast only on success. Every transition uses the same slide
 * animation.
 */
package com.app.bailingo2ostore.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.ImageUtils;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;

import java.util.HashMap;

/*店铺 资料 同 设置 部分*/
public class ShopSettingActivity extends BaseActivity{
	private TextView nav_back;//返回键
	private TextView nav_text;
	private TextView nav_done_btn;//完成键
	private LinearLayout back_liear_back;
	private TextView show_Name_phone_Num;//显示用户型手机号码
	private TextView changeUserPsw;//修改用户密码
	private TextView Changa_User_INFO;//清除图片缓存
	private TextView Changa_User_logout;//注销用户退出登录
	private TextView abouts_us;//关于我们
	/**
	 * Created at field initialization with this activity as context; the cache handler uses this
	 * instance for its success toast.
	 */
	ToastUtil toastUtil = new ToastUtil(this);
	private int progress = 0;
	private String userPhone;//用户电话号码
	private String versionName;//版本名称
	
	private AnalyticalResult result = null;
	private Server server = null;
	private ToastUtil toast = null;
	/**
	 * Result of the last cache deletion, written by the worker thread before it posts message 0
	 * and read afterwards by the handler.
	 */
	boolean delFilag = false;
	private HashMap<String, Object> map = new HashMap<String, Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_info_main);
		// Registered so that BaiLingApp.finishAll on logout also closes this screen; both back
		// paths call removeActivity before finishing.
		BaiLingApp.getsInstance().addActivity(this);
		headNavigation();
		toast = new ToastUtil(this);
		server = Server.createInstance(this);
	}
	//头部导航
		public void headNavigation(){
			// Binds the nav bar and the account rows, routes their clicks to onClick, hides the
			// done button and fills in the phone number.
			nav_back = (TextView) findViewById(R.id.nav_back);
			nav_text = (TextView) findViewById(R.id.nav_text);
			nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
			nav_done_btn.setOnClickListener(this);
			back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
			back_liear_back.setOnClickListener(this);
			nav_back.setOnClickListener(this);
			nav_text.setText("我的账号");
			nav_done_btn.setVisibility(View.GONE);
			
			show_Name_phone_Num = (TextView) findViewById(R.id.show_Name_phone_Num);
			changeUserPsw = (TextView) findViewById(R.id.Changa_User_Psw);
			Changa_User_INFO = (TextView) findViewById(R.id.Changa_User_INFO);
			Changa_User_logout = (TextView) findViewById(R.id.Changa_User_logout);
			abouts_us = (TextView)findViewById(R.id.abouts_us);
			abouts_us.setOnClickListener(this);
			Changa_User_INFO.setOnClickListener(this);
			Changa_User_logout.setOnClickListener(this);
			changeUserPsw.setOnClickListener(this);
			//电话号码
			userPhone = SharedPreferencesSave.getInstance(ShopSettingActivity.this).getStringValue(Constant.Save_user_telphone, "");
			// Shows the number stored under Constant.Save_user_telphone, or an empty string when
			// none was saved.
			show_Name_phone_Num.setText(userPhone);
		}
	/**
	 * 单击事件
	 */
	public void onClick(View v) {
		super.onClick(v);
		// One Intent is shared by every branch; each branch compares v with different views, so at
		// most one of them runs per click.
		Intent intent = new Intent();
		if(v == nav_back||v == back_liear_back){
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			//从上到下动画
			this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		if(v == changeUserPsw){
			intent.setClass(ShopSettingActivity.this,
					ChangePswActivity.class);
			startActivity(intent);
			//从上到下动画
			this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		if(v == Changa_User_logout){
			// Logout clears the login flag first, then finishes every activity in the app list and
			// this one before starting the login screen.
			SharedPreferencesSave.getInstance(this).saveBooleanValue(Constant.isLoginFlag, false);
			BaiLingApp.getsInstance().finishAll();
			finish();
			intent.setClass(ShopSettingActivity.this,
					LoginActivity.class);
			startActivity(intent);
			//从上到下动画
			this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		if(v == abouts_us){
			intent.setClass(ShopSettingActivity.this,
					AboutUserActivity.class);
			startActivity(intent);
			//从上到下动画
			this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		if(v == Changa_User_INFO){
			initBaseProDiolog("清除图片缓存...");
			// Deletion runs off the main thread, and its result reaches the UI only through
			// handler message 0.
			new Thread(new Runnable() {
				@Override
				public void run() {
					delFilag = ImageUtils.delCache();
					handler.sendEmptyMessage(0);
				}
			}).start();
		}
	}
	//按下返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Only the first key-down of the back key is handled here; auto-repeats from holding
	        // the key fall through to the final return.
	        if (keyCode == KeyEvent.KEYCODE_BACK
	                        && event.getRepeatCount() == 0) {
	                BaiLingApp.getsInstance().removeActivity(this);
					finish();
					//从上到下动画
					this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
	                return false;
	        }
	        // 是否执行默认操作
	        return false;
	}
		protected void onResume() {
			super.onResume();
		}
		protected void onPause() {
			super.onPause();
			
		}
		/**
		 * Handler
		 */
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			// The handler is created with the activity on the main thread, so message 0 from the
			// cache worker is handled there. The dialog is closed in both outcomes, and the toast
			// appears only when delFilag is true.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if(delFilag){
							dismissBaseProDialog();
							toastUtil.showToast("已清除");
					}else{
						dismissBaseProDialog();
					}
					break;
				default:
					break;
				}
			}
		};
}
