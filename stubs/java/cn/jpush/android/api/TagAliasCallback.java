// Plain stand-in for the JPush push service's callback type (cn.jpush.android.api.TagAliasCallback);
// JPushInterface's stand-in calls it.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/** code 0 means success. */
	void gotResult(int code, String alias, Set<String> tags);
}
