/*
 * Displays a web page, with a JPush notification text overlay on top. onCreate opens a progress
 * dialog and adds a TextView showing the notification title and alert. It then picks the URL based
 * on Constant.View_Flag: only flag 2 reads the "NewsUrl" extra. Only http or https URLs are
 * loaded, with JavaScript on, and the dialog is dismissed when the page finishes loading. Any
 * other URL shows a "not found" toast instead.
 */
package com.app.bailingo2ostore.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.uitl.ToastUtil;

public class SystemInfoDateilView extends BaseActivity {
	private WebView webview;
	private String url = "";
	ToastUtil toast = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_xml_mian);
		BaiLingApp.getsInstance().addActivity(this);
		toast = new ToastUtil(this);
		webview = (WebView) findViewById(R.id.show_webView01);
		initBaseProDiolog("正在读取网页信息中...");
		Intent intent = getIntent();
		
		
		// 接收处理通知弹框和自定义内容
		TextView tv = new TextView(this);
		tv.setText("用户自定义打开的Activity");
		if (null != intent) {
		    Bundle bundle = getIntent().getExtras();
		    String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		    String content = bundle.getString(JPushInterface.EXTRA_ALERT);
		    tv.setText("Title : " + title + "  " + "Content : " + content);
		}
		// addContentView places the TextView over the existing layout, filling the parent, rather
		// than replacing it.
		addContentView(tv, new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT,
	            ViewGroup.LayoutParams.MATCH_PARENT));
		
		// 接收处理网页链接
		if (Constant.View_Flag == 1) {
			if (null != intent) {
		    Bundle bundle = getIntent().getExtras();
			}
		} else if (Constant.View_Flag == 2) {
			url = intent.getStringExtra("NewsUrl");
		}
		// getStringExtra returns null when the extra is missing, so null is checked before the
		// empty and scheme checks.
		if (url != null && !url.equals("") && isWebUrl(url)) {
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the link here and returning true keeps navigation inside this
					// WebView instead of handing it to another app.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// Closes the dialog opened in onCreate. This runs for each page that finishes
					// loading, including followed links.
					dismissBaseProDialog();
					super.onPageFinished(view, url);
				}
			});
			webview.loadUrl( url);
		} else {
			toast.showToast("网页地址找不到");
			dismissBaseProDialog();
		}
	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	// 返回键返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press of a held key acts; returning false lets default handling run
		// too.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			Intent intent= new Intent(Intent.ACTION_MAIN);    
			ComponentName comp = new ComponentName(getPackageName(), "com.example.eguotongshop.ui.FragmentMainView");    
			intent.setComponent(comp);    
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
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
