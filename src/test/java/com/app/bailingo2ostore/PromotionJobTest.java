/*
 * Drives the promotions list end to end: promotions() starts from a seeded keeper's main screen,
 * opens TypeActivity with index 2 and follows its rel_changjia entry to the list. Each test then
 * works on rows through rowAction and pickDate. A row's action panel opens when its lilay_line is
 * clicked. Every change is checked twice: in the product record the test server keeps, and in the
 * labels the row shows afterwards. The failing cases set server.fail before acting and expect the
 * row's labels to stay as they were.
 */
package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bailingo2ostore.activity.TypeActivity;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 4: TypeActivity started with index 2 leads to the promotions list; 推荐 and 促销 reach the stand-in and the list. */
public class PromotionJobTest extends AppTest {

	/**
	 * Finds the row whose tv_fruit_name shows name, using ProductEditJobTest's lookup over
	 * lv_list. Callers call it again after each change, so the list is searched as it stands at
	 * that moment.
	 */
	private static View row(Activity a, String name) {
		return ProductEditJobTest.row(a, R.id.lv_list, R.id.tv_fruit_name, name);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the row's panel and clicks one of its actions. */
	private static void rowAction(Activity a, String name, int action) {
		row(a, name).findViewById(R.id.lilay_line).performClick();
		// Looks the row up a second time after the panel opens, so the action click reaches the
		// view the list shows at that point.
		row(a, name).findViewById(action).performClick();
		// Runs the main looper's pending work so that any dialog or request the action posts has
		// started before the caller looks for it.
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the date field and 设置 in the picker, moved on by the given days. */
	private static void pickDate(View form, int field, int days) {
		form.findViewById(field).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		DatePicker date = (DatePicker) picker.findViewById(R.id.datePicker);
		Calendar c = Calendar.getInstance();
		// Starts from the date the picker shows and adds days through Calendar, which carries over
		// into the next month and year: a picker at 30 June plus 1 gives 1 July. DatePicker and
		// Calendar both count months from zero, so the values pass across unchanged.
		c.set(date.getYear(), date.getMonth(), date.getDayOfMonth());
		c.add(Calendar.DAY_OF_MONTH, days);
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// The positive button confirms the picker; idling lets the form field show the chosen date
		// before the caller reads it.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The promotions list, as TypeActivity started with index 2 opens it. */
	private static Activity promotions() {
		Activity main = seededKeeperMain();
		// Index 2 together with the set_action title leads TypeActivity to the entry whose
		// rel_changjia click starts the list; next returns that started activity.
		Activity type = launch(new Intent(main, TypeActivity.class).putExtra("index", 2)
				.putExtra("name", main.getString(R.string.set_action)));
		click(type, R.id.rel_changjia);
		return next(type);
	}

	@Test
	public void recommendAndPromoteFromTheList() {
		final Activity action = promotions();

		// the store's products with their pictures
		View banana = row(action, "香蕉");
		assertEquals("￥3.5", text(banana, R.id.tv_fruit_price));
		// Pictures arrive asynchronously, so the test polls until the photo ImageView has a
		// drawable instead of asserting at once; the row is fetched again on each poll.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) row(action, "香蕉").findViewById(R.id.img_fruit_photo)).getDrawable() != null;
			}
		});

		// 推荐, confirmed in the dialog
		rowAction(action, "香蕉", R.id.ly_recommendation);
		// Confirms the recommend dialog. The server's shopProRecom becoming "1" and the label
		// switching to cancel_recommendation show that the request succeeded and the row was
		// redrawn.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("已设为精品推荐");
		assertEquals("1", server.product("香蕉").get("shopProRecom"));
		assertEquals(action.getString(R.string.cancel_recommendation), text(row(action, "香蕉"), R.id.tv_recommendation));

		// 促销: price and the start and end times from the picker
		rowAction(action, "东北大米", R.id.ly_sales_promotion);
		Dialog form = ShadowDialog.getLatestDialog();
		// The form's fields are reached from the root view of its Del_done_Btn, so every lookup
		// searches the whole dialog layout.
		View content = form.findViewById(R.id.Del_done_Btn).getRootView();
		// The current price is filled in as "45.0" before the special price is typed over it.
		assertEquals("45.0", text(content, R.id.product_price_Special));
		((TextView) content.findViewById(R.id.set_product_promotion_price_Special)).setText("39.9");
		pickDate(content, R.id.product_promotion_startime_Special, 1);
		pickDate(content, R.id.product_promotion_endtime_Special, 8);
		// Both field texts are read after picking, so the test compares exactly what the form sent
		// with what the server stored.
		String begin = text(content, R.id.product_promotion_startime_Special);
		String end = text(content, R.id.product_promotion_endtime_Special);
		content.findViewById(R.id.Del_done_Btn).performClick();
		waitForToast("促销设置成功");
		Map<String, Object> rice = server.product("东北大米");
		assertEquals("2", rice.get("productsStatus"));
		// String.valueOf makes the check pass whether the server kept the price as the number 39.9
		// or as the string "39.9".
		assertEquals("39.9", String.valueOf(rice.get("producstSalesPromotion")));
		assertEquals(begin, rice.get("promotionBeginDate"));
		assertEquals(end, rice.get("promotionEndDate"));
		// Requires a four-digit year, two-digit month and day, then hour and minute. The actual
		// string is passed as the message, so a failure prints it.
		assertTrue(begin, begin.matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));

		// the list shows the new state
		row(action, "东北大米").findViewById(R.id.lilay_line).performClick();
		assertEquals(action.getString(R.string.cancel_promotinon), text(row(action, "东北大米"), R.id.tv_sales_promotion));
	}

	@Test
	public void aListThatCannotLoadClosesTheWaitAndSaysSo() {
		// The list request getProDuctsListHd is set to fail before the list is opened.
		server.fail("getProDuctsListHd", "cut");
		promotions();
		waitForToast("服务器异常情况 or 网络异常");
		// After the failure, the waiting dialog must already be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void refusedRecommendAndPromotionLeaveTheRowAsItWas() {
		Activity action = promotions();
		// Both calls are set to fail up front, so each action below takes its error path.
		server.fail("recommend", "0");
		server.fail("productActivity", "0");
		rowAction(action, "香蕉", R.id.ly_recommendation);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("服务器错误");
		// After the refused request, the label must still read recommendation.
		assertEquals(action.getString(R.string.recommendation), text(row(action, "香蕉"), R.id.tv_recommendation));

		rowAction(action, "东北大米", R.id.ly_sales_promotion);
		View content = ShadowDialog.getLatestDialog().findViewById(R.id.Del_done_Btn).getRootView();
		((TextView) content.findViewById(R.id.set_product_promotion_price_Special)).setText("39.9");
		pickDate(content, R.id.product_promotion_startime_Special, 1);
		pickDate(content, R.id.product_promotion_endtime_Special, 8);
		// The toast count is taken just before the click. The 服务器错误 toast from the recommend step
		// would otherwise satisfy a text-only check at once.
		final int shown = ShadowToast.shownToastCount();
		content.findViewById(R.id.Del_done_Btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > shown;
			}
		});
		assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
		row(action, "东北大米").findViewById(R.id.lilay_line).performClick();
		// set_promotinon is the label of a row that is not on promotion, so the refused request
		// must leave the row showing it.
		assertEquals(action.getString(R.string.set_promotinon), text(row(action, "东北大米"), R.id.tv_sales_promotion));
	}
}
