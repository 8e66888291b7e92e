/*
 * Shows a store's off-shelf products (request type "1") in a paged list whose footer text loads
 * the next page when tapped. Each request runs on a worker thread, which stores the reply in a
 * shared field and posts message 4. On success the handler starts a second thread that parses the
 * stream and posts message 5. Flag 1 in arg1 means a first page: the list is replaced and a new
 * adapter is built. Flag 2 means a later page, which is appended. A broadcast with the refresh
 * action clears the list and reloads page 1; the receiver is registered from initTab2 and
 * unregistered in onDestroy.
 */
package com.app.bailingo2ostore.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.adapter.ProductManageListViewAdapter;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ProductsModel;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.JSONTools;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.UtilsTools;
import com.app.bailingo2ostore.uitl.ValidateTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 *  下架商品
 * */
public class FragmentSoldOutProActivity extends baseFragment implements
		View.OnClickListener {

	private View view;
	private Activity activity;
	private ListView solde_out_product_listview;
	private InputStream soldOutInputsteam;
	private View soldOutMoreView;
	private TextView soldOutMoreTxt;
	private Server server = null; // 网络连接
	private ToastUtil toast = null; // 提示信息
	/**
	 * Last page shown, starting at 1. Load-more asks for the one after it and increments it when
	 * that page arrives; the refresh broadcast resets it.
	 */
	private int soldOutpageNum = 1;
	/**
	 * Rows per page; the request's "count" parameter is taken from this field, not from the Count
	 * argument of getSoldOutProDate.
	 */
	private int soldOutrowCount = 5;
	/**
	 * Written by the request thread and read by the handler on message 4, so it holds only the
	 * latest reply.
	 */
	private AnalyticalResult soldOutResult = null;
	/**
	 * Total rows the server reports with a first page; comparing it with the adapter count tells
	 * when every page is shown. It stays at its last value when the reply carries no count.
	 */
	private int soldOutDataSize = 0; // 数据总长度
	/**
	 * readInput swaps in a new list on a first page, and later pages are added to it; the adapter
	 * wraps this list, so additions appear after notifyDataSetChanged.
	 */
	private List<ProductsModel> soldOutProductList = new ArrayList<ProductsModel>();
	private ProductManageListViewAdapter soldout_listview_Adapter; // 适配器
	/**
	 * Request parameters, cleared and refilled on each call and then read by the worker thread.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();

	SoldOutBroad broad = new SoldOutBroad();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.product_manage_tab2, null);
		initTab2();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// initTab2 builds Server and ToastUtil from this, and onAttach runs before onCreateView,
		// so it is set by then.
		this.activity = activity;
	}

	/**
	 * 初始化listview
	 */
	public void initTab2() {
		server = new Server(activity);
		toast = new ToastUtil(activity);
		solde_out_product_listview = (ListView) view
				.findViewById(R.id.sold_out_product_listview);
		soldOutMoreView = getActivity().getLayoutInflater().inflate(
				R.layout.listview_footer_2, null);
		soldOutMoreTxt = (TextView) soldOutMoreView
				.findViewById(R.id.xlistview_footer_hint_textview_2);
		solde_out_product_listview.addFooterView(soldOutMoreView);
		// The first load uses flag 1, so the reply sets the total and builds the adapter.
		getSoldOutProDate(soldOutpageNum, soldOutrowCount, 1);

		// 加载更多
		soldOutMoreTxt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Comparing with the server total decides whether another page exists; the adapter
				// count includes only loaded rows. Without a list there is none to add to.
				if (soldout_listview_Adapter == null || soldout_listview_Adapter.getCount() == soldOutDataSize) {
					soldOutMoreTxt.setText("加载完毕");
				} else {
					getSoldOutProDate(soldOutpageNum + 1, soldOutrowCount, 2);
				}
			}
		});

		regUnreadMessage();
	}

	public void onClick(View v) {
	}

	/**
	 * 请求网络
	 */
	public void getSoldOutProDate(int page, int Count, final int flag) {
		// Without a network only a toast shows; no progress dialog is opened on this path.
		boolean isNetWord = ValidateTools.isNetWord(activity);
		if (!isNetWord) {
			toast.showToast("暂无网络,请检查网络");
		} else {
			// Stored product category, "0" when none is saved, sent as productsEme.
			String productsEme = SharedPreferencesSave.getInstance(
					getActivity()).getStringValue(Constant.PRODUCTSTYPE, "0");
			// The dialog opened here is closed in the handler once the reply is processed.
			initBaseProDiolog("加载中...");
			String shopId = SharedPreferencesSave.getInstance(getActivity())
					.getStringValue(Constant.STORE_ID, "");
			map.clear();
			map.put("storeId", shopId);
			map.put("productsType", "1"); // 1为下架
			map.put("productsEme", productsEme);
			// The page comes from the argument, e.g. with page 1 shown a load-more tap asks for
			// page 2.
			map.put("pageNum", page);
			map.put("count", soldOutrowCount);
			// The network call runs off the UI thread; flag rides in arg1 so the handler knows
			// whether this was a first page or a further one.
			new Thread() {
				public void run() {
					soldOutResult = server.getProListMethod(map);
					Message msg = new Message();
					msg.what = 4;
					msg.arg1 = flag;
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * Handles message 4, a raw reply ready in soldOutResult, and message 5, a parsed product list
	 * ready to show.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 4:
				String code = soldOutResult.getCODE();
				final int soldOutflag = msg.arg1;
				// 失败
				if (code.equals("0")) {
					dismissBaseProDialog();
					toast.showToast("获取下架商品失败");
					dismissBaseProDialog();
					// 成功
				} else if (code.equals("1")) {
					dismissBaseProDialog();
					soldOutInputsteam = soldOutResult.getInput();
					if (soldOutflag == 1) {
						// Only first-page replies set the total; later pages keep the earlier one.
						String count = soldOutResult.getDATANUM();
						if (count != null) {
							soldOutDataSize = Integer.valueOf(soldOutResult
									.getDATANUM());
						}
					}
					// Parsing happens on another thread; with a null stream nothing follows the
					// closed dialog.
					if (soldOutInputsteam != null) {
						new Thread() {
							public void run() {
								readInput(soldOutInputsteam, soldOutflag);
							}
						}.start();
					}
					// 服务器异常
				} else if (code.equals("5")) {
					toast.showToast("服务器异常...");
					dismissBaseProDialog();
					// 断开连接
				} else if (code.equals("7")) {
					toast.showToast("与服务器断开,请检查网络...");
					dismissBaseProDialog();
				}
				break;
			case 5:
				// 开始更新数据
				int wetherMoreFlag = msg.arg1;
				if (wetherMoreFlag == 1) {
					if (soldOutProductList != null
							&& soldOutProductList.size() > 0) {

						String storeId = SharedPreferencesSave.getInstance(
								getActivity()).getStringValue("storeId", "0");
						// When the saved storeId equals this fixed value the adapter is built in
						// mode 2, for any other value in mode 1.
						if ("3715070C1D272211F94F6C8B7F3AAC88".equals(storeId)) {
							soldout_listview_Adapter = new ProductManageListViewAdapter(
									2, getActivity(), soldOutProductList);
						} else {
							soldout_listview_Adapter = new ProductManageListViewAdapter(
									1, getActivity(), soldOutProductList);
						}
						solde_out_product_listview
								.setAdapter(soldout_listview_Adapter);
						soldOutMoreTxt.setText("点击加载更多");
						soldOutMoreTxt.setEnabled(true);
						// Example: a total of 12 at 5 per page gives 5 rows first, so the footer
						// stays active; after two taps 5+5+2 = 12 matches and the footer is
						// disabled.
						if (soldout_listview_Adapter.getCount() == soldOutDataSize) {
							soldOutMoreTxt.setText("数据已加载完毕");
							soldOutMoreTxt.setEnabled(false);
						}
					}
				} else if (wetherMoreFlag == 2) {
					List<ProductsModel> list = (List<ProductsModel>) msg.obj;
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							ProductsModel prodItem = list.get(i);
							soldOutProductList.add(prodItem);
						}
						// The page counter moves only when a non-empty page arrives, so an empty
						// reply makes the next tap ask for the same page again.
						soldOutpageNum++;
						soldout_listview_Adapter.notifyDataSetChanged();
						if (soldout_listview_Adapter.getCount() == soldOutDataSize) {
							soldOutMoreTxt.setText("数据已加载完毕");
							soldOutMoreTxt.setEnabled(false);
						}
					}
					dismissBaseProDialog();
				}
				dismissBaseProDialog();
				break;
			}
		}
	};

	/**
	 * Runs on a worker thread: the stream is read into a string, a result of "0" posts message 1,
	 * and any other text is parsed into products and posted as message 5 with the same flag.
	 */
	public void readInput(InputStream inputStream, int flag) {
		String jsonStr = UtilsTools.readInput(inputStream);
		if (jsonStr.equals("0")) {
			handler.sendEmptyMessage(1);
		} else {
			switch (flag) {
			case 1:
				Message msg = new Message();
				// A first page replaces the list object itself, which is why the handler then
				// builds a new adapter over it.
				soldOutProductList = JSONTools.anyProdData(jsonStr);
				msg.what = 5;
				msg.arg1 = flag;
				handler.sendMessage(msg);
				break;
			case 2:
				Message msg1 = new Message();
				// Later pages travel in msg.obj so the shared list is only added to on the
				// handler's thread.
				List<ProductsModel> list = JSONTools.anyProdData(jsonStr);
				msg1.what = 5;
				msg1.obj = list;
				msg1.arg1 = flag;
				handler.sendMessage(msg1);
				break;
			}
		}
	}

	/*
	 * 用于刷新数据
	 */
	private class SoldOutBroad extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constant.TI_CUURES_ORDER_MSG_3)) {
				// Clearing the list and setting a fresh adapter empties the screen before the
				// reload arrives.
				if (soldOutProductList != null) {
					soldOutProductList.clear();
					if (soldout_listview_Adapter != null) {
						String storeId = SharedPreferencesSave.getInstance(
								getActivity()).getStringValue("storeId", "0");
						if ("3715070C1D272211F94F6C8B7F3AAC88".equals(storeId)) {
							soldout_listview_Adapter = new ProductManageListViewAdapter(
									2, getActivity(), soldOutProductList);
						} else {
							soldout_listview_Adapter = new ProductManageListViewAdapter(
									1, getActivity(), soldOutProductList);
						}
						solde_out_product_listview
								.setAdapter(soldout_listview_Adapter);
					}
				}
				// Page and row count go back to their starting values and the reload uses flag 1,
				// so the total is fetched again.
				soldOutpageNum = 1;
				soldOutrowCount = 5;
				getSoldOutProDate(soldOutpageNum, soldOutrowCount, 1);
			}
		}
	}

	/**
	 * 关闭时，取消注册
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in regUnreadMessage.
		getActivity().unregisterReceiver(broad);
	}

	/**
	 * 接收广播
	 */
	public void regUnreadMessage() {
		IntentFilter bFilter = new IntentFilter();
		bFilter.addAction(Constant.TI_CUURES_ORDER_MSG_3);
		getActivity().registerReceiver(broad, bFilter);
	}
}
