/*
 * Shows the shop's products in a paged list whose footer loads more on request. getProdeList sends
 * each request on a worker thread and posts message 0. The handler checks the result code, and on
 * success a second thread reads and decodes the reply in readInput, which posts 1 for no products,
 * 2 for a first page or 3 for a further page. Message 2 rebuilds the adapter and message 3 appends
 * and advances pageNum. Both disable the footer once the adapter count reaches the total from the
 * first reply, and a broadcast resets to page one and reloads.
 */
package com.app.bailingo2ostore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.adapter.ProductManageListViewAdapter;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ProductsModel;
import com.app.bailingo2ostore.parame.ShopKeeperModel;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.JSONTools;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 产品管理Activity
 */
public class ProductManageActivity extends BaseActivity {

	private TextView nav_back; // 返回按钮
	private TextView nav_text; // 标题
	private TextView nav_done_btn; // 完成按钮
	private LinearLayout back_liear_back; //
	private ListView product_manage_listview; // 展示列表
	private ProductManageListViewAdapter listView_Adapter; // 展示列表adapter
	private View loadMoreView;
	private TextView loadMore;
	private ToastUtil toast = null;
	/**
	 * Written by the request thread and read by the handler and readInput; each request overwrites
	 * it.
	 */
	private AnalyticalResult result = null;
	private Server server = null;
	/**
	 * Request parameters, cleared and refilled on each call and read by the request thread.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	List<ProductsModel> prodList = new ArrayList<ProductsModel>();
	private ShopKeeperModel parmare;
	/**
	 * The last page appended; it rises only when message 3 brings a page that is not empty.
	 */
	private int pageNum = 1;
	private int rowCount = 5;
	/**
	 * Total product count from the first page's reply; while it is 0, load-more does nothing.
	 */
	private int dataSize = 0;
	/**
	 * Reply stream handed from the handler to the thread that reads it.
	 */
	private InputStream inputsteam;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	SystemInfoBor broad = new SystemInfoBor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_manage_activity);
		BaiLingApp.getsInstance().addActivity(this);
		headNavigation();
		server = Server.createInstance(this);
		toast = new ToastUtil(this);
		product_manage_listview = (ListView) findViewById(R.id.product_manage_listview);
		loadMoreView = getLayoutInflater().inflate(R.layout.listview_footer_1,
				null);
		loadMore = (TextView) loadMoreView
				.findViewById(R.id.xlistview_footer_hint_textview);
		product_manage_listview.addFooterView(loadMoreView);
		initBaseProDiolog("正在获取产品数据");
		// Flag 1 loads page one and replaces the list.
		getProdeList(pageNum, rowCount, 1);
		loadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loads the next page only after the first page has built the adapter and while a
				// nonzero total has not yet been reached. pageNum advances when the page arrives.
				if (listView_Adapter != null && listView_Adapter.getCount() != dataSize && dataSize != 0) {
					initBaseProDiolog("正在获取产品数据");
					// Flag 2 keeps the list so the new page is appended.
					getProdeList(pageNum + 1, rowCount, 2);
				}
			}
		});
		regUnreadMessage();

	}

	/*
	 * 头部导航布局
	 */

	public void headNavigation() {
		nav_back = (TextView) findViewById(R.id.nav_back); // 返回按钮
		nav_text = (TextView) findViewById(R.id.nav_text); // 标题
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button); // 完成按钮
		back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
		nav_text.setText("产品列表");
		nav_back.setOnClickListener(this);
		back_liear_back.setOnClickListener(this);
		nav_done_btn.setVisibility(View.GONE);
	}

	/**
	 * Button事件监听
	 * 
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == nav_back || v == back_liear_back) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
	}

	/**
	 * Flag 1 loads from page one, replaces the list and records the total; flag 2 fetches the
	 * given page to append.
	 */
	public synchronized void getProdeList(final int pageNum,
			final int rowCount, final int falg) {
		String shopID = SharedPreferencesSave.getInstance(
				ProductManageActivity.this).getStringValue(
				Constant.USER_KEEP_ID, "");
		// Flag 2 leaves the list as it is, so earlier pages stay shown.
		if (falg == 1) {// 重置清空
			prodList.clear();
		}
		map.clear();
		map.put("CMD", "prodTypeData");
		map.put("shopId", shopID);
		map.put("pageNum", pageNum);
		map.put("rowCount", rowCount);
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = falg;
				// The reply is stored in result before message 0 is sent, so the handler reads it
				// only after it is set; arg1 carries the flag through.
				result = server.sendServer(map, null);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Runs on a worker thread. It joins all reply lines without line breaks, URL-decodes them as
	 * UTF-8 and treats a reply of exactly "0" as no products.
	 */
	public void readInput(final InputStream inputstream, final int flag) {
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		reader = new BufferedReader(new InputStreamReader(inputstream));
		String line = "";
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			inputstream.close();
			String jsonStr = URLDecoder.decode(sb.toString(), "UTF-8");
			if (jsonStr.equals("0")) {
				handler.sendEmptyMessage(1);
			} else {
				switch (flag) {
				case 1:
					// A first page replaces the field, so case 2 of the handler builds the adapter
					// from it.
					prodList = JSONTools.anyProdData(jsonStr);
					handler.sendEmptyMessage(2);
					break;
				case 2:
					// Parsed into a local list that shadows the field and handed over in the
					// message, so only the main thread changes prodList.
					List<ProductsModel> prodList = JSONTools
							.anyProdData(jsonStr);
					Message msg = new Message();
					msg.what = 3;
					msg.obj = prodList;
					handler.sendMessage(msg);
					break;
				}
			}
		} catch (Exception e) {
			// A reply that can't be read or decoded is shown as a server error (code 5).
			e.printStackTrace();
			result.setCODE("5");
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with regUnreadMessage in onCreate.
		unregisterReceiver(broad);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 注册刷新广播
	 * 
	 */
	public void regUnreadMessage() {
		IntentFilter bFilter = new IntentFilter();
		bFilter.addAction(Constant.TI_CUURES_ORDER_MSG_2);
		registerReceiver(broad, bFilter);
	}

	private class SystemInfoBor extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constant.TI_CUURES_ORDER_MSG_2)) {
				initBaseProDiolog("正在获取产品数据...");
				// Resets paging so the reload starts from page one with five rows.
				pageNum = 1;
				rowCount = 5;
				getProdeList(pageNum, rowCount, 1);
			}

		}

	}

	/**
	 * 手机返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		// Returning false still passes the key on to default handling.
		return false;

	}

	protected void onPause() {
		super.onPause();

	}

	/**
	 * 处理事件
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 0分析handler信息
			case 0:
				String code = result.getCODE();
				// A message posted from readInput's catch carries arg1 0, so it only reaches the
				// code "5" branch.
				final int flag = msg.arg1;
				if (code.equals("0")) {
					dismissBaseProDialog();
					toast.showToast("服务调用失败");
				} else if (code.equals("1")) {
					inputsteam = result.getInput();
					if (flag == 1) {
						// Only a first page records the total; if DATANUM is absent, dataSize
						// keeps its old value.
						String count = result.getDATANUM();
						if (count != null) {
							dataSize = Integer.valueOf(result.getDATANUM());
						}
					}
					new Thread() {
						public void run() {
							readInput(inputsteam, flag);
						}
					}.start();
				} else if (code.equals("5")) {
					dismissBaseProDialog();
					toast.showToast("服务器异常");
				} else if (code.equals("7")) {
					dismissBaseProDialog();
					toast.showToast("与服务器断开,请检查网络...");
				}
				break;
			// 1 查询无产品
			case 1:
				toast.showToast("暂时没有产品数据,请先添加产品");
				dismissBaseProDialog();
				break;
			case 2:
				// Example: with dataSize 12 and rows of 5, the footer stays enabled after the
				// first 5. If the count follows the list, it disables once pages of 5, 5 and 2
				// reach 12.
				if (prodList != null && prodList.size() > 0) {
					listView_Adapter = new ProductManageListViewAdapter(2,
							ProductManageActivity.this, prodList);
					product_manage_listview.setAdapter(listView_Adapter);
					loadMore.setText("点击加载更多");
					loadMore.setEnabled(true);
					if (listView_Adapter.getCount() == dataSize) {
						loadMore.setText("数据已加载完毕");
						loadMore.setEnabled(false);
					}
				}
				dismissBaseProDialog();
				break;
			case 3:
				List<ProductsModel> list = (List<ProductsModel>) msg.obj;
				if (list != null && list.size() > 0) {
					// Items go into the field that the adapter was built from, and
					// notifyDataSetChanged then refreshes the list.
					for (int i = 0; i < list.size(); i++) {
						ProductsModel prodItem = list.get(i);
						prodList.add(prodItem);
					}
					// Advanced only after a page really arrives, so a failed load-more asks for
					// the same page again.
					pageNum++;
					listView_Adapter.notifyDataSetChanged();
					if (listView_Adapter.getCount() == dataSize) {
						loadMore.setText("数据已加载完毕");
						loadMore.setEnabled(false);
					}
				}
				dismissBaseProDialog();
				break;
			}
		};
	};
}
