/*
 * Keeps one shared instance holding a Context, the default SharedPreferences for it, a single
 * Editor from those preferences, and an MD5 helper. newInstance or init creates it from the first
 * Context passed; getInstance returns null until then.
 */
package com.app.bailingo2ostore.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.bailingo2ostore.uitl.MD5;

public class AppContext {
	
	private Context context; 

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	private MD5 md5 = null;
	
	private AppContext(Context context){
		this.context = context;
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		this.editor = sp.edit();
		md5 = new MD5();
	}
	
	private static AppContext appContext = null;
	
	/**
	 * Later calls return the existing instance and ignore their argument, so preferences stay
	 * bound to the first Context.
	 */
	public static AppContext newInstance(Context context){
		if(appContext == null){
			appContext = new AppContext(context);
			return appContext;
		}else{
			return appContext;
		}
	}
	
	/**
	 * Replaces only the stored Context; sp and editor still point at the preferences loaded in the
	 * constructor.
	 */
	public void setContext(Context context){
		this.context = context;
	}
	
	public MD5 getMD5() {
		return md5;
	}

	public void setSp(SharedPreferences sp) {
		this.sp = sp;
	}

	public SharedPreferences.Editor getEditor() {
		return editor;
	}

	public void setEditor(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	
	public static AppContext getInstance(){
		return appContext;
	}

	/**
	 * 初始化方法
	 * @param context
	 */
	 protected static void init(Context context) {
		 if (appContext == null) {
			 appContext = new AppContext(context);
		 }
	 }

	public SharedPreferences getSp() {
		return sp;
	}
	
	public Context getContext() {
		return context;
	}
}
