/*
 * Shows a number by replacing a desktop shortcut. The name placed last is kept in preferences
 * under KEY_SHORTCUT_NAME. deleteShortCut sends an uninstall with that name and the same launch
 * intent, then clears it. addNumShortCut first deletes, then installs the new name and saves it.
 * For example, app name A and num "3" give "A(3)".
 */
package com.app.bailingo2ostore.uitl;

import android.content.Context;
import android.content.Intent;

import com.app.bailingo2ostore.R;

/**
 * 桌面角标：通过桌面的 INSTALL_SHORTCUT / UNINSTALL_SHORTCUT 广播，放一个名字里带数字的快捷方式，
 * 例如 "店铺管家(1)"；删除时去掉它。
 */
public class AppShortCutUtil {

	/**
	 * A launcher that does not handle these broadcasts ignores them, and no error comes back.
	 */
	private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";
	/** 上次放上桌面的快捷方式名称，删除时要用同一个名称 */
	private static final String KEY_SHORTCUT_NAME = "shortcut_num_name";

	/**
	 * 放一个带数字的快捷方式。isShowNum 为 false 时名称不带数字；isStroke 是图标数字描边，
	 * 名称里的数字没有描边，所以不用。
	 */
	public static void addNumShortCut(Context context, Class<?> clazz,
			boolean isShowNum, String num, boolean isStroke) {
		// 先去掉上次的，名称变了桌面才会更新
		deleteShortCut(context, clazz);
		// With isShowNum false the name is the bare app name, and num is not used.
		String name = context.getString(R.string.app_name);
		if (isShowNum) {
			name = name + "(" + num + ")";
		}
		Intent shortcut = new Intent(ACTION_INSTALL);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		// Asks the launcher not to add a second shortcut under the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, clazz));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
		context.sendBroadcast(shortcut);
		// Saved after the broadcast, so the next delete targets exactly this name.
		SharedPreferencesSave.getInstance(context).saveStringValue(KEY_SHORTCUT_NAME, name);
	}

	/** 去掉 addNumShortCut 放上的快捷方式 */
	public static void deleteShortCut(Context context, Class<?> clazz) {
		String name = SharedPreferencesSave.getInstance(context).getStringValue(
				KEY_SHORTCUT_NAME, "");
		// Empty means nothing was placed or it was already removed, so no broadcast is sent.
		if (name.equals("")) {
			return;
		}
		Intent shortcut = new Intent(ACTION_UNINSTALL);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, clazz));
		context.sendBroadcast(shortcut);
		// Cleared so a second delete does nothing.
		SharedPreferencesSave.getInstance(context).saveStringValue(KEY_SHORTCUT_NAME, "");
	}

	/**
	 * Install and uninstall both use this intent, because launchers match a shortcut by name and
	 * intent.
	 */
	private static Intent launchIntent(Context context, Class<?> clazz) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(context, clazz);
		return intent;
	}
}
