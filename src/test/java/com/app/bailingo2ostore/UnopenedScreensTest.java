/*
 * Launches each activity the manifest lists but no other screen starts, and checks that it does
 * its part on its own. The activities cover StartActivity routing, the BLMainActivity tab grid,
 * registration with first login, product list paging, the special-sale and flash-sale date
 * pickers, the promotion detail, search and apply screens, shop settings, and the scanner's torch
 * and viewfinder. Screens are started directly with launch, so any state they read, such as the
 * keeper id, phone or login flag, is put into preferences first. Dates are chosen through pick,
 * which sets the picker opened last. touch sends a bare touch-down to fields that react to
 * touches.
 */
package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.scan.CloudLed;
import com.app.bailingo2ostore.scan.ErcodeScanView;
import com.app.bailingo2ostore.scan.ViewfinderResultPointCallback;
import com.app.bailingo2ostore.ui.ApplyActvityTwo;
import com.app.bailingo2ostore.ui.BLMainActivity;
import com.app.bailingo2ostore.ui.Panci_buingSetActivity;
import com.app.bailingo2ostore.ui.ProductManageActivity;
import com.app.bailingo2ostore.ui.PromotionDetialActivity;
import com.app.bailingo2ostore.ui.RegisteredActivity;
import com.app.bailingo2ostore.ui.SearchVieActivity;
import com.app.bailingo2ostore.ui.ShopSettingActivity;
import com.app.bailingo2ostore.ui.SpecialSellSpaceActivity;
import com.app.bailingo2ostore.ui.StartActivity;
import com.google.zxing.ResultPoint;

import java.io.File;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The screens the manifest declares but no screen opens: each opens and does its part. */
public class UnopenedScreensTest extends AppTest {
	private static String after(Activity from) {
		// Runs the main looper two seconds ahead so a delayed start fires, then names the activity
		// started; if none was started, this throws.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startActivityRoutesLikeTheSplash() {
		assertEquals("com.app.bailingo2ostore.ui.FirstActivity", after(launch(StartActivity.class)));
		// The flag is set between the two launches, so the first sees no login and the second sees
		// one.
		prefs().saveBooleanValue(Constant.isLoginFlag, true);
		assertEquals("com.app.bailingo2ostore.activity.BLMainActivity", after(launch(StartActivity.class)));
	}

