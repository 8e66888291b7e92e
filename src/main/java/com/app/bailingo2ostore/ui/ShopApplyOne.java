/*
 * The user either agrees and goes on, or backs out. Agree starts Identity_Apply_activity, finishes
 * this page and plays the push_up animation. Disagree, the back arrow and the back key share one
 * exit with the slide animation. Every exit unregisters from BaiLingApp before finish.
 */
package com.app.bailingo2ostore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;

/**
 * 申请开店第一步: 说明申请流程, 同意后进入身份认证 (Identity_Apply_activity).
 * Identity_Apply_activity reads the keeper id from the preferences LoginActivity wrote, so nothing
 * is passed in the intent.
 */
public class ShopApplyOne extends BaseActivity {

	private LinearLayout back_liear_back;
	private TextView nav_text, nav_done_btn;
	private Button Shop_agree_Btn, Shop_Noagree_Btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_activity_main);
		BaiLingApp.getsInstance().addActivity(this);
		nav_text = (TextView) findViewById(R.id.nav_text);
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
		nav_text.setText("申请开店");
		nav_done_btn.setVisibility(View.GONE);
		back_liear_back.setOnClickListener(this);

		Shop_agree_Btn = (Button) findViewById(R.id.Shop_agree_Btn);
		Shop_Noagree_Btn = (Button) findViewById(R.id.Shop_Noagree_Btn);
		Shop_agree_Btn.setOnClickListener(this);
		Shop_Noagree_Btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == Shop_agree_Btn) {// 下一步: 上传身份证
			Intent intent = new Intent(ShopApplyOne.this,
					Identity_Apply_activity.class);
			startActivity(intent);
			// Finished after starting the next step, so backing out of the identity step does not
			// return here.
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		} else if (v == Shop_Noagree_Btn || v == back_liear_back) {// 返回
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}
}
