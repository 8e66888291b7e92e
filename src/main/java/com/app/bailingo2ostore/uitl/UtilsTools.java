/*
 * Collects stateless helpers: string and phone-number checks, null-tolerant parsing and
 * comparison, dp/px conversion, price formatting, a two-second click guard, image sharing, and
 * stream reading and copying. The regex and length checks treat null, "" and the text "null" as
 * invalid through isNull, and they catch exceptions and report false. Only disableViewForSeconds
 * schedules later work.
 */
package com.app.bailingo2ostore.uitl;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilsTools {

	/***
	 *To determine whether the application in the foreground 
	 *
	 * @param context
	 * @return
	 */

	public static boolean isRunningForeground(Context context) {

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Only the most recent task is requested, and its top activity decides the answer, so the
		// app counts as foreground only when its own package is on top.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

		String currentPackageName = cn.getPackageName();

		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(context.getPackageName())) {
			return true;
		}
		return false;
	}
 
    
	/*
	 * ^             start of input
	 * \\-           hyphen
	 * _             underscore
	 * A-Za-z0-9     letters and numbers
	 * \u4e00-\u9fa5 Chinese Characters
	 * +             Match previous character 1 or more times
	 * $             end of input
	 */
	
	/**
	 * the format of the GroupName
	 * @param groupName
	 * @return true/false
	 */
	public static boolean checkChartAndNumberAndCN(String groupName) {
		boolean isValid = false;
		try {
			if (!isNull(groupName)) {
				// Example: "shop-A_1" passes, while "shop A" fails on the space; empty input never
				// reaches the pattern.
				String reg = "^[\\-_A-Za-z0-9\u4e00-\u9fa5]+$";
				Pattern p = Pattern.compile(reg);
				Matcher mat = p.matcher(groupName);
				if (mat.matches()) {
					isValid = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValid;
	}
    
	/**
	 * 判断是否字母和数字，禁止使用中文
	 * @param groupName
	 * @return true/false
	 */
	public static boolean checkChartAndNumber(String groupName) {
		boolean isValid = false;
		try {
			if (!isNull(groupName)) {
				String reg = "^[A-Za-z0-9]+$";
				Pattern p = Pattern.compile(reg);
				Matcher mat = p.matcher(groupName);
				if (mat.matches()) {
					isValid = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValid;
	}

	/**
	 * check the Password
	 * the format of the Password 6-16
	 * @param password
	 * @return
	 */
	public static boolean checkPassword(String password) {
		boolean isValid = false;
		try {
			if (!isNull(password)) {
				// Accepts 6 to 16 characters, each an ASCII letter, digit or underscore, or one of
				// the listed symbols. For example, "abc12" fails on length and "abc 123" fails on
				// the space.
				String reg = "^[\\w\\-~?_/!@#$%^&*()+{},./\\[\\][\\\\]:]{6,16}$"; // 大小写 数字 特殊字符
				Pattern p = Pattern.compile(reg);
				Matcher mat = p.matcher(password);
				if (mat.matches()) {
					isValid = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValid;
	}
	
	//判断字符串的范围
	public static boolean checkChartLength(String s,int maxLen,int minLen){
		boolean inRange=false;
		try {
			// A zero bound makes the check fail outright rather than meaning no limit. Otherwise,
			// both bounds are inclusive, e.g. "abcd" with maxLen 4 and minLen 2 is in range.
			if(!isNull(s) && maxLen!=0 && minLen!=0){
				if(s.length()>=minLen && s.length()<=maxLen){
					inRange=true;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return inRange;
	}
	
	public static boolean equals(String s1,String s2){
		return isNotNull(s1) && isNotNull(s2) && s1.equals(s2);
	}
	
	public static boolean equals(Object obj1,Object obj2){
		// Compares by toString, so Integer 5 and the String "5" count as equal. Values whose text
		// is "" or "null" never equal anything, not even each other.
		return isNotNull(obj1) && isNotNull(obj2) && obj1.toString().equals(obj2.toString());
	}

	public static boolean isNull(Object obj) {
	    return !isNotNull(obj);
	}
	
	public static boolean isNotNull(Object obj) {
		// Besides null and "", the text "null" also counts as absent; this is what String.valueOf
		// gives for a null reference.
		return obj != null	&& !("").equals(obj.toString())&&!("null").equals(obj.toString());
	}
	
	public static int getInt(String intValue,int defaultValue){
		int value=defaultValue;
		try{
			// Any failure, including a null or out-of-range string, yields defaultValue. For
			// example, "12" gives 12 and "12a" gives the default.
			value = Integer.parseInt(intValue);
		}catch (Exception e) {
		}
		return value;
	}
	
	public static long getLong(String longValue,long defaultValue){
		long value=defaultValue;
		try{
			value = Long.parseLong(longValue);
		}catch (Exception e) {
		}
		return value;
	}

	public static boolean isMobileNO(String mobiles) {
		boolean isValid = false;
		// Needs exactly eleven digits starting with 1, e.g. 13812345678 matches. A null argument
		// throws instead of returning false.
		if (mobiles.matches("^(1[3|5|8|4|7]\\d{9})$")) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Get the ClassName
	 * @param cl
	 * @return
	 */
	public static String getClassName(Class cl) {
		return cl.getName();
	}
	
	public static int dip2px(Context context, float dpValue) 
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel. For example,
		// 11dp at density 1.5 is 16.5, plus 0.5 gives 17.0, which becomes 17.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 根据分辨率从px(像素) 的单位 转成为dp
	 */
	public static int px2dip(Context context, int pxValue) {
		// Rounds to the nearest dp, e.g. 45px at density 1.5 gives 30.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);

	}


	/**
	 * Returns true if input is null, empty, or contains only spaces, tabs, CR or LF.
	 * 
	 * @param input
	 * @return
	 */
	public static boolean isEmpty(String input) {
		if (input == null || "".equals(input)) {
			return true;
		}
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	public static boolean validatePhoneNumber(String phoneNo) {
		boolean isValid = false;
		// Same shape as isMobileNO but without 7 as the second digit, so 17012345678 passes
		// isMobileNO and fails here.
		if (phoneNo.matches("^(1[3|5|8|4]\\d{9})$")) {
			isValid = true;
		}
		return isValid;
	}
	
	
	

	/**
	 * 如果是0 就装换成0.00
	 * @param doble
	 * @return String
	 */
	public static String fomatDobule(Double doble) {
		if (doble == null) {
			doble = 0.0;
		}
		String str = "";
		// Exact comparison with zero. Other values use "#.00", which keeps two decimals but drops
		// a leading zero: 0.5 becomes ".50" and 3.14159 becomes "3.14".
		if (doble == Double.parseDouble("0.0")) {
			str = "0.00";
		} else {
			DecimalFormat df = new DecimalFormat("#.00");
			str = df.format(doble);
		}
		return str;
	}
    
	
	

	public static boolean checkEndsWithInStringArray(String checkItsEnd,
			String[] fileEndings) {
		for (String aEnd : fileEndings) {
			if (checkItsEnd.endsWith(aEnd))
				return true;
		}
		return false;
	}
	
	/***
	 * protect  button twice
	 * @param v
	 */
	public static void disableViewForSeconds(final View v) {
		v.setClickable(false);
		// The no-argument Handler binds to the calling thread's Looper, so this must be called on
		// a thread that has one. The view becomes clickable again 2000 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setClickable(true);
			}
		}, 2000);

	}
	
	/**
	 *  Shares through the first app whose package or activity name contains type
	 */
	public static void initShareIntent(String type,Context mContext) {
		
		
		boolean found = false;
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/jpeg");

		// gets the list of intents that can be loaded.
		List<ResolveInfo> resInfo = mContext.getPackageManager()
				.queryIntentActivities(share, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				// Only the app names are lowercased, not type, so type must already be lower case
				// to match anything with this check.
				if (info.activityInfo.packageName.toLowerCase().contains(type)
						|| info.activityInfo.name.toLowerCase().contains(type)) {
					share.putExtra(Intent.EXTRA_SUBJECT,
							"我的微店二维码");
					share.putExtra(Intent.EXTRA_TEXT,
							"your text(分享自示例店)");
					String myPath="";
					share.putExtra(
							Intent.EXTRA_STREAM,
							Uri.fromFile(
								new File(myPath)));
					share.setPackage(info.activityInfo.packageName);
					found = true;
					break;
				}
			}
			if (!found)
				return;

			mContext.startActivity(Intent.createChooser(share, "Select"));
		}
	}

	
	public static String readInput(InputStream inputstream) {
		String handValus = "0";
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputstream));
		try {
			String line = "";
			// Lines are joined without their line breaks before URL-decoding, so "a+b%21" becomes
			// "a b!". On an IOException, the initial "0" is returned.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			inputstream.close();
			handValus = URLDecoder.decode(sb.toString(), "UTF-8");

		} catch (IOException e) {
			e.printStackTrace();
		}
		return handValus;
	}

	/** Writes the stream into the file; both are closed afterwards, also on an error. */
	public static void copyToFile(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}

}