	@Test
	public void blMainShowsTheTabsWithIcons() {
		BLMainActivity a = launch(BLMainActivity.class);
		GridView grid = (GridView) a.findViewById(R.id.gv_list_tabs);
		String[] names = a.getResources().getStringArray(R.array.tabs_list);
		// Icons are listed in the order of the tabs_list names; the loop requires item i to show
		// the name at i and icons[i].
		int[] icons = { R.drawable.cakan_pup_bg9_03, R.drawable.cakan_pup_bg9_05, R.drawable.cakan_pup_bg9_12,
				R.drawable.cakan_pup_bg9_07, R.drawable.cakan_pup_bg9_14 };
		assertEquals(names.length, grid.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			// Each item is built straight from the adapter, so the check does not depend on the
			// grid having been laid out.
			View item = grid.getAdapter().getView(i, null, grid);
			assertEquals(names[i], ((TextView) item.findViewById(R.id.tv_icon_name)).getText().toString());
			ImageView icon = (ImageView) item.findViewById(R.id.img_icon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void registeredRegistersOnOneScreenThenLogsIn() {
		final RegisteredActivity a = launch(RegisteredActivity.class);
		((EditText) a.findViewById(R.id.shop_regist_Name)).setText("13900139000");
		click(a, R.id.shop_regist_checkCodew_Btn);
		// The code request must be answered before the code is read back from the server.
		waitForToast("验证码五分钟内有效");
		((EditText) a.findViewById(R.id.shop_regist_Password)).setText("654321");
		((EditText) a.findViewById(R.id.shop_regist_confirmPassword)).setText("654321");
		((EditText) a.findViewById(R.id.shop_regist_check_edit)).setText(server.lastCode("13900139000"));
		click(a, R.id.shop_regist_Btn);
		Activity login = next(a);
		// Right after registering, the new keeper's status is "0", and logging in leads to
		// ShopApplyOne.
		assertEquals("0", server.keeper("13900139000").get("status"));
		// The login screen opens with the registered number already filled in.
		assertEquals("13900139000", ((EditText) login.findViewById(R.id.Shop_loginName)).getText().toString());
		click(login, R.id.Shp_loginButn);
		assertEquals("com.app.bailingo2ostore.ui.ShopApplyOne", next(login).getClass().getName());
	}

	@Test
	public void productManageListsTheStoreProductsWithLoadMore() {
		// The keeper id is placed in preferences before launch, for the list to load that keeper's
		// products.
		prefs().saveStringValue(Constant.USER_KEEP_ID, "1001");
		ProductManageActivity a = launch(ProductManageActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.product_manage_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 6; // 5 rows + footer
			}
		});
		final TextView more = (TextView) a.findViewById(R.id.xlistview_footer_hint_textview);
		server.fail("idenCardImg", "0"); // the next page fails once; the tap after it still brings page 2
		more.performClick();
		waitForToast("服务调用失败");
		// reset clears the failure, so the second tap fetches page 2.
		server.reset();
		more.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Seven entries are six products plus the footer; a disabled footer with its
				// finished text marks the end of the data.
				return list.getAdapter().getCount() == 7 && !more.isEnabled();
			}
		});
		assertEquals("数据已加载完毕", more.getText().toString());
		a.sendBroadcast(new Intent(Constant.TI_CUURES_ORDER_MSG_2)); // as a put-back does: page 1 again
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// After the broadcast, the list is back to page 1 and the footer is enabled again.
				return list.getAdapter().getCount() == 6 && more.isEnabled();
			}
		});
		assertEquals("点击加载更多", more.getText().toString());
	}

	/** In the picker just opened, picks the day this many days ahead and presses 设置. */
	private static void pick(int days) {
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Days are counted from today, not from the date the picker shows, unlike pickDate in the
		// promotions tests.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the field shows the picked date before the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void specialSellListsDishesAndOpensTheActivityDialogs() {
		SpecialSellSpaceActivity a = launch(SpecialSellSpaceActivity.class);
		ListView list = (ListView) a.findViewById(R.id.special_sell_listView);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5 + 1, list.getAdapter().getCount()); // the five dishes and the footer
		a.findViewById(R.id.xlistview_footer_hint_textview).performClick(); // five more, and the wait closes
		assertEquals(10 + 1, list.getAdapter().getCount());
		// The footer click loads the second page at once, and by then the waiting dialog must be
		// closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("荤菜  肉末茄子", ((TextView) list.getChildAt(0).findViewById(R.id.s_fruitName)).getText().toString());
		int[] buttons = { R.id.show_cuxiao, R.id.show_xianshi, R.id.show_jinping };
		String[] titles = { "促销设置", "抢购设置", "精品设置" };
		// Each of the three row buttons opens a dialog checked by its title, and done must close
		// it.
		for (int i = 0; i < 3; i++) {
			list.getChildAt(0).findViewById(buttons[i]).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals(titles[i], shadowOf(d).getTitle().toString());
			// the dates of the promotion and flash sale are picked alike; the recommendation has none
			assertEquals(i < 2 ? View.VISIBLE : View.GONE, d.findViewById(R.id.show_xml_setting_linar).getVisibility());
			if (i == 0) {
				EditText start = (EditText) d.findViewById(R.id.product_promotion_startime_Special);
				EditText end = (EditText) d.findViewById(R.id.product_promotion_endtime_Special);
				start.performClick();
				pick(1);
				end.performClick();
				pick(3);
				assertEquals(Constant.consTime, end.getText().toString());
				// Comparing the two strings orders them as dates only because both use the same
				// fixed-width format; the start at +1 day must sort before the end at +3.
				assertTrue(start.getText().toString().compareTo(end.getText().toString()) < 0);
			}
			((Button) d.findViewById(R.id.Del_done_Btn)).performClick();
			assertFalse(d.isShowing());
		}
	}

	/**
	 * Sends only ACTION_DOWN, with no up event; that is enough for fields whose picker opens on
	 * touch-down.
	 */
	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
		v.dispatchTouchEvent(down);
	}

	@Test
	public void panicBuyingPicksStartAndEndThenConfirms() {
		Panci_buingSetActivity a = launch(Panci_buingSetActivity.class);
		EditText start = (EditText) a.findViewById(R.id.product_pancibuying_startime);
		EditText end = (EditText) a.findViewById(R.id.product_pancibuying_endtime);
		for (EditText field : new EditText[] { start, end }) {
			touch(field);
			pick(field == start ? 1 : 3);
			// After each pick, the field must read the same as Constant.consTime.
			assertEquals(Constant.consTime, field.getText().toString());
		}
		click(a, R.id.nav_done_button);
		// Done toasts both field texts in the startTime==…--endTime== form.
		assertEquals("startTime==" + start.getText() + "--endTime==" + end.getText(), ShadowToast.getTextOfLatestToast());
	}

	/** Opened on a month's last day, the default end is two days later, in the next month. */
	@Test
	public void panicBuyingEndsTwoDaysLaterOverAMonthsEnd() {
		TimeZone zone = TimeZone.getDefault();
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_MONTH);
		// the phone's clock on the nearest month's last day: a zone that many days off
		int days = day <= 15 ? -day : c.getActualMaximum(Calendar.DAY_OF_MONTH) - day;
		// The default zone's offset grows by that many days of 86400000 ms, so the local date
		// lands on the month's last day.
		TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(c.getTimeInMillis()) + days * 86400000, "month end"));
		try {
			// A fresh Calendar reads the shifted zone; adding two days crosses into the next
			// month, and into the next year in December.
			c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, 2);
			EditText end = (EditText) launch(Panci_buingSetActivity.class).findViewById(R.id.product_pancibuying_endtime);
			// Month plus one because Calendar counts from zero; there is no zero padding, and the
			// trailing space keeps day 1 from matching day 10.
			String date = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " ";
			assertTrue(end.getText().toString(), end.getText().toString().startsWith(date));
		} finally {
			// Restores the zone even when the assertion fails, since the default zone is JVM-wide
			// and would shift later tests.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void promotionDetailSearchAndApplyTwoOpen() {
		Activity promotion = launch(PromotionDetialActivity.class);
		assertEquals("促销详细", ((TextView) promotion.findViewById(R.id.nav_text)).getText().toString());
		// The search and apply screens are only checked for opening: the search field exists, and
		// apply does not finish at once.
		assertTrue(launch(SearchVieActivity.class).findViewById(R.id.autotv_searchresult) != null);
		assertFalse(launch(ApplyActvityTwo.class).isFinishing());
	}

	@Test
	public void shopSettingShowsThePhoneAndItsActionsWork() throws Exception {
		// The phone and login flag are placed in preferences before launch, for the screen to show
		// the number.
		prefs().saveStringValue(Constant.Save_user_telphone, "13800138000");
		prefs().saveBooleanValue(Constant.isLoginFlag, true);
		ShopSettingActivity a = launch(ShopSettingActivity.class);
		assertEquals("13800138000", ((TextView) a.findViewById(R.id.show_Name_phone_Num)).getText().toString());
		click(a, R.id.Changa_User_Psw);
		assertEquals("com.app.bailingo2ostore.ui.ChangePswActivity", next(a).getClass().getName());
		click(a, R.id.abouts_us);
		assertEquals("com.app.bailingo2ostore.ui.AboutUserActivity", next(a).getClass().getName());
		// Creates a file under Constant.Save_product_img so the clear action has something to
		// delete.
		File cached = new File(Constant.Save_product_img, "p.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		click(a, R.id.Changa_User_INFO);
		waitForToast("已清除");
		assertFalse(cached.exists());
		click(a, R.id.Changa_User_logout);
		assertEquals("com.app.bailingo2ostore.ui.LoginActivity", next(a).getClass().getName());
		// Read with a default of true, so the check passes only if logout stored false.
		assertFalse(prefs().getBooleanValue(Constant.isLoginFlag, true));
		assertTrue(a.isFinishing());
	}

	@Test
	public void torchTurnsOnAndOffAndReportedPointsAreDrawn() {
		CloudLed led = new CloudLed();
		led.turnOn();
		// The camera is read from the private m_Camera field by reflection, so its parameters can
		// be checked after turnOn and its release after turnOff.
		Camera camera = ReflectionHelpers.getField(led, "m_Camera");
		assertTrue(led.getIsOn());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		led.turnOff();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		// turnOff both sets the flash off and releases the camera.
		assertTrue(shadowOf(camera).isReleased());

		ErcodeScanView view = new ErcodeScanView(RuntimeEnvironment.getApplication(), null);
		// Measured and laid out at 200 by 200 so that draw has a frame to place the point in.
		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 200, 200);
		// The callback hands one result point at (50, 50) to the view.
		new ViewfinderResultPointCallback(view).foundPossibleResultPoint(new ResultPoint(50, 50));
		Canvas canvas = new Canvas();
		view.draw(canvas);
		// the frame's top left is (25, 25): the point is drawn at (75, 75)
		ShadowCanvas.CirclePaintHistoryEvent dot = shadowOf(canvas).getDrawnCircle(0);
		// Exactly one circle is drawn, for the single reported point.
		assertEquals(1, shadowOf(canvas).getCirclePaintHistoryCount());
		assertEquals(75f, dot.centerX, 0f);
		assertEquals(75f, dot.centerY, 0f);
	}
}
