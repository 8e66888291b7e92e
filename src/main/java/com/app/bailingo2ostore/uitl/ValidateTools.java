/*
 * Answers connectivity questions through ConnectivityManager. isNetworkConnected and checkNetWork
 * both report whether the active network is available, and the first also accepts a null Context.
 * getConnectState sorts the Wi-Fi and mobile states into NetWorkState, and isNetWord turns that
 * result into a boolean.
 */
package com.app.bailingo2ostore.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

/**
* 
* 网络状态验证的工具类
* 
*/
public class ValidateTools {
	
	

	/**
	 *确定网络是否可访问!!
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	
	/**
	 * 判断是否有网络连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetWork(Context context) {

		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkinfo = con.getActiveNetworkInfo();

		if (networkinfo == null || !networkinfo.isAvailable()) {
			return false;
		}
		return true;
	}

	public enum NetWorkState {
		WIFI, MOBILE, NONE;
	}

	/**
	 * 获取当前连接状态
	 * 
	 * @param mContext
	 *            上下文对象
	 * @return 当前网络状态
	 */
	public static NetWorkState getConnectState(Context mContext) {
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		manager.getActiveNetworkInfo();

		NetworkInfo wifiInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		State wifiState = wifiInfo.getState();

		NetworkInfo mobileInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		State mobileState = mobileInfo == null ? null : mobileInfo.getState(); // null without a cellular radio

		// Mobile wins only when Wi-Fi is not connected, and both disconnected gives NONE. A
		// connected Wi-Fi gives WIFI even when mobile info is missing. Every remaining case, such
		// as Wi-Fi down on a device without a cellular radio, falls through to NONE.
		if (wifiState != null && mobileState != null
				&& State.CONNECTED != wifiState
				&& State.CONNECTED == mobileState) {

			return NetWorkState.MOBILE;
		} else if (wifiState != null && mobileState != null
				&& State.CONNECTED != wifiState
				&& State.CONNECTED != mobileState) {
			return NetWorkState.NONE;

		} else if (wifiState != null && State.CONNECTED == wifiState) {

			return NetWorkState.WIFI;
		}

		return NetWorkState.NONE;

	}

	public static boolean isNetWord(Context context) {

		boolean falg = false;
		NetWorkState netword = ValidateTools.getConnectState(context);
		// Only NONE yields false, so a device on either Wi-Fi or mobile data counts as online.
		switch (netword) {

		case WIFI:
			falg = true;
			break;
		case MOBILE:
			falg = true;
			break;
		case NONE:
			falg = false;

			break;

		default:
			break;
		}
		return falg;
	}
	
	
	
	
	
	
	
	
}
