/*
 * Shows a store's orders in two swipeable tabs, live orders and done orders, each fetched from the
 * server on a background thread. getProdeList and getOrderDoneData fill the shared map, call
 * server.getNowOrderList, store the reply in the result field and post message 0 with a flag in
 * arg1. On success the handler passes the reply stream to readInput on another thread, which
 * parses the JSON and posts a second message whose number tells the handler which list and adapter
 * to refresh. The refresh icon, the load-more footer, the first visit to the done tab and an order
 * broadcast all restart this path, with pageFlag and pageNum choosing the list and page.
 */
package com.app.bailingo2ostore.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.adapter.CurrOrderListView_Adapter;
import com.app.bailingo2ostore.adapter.MyRadioViewPagerAdapter;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.OrdersModel;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.JSONTools;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.ValidateTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderNowActivity extends BaseActivity implements OnItemClickListener {
	private ListView real_time_order_listView, doneOrderList; // 实时订单列表
	private LinearLayout back_liear_back;
	Animation mRotate = null; // 刷新动画
	private ToastUtil toast = null;

	private AnalyticalResult result = null;
	private Server server = null;
	/**
	 * Request parameters for both fetch methods, cleared and refilled before each worker thread
	 * starts.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * 1-based page of live orders to ask for; rowCount orders are requested per page.
	 */
	private int pageNum = 1;
	private int rowCount = 5;
	private ImageView showUpdataImg;
	private TextView moreTxt, showTitle;
	private View loadMoreView;
	private CurrOrderListView_Adapter mAdapter, rAdapter; // 订单列表适配器
	private List<OrdersModel> realOrederList = new ArrayList<OrdersModel>();// 实时订单列表
	private List<OrdersModel> doneOrederList = new ArrayList<OrdersModel>();// 完成订单列表
	private InputStream inputsteam;
	/**
	 * Total number of live orders reported with a flag-1 reply, compared with the adapter's count
	 * to decide whether the footer offers more.
	 */
	private int dataSize = 0;
	/**
	 * 1 while the live tab is shown, 2 for the done tab; the refresh icon reads it to pick which
	 * list to reload. Being static, it is shared by every instance of this activity.
	 */
	private static int pageFlag = 1; // 实时与完成订单判断
	private ViewPager currOrderPage; // 订单容器
	private List<View> recordsPagerlist;
	private int currentItem = 0; // 当前页面
	private RadioButton[] radioButton = new RadioButton[2];
	/**
	 * The done tab's list is wired up and fetched only on its first selection.
	 */
	boolean tab2Initialized = false ;
	/**
	 * Registered in onCreate through regUnreadMessage and unregistered in onDestroy.
	 */
	private OrderBroadcastRecv broad = new OrderBroadcastRecv();

	public void headNavigation() {
		back_liear_back = (LinearLayout) findViewById(R.id.curr_order_back_linayout);
		showTitle = (TextView) findViewById(R.id.context_text_textView);
		back_liear_back.setOnClickListener(this);

		// 刷新动画
		showUpdataImg = (ImageView) findViewById(R.id.show_updata_imgshow_amin);
		// Started when a request begins and cleared by each handler outcome, so it spins while a
		// fetch is pending.
		mRotate = AnimationUtils.loadAnimation(OrderNowActivity.this, R.anim.rotate);

		showUpdataImg.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				showUpdataImg.startAnimation(mRotate);// 开始动画
				// Refreshing the live tab goes back to page 1 with flag 1, so the list is replaced
				// and the total count is read again.
				if (pageFlag == 1) {
					pageNum = 1 ;
					getProdeList(pageNum, rowCount, 1);
				} else if (pageFlag == 2) {
					getOrderDoneData();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.real_time_order_activity);
		// Registered with the application object; both back handlers remove it again before
		// finishing.
		BaiLingApp.getsInstance().addActivity(this);

		server = new Server(this);
		toast = new ToastUtil(this);

		// 标题导航
		headNavigation();
		// 选择按钮
		initRadioButton();
		// 初始化订单容器
		initViewPager();
		regUnreadMessage();
	}

	public void initViewPager() {
		currOrderPage = (ViewPager) findViewById(R.id.cuur_Order_ViewPager);
		recordsPagerlist = new ArrayList<View>();
		// Page 0 holds live orders and page 1 done orders, matching the radioButton indexes and
		// currentItem.
		recordsPagerlist.add(getLayoutInflater().inflate(R.layout.curr_order_tab1, null));
		recordsPagerlist.add(getLayoutInflater().inflate(R.layout.curr_order_tab2, null));

		currOrderPage.setAdapter(new MyRadioViewPagerAdapter(recordsPagerlist));
		currOrderPage.setCurrentItem(currentItem);
		currOrderPage.setOnPageChangeListener(new MyOnPageChangeListener());

		// 第一个界面
		real_time_order_listView = (ListView) recordsPagerlist.get(0).findViewById(R.id.real_time_order_listView);
		loadMoreView = getLayoutInflater().inflate(R.layout.listview_footer_1, null);
		moreTxt = (TextView) loadMoreView.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer is added before any adapter is set, as older list views require.
		real_time_order_listView.addFooterView(loadMoreView);
		pageFlag = 1;
		// Flag 1 so the reply sets dataSize and replaces the live list.
		getProdeList(pageNum, rowCount, 1);

		moreTxt.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// When every order in the total is already shown, or no list came, no request is made.
				if (rAdapter == null || rAdapter.getCount() == dataSize) {
					moreTxt.setText("数据加载完毕");
				} else {
					showUpdataImg.startAnimation(mRotate);// 开始动画
					// The page advances before the request; e.g. pageNum 1 becomes 2 and page 2 of
					// 5 rows is asked for with flag 2, which appends.
					pageNum = pageNum + 1;
					getProdeList(pageNum, rowCount, 2);
				}
			}
		});

		real_time_order_listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent();
				intent.setClass(OrderNowActivity.this, CurrOrderDetailAcitivity.class);
				// The chosen order is handed over through Constant.OrdersModel, so it is set
				// before the detail screen starts. The load-more footer is the row after the last
				// order, and a tap on it opens nothing.
				if (arg2 >= realOrederList.size()) {
					return;
				}
				Constant.OrdersModel = realOrederList.get(arg2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});
	}

	/**
	 * 监听事件
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps pageFlag and the tab colours in step with the page shown, whether it was
			// reached by swipe or by tab click.
			switch (arg0) {
			case 0:
				pageFlag = 1;
				radioButton[0].setTextColor(getResources().getColor(R.color.group_tab_name_selected));
				radioButton[1].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
				break;
			case 1:
				pageFlag = 2;
				radioButton[1].setTextColor(getResources().getColor(R.color.group_tab_name_selected));
				radioButton[0].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
				// Later visits keep the done list already loaded until the refresh icon reloads
				// it.
				if (!tab2Initialized) {
					initTab2();
				}
				tab2Initialized = true ;
				break;
			default:
				break;
			}
			// Checks the matching radio button so a swipe also moves the tab selection.
			radioButton[arg0].setChecked(true);
			currentItem = arg0;
		}
	}

	public void initRadioButton() {
		radioButton[0] = (RadioButton) findViewById(R.id.nowbuyRecord);
		radioButton[1] = (RadioButton) findViewById(R.id.historyBuyRecords);

		radioButton[0].setOnClickListener(new RadioRecordsListener(0));
		radioButton[1].setOnClickListener(new RadioRecordsListener(1));

		radioButton[0].setTextColor(getResources().getColor(R.color.group_tab_name_selected));
	}

	/**
	 * 点击事件
	 */
	public class RadioRecordsListener implements OnClickListener {
		private int index = 0;

		public RadioRecordsListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; onPageSelected then updates flags and colours.
			currOrderPage.setCurrentItem(index);
		}
	}

	public void initTab2() {
		doneOrderList = (ListView) recordsPagerlist.get(1).findViewById(R.id.fahuong_currOrder_listView);
		doneOrderList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent();
				intent.setClass(OrderNowActivity.this, CurrOrderDetailAcitivity.class);
				// This list has no footer, so each position maps straight to an entry of
				// doneOrederList.
				Constant.OrdersModel = doneOrederList.get(arg2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});
		// getOrderDoneData shows no dialog of its own, so it is opened here; the handler dismisses
		// it.
		initBaseProDiolog("正在订单数据...");
		getOrderDoneData();
	}

	/**
	 * 获取完成订单数据
	 */
	@SuppressWarnings("static-access")
	public void getOrderDoneData() {
		boolean isNetWord = ValidateTools.isNetWord(this);
		// Without a network, only a toast is shown; no request is sent and the animation does not
		// start.
		if (!isNetWord) {
			toast.showToast("暂无网络,请检查网络");
			return;
		} else {
			showUpdataImg.startAnimation(mRotate);// 开始动画
			String shopId = SharedPreferencesSave.getInstance(OrderNowActivity.this).getStringValue(
					Constant.STORE_ID, "");

			map.clear();
			map.put("storeId", shopId);
			// Asks for the first page of up to 50 orders with status "Y"; live orders use "N".
			map.put("page", 1);
			map.put("rows", 50);
			map.put("status", "Y"); // 完成订单
			new Thread() {
				public void run() {
					// Written on the worker thread and read by the handler only after the message
					// below arrives.
					result = server.getNowOrderList(map);
					Message msg = new Message();
					msg.what = 0;
					// arg1 3 makes readInput replace the done list; dataSize is left untouched.
					msg.arg1 = 3;
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Leaves the same way as the back key: removed from the application's list, finished, then
		// animated out.
		if (view == back_liear_back) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(OrderNowActivity.this, CurrOrderDetailAcitivity.class);
		startActivity(intent);
	}

	/**
	 * 获取实时订单数据
	 */
	@SuppressWarnings("static-access")
	public void getProdeList(int pageNum,int rowCount,final int flag) {
		boolean isNetWord = ValidateTools.isNetWord(this);
		if (!isNetWord) {
			toast.showToast("暂无网络,请检查网络");
			return;
		} else {
			// Opened before the thread starts; every handler outcome that finishes the request
			// dismisses it.
			initBaseProDiolog("正在获取订单数据...");
			String shopId = SharedPreferencesSave.getInstance(OrderNowActivity.this).getStringValue(
					Constant.STORE_ID, "");

			map.clear();
			map.put("storeId", shopId);
			map.put("page", pageNum);
			map.put("rows", rowCount);
			map.put("status", "N"); // 实时订单
			new Thread() {
				public void run() {
					result = server.getNowOrderList(map);
					Message msg = new Message();
					msg.what = 0;
					// The caller's flag travels as arg1: 1 replaces the live list and stores the
					// count, 2 appends a page.
					msg.arg1 = flag;
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	@SuppressWarnings("deprecation")
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// "0" is a failure, "1" carries a stream, "5" a server error and "7" a lost
				// connection; any other code leaves the animation and dialog as they are.
				String code = result.getCODE();
				final int flag = msg.arg1;
				if (code.equals("0")) {
					showUpdataImg.clearAnimation();
					toast.showToast("获取订单失败");
					dismissBaseProDialog();
					return;
				} else if (code.equals("1")) {
					inputsteam = result.getInput();
					// Only a flag-1 reply updates dataSize, so appended pages keep the total read
					// with the first page.
					if (flag == 1) {
						String count = result.getDATANUM();
						if (count != null) {
							dataSize = Integer.valueOf(result.getDATANUM());
						}
					}
					if (inputsteam != null) {
						// Reading the stream is network I/O, so it runs off the main thread and
						// reports back through this handler.
						new Thread() {
							public void run() {
								readInput(inputsteam, flag);
							}
						}.start();
					}
				} else if (code.equals("5")) {
					toast.showToast("服务器异常...");
					showUpdataImg.clearAnimation();
					dismissBaseProDialog();
				} else if (code.equals("7")) {
					toast.showToast("与服务器断开,请检查网络");
					showUpdataImg.clearAnimation();
					dismissBaseProDialog();
				}
				break;
			case 1:
				showUpdataImg.clearAnimation();
				dismissBaseProDialog();
				if (rAdapter != null) {
					realOrederList.clear();
					rAdapter = new CurrOrderListView_Adapter(OrderNowActivity.this, realOrederList);
					real_time_order_listView.setAdapter(rAdapter);
				}
				break;
			case 2:
				showUpdataImg.clearAnimation();
				dismissBaseProDialog();
				// When the parsed list is empty, no adapter is set, and the list view keeps its
				// previous adapter.
				if (realOrederList != null && realOrederList.size() > 0) {
					Constant.Order_view_status_flag = false;
					// A new adapter is needed because readInput replaced realOrederList with a new
					// list object.
					rAdapter = new CurrOrderListView_Adapter(OrderNowActivity.this, realOrederList);
					real_time_order_listView.setAdapter(rAdapter);
					moreTxt.setText("点击加载更多");
					moreTxt.setEnabled(true);
					// With dataSize 5 and a first page of 5 rows, the footer is disabled at once.
					if (rAdapter.getCount() == dataSize) {
						moreTxt.setText("数据已加载完毕");
						moreTxt.setEnabled(false);
					}
				}
				break;
			case 3:
				dismissBaseProDialog();
				// The page parsed by readInput with flag 2.
				List<OrdersModel> list = (List<OrdersModel>) msg.obj;
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						OrdersModel prodItem = list.get(i);
						realOrederList.add(prodItem);
					}
					// rAdapter wraps realOrederList itself, so appended orders show after this
					// notification.
					rAdapter.notifyDataSetChanged();
				}
				// With dataSize 12 and 5 rows a page, pages of 5, 5 and 2 bring the count to 12
				// and the footer is disabled.
				if (rAdapter.getCount() == dataSize) {
					moreTxt.setText("数据已加载完毕");
					moreTxt.setEnabled(false);
				}
				showUpdataImg.clearAnimation();
				dismissBaseProDialog();
				break;
			case 4:
				dismissBaseProDialog();
				showUpdataImg.clearAnimation();
				// A new adapter wraps the freshly parsed done list.
				mAdapter = new CurrOrderListView_Adapter(OrderNowActivity.this, doneOrederList);
				doneOrderList.setAdapter(mAdapter);
				break;
			case 5:
				dismissBaseProDialog();
				showUpdataImg.clearAnimation();
				dismissBaseProDialog();
				toast.showToast("暂无数据");
				break;
			case 6:
				showUpdataImg.clearAnimation();
				dismissBaseProDialog();
				toast.showToast("获取订单失败");
				break;
			}
		}
	};

	/**
	 * Runs on a worker thread. The flag picks what happens with the reply. A flag of 1 replaces
	 * the live list and posts 2. A flag of 2 posts the parsed page as the obj of 3 so it can be
	 * appended. A flag of 3 replaces the done list and posts 4. A body of "0" posts 5 for any
	 * flag, and a body that cannot be read or parsed posts 6.
	 */
	public void readInput(InputStream inputstream, int flag) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
		String retJson = null;
		String line = "";
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			inputstream.close();
			retJson = sb.toString();
			// The whole body is URL-decoded as UTF-8 before it is compared or parsed.
			retJson = URLDecoder.decode(retJson, "UTF-8");

			// A body of exactly "0" means no orders, and nothing is parsed.
			if (retJson.equals("0")) {
				if (flag == 1) {
					handler.sendEmptyMessage(5);
				} else {
					handler.sendEmptyMessage(5);
				}
				return;
			}
			switch (flag) {
			case 1:
				// Replaced on the worker thread; the handler's case 2 wraps this new list in a new
				// adapter.
				realOrederList = JSONTools.anyOrderData(retJson);
				handler.sendEmptyMessage(2);
				break;
			case 2: 
				List<OrdersModel> resultOrder = JSONTools.anyOrderData(retJson);
				Message msg = new Message();
				msg.what = 3;
				msg.obj = resultOrder;
				handler.sendMessage(msg);
				break;
			case 3:
				doneOrederList = JSONTools.anyOrderData(retJson);
				Message msg1 = new Message();
				msg1.what = 4;
				msg1.obj = doneOrederList;
				handler.sendMessage(msg1);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(6);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held back key act only once; every key press returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate.
		unregisterReceiver(broad);
	}

	public void regUnreadMessage() {
		IntentFilter bFilter = new IntentFilter();
		bFilter.addAction(Constant.TI_CUURES_ORDER_MSG_1);
		registerReceiver(broad, bFilter);
	}

	/**
	 * 广播接收者
	 */
	private class OrderBroadcastRecv extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A new-order broadcast empties the live list at once and then reloads its first page,
			// whichever tab is showing.
			if (action.equals(Constant.TI_CUURES_ORDER_MSG_1)) {
				if (rAdapter != null) {
					realOrederList.clear();
					rAdapter.notifyDataSetChanged();
				}
				// pageFlag is set back to 1 and the fetch uses page 1 with flag 1, so the total
				// count is read again.
				pageFlag = 1;
				pageNum = 1;
				getProdeList(pageNum, rowCount, 1);
			}
		}
	}

}
