/*
 * Shows a store's past orders in a two-page ViewPager, with phone records on page 0 and shop
 * records on page 1. Each page is loaded one page of rows at a time. A worker thread calls Server,
 * stores the result in a field and posts a message to the main-thread handler. On code "1" the
 * handler starts a second thread that runs readInput to read, URL-decode and parse the response
 * stream, then post the rows back. Flag 1 reloads a page from its first page and flag 2 appends
 * the next one, and the load-more footer stops once the adapter count equals the total the server
 * reported. The shop page is built only when it is first selected, and the refresh image spins
 * until the handler clears its animation.
 */
package com.app.bailingo2ostore.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.adapter.MyRadioViewPagerAdapter;
import com.app.bailingo2ostore.adapter.OrderManageListViewAdapter;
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

public class OrderHistoryManageActivity extends BaseActivity {
	private LinearLayout back_liear_back;
	TextView showTitle;
	private ImageView showUpdataImg;
	Animation mRotate = null;

	private ViewPager currOrderPage;
	/**
	 * Index of the page shown, 0 for phone and 1 for shop, updated in onPageSelected.
	 */
	private int currentItem = 0;
	private RadioButton radioButton[] = new RadioButton[2];
	private List<View> recordsPagerlist;
	boolean tab2Initialized = false;
	private ToastUtil toast = null;
	/**
	 * Written by getHisData's worker thread and read by handler case 0.
	 */
	private AnalyticalResult result = null;
	private Server server = null;
	/**
	 * Request parameters for the phone page, cleared and refilled on each getHisData call.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private InputStream inputsteam;

	/**
	 * One-based page number of the phone list; rowCount is the number of rows asked for per page.
	 */
	private int pageNum = 1;
	private int rowCount = 3;
	private List<OrdersModel> orederList = new ArrayList<OrdersModel>();
	/**
	 * Total phone rows as reported by DATANUM on a flag-1 response, compared with the adapter
	 * count to end paging.
	 */
	private int appDataSize = 0;

	// ListView对象
	private ListView history_order_listView;
	private View loadMoreView;
	private TextView moreTxt;
	/**
	 * Static, so it outlives this instance; 1 means the phone page is showing and 2 the shop page,
	 * and the refresh image reloads that page.
	 */
	private static int pageFlag = 1;
	private OrderManageListViewAdapter orderAdapter;
	private OrderManageListViewAdapter smalAdapter;
	private ListView smallListView = null;
	private View smalMoreView = null;
	private TextView smqlMoreTxt = null;
	/**
	 * The shop page keeps its own page number, page size, result, total and rows, mirroring the
	 * phone-page fields.
	 */
	private int SmalpageNum = 1;
	private int SmalrowCount = 3;
	private AnalyticalResult smalResult = null;
	private int samllDataSize = 0;
	private List<OrdersModel> samlData = new ArrayList<OrdersModel>();

