/*
 * Screen with two option rows whose destination depends on the "index" extra. With index 1, both
 * rows open FragmentProductManagerActivity after storing "0" (rel_jican) or "1" (rel_changjia)
 * under Constant.PRODUCTSTYPE. With index 2, both rows open ActioneActivity with productsEme 0 or
 * 1. The "name" extra becomes the navigation title.
 */
package com.app.bailingo2ostore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.ui.FragmentProductManagerActivity;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;

/**
 * Description:商品类型选择界面
 */
public class TypeActivity extends BaseActivity {
	TextView  mTvConet,mTvRight;
	private RelativeLayout mRelJiCan, mRelChangjia;
	private Context mContext;

	private int productsType = 0;
	
	private String nameType = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type);
	
		mContext = this;
		Intent intent = getIntent();
		productsType = intent.getIntExtra("index", 0);
		nameType = intent.getStringExtra("name");
		initView();
	}

	

	private void initView() {
		findViewById(R.id.back_linear_nav).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TypeActivity.this.finish();
				 // Called right after finish so the closing screen plays the slide-up-in /
				 // slide-down-out pair instead of the default transition.
				 TypeActivity.this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			}
		});
		mTvConet = (TextView) findViewById(R.id.nav_text);
		// The done button is hidden because this screen only navigates onward.
		findViewById(R.id.nav_done_button).setVisibility(View.GONE);
		
		mTvConet.setText(nameType);
		mRelJiCan = (RelativeLayout) findViewById(R.id.rel_jican);
		mRelChangjia = (RelativeLayout) findViewById(R.id.rel_changjia);

		mRelJiCan.setOnClickListener(clickListener);
		mRelChangjia.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListenerBack = new View.OnClickListener() {

		@Override
			public void onClick(View arg0) {
			TypeActivity.this.finish();
		}
	};

	/**
	 * One listener serves both rows. The outer switch picks the row by view id and the inner
	 * switch picks the target by productsType. For example, index 2 with a tap on rel_changjia
	 * opens ActioneActivity with productsEme 1.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			switch (arg0.getId()) {
			case R.id.rel_jican:
				switch (productsType) {
				// 新添加商品
				case 1:
					// 储存添加商品的类型
					SharedPreferencesSave.getInstance(mContext)
							.saveStringValue(Constant.PRODUCTSTYPE, "0");
					intent.setClass(mContext, FragmentProductManagerActivity.class);
					break;

				// 活动
				case 2:
					intent.setClass(mContext, ActioneActivity.class);
					intent.putExtra("productsEme", 0);
					break;
					
				default:
					
					break;
					
				}

				break;

				
			case R.id.rel_changjia:

				switch (productsType) {
				// 新添加商品
				case 1:
					intent.setClass(mContext, FragmentProductManagerActivity.class);

					// 储存添加商品的类型
					SharedPreferencesSave.getInstance(mContext)
							.saveStringValue(Constant.PRODUCTSTYPE, "1");
					break;

				// 活动
				case 2:
					intent.setClass(mContext, ActioneActivity.class);
					intent.putExtra("productsEme", 1);
					break;
				default:
					break;
				}

				break;
			default:
				break;
			}

			// This screen is not finished here, so the back key returns to it from the opened
			// screen.
			startActivity(intent);
		}

	};
}
