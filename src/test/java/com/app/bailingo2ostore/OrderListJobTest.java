package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bailingo2ostore.activity.BLMainActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.ui.LoginActivity;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Order jobs 1 and 2: the order lists from the main grid, and an order's detail shipping or taking back. */
public class OrderListJobTest extends AppTest {

	/** Logs the seeded keeper in on the login screen; gives the main grid once it knows the store. */
	public static BLMainActivity login(Activity login) {
		((EditText) login.findViewById(R.id.Shop_loginName)).setText("13800138000");
		((EditText) login.findViewById(R.id.Shop_loginPassword)).setText("123456");
		click(login, R.id.Shp_loginButn);
		final BLMainActivity main = next(login);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "2001".equals(SharedPreferencesSave.getInstance(main).getStringValue(Constant.STORE_ID, ""));
			}
		});
		return main;
	}

	/** Logs in and opens 订单管理 on the main grid. */
	static Activity openOrders() {
		BLMainActivity main = login(launch(LoginActivity.class));
		GridView grid = (GridView) main.findViewById(R.id.gv_list_tabs);
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		return next(main);
	}

	/** Waits until the list shows this many rows (footer left out) and gives each row's texts. */
	public static List<String> rows(final ListView list, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter a = list.getAdapter();
				return a != null && a.getCount() - list.getFooterViewsCount() == n;
			}
		});
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(text(row, R.id.user_name) + "|" + text(row, R.id.pro_name_buffer) + "|" + text(row, R.id.r_order_fruit_price)
					+ "|" + text(row, R.id.r_show_order_date) + "|" + text(row, R.id.order_status));
		}
		return texts;
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Three more open orders of the store, older than the seeded ones: six live orders in all. */
	static void addOrders() {
		for (int i = 0; i < 3; i++) {
			order("userName", "顾客" + i, "ordersDate", "2015-02-0" + (1 + i) + " 08:00:00");
		}
	}

	@Test
	public void listsLiveOrdersFiveAPageAndDoneOrders() {
		addOrders();
		Activity orders = openOrders();
		ListView live = (ListView) orders.findViewById(R.id.real_time_order_listView);
		assertEquals(Arrays.asList("李明|红富士苹果  香蕉  |总计：￥20.60|2015-02-12 10:20:00|未发货",
				"王芳|东北大米  |总计：￥45.00|2015-02-11 16:05:00|已发货",
				"赵强|巨峰葡萄  |总计：￥24.00|2015-02-10 12:40:00|申请退单"), rows(live, 5).subList(0, 3));
		View cashOnDelivery = live.getAdapter().getView(0, null, live);
		assertEquals(View.VISIBLE, cashOnDelivery.findViewById(R.id.arrive_pay_tv).getVisibility());
		View paid = live.getAdapter().getView(1, cashOnDelivery, live); // a row the list recycles
		assertEquals(View.GONE, paid.findViewById(R.id.arrive_pay_tv).getVisibility());
		TextView more = (TextView) orders.findViewById(R.id.xlistview_footer_hint_textview);
		live.performItemClick((View) more.getParent(), 5, 5); // the footer row beside its text opens nothing
		assertNull(shadowOf(orders).getNextStartedActivity());
		more.performClick();
		assertTrue(rows(live, 6).get(5).startsWith("顾客0|"));
		assertEquals("数据已加载完毕", more.getText().toString());

		click(orders, R.id.historyBuyRecords);
		ListView done = (ListView) orders.findViewById(R.id.fahuong_currOrder_listView);
		List<String> doneRows = rows(done, 3);
		assertTrue(doneRows.get(0).startsWith("陈静|鲜榨橙汁  |总计：￥16.00|2015-02-08 09:30:00|"));
		assertEquals("刘洋|红富士苹果  |总计：￥13.60|2015-02-06 18:10:00|退单成功", doneRows.get(1));
	}

	/** The live list comes with an order it can't read: the loading ends with a message, and the footer asks for nothing. */
	@Test
	public void unreadableLiveListEndsTheLoading() {
		order("orderTotalPrice", "20.6元");
		Activity orders = openOrders();
		waitForToast("获取订单失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		TextView more = (TextView) orders.findViewById(R.id.xlistview_footer_hint_textview);
		more.performClick();
		assertEquals("数据加载完毕", more.getText().toString());
	}

	/** The system brings a detail screen back in a new process, where the order handed to it is gone: it opens empty. */
	@Test
	public void detailBroughtBackWithoutItsOrderOpensEmpty() {
		Activity orders = openOrders();
		ListView live = (ListView) orders.findViewById(R.id.real_time_order_listView);
		rows(live, 3);
		live.performItemClick(live.getAdapter().getView(0, null, live), 0, 0);
		Activity detail = next(orders);
		Constant.OrdersModel = null;
		Activity again = launch(detail.getIntent());
		assertEquals("", text(again, R.id.show_consigne_name_hist) + text(again, R.id.confirm_getProduct));
	}

	/** Opens the order in this row of the live list, checks its button and presses it; the detail closes. */
	static void pressInDetail(Activity orders, ListView live, int row, String button) {
		live.performItemClick(live.getAdapter().getView(row, null, live), row, row);
		final Activity detail = next(orders);
		TextView b = (TextView) detail.findViewById(R.id.confirm_getProduct);
		assertEquals(button, b.getText().toString());
		b.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
	}

	@Test
	public void detailShipsAnOrderAndAcceptsARefund() {
		addOrders();
		final Activity orders = openOrders();
		final ListView live = (ListView) orders.findViewById(R.id.real_time_order_listView);
		TextView more = (TextView) orders.findViewById(R.id.xlistview_footer_hint_textview);
		rows(live, 5);
		more.performClick();
		rows(live, 6);
		live.performItemClick(live.getAdapter().getView(0, null, live), 0, 0);
		Activity detail = next(orders);
		assertEquals("李明", text(detail, R.id.show_consigne_name_hist));
		assertEquals("13912345678 科技园二路8号501", text(detail, R.id.show_consigne_phone_hist) + " " + text(detail, R.id.show_consigne_address_hist));
		assertEquals("4斤 20.6元 ￥20.60", text(detail, R.id.show_settle_accounts_hist) + " " + text(detail, R.id.show_amout_aonup_price) + " "
				+ text(detail, R.id.show_amout_payable_price));
		ListView products = (ListView) detail.findViewById(R.id.real_time_detail_order_listView);
		assertEquals(4, products.getAdapter().getCount()); // header, 2 products, footer
		View apple = products.getAdapter().getView(1, null, products);
		assertEquals("红富士苹果 ×2 ￥6.80", text(apple, R.id.rdiatl_product_descibe) + " " + text(apple, R.id.rdiatl_order_fruit_inventory) + " "
				+ text(apple, R.id.rdiatl_order_fruit_price));
		final ImageView picture = (ImageView) apple.findViewById(R.id.rdiatl_fruitImage);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64; // apple.png, not the placeholder
			}
		});
		detail.finish();

		// after a load-more page the reload starts again from the first page, and can load more again
		pressInDetail(orders, live, 0, "确认发货");
		assertEquals("1", server.order("4001").get("proFlag"));
		assertEquals("李明|红富士苹果  香蕉  |总计：￥20.60|2015-02-12 10:20:00|已发货", rows(live, 5).get(0));
		assertTrue(more.isEnabled());
		more.performClick();
		rows(live, 6);

		pressInDetail(orders, live, 2, "确定退单");
		assertEquals("6", server.order("4003").get("proFlag"));
		assertEquals(Arrays.asList("李明|红富士苹果  香蕉  |总计：￥20.60|2015-02-12 10:20:00|已发货",
				"王芳|东北大米  |总计：￥45.00|2015-02-11 16:05:00|已发货"), rows(live, 5).subList(0, 2));
		// the accepted refund is done: its row and its detail say so, with nothing left to press
		click(orders, R.id.historyBuyRecords);
		ListView done = (ListView) orders.findViewById(R.id.fahuong_currOrder_listView);
		assertEquals("赵强|巨峰葡萄  |总计：￥24.00|2015-02-10 12:40:00|退单成功", rows(done, 4).get(0));
		done.performItemClick(done.getAdapter().getView(0, null, done), 0, 0);
		TextView button = (TextView) next(orders).findViewById(R.id.confirm_getProduct);
		assertEquals("退单成功", button.getText().toString());
		assertFalse(button.isEnabled());
	}
}
