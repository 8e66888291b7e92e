package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bailingo2ostore.ui.OrderHistoryManageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Order job 6: the history orders of the phone and shop tabs, three a page, and one order's details. */
public class OrderHistoryJobTest extends AppTest {

	static void doneOrder(String name, String date, String source) {
		order("userName", name, "ordersDate", date, "source", source, "proFlag", "2");
	}

	/** The customer names of the rows, once the list shows n rows. */
	static List<String> names(final ListView list, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getCount() - list.getFooterViewsCount() == n;
			}
		});
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			l.add(text(list.getAdapter().getView(i, null, list), R.id.pro_name_buffer));
		}
		return l;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsListHistoryOrdersAndARowOpensItsDetails() {
		doneOrder("吴军", "2015-01-30 10:00:00", "app");
		doneOrder("郑洁", "2015-01-29 10:00:00", "app");
		doneOrder("冯涛", "2015-01-28 10:00:00", "app");
		doneOrder("何丽", "2015-02-04 10:00:00", "shop");
		doneOrder("许峰", "2015-02-03 10:00:00", "shop");
		doneOrder("韩雪", "2015-02-02 10:00:00", "shop");
		DashboardJobTest.logIn(); // nothing opens the history screen: it is started after the login
		Activity history = launch(OrderHistoryManageActivity.class);

		ListView phone = (ListView) history.findViewById(R.id.real_time_order_listView);
		assertEquals(Arrays.asList("陈静", "吴军", "郑洁"), names(phone, 3));
		TextView phoneMore = (TextView) history.findViewById(R.id.xlistview_footer_hint_textview);
		phoneMore.performClick();
		assertEquals("冯涛", names(phone, 4).get(3));
		assertEquals("数据已加载完毕", phoneMore.getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(history, R.id.show_updata_imgshow_amin); // the phone tab's refresh, too, can load more again
		assertEquals(3, names(phone, 3).size());
		assertTrue(phoneMore.isEnabled());

		click(history, R.id.historyBuyRecords);
		ListView shop = (ListView) history.findViewById(R.id.fahuong_currOrder_listView);
		assertEquals(Arrays.asList("刘洋", "周敏", "何丽"), names(shop, 3));
		View done = shop.getAdapter().getView(1, null, shop);
		assertEquals("交易完成", text(done, R.id.order_status));
		View refunded = shop.getAdapter().getView(0, done, shop); // 刘洋's accepted refund in a row the list recycles
		assertEquals("", text(refunded, R.id.order_status));
		TextView shopMore = (TextView) history.findViewById(R.id.xlistview_footer_hint_textview_2);
		shopMore.performClick();
		assertEquals(Arrays.asList("许峰", "韩雪"), names(shop, 5).subList(3, 5));
		assertEquals("数据已加载完毕", shopMore.getText().toString());
		assertFalse(shopMore.isEnabled());
		click(history, R.id.show_updata_imgshow_amin); // the refresh starts again from the first page
		assertEquals(3, names(shop, 3).size());
		assertEquals("点击加载更多", shopMore.getText().toString());
		assertTrue(shopMore.isEnabled());

		phone.getAdapter().getView(0, null, phone).performClick();
		Activity details = next(history);
		assertEquals("陈静|13512345678|科苑路15号", text(details, R.id.show_consigne_name_hist) + "|"
				+ text(details, R.id.show_consigne_phone_hist) + "|" + text(details, R.id.show_consigne_address_hist));
		assertEquals("订单原价 16.0元 优惠5.0元|￥11.00|2斤", text(details, R.id.show_amout_aonup_price) + "|"
				+ text(details, R.id.show_amout_payable_price) + "|" + text(details, R.id.show_settle_accounts_hist));
		ListView products = (ListView) details.findViewById(R.id.Hist_Order_ListView);
		View row = products.getAdapter().getView(1, null, products);
		assertEquals("鲜榨橙汁×2￥8.00", text(row, R.id.rdiatl_product_descibe) + text(row, R.id.rdiatl_order_fruit_inventory)
				+ text(row, R.id.rdiatl_order_fruit_price));
	}

	/** The shop tab is opened at once, while the phone orders are still on their way: each tab gets its own. */
	@Test
	public void eachTabGetsItsOwnOrdersWhenSwitchedAtOnce() {
		DashboardJobTest.logIn();
		ActivityController<OrderHistoryManageActivity> opening = Robolectric.buildActivity(OrderHistoryManageActivity.class).create();
		opening.get().findViewById(R.id.historyBuyRecords).performClick(); // before the phone orders' reply is handled
		Activity history = opening.start().resume().visible().get();
		assertEquals(Arrays.asList("陈静"), names((ListView) history.findViewById(R.id.real_time_order_listView), 1));
		assertEquals(Arrays.asList("刘洋", "周敏"), names((ListView) history.findViewById(R.id.fahuong_currOrder_listView), 2));
	}

	/** A history order that can't be read: the loading ends with a message, and the footer asks for nothing. */
	@Test
	public void unreadableHistoryEndsTheLoading() {
		order("proFlag", "2", "orderTotalPrice", "20.6元");
		DashboardJobTest.logIn();
		Activity history = launch(OrderHistoryManageActivity.class);
		waitForToast("获取历史订单失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		TextView more = (TextView) history.findViewById(R.id.xlistview_footer_hint_textview);
		more.performClick();
		assertEquals("加载完毕", more.getText().toString());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
