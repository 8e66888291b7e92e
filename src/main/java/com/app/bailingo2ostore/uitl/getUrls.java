/*
 * Builds a view intent for the download page at Constant.apk_url_html and checks whether any
 * installed activity can open it.
 */
package com.app.bailingo2ostore.uitl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.app.bailingo2ostore.constants.Constant;

/**
 * 下载新版本：打开应用的下载页面。
 */
public class getUrls {

	/** 用浏览器打开下载页面的 Intent */
	public static Intent getIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.apk_url_html));
	}

	/** 没有应用能处理这个 Intent 时返回 true */
	public static boolean judge(Context context, Intent intent) {
		// An empty match list means startActivity with this intent would throw
		// ActivityNotFoundException.
		return context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
