/*
 * Stores and reads single typed values in one MODE_PRIVATE SharedPreferences file, and copies a
 * StoreModel's shop fields into it in one pass. One static instance serves every caller.
 * getInstance replaces the static Context on each call, so every later read or write uses
 * whichever Context was passed last. Every instance accessor holds _writeLock and writes with
 * commit, so a save has been written synchronously before it returns.
 */
package com.app.bailingo2ostore.uitl;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.StoreModel;

public class SharedPreferencesSave {
	private static SharedPreferencesSave egSetting = new SharedPreferencesSave();
	private static Context mContext = null;
	/**
	 * Zero-length array that every accessor here uses as its monitor, so reads and writes through
	 * this instance never interleave.
	 */
	public final byte[] _writeLock = new byte[0];
	public static final  String SHAREDPREFERENCES_FILE = "egshop_sharedfile_shop";

	public static SharedPreferencesSave getInstance(Context aContext) {
		mContext = aContext;	
		return egSetting;
	}
	   
	/** Mode passed to getSharedPreferences */
	public final static int READ_MODE = Context.MODE_PRIVATE;

	public void saveIntValue(String key, int value) { 
		synchronized (_writeLock) {
			// A null or empty key makes a save a no-op, and the getters return their default for
			// such a key.
			if (key == null || (key != null && key.equals("")))
				return;
			SharedPreferences settings = mContext.getSharedPreferences(SHAREDPREFERENCES_FILE, READ_MODE);
			settings.edit().putInt(key, value).commit(); 
		}
	}
 

	public String getStringValue(String key, String defaultvalue) {
		synchronized (_writeLock) {
			if (key == null || (key != null && key.equals("")))
				return defaultvalue;
			SharedPreferences settings = mContext.getSharedPreferences(SHAREDPREFERENCES_FILE,READ_MODE);
			return settings.getString(key, defaultvalue);
		}
	}
 
	public void saveStringValue(String key, String value) {
		synchronized (_writeLock) {
			if (key == null || (key != null && key.equals("")))
				return;
			SharedPreferences settings = mContext.getSharedPreferences(SHAREDPREFERENCES_FILE,READ_MODE);
			settings.edit().putString(key, value).commit();
		}
	}
	
	public void saveBooleanValue(String key,Boolean  value) {
		synchronized (_writeLock) {
			if (key == null || (key != null && key.equals("")))
				return;	
			SharedPreferences settings = mContext.getSharedPreferences(SHAREDPREFERENCES_FILE,READ_MODE);
			settings.edit().putBoolean(key, value).commit();
		
		}
	}
	
	
	/**
	 * Returns the stored boolean, or defaultvalue if the key is missing. For a non-empty key, a
	 * null defaultvalue is unboxed for getBoolean and throws a NullPointerException.
	 */
	public Boolean getBooleanValue(String key, Boolean defaultvalue) {
		synchronized (_writeLock) {
			if (key == null || (key != null && key.equals("")))
				return defaultvalue;
			SharedPreferences settings = mContext.getSharedPreferences(SHAREDPREFERENCES_FILE,READ_MODE);
			return settings.getBoolean(key, defaultvalue);
		}
	}
	
	public void saveLongValue(String key, long value) {
		synchronized (_writeLock) {
			if (key == null || (key != null && key.equals("")))
				return;
			SharedPreferences settings = mContext.getSharedPreferences(SHAREDPREFERENCES_FILE,READ_MODE);
			settings.edit().putLong(key, value).commit();
		}
	}

	
	public long getLongValue(String key, long defaultvalue) {
		synchronized (_writeLock) {
			if (key == null || (key != null && key.equals("")))
				return defaultvalue;
			SharedPreferences settings = mContext.getSharedPreferences(SHAREDPREFERENCES_FILE,READ_MODE);
			return settings.getLong(key, defaultvalue);
		}
	}
	
	/**
	 * Sets STATUS to "1" and writes each StoreModel field as a string under its Constant key. A
	 * missing rating becomes "0", a missing opening time becomes "08:30-23:30", and missing
	 * coordinates become empty strings. Other null string fields, such as name or logo, are passed
	 * to putString as they are.
	 */
	public static void saveShareData(StoreModel model, Context aContext) {
		
		getInstance(aContext).saveStringValue(Constant.STATUS, "1");
			
		getInstance(aContext).saveStringValue(Constant.STORE_ID,
		                                      model.getStoreId());
		// shop open status
		getInstance(aContext).saveStringValue(Constant.Save_shop_status, 
				model.getStoreStatus());
		// shop rating
		String shopStar=model.getStoreStar();
		if (shopStar==null) {
			shopStar="0";
		}		
		getInstance(aContext).saveStringValue(Constant.Save_shop_Rating,
				shopStar);
		getInstance(aContext).saveStringValue(Constant.Save_shop_Name,
				model.getStoreName());		
		getInstance(aContext).saveStringValue(Constant.Save_shop_Turnove, 
				                              String.valueOf(model.getStoreTurnover()));
		
		getInstance(aContext).saveStringValue(Constant.Save_shop_comm, 
				String.valueOf(model.getStoreComm()));
		
		getInstance(aContext).saveStringValue(Constant.Save_shop_BussinessCard,
				model.getStoreBussinessCard());
		
		getInstance(aContext).saveStringValue(Constant.Save_shop_Des,
				model.getStorePublicity());
		
		
		String openTime=model.getStoreOpeningTime();
		if (openTime==null) {
			openTime="08:30-23:30";
		}
		
		getInstance(aContext).saveStringValue(Constant.Save_shop_Time, 
				openTime);

		getInstance(aContext).saveStringValue(Constant.Save_shop_logo, 
				model.getStoreLogo());
		getInstance(aContext).saveStringValue(Constant.Save_shop_Address, 
				model.getStoreAddress());
		  
		String lat=model.getLat();
		String lng=model.getLng();
		
		getInstance(aContext).saveStringValue(Constant.Save_shop_lat,
				lat==null?"":lat);
		getInstance(aContext).saveStringValue(Constant.Save_shop_lng,
		 		  lng==null?"":lng);

		// Telephone, delivery distance and shipping amount are written only when both numeric
		// fields are present, because unboxing a null into the long locals would throw. Otherwise,
		// their previously stored values stay as they were.
		if (model.getShippingAmount()!=null&&
			model.getDistributionDistance()!=null) {

		long amout=model.getShippingAmount();
		long Distance=model.getDistributionDistance();		


		String Tele=model.getStoreTelephone();	
		
		getInstance(aContext).saveStringValue(Constant.Save_shop_TelPhone, 
						Tele==null?"":Tele);
		// delivery range and amount
		getInstance(aContext).saveStringValue(Constant.Save_shop_Fanwei, 
				                              String.valueOf(Distance));		
		getInstance(aContext).saveStringValue(Constant.Save_shop_money,
					                          String.valueOf(amout));
		 
		}	
	}
		
	/**
	 * Reads the USER_KEEP_ID key, which is not the STORE_ID key written by saveShareData, and
	 * returns "" when nothing is stored.
	 */
	public static String getshopId(Context aContext){	
		return getInstance(aContext).getStringValue(Constant.USER_KEEP_ID, "");
	} 
	
	
	
}
