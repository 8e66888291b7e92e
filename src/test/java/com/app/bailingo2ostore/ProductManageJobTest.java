package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.bailingo2ostore.adapter.ProductManageListViewAdapter;
import com.app.bailingo2ostore.parame.ProductsModel;
import com.app.bailingo2ostore.service.Server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 2 of the product jobs: 商品管理 → 分类商品, the 在售 and 沽清 tabs, paging, off sale and back. */
public class ProductManageJobTest extends AppTest {

	/** The store gets two more fruits (as 商品发布 would send them), so 在售 has six: two pages. */
	private static void addFruit(String name) {
		ProductsModel p = new ProductsModel();
		p.setProductsName(name);
		p.setTypeName("水果");
		p.setProductsTypeId("1");
		p.setProductEme("1");
		p.setStockNumber(20L);
		p.setProductsPrice(9.9);
		p.setStoreId("2001");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("productsModel", JSON.toJSONString(p));
		assertEquals("1", Server.createInstance(RuntimeEnvironment.getApplication()).sendAnProduct(map, null).getCODE());
	}

	/** The product names the list shows now (rows only, the footer left out). */
	private static List<String> names(ListView list) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			l.add(((ProductsModel) list.getAdapter().getItem(i)).getProductsName());
		}
		return l;
	}

	private static View row(ListView list, String name) {
		int i = names(list).indexOf(name);
		return list.getAdapter().getView(i, null, list);
	}

	private static TextView footer(ListView list) {
		View v = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return (TextView) ((ViewGroup) v).getChildAt(0);
	}

	private static ListView waitForList(final Activity a, final int id, final String name, final boolean shown) {
		return waitFor(new Callable<ListView>() {
			public ListView call() {
				ListView l = (ListView) a.findViewById(id);
				return l.getAdapter() != null && names(l).contains(name) == shown ? l : null;
			}
		});
	}

	/** Opens the row's panel, as a tap on the row does, and taps the given button in it. */
	private static void panel(ListView list, String name, int button) {
		row(list, name).performClick();
		View again = row(list, name);
		assertEquals(View.VISIBLE, again.findViewById(R.id.layout_other).getVisibility());
		View b = again.findViewById(button);
		assertEquals(View.VISIBLE, b.getVisibility());
		b.performClick();
	}

	/** The seeded keeper with two more fruits: 在售 has a second page. */
	private static ListView onSaleOfTwoPages() {
		Activity main = seededKeeperMain();
		addFruit("海南芒果");
		addFruit("丹东草莓");
		return ProductPublishJobTest.onSaleList(main);
	}

	@Test
	public void listsPagesAndMovesProductsBetweenTabs() {
		ListView onSale = onSaleOfTwoPages();
		final Activity manager = (Activity) onSale.getContext();
		assertEquals("[丹东草莓, 海南芒果, 东北大米, 巨峰葡萄, 香蕉]", names(onSale).toString());
		View rice = row(onSale, "东北大米");
		assertEquals("东北大米", ((TextView) rice.findViewById(R.id.p_fruit_name)).getText().toString());
		assertEquals("45.00", ((TextView) rice.findViewById(R.id.p_fruit_price)).getText().toString());
		assertEquals("30", ((TextView) rice.findViewById(R.id.p_fruit_inventory)).getText().toString());
		final ImageView picture = (ImageView) rice.findViewById(R.id.p_fruitImage);
		waitFor(new Callable<Boolean>() { // rice.png is 64 pixels wide, the placeholder 80
			public Boolean call() {
				return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64;
			}
		});

		final TextView more = footer(onSale);
		assertEquals("点击加载更多", more.getText().toString());
		more.performClick();
		waitForList(manager, R.id.online_product_listview, "红富士苹果", true);
		assertEquals(6, names(onSale).size());
		assertEquals("数据已加载完毕", more.getText().toString());

		click(manager, R.id.Radio_but_02);
		ListView soldOut = waitForList(manager, R.id.sold_out_product_listview, "有机白菜", true);
		assertEquals("[有机白菜]", names(soldOut).toString());
		assertEquals("数据已加载完毕", footer(soldOut).getText().toString());
		// only a standard product ("Y", 香蕉 in the stand-in's data) can be put back
		assertEquals(View.INVISIBLE, row(soldOut, "有机白菜").findViewById(R.id.out_pro_layout).getVisibility());

		click(manager, R.id.Radio_but_01);
		panel(onSale, "香蕉", R.id.online_pro_layout);
		waitForList(manager, R.id.online_product_listview, "香蕉", false);
		ProductPublishJobTest.waitForLatestToast("下架成功");
		assertEquals("1", server.product("香蕉").get("productsStatus"));
		waitForList(manager, R.id.sold_out_product_listview, "香蕉", true);
		assertEquals("[有机白菜, 香蕉]", names(soldOut).toString());

		click(manager, R.id.Radio_but_02);
		panel(soldOut, "香蕉", R.id.out_pro_layout);
		waitForList(manager, R.id.sold_out_product_listview, "香蕉", false);
		ProductPublishJobTest.waitForLatestToast("上架成功");
		assertEquals("0", server.product("香蕉").get("productsStatus"));
		waitForList(manager, R.id.online_product_listview, "香蕉", true);
		assertFalse(names(onSale).contains("红富士苹果")); // 在售 starts again from its first page
		assertTrue(names(onSale).contains("丹东草莓"));
		assertEquals("点击加载更多", more.getText().toString());
		more.performClick();
		waitForList(manager, R.id.online_product_listview, "红富士苹果", true);
	}

	/** A load-more tap while offline leaves no wait open, and skips no page: back online, the tap brings page 2. */
	@Test
	public void loadMoreOffline() {
		ListView onSale = onSaleOfTwoPages();
		ConnectivityManager cm = (ConnectivityManager) onSale.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] online = { cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI), cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) };
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, false, State.DISCONNECTED));
		}
		footer(onSale).performClick();
		waitForToast("暂无网络,请检查网络");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, online[0]);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, online[1]);
		footer(onSale).performClick();
		waitForList((Activity) onSale.getContext(), R.id.online_product_listview, "红富士苹果", true);
	}

	/** Waits, leaving the screen's looper alone, until the shelf requests are answered and their replies queued. */
	private static void answered() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000;; Thread.sleep(20)) {
			boolean asking = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				asking |= t.isAlive() && t.getClass().getName().startsWith(ProductManageListViewAdapter.class.getName());
			}
			if (!asking) {
				return;
			}
			assertTrue(System.currentTimeMillis() < end);
		}
	}

	@Test
	public void quickTapsOnRowsEachGetTheirOwnReply() throws Exception {
		final ListView onSale = ProductPublishJobTest.onSaleList(seededKeeperMain());
		assertEquals("[东北大米, 巨峰葡萄, 香蕉, 红富士苹果]", names(onSale).toString());
		// three taps before the first reply is shown: the stand-in refuses the first, then works again
		server.fail("putaway", "0");
		panel(onSale, "巨峰葡萄", R.id.online_pro_layout);
		answered();
		server.reset();
		panel(onSale, "东北大米", R.id.online_pro_layout);
		answered();
		panel(onSale, "香蕉", R.id.online_pro_layout);
		answered();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(onSale).equals(Arrays.asList("巨峰葡萄", "红富士苹果"));
			}
		});
		assertEquals("1", server.product("东北大米").get("productsStatus"));
		assertEquals("1", server.product("香蕉").get("productsStatus"));
	}
}
