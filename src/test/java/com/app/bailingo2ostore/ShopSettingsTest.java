/*
 * Tests the store setup form, ShopSetActivity, which opens from the main grid's first tile. In the
 * first test, a freshly approved keeper picks a logo from the album, fills the location and the
 * closing hour, saves, and reopens the form to find the stored values. In the second, a keeper
 * whose store is already set up changes one field. Saved values are checked against the store
 * record the test server keeps. Constant.Save_photo_path_Name is app-wide static state, so it is
 * emptied at the start of the first test and after each test.
 */
package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.app.bailingo2ostore.activity.BLMainActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.ui.ShopSetActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Shop settings job 4: a new keeper sets up his store through ShopSetActivity. */
public class ShopSettingsTest extends AppTest {

	/**
	 * Reads an EditText's current text; every field compared through it is an EditText, and any
	 * other view type would fail the cast.
	 */
	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}


	@After
	public void dropPickedLogo() {
		// a static of the app: the next test's screens must not find this test's picture
		Constant.Save_photo_path_Name = "";
	}

	@Test
	public void newKeeperSetsUpTheStoreAndTheNextOpenShowsIt() throws Exception {
		// Emptied here too, so a value left behind by another test class cannot reach this form.
		Constant.Save_photo_path_Name = "";
		MainScreenTest.newApprovedKeeper("13912340002");
		BLMainActivity main = MainScreenTest.logIn("13912340002");
		MainScreenTest.clickTile(main, 0);
		final ShopSetActivity shop = next(main);
		// the empty store's form: default hours, and the location controls of a store not set up
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(shop, R.id.set_shop_opentime).equals("09:00");
			}
		});
		assertEquals("21:00", text(shop, R.id.set_shop_endtime));
		// location_lat_lng_layout is visible for a store that has no saved location.
		assertEquals(View.VISIBLE, shop.findViewById(R.id.location_lat_lng_layout).getVisibility());

		// the logo from the album
		click(shop, R.id.shop_image_set);
		// The photo choice appears in a PopupWindow. Its button2 starts the album activity for a
		// result, which is read back as the next started intent.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button2).performClick();
		Intent album = shadowOf(shop).getNextStartedActivity();
		// Writes a 60 by 40 PNG into the cache directory and returns its file Uri as the album's
		// result, so the form decodes a picture of known size.
		File picked = new File(shop.getCacheDir(), "logo.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(shop).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowLooper.idleMainLooper();
		// A width of 60 shows that the form displays the picked file at its own size.
		assertEquals(60, bitmapOf((ImageView) shop.findViewById(R.id.shop_image_set)).getWidth());

		// a required field left empty
		click(shop, R.id.nav_done_button);
		// With the shop name still empty, done toasts 输入店名 and the form stays open.
		waitForToast("输入店名");
		assertTrue(!shop.isFinishing());

		click(shop, R.id.shop_location_YES_Btn);
		// The location confirm fills the address later, so the test polls for it before typing the
		// other fields.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(shop, R.id.shop_business_Address).equals("上海市黄浦区南京东路300号");
			}
		});
		type(shop, R.id.shop_name_set, "鲜果小铺");
		type(shop, R.id.shop_business_telPhone, "02166668888");
		type(shop, R.id.shop_peisong_money, "15");
		type(shop, R.id.shop_peisong_fanwei, "5");
		// the closing hour through the time picker
		long t = SystemClock.uptimeMillis();
		// The end-time field opens its picker on a touch-down, not a click, so a raw ACTION_DOWN
		// event is dispatched.
		shop.findViewById(R.id.set_shop_endtime).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker time = (TimePicker) picker.findViewById(R.id.timePicker);
		time.setCurrentHour(22);
		time.setCurrentMinute(0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The field shows the hour and minute picked, formatted as two digits each.
		assertEquals("22:00", text(shop, R.id.set_shop_endtime));

		click(shop, R.id.nav_done_button);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shop.isFinishing();
			}
		});
		// The store record holds the opening time joined as start-end, 09:00 with the picked 22:00
		// giving "09:00-22:00". The shipping fields are read through Number, so an Integer or a
		// Long compares alike.
		Map<String, Object> store = server.store("鲜果小铺");
		assertEquals("1", store.get("storeStatus"));
		assertEquals("09:00-22:00", store.get("storeOpeningTime"));
		assertEquals("02166668888", store.get("storeTelephone"));
		assertEquals("上海市黄浦区南京东路300号", store.get("storeAddress"));
		assertEquals("31.23593", store.get("lat"));
		assertEquals("121.48245", store.get("lng"));
		assertEquals(15, ((Number) store.get("shippingAmount")).intValue());
		assertEquals(5, ((Number) store.get("distributionDistance")).intValue());
		// Only the logo's presence is checked, not its content.
		assertTrue(store.get("storeLogo") != null);

		// the store counts as set up: its tiles open, and the next open shows what was saved
		MainScreenTest.storeTilesOpen(main);
		MainScreenTest.clickTile(main, 0);
		final ShopSetActivity again = next(main);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(again, R.id.shop_name_set).equals("鲜果小铺");
			}
		});
		assertEquals("22:00", text(again, R.id.set_shop_endtime));
		assertEquals("02166668888", text(again, R.id.shop_business_telPhone));
		assertEquals("15", text(again, R.id.shop_peisong_money));
		assertEquals("5", text(again, R.id.shop_peisong_fanwei));
		assertEquals("上海市黄浦区南京东路300号", text(again, R.id.shop_business_Address));
		// The reopened form shows a logo 300 pixels wide rather than the 60-wide file picked, so
		// the picture comes from what was saved, not from the local file.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bitmapOf((ImageView) again.findViewById(R.id.shop_image_set)).getWidth() == 300;
			}
		});
	}

	@Test
	public void keeperChangesTheSetUpStoreAfterALogin() {
		BLMainActivity main = MainScreenTest.logIn("13800138000");
		MainScreenTest.clickTile(main, 0);
		final ShopSetActivity shop = next(main);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(shop, R.id.shop_name_set).equals("鲜果店");
			}
		});
		type(shop, R.id.shop_business_telPhone, "075526001111");
		click(shop, R.id.nav_done_button); // no new location fix: the store's own stands
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shop.isFinishing();
			}
		});
		assertEquals("075526001111", server.store("鲜果店").get("storeTelephone"));
		// lat is compared as the exact string "22.540", so the stored value must come back in that
		// form.
		assertEquals("22.540", server.store("鲜果店").get("lat"));
	}

	/**
	 * Expects the ImageView to hold a BitmapDrawable; any other drawable fails the cast.
	 */
	private static Bitmap bitmapOf(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}
}
