/*
 * Keeps one application instance and a list of open activities so they can all be finished
 * together. beforeKill finishes them and then ends the process, and the static hasExited flag
 * makes that happen at most once while the class stays loaded.
 */
package com.app.bailingo2ostore.base;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;

public class BaiLingApp extends Application {

	public static boolean hasExited = false;
	private static BaiLingApp sInstance = null;
	/**返回onCreate这个APP被创建时候回调的函数*/
	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}

	/** 返回当前的实例对象 */
	public static BaiLingApp getsInstance() {
		if(sInstance == null){
			sInstance = new BaiLingApp();
		}
		return sInstance;
	}

	/**
	 * Insertion order is kept, and addActivity skips an activity that is already present, so each
	 * activity appears at most once.
	 */
	private LinkedList<Activity> activityList = new LinkedList<Activity>();

	public  void beforeKill() {
		if (!hasExited) {
			finishAll();
			hasExited = true;
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void removeActivity(Activity act) {
		activityList.remove(act);

	}

	public  void finishAll() {
		for (Activity act : activityList) {
			act.finish();
		}
		activityList.clear();
	}

	public  void addActivity(Activity act) {
		if (!activityList.contains(act)) {
			activityList.add(act);
		}
	}
	
}
