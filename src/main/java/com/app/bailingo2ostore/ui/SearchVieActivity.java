/*
 * Search screen built around an AutoCompleteTextView. init makes the Enter key hide the soft
 * keyboard when it is released. Two static lists, shared by every instance, hold search entries.
 * addAllSearchItems fills list_searchAll through addAllSearch with ten entries. Each entry is a
 * map holding a brandSearchText string of space-separated keys and the brandName it matches.
 */
package com.app.bailingo2ostore.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchVieActivity extends BaseActivity {
	// 存储搜索所有品牌列表
	public static ArrayList<HashMap<String, String>> list_searchAll = new ArrayList<HashMap<String, String>>();
	// 存储查找到的品牌列表
	public static ArrayList<HashMap<String, String>> list_searchSome = new ArrayList<HashMap<String, String>>();
	/***
	 * 搜索栏
	 * **/
	private AutoCompleteTextView autoSearText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sear_xml);
		init();
	}
    
	public void init(){
		autoSearText = (AutoCompleteTextView) findViewById(R.id.autotv_searchresult);
		// 回车键抬起时隐藏软键盘
		autoSearText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Only the release of Enter is consumed, by returning true. Every other key, and
				// the press of Enter, returns false and gets normal handling.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_UP)) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden only while the input method is active.
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
								0);
					}
					result = true;
				}
				return result;
			}
		});
    
	}
	
	/**
	 * 把所有搜索品牌的爆款查询条件和品牌名放入一放入list中
	 * 
	 */
	@SuppressWarnings("unused")
	private void addAllSearch(String brandSearchText, String brandName) {
		// Each call adds a new map. Because the list is static, entries outlive the activity, and
		// calling addAllSearchItems again appends the same ten entries a second time.
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("brandSearchText", brandSearchText);
		item.put("brandName", brandName);
		list_searchAll.add(item);
	}

	/**
	 * 添加所有品牌搜索内容
	 */
	@SuppressWarnings("unused")
	private void addAllSearchItems() {
		// 爆款搜索条件
		addAllSearch("XBH xuebuhui xbh", "学不会");
		// The first argument holds the search keys for the brand shown as the second argument.
		addAllSearch("YXJ yixiangji yxj", "异想记");
		addAllSearch("XWZ xiaowangzi wangzi", "小王子的漂流瓶");
		addAllSearch("XYGZJ xiayige xygzj", "下一个自己");
		addAllSearch("NYFZ nuoyafanzhou nyfz", "诺亚方舟");
		addAllSearch("XT xintiao xt", "心跳");
		addAllSearch("QS qinshang qs", "琴伤");
		addAllSearch("AQSFYR aiqinshifou aqsf", "爱情是否依然");
		addAllSearch("NZFRSM nizaifanrao nzfrsm", "你在烦扰什么");
		addAllSearch("WMHGHD womenghuigenghaode wmhgh", "我们会更好的");
	}	
}