	/**
	 * Created with no Looper argument, so it handles messages on the thread that creates the
	 * activity. Codes: 0 and 4 are server results for phone and shop, 1 an empty "0" body, 2 and 3
	 * a replaced or appended phone list, 5 a shop list, 6 a read failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (result == null) {
					dismissBaseProDialog();
					return;
				}
				String code = result.getCODE();
				// arg1 is the flag passed to getHisData: 1 for reload and 2 for load more.
				final int flag = msg.arg1;
				// Codes other than "0", "1", "5" and "7" match no branch here.
				if (code.equals("0")) {
					dismissBaseProDialog();
					toast.showToast("获取历史订单失败");
					dismissBaseProDialog();
					showUpdataImg.clearAnimation();
				} else if (code.equals("1")) {
					inputsteam = result.getInput();
					// DATANUM is read only on a reload, so the total stays at its first-page value
					// while pages are appended. A non-numeric count makes Integer.valueOf throw.
					if (flag == 1) {
						String count = result.getDATANUM();
						if (count != null) {
							appDataSize = Integer.valueOf(result.getDATANUM());
						}
					}
					if (inputsteam != null) {
						// The response stream is read off the main thread. readInput posts message
						// 1, 2, 3, 5 or 6 back to this handler to update views.
						new Thread() {
							public void run() {
								readInput(inputsteam, flag, 1);
							}
						}.start();
					}
				} else if (code.equals("5")) {
					toast.showToast("服务器异常...");
					dismissBaseProDialog();
					showUpdataImg.clearAnimation();
				} else if (code.equals("7")) {
					toast.showToast("与服务器断开,请检查网络...");
					dismissBaseProDialog();
					showUpdataImg.clearAnimation();
				}
				break;
			case 1:
				dismissBaseProDialog();
				toast.showToast("暂无历史订单");
				showUpdataImg.clearAnimation();
				break;
			case 2:
				showUpdataImg.clearAnimation();
				// With a total of 7 and rowCount 3, the first page gives 3 rows; since 3 is not 7,
				// the footer stays enabled.
				if (orederList != null && orederList.size() > 0) {
					orderAdapter = new OrderManageListViewAdapter(
							OrderHistoryManageActivity.this, orederList);
					history_order_listView.setAdapter(orderAdapter);
					moreTxt.setText("点击加载更多");
					moreTxt.setEnabled(true);
					if (orderAdapter.getCount() == appDataSize) {
						moreTxt.setText("数据已加载完毕");
						moreTxt.setEnabled(false);
					}
				}
				dismissBaseProDialog();
				break;
			case 3:
				showUpdataImg.clearAnimation();
				// The list was parsed on the reading thread and passed in msg.obj.
				List<OrdersModel> resutlData = (List<OrdersModel>) msg.obj;
				if (resutlData != null && resutlData.size() > 0) {
					for (int i = 0; i < resutlData.size(); i++) {
						OrdersModel prodItem = resutlData.get(i);
						orederList.add(prodItem);
					}
					orderAdapter.notifyDataSetChanged();
				}
				// Continuing the example, appends bring the count to 6 and then 7, which equals
				// the total and disables the footer.
				if (orderAdapter.getCount() == appDataSize) {
					moreTxt.setText("数据已加载完毕");
					moreTxt.setEnabled(false);
				}
				dismissBaseProDialog();
				break;
			case 4:
				// A null result only closes the progress dialog, as on the phone tab.
				if (smalResult == null) {
					dismissBaseProDialog();
					return;
				}
				final int smalflag = msg.arg1;
				final String smalCode = smalResult.getCODE();
				if (smalCode.equals("0")) {
					dismissBaseProDialog();
					toast.showToast("获取历史订单失败");
					dismissBaseProDialog();
					showUpdataImg.clearAnimation();
				} else if (smalCode.equals("1")) {
					// Stored in a field so the reading thread started below can reach it.
					Smalinputsteam = smalResult.getInput();
					if (smalflag == 1) {
						String count = smalResult.getDATANUM();
						if (count != null) {
							samllDataSize = Integer.valueOf(smalResult.getDATANUM());
						}
					}
					new Thread() {
						public void run() {
							readInput(Smalinputsteam, smalflag, 2);
						}
					}.start();
				} else if (smalCode.equals("5")) {
					toast.showToast("服务器异常...");
					dismissBaseProDialog();
					showUpdataImg.clearAnimation();
				} else if (smalCode.equals("7")) {
					toast.showToast("与服务器断开,请检查网络...");
					dismissBaseProDialog();
					showUpdataImg.clearAnimation();
				}
				break;
			case 5:
				showUpdataImg.clearAnimation();
				int actionFlag = msg.arg1;
				// arg1 comes from readInput: 1 replaces the shop list, and 2 carries new rows in
				// msg.obj to append.
				if (actionFlag == 1) {
					if (samlData != null && samlData.size() > 0) {
						smalAdapter = new OrderManageListViewAdapter(
								OrderHistoryManageActivity.this, samlData);
						smallListView.setAdapter(smalAdapter);
						smqlMoreTxt.setText("点击加载更多");
						smqlMoreTxt.setEnabled(true);
						if (smalAdapter.getCount() == samllDataSize) {
							smqlMoreTxt.setText("数据已加载完毕");
							smqlMoreTxt.setEnabled(false);
						}
					}
				} else if (actionFlag == 2) {
					List<OrdersModel> mlist = (List<OrdersModel>) msg.obj;
					if (mlist != null && mlist.size() > 0) {
						for (int i = 0; i < mlist.size(); i++) {
							OrdersModel prodItem = mlist.get(i);
							samlData.add(prodItem);
						}
						smalAdapter.notifyDataSetChanged();
					}
					if (smalAdapter.getCount() == samllDataSize) {
						smqlMoreTxt.setText("数据已加载完毕");
						smqlMoreTxt.setEnabled(false);
					}
				}
				dismissBaseProDialog();
				break;
			case 6:
				// Sent by readInput when reading or parsing throws.
				toast.showToast("获取历史订单失败");
				dismissBaseProDialog();
				showUpdataImg.clearAnimation();
				break;
			}
		}
	};
	/**
	 * Shop response stream, handed from handler case 4 to the thread that reads it.
	 */
	private InputStream Smalinputsteam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// server and toast are created before initViewPager because it starts the first getHisData
		// request at once, which uses both.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.real_time_order_activity);
		// Registered in the app-wide activity list, and removed again when the user leaves through
		// the back view or key.
		BaiLingApp.getsInstance().addActivity(this);
		headNavigation();
		server = new Server(this);
		toast = new ToastUtil(this);
		initRadioButton();
		initViewPager();
	}

	/** 初始化头部导航 */
	public void headNavigation() {
		back_liear_back = (LinearLayout) super
				.findViewById(R.id.curr_order_back_linayout);
		showTitle = (TextView) super
				.findViewById(R.id.context_text_textView);
		showTitle.setText("历史订单");
		back_liear_back.setOnClickListener(this);
		// REFRESH
		showUpdataImg = (ImageView) super
				.findViewById(R.id.show_updata_imgshow_amin);
		mRotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		showUpdataImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarts the showing page from page 1 with flag 1, so its list is replaced, not
				// appended.
				showUpdataImg.startAnimation(mRotate);
				if (pageFlag == 1) {
					pageNum = 1;
					pageFlag = 1;
					getHisData(pageNum, rowCount, 1);
				} else if (pageFlag == 2) {
					SmalpageNum = 1;
					getSamllShopNoteOrder(SmalpageNum, SmalrowCount, 1);
				}
			}
		});

	}

	/** 初始化RadioButton */
	public void initRadioButton() {
		radioButton[0] = (RadioButton) super
				.findViewById(R.id.nowbuyRecord);
		radioButton[0].setText("手机记录");
		radioButton[1] = (RadioButton) super
				.findViewById(R.id.historyBuyRecords);
		radioButton[1].setText("微店记录");
		radioButton[0].setOnClickListener(new RadioRecordsListener(0));
		radioButton[1].setOnClickListener(new RadioRecordsListener(1));
		// 默认选中手机记录
		radioButton[0].setTextColor(getResources().getColor(
				R.color.group_tab_name_selected));
	}

	/**
	 * 初始化ViewPager
	 */
	public void initViewPager() {
		currOrderPage = (ViewPager) findViewById(R.id.cuur_Order_ViewPager);
		recordsPagerlist = new ArrayList<View>();
		recordsPagerlist
				.add(getLayoutInflater().inflate(R.layout.curr_order_tab1, null));
		recordsPagerlist
				.add(getLayoutInflater().inflate(R.layout.curr_order_tab2, null));
		// 设置ViewPager的数据
		currOrderPage.setAdapter(new MyRadioViewPagerAdapter(recordsPagerlist));
		// 设置起始的页面位置
		currOrderPage.setCurrentItem(currentItem);
		// 添加ViewPager的事件
		currOrderPage.setOnPageChangeListener(new MyOnPageChangeListener());
		
		history_order_listView = (ListView) recordsPagerlist.get(0)
				.findViewById(R.id.real_time_order_listView);
		// 下面菜单
		loadMoreView = getLayoutInflater().inflate(R.layout.listview_footer_1,
				null);
		moreTxt = (TextView) loadMoreView
				.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer is added here, before any adapter is set on this list in handler case 2.
		history_order_listView.addFooterView(loadMoreView);

		// Reset because the static field may still hold 2 from an earlier instance.
		pageFlag = 1;

		// First load of the phone page, page 1 with flag 1.
		getHisData(pageNum, rowCount, 1);
		moreTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the adapter count equals the server total, or no list came, no further page is
				// requested.
				if (orderAdapter == null || orderAdapter.getCount() == appDataSize) {
					moreTxt.setText("加载完毕");
				} else {
					showUpdataImg.startAnimation(mRotate);
					pageNum = pageNum + 1;
					getHisData(pageNum, rowCount, 2);
				}
			}
		});

	}

	/** 获取小店的订单 */
	public void initTab2() {
		// Builds the shop list footer and its load-more click, then loads page 1.
		smallListView = (ListView) recordsPagerlist.get(1)
				.findViewById(R.id.fahuong_currOrder_listView);
		smalMoreView = getLayoutInflater().inflate(R.layout.listview_footer_2,
				null);
		smqlMoreTxt = (TextView) smalMoreView
				.findViewById(R.id.xlistview_footer_hint_textview_2);
		smallListView.addFooterView(smalMoreView);
		// 下面点击事件加载更多
		smqlMoreTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Paging stops once the shop list holds samllDataSize rows, or when no list came.
				if (smalAdapter == null || smalAdapter.getCount() == samllDataSize) {
					smqlMoreTxt.setText("加载完毕");
				} else {
					showUpdataImg.startAnimation(mRotate);
					// The page number advances before the request, and getSamllShopNoteOrder
					// receives the new value.
					SmalpageNum = SmalpageNum + 1;
					getSamllShopNoteOrder(SmalpageNum, SmalrowCount, 2);
				}
			}
		});
		SmalpageNum = 1;
		getSamllShopNoteOrder(SmalpageNum, SmalrowCount, 1);
	}

	/** 获取小店订单历史记录 */
	public void getSamllShopNoteOrder(final int page, final int Count,
			final int flag) {
		// When offline only a toast is shown; no progress dialog opens and no request is sent.
		boolean isNetWord = ValidateTools.isNetWord(this);
		if (isNetWord == false) {
			toast.showToast("暂无网络,请检查网络");
		} else {
			initBaseProDiolog("正在获取历史订单...");
			final String shopId = SharedPreferencesSave.getInstance(this)
					.getStringValue(Constant.USER_KEEP_ID, "");
			// Only a reload clears the shop rows; an append keeps them.
			if (flag == 1) {
				samlData.clear();
			}
			// A map of its own, since a phone-tab request may still be reading the shared one.
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("CMD", "storeHistoryOrder");
			map.put("shopId", shopId);
			map.put("pageNum", page);
			map.put("rowCount", Count);
			// "N" here against "Y" in getHisData is the only request parameter that differs
			// between the two pages.
			map.put("isApp", "N");
			new Thread() {
				public void run() {
					// The server call runs on this worker thread; its result goes in smalResult
					// and message 4 sends the flag to the handler.
					smalResult = server.sendServer(map, null);
					Message msg = new Message();
					msg.what = 4;
					msg.arg1 = flag;
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		// The base class handles the click first; only the back view closes the activity here.
		super.onClick(view);
		if (view == back_liear_back) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			// Called after finish so the slide animations apply to this exit.
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
	}

	/**
	 * 获取手机订单历史记录
	 * 
	 * @param page 页码
	 * @param count 每页条数
	 * @param flag 1为刷新,2为加载更多
	 */
	public synchronized void getHisData(final int page, final int count,
			final int flag) {
		boolean isNetWord = ValidateTools.isNetWord(this);
		if (isNetWord == false) {
			toast.showToast("暂无网络,请检查网络");
		} else {
			initBaseProDiolog("正在获取历史订单...");
			final String shopId = SharedPreferencesSave.getInstance(this)
					.getStringValue(Constant.USER_KEEP_ID, "");
			map.clear();
			map.put("CMD", "storeHistoryOrder");
			map.put("shopId", shopId);
			map.put("pageNum", page);
			map.put("rowCount", count);
			map.put("isApp", "Y");
			new Thread() {
				public void run() {
					result = server.sendServer(map, null);
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = flag;
					handler.sendMessage(msg);
				}
			}.start();
		}

	}

	/**
	 * 读内容
	 * @param inputstream 输入流
	 * @param flag 当前操作标识
	 * @param tab 发出请求的标签: 1为手机记录, 2为微店记录
	 */
	public void readInput(InputStream inputstream, int flag, int tab) {
		// Runs on a worker thread and reports only through handler messages. Lines are joined with
		// no separator before the URL decoding.
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputstream));
		String line = null;
		try {
			while (true) {
				line = reader.readLine();
				if (line == null) {
					break;
				}
				sb.append(line);
			}
			// The stream is closed only here; when readLine throws, control goes to the catch
			// without closing it.
			inputstream.close();
			String jsonStr = URLDecoder.decode(sb.toString(), "UTF-8");
			// A decoded body of exactly "0" means no orders and is sent as message 1, whichever
			// page made the request.
			if (jsonStr.equals("0")) {
				handler.sendEmptyMessage(1);
			} else {
				// Results go to the tab that sent the request, whichever tab is showing now. Flag 1
				// replaces that tab's list and flag 2 hands the new page to the handler to append.
				if (tab == 1) {
					switch (flag) {
					case 1:
						// 解析数据
						orederList = JSONTools.anyOrderData(jsonStr);
						handler.sendEmptyMessage(2);
						break;
					case 2:
						List<OrdersModel> resultOrder = JSONTools
								.anyOrderData(jsonStr);
						Message msg = new Message();
						msg.what = 3;
						msg.obj = resultOrder;
						handler.sendMessage(msg);
						break;
					}
				} else if (tab == 2) {
					switch (flag) {
					case 1:
						Message msg = new Message();
						// Replaced before message 5 is sent, so handler case 5 with arg1 1 builds
						// its adapter over the new list.
						samlData = JSONTools.anyOrderData(jsonStr);
						msg.what = 5;
						msg.arg1 = flag;
						handler.sendMessage(msg);
						break;
					case 2:
						Message msg1 = new Message();
						List<OrdersModel> resutlData = JSONTools
								.anyOrderData(jsonStr);
						msg1.what = 5;
						msg1.obj = resutlData;
						msg1.arg1 = flag;
						handler.sendMessage(msg1);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(6);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press finishes the activity, since held-key repeats are ignored. The
		// method returns false for every key, leaving it unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * RadioButton的点击事件
	 */
	public class RadioRecordsListener implements View.OnClickListener {
		/**
		 * Page index this listener selects in the ViewPager.
		 */
		private int index = 0;

		public RadioRecordsListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// A change of page reaches onPageSelected, which recolours the tabs and sets pageFlag.
			currOrderPage.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/*
		 * 描述：当新的页面被选中时调用.
		 */
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			// 手机记录
			case 0:
				pageFlag = 1;
				radioButton[0].setTextColor(getResources().getColor(
						R.color.group_tab_name_selected));
				radioButton[1].setTextColor(getResources().getColor(
						R.color.group_tab_name_unselected));
				break;
			// 微店记录
			case 1:
				pageFlag = 2;
				radioButton[1].setTextColor(getResources().getColor(
						R.color.group_tab_name_selected));
				radioButton[0].setTextColor(getResources().getColor(
						R.color.group_tab_name_unselected));
				// The shop tab is set up and first loaded only the first time page 1 is selected.
				// Afterwards tab2Initialized stays true.
				if (tab2Initialized == false) {
					initTab2();
				}
				tab2Initialized = true;
				break;
			}
			// 设置按钮为选中
			radioButton[arg0].setChecked(true);
			currentItem = arg0;
		}
	}
}
