/*
 * Hosts two product tabs, on-sale and sold-out, in one container. It swaps between them with
 * fragment hide/show so each tab keeps its loaded state. The activity registers itself with
 * BaiLingApp on creation. It removes itself on the back key or the back button, then finishes with
 * a slide animation. Tab fragments are created on first selection and reused afterwards.
 */
package com.app.bailingo2ostore.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;

import java.util.ArrayList;
import java.util.List;

public class FragmentProductManagerActivity extends FragmentActivity implements View.OnClickListener{

	/**
	 * The fragment currently shown; switchContent hides it before showing another.
	 */
	Fragment mContent = null;
	int TabFlag = 1;
	private FragmentManager fragmentManager;
	private LinearLayout backLayout;
	private ImageView updateBtn;
	Animation mRotate = null;
	/*** viewPager及页卡列表 ***/
	private ViewPager recordsViewPager;// 页卡内容
	private List<View> recordsPagerlist;
	FragmentOlineProAcitity onlineFragment;//在售
	FragmentSoldOutProActivity soldOutFragment;//沽清
	/**
	 * Only indexes 0 and 1 are assigned, in init.
	 */
	private RadioButton[] radioButton = new RadioButton[4];
	private int currentItem = 0;
	private ArrayList<Fragment> fragmentList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.store_pro_manager); // 加载布局文件
		BaiLingApp.getsInstance().addActivity(this);
		// 初始化Fragment管理器
		fragmentManager = getSupportFragmentManager();
		
		init();	
		// Must follow init, because it checks radioButton[0].
		inidDeful();
	}

	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.back_linerlayout);//返回按钮
		backLayout.setOnClickListener(new BackOnclickListener());//为返回按钮创建监听事件
		
		/* 加载动画 */
		mRotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		
		//初始化RadioButton
		radioButton[0] = (RadioButton) findViewById(R.id.Radio_but_01);//在售
		radioButton[1] = (RadioButton) findViewById(R.id.Radio_but_02);//沽清
	
		//为按钮注册监听事件	
		radioButton[0].setOnClickListener(this);
		radioButton[1].setOnClickListener(this);

	}

	// 初始默认的Fragment
	public void inidDeful() {
		// The first tab is added directly and stored as mContent, so later switches have a
		// fragment to hide.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		onlineFragment = new FragmentOlineProAcitity();// 在售
		transaction.add(R.id.my_history_frament, onlineFragment);
		mContent = onlineFragment;
		selecBg(1);
		TabFlag = 1;
		radioButton[0].setChecked(true);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.Radio_but_01:	//在售
			selecBg(1);
			TabFlag = 1;
			// Created only on first selection and kept for reuse.
			if(onlineFragment == null){
				onlineFragment = new FragmentOlineProAcitity();
			}
			switchContent(onlineFragment);
			break;
		case R.id.Radio_but_02: // 沽清
			selecBg(2);
			TabFlag = 2;
			if(soldOutFragment == null){
				soldOutFragment = new FragmentSoldOutProActivity();
			}
			switchContent(soldOutFragment);
			break;
		}
		transaction.commit();
	}

	public void switchContent(Fragment to) {
		// Tapping the tab already shown does nothing.
		if (mContent != to) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// The first visit adds the fragment. Later visits only show it, so it is not rebuilt
			// and keeps its list.
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(mContent).add(R.id.my_history_frament, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
			mContent = to;
		}
	}

	/**
	 * 1 highlights the first tab and 2 the second; any other value leaves the colours unchanged.
	 */
	public void selecBg(int flag) {
		switch (flag) {
		case 1:		
			radioButton[0].setTextColor(getResources().getColor(R.color.group_tab_name_selected));
			radioButton[1].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
			break;
		case 2:
			radioButton[1].setTextColor(getResources().getColor(R.color.group_tab_name_selected));
			radioButton[0].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the activity. The method returns false for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			this.finish();
			overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
		}
		return false;
	}
	/**
	 * Takes the same steps as the back key, for the on-screen back layout.
	 */
	public class BackOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			BaiLingApp.getsInstance().removeActivity(
					FragmentProductManagerActivity.this);
			FragmentProductManagerActivity.this.finish();
			overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
		}
	}
	
}
