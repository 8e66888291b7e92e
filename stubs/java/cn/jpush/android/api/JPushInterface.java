// Plain stand-in for the JPush push service's client (cn.jpush.android.api.JPushInterface): no push
// server is reached and no notification ever arrives. It keeps only what the app calls.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/** Bundle key of a notification's title (read by SystemInfoDateilView). */
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	/** Bundle key of a notification's text (read by SystemInfoDateilView). */
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Answers at once as the service does on success: code 0, the alias, and no tags (none were set). */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		callback.gotResult(0, alias, null);
	}
}
