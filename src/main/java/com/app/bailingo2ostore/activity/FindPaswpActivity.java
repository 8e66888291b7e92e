/*
 * First step of recovering the shop password. The user enters a phone number, prefilled from the
 * saved telephone, and taps send to request an SMS code. The request, with mobile and smsType "3",
 * runs on a worker thread that stores the reply in result and posts message 1. The handler then
 * opens QueryPSWActivity with the typed number and finishes, or shows the reply code as a toast.
 * headSet wires the navigation bar's back area and title.
 */
package com.app.bailingo2ostore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import com.app.bailingo2ostore.ui.QueryPSWActivity;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.ValidateTools;

import java.util.HashMap;

/**
 *找回店铺密码窗口输入手机号码
 */
public class FindPaswpActivity extends BaseActivity {

	private EditText inputPhone;
	private Button send_code_btn;
	HashMap<String, Object> map= new HashMap<String, Object>();
	private String strInputPhone;
	private Server server = null;
	AnalyticalResult result=null;
	ToastUtil  toast = new ToastUtil(this);
	private EditText inputCode;
	private String telphone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_psw_activity);
		BaiLingApp.getsInstance().addActivity(this);
		headSet();
		server=Server.createInstance(this);
		send_code_btn=(Button)this.findViewById(R.id.send_sysCode);
        telphone = SharedPreferencesSave.getInstance(this).getStringValue(
                Constant.Save_user_telphone, "");
		inputPhone = (EditText)this.findViewById(R.id.qery_User_phone);
		inputCode=(EditText)this.findViewById(R.id.input_code_editext);
		inputPhone.setText(telphone);
		// The activity itself is the listener, so taps arrive at its onClick override.
		send_code_btn.setOnClickListener(this);
}
	/*
	 * 导航设置
	 * 
	 */
	public void headSet() {
		TextView nav_text = (TextView) this.findViewById(R.id.nav_text);
		LinearLayout liner = (LinearLayout) this
						.findViewById(R.id.back_linear_nav);
		liner.setOnClickListener(new View.OnClickListener() {
			// nav上的返回按钮
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final TextView nav_done_button = (TextView)this
				.findViewById(R.id.nav_done_button);
		nav_done_button.setVisibility(View.GONE);
		nav_text.setText("请输入手机号");
		nav_text.setGravity(Gravity.CENTER_HORIZONTAL);
}

@Override
public void onClick(View v) {
	// The number is read and trimmed on every click, before the tapped view is checked, and kept
	// in strInputPhone for the handler to forward.
	strInputPhone = inputPhone.getText().toString().trim();
	if (v == send_code_btn) {
		// 发送验证码
		boolean isNetFlag = ValidateTools.isNetworkConnected(this);
		// When offline the tap does nothing and no message is shown.
		if(isNetFlag == true){
			initBaseProDiolog("发送验证码...");
			map.clear();
			map.put("mobile",strInputPhone);
			map.put("smsType", "3");
			// Posts message 1 once the call returns; result is written on this worker and read by
			// the handler on the main thread.
			new Thread() {
				public void run() {
					result = server.getShopKeeperAction(map);
					handler.sendEmptyMessage(1);
				};
			}.start();
		}
	}
}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissBaseProDialog();
				String code = result.getCODE();
				result.getDlS();
				// Codes "1" and "13" both count as success: they move to the code-entry screen
				// with the number as "strInputPhone" and close this one. Any other code is shown
				// raw as the toast text.
				if(code.equals("1")||code.equals("13")){
					Intent intent = new Intent(FindPaswpActivity.this,
							QueryPSWActivity.class);
					intent.putExtra("strInputPhone", strInputPhone);
					startActivity(intent);
					finish();
				}else {
					toast.showToast(code);
				}
				break;
				default:
					break;
			}
		}
	};
	 /**
     * 重写返回按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back handling as the home screen: only the first press of a hold removes this
        // activity from the app list, finishes it and animates out, and false is always returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
           BaiLingApp.getsInstance().removeActivity(FindPaswpActivity.this);
            finish();
            overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
        }
        return false;
    }
}
