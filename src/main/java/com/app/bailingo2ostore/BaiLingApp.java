/*
 * Sets up JPush push messaging in debug mode when the process starts and keeps a static reference
 * to the application. Activities add and remove themselves in a list, and beforeKill finishes
 * every listed activity and then kills the process.
 */
package com.app.bailingo2ostore;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import java.util.LinkedList;

public class BaiLingApp extends Application {

	private LinkedList<Activity> activityList = new LinkedList<Activity>();
	private static BaiLingApp sInstance = null;
	public static boolean hasExited = false;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		
		// 极光推送 ------START ------
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// 极光推送 ------END------

	}
	
	public static BaiLingApp getsInstance() {
		if (sInstance == null)
			sInstance = new BaiLingApp();
		return sInstance;
	}
	
	/** 在需要调用杀死进程的地方调用 */
	public void beforeKill() {
		// The static hasExited flag makes any later call do nothing, so finishAll and killProcess
		// run at most once.
		if (hasExited == false) {
			finishAll();
			hasExited = true;
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void removeActivity(Activity act) {
		activityList.remove(act);
	}

	public void finishAll() {
		for (Activity act : activityList) {
			act.finish();
		}
		activityList.clear();
	}

	public void addActivity(Activity act) {
		activityList.add(act);
	}
}
