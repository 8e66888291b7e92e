/*
 * Shows the store's products in a paged ListView with a tap-to-load-more footer.
 * getOnlineProdeList fills the shared request map from saved preferences and calls the server on a
 * worker thread. The handler reads the result code and starts a second thread that parses the
 * returned stream in readInput. readInput posts message 2 for the first page, which builds a new
 * adapter, or message 3 for a later page, which appends rows and advances pageNum. A broadcast
 * with the order-message action clears the list and reloads page one.
 */
package com.app.bailingo2ostore.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

@SuppressLint("HandlerLeak")
public class FragmentOlineProAcitity extends baseFragment implements View.OnClickListener{

	private View view;
	private Activity activity;
	private Server server = null;
	private ToastUtil toast = null;
	private AnalyticalResult result = null;
	/**
	 * Backs the adapter. readInput swaps in a freshly parsed list on a first-page load, and later
	 * pages are appended to whichever list is held at that moment.
	 */
	List<ProductsModel> onlineProdcutList = new ArrayList<ProductsModel>();
	private ProductManageListViewAdapter online_listView_Adapter;
	private ListView online_product_listview;
	/**
	 * Last page shown. Requests ask for pageNum + 1, and only message 3 advances it, so a failed
	 * request does not skip a page.
	 */
	private int pageNum = 1;
	private int rowCount = 5;
	/**
	 * Server's total row count, read only on first-page loads. Example: a total of 12 at 5 rows
	 * per page reaches 12 adapter rows after pages 1–3, and the footer then reads as finished.
	 */
	private int onlineDataSize = 0;
	private TextView moreTextView;
	private View loadMoreView;
	private InputStream inputsteam;
	/**
	 * Reused by every request: cleared and refilled before the worker thread passes it to the
	 * server.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.product_manager__tab1, null);
		initOnlieProList();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Needs both the inflated view and the activity stored by onAttach, so it is called from
	 * onCreateView.
	 */
	public void initOnlieProList() {
		/**get server instance**/
		server = Server.createInstance(activity);
		/**get Toast instance**/
		toast = new ToastUtil(activity);
		online_product_listview = (ListView) view.findViewById(R.id.online_product_listview);
		loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.listview_footer_1, null);
		moreTextView = (TextView) loadMoreView.findViewById(R.id.xlistview_footer_hint_textview);
		/**add foot view**/
		online_product_listview.addFooterView(loadMoreView);
		
		// Flag 1 marks a first-page load, which clears the list and records the server's total.
		getOnlineProdeList(pageNum, rowCount,1);
		
		moreTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Once the adapter holds as many rows as the server's total, or no list came, a tap
				// only shows the finished text. Otherwise the next page is asked for; pageNum advances
				// when it arrives.
				if(online_listView_Adapter == null || online_listView_Adapter.getCount() == onlineDataSize){
					moreTextView.setText("加载完毕");
				}else{
					initBaseProDiolog("正在获取产品数据");
					getOnlineProdeList(pageNum + 1, rowCount,2);
				}
			}
		});
		// Paired with the unregister call in onDestroy.
		regUnreadMessage();
	}
	
	/**
	 * falg decides how the response is handled: 1 replaces the list, 2 appends a page. With no
	 * network it only dismisses the dialog and shows a toast.
	 */
	public synchronized void getOnlineProdeList(int pageNum,int rowCount,final int falg) {
		boolean isNetWord = ValidateTools.isNetWord(activity);
		if (!isNetWord) {
			dismissBaseProDialog();
			toast.showToast("暂无网络,请检查网络");
		} else {
			String productsEme = SharedPreferencesSave
					.getInstance(getActivity()).getStringValue(
							Constant.PRODUCTSTYPE, "0");
			/** 初始化产品列表数据 **/
			initBaseProDiolog("加载中...");
			String shopId = SharedPreferencesSave
					.getInstance(getActivity()).getStringValue(
							Constant.STORE_ID, "");
			
			
			if(falg == 1){/**加载更多时，不用清空别表**/
				onlineProdcutList.clear();	
			}
			
			map.clear();
			map.put("storeId", shopId);
			map.put("productsType", "0");
			map.put("productsEme", productsEme);
			map.put("pageNum", pageNum);
			map.put("count", rowCount);
			Log.i("TAGH", map.toString());
			// The server call runs off the UI thread. Its result goes into the result field, and
			// arg1 carries the flag so the handler knows which path to take.
			new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = falg;
					result = server.getProListMethod(map);
					handler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:	
				// "1" is success. "0", "5" and "7" each dismiss the dialog and show a message.
				// Other codes change nothing here.
				String code = result.getCODE();
				final int flag = msg.arg1;
				if (code.equals("0")) {
					dismissBaseProDialog();
					toast.showToast("服务调用失败");
				} else if (code.equals("1")) {
					inputsteam = result.getInput();
					// The total is taken only from first-page responses.
					if(flag == 1){
						String count = result.getDATANUM();
						if (count != null) {
							onlineDataSize = Integer.valueOf(result.getDATANUM());
						}
					}
					if (inputsteam != null) {
						new Thread() {
							@Override
							public void run() {
								readInput(inputsteam, flag);
							}
						}
						.start();
					}
				} else if(code.equals("5")){
					dismissBaseProDialog();
					toast.showToast("服务器异常");
				}else if(code.equals("7")){
					dismissBaseProDialog();
					toast.showToast("与服务器断开,请检查网络...");
				} 
				break;
				
			// Sent by readInput when the response body is the literal "0".
			case 1:
				toast.showToast("暂时没有产品数据,请先添加产品");
				dismissBaseProDialog();
				break;

			case 2:
				// A new adapter is built over the list that readInput just replaced. The footer is
				// re-enabled, then disabled again if every row is already shown, e.g. a total of 3
				// with 5 rows per page.
				if (onlineProdcutList != null && onlineProdcutList.size() > 0) {
					online_listView_Adapter = new ProductManageListViewAdapter(2,
						getActivity(), onlineProdcutList);
					online_product_listview.setAdapter(online_listView_Adapter);
					moreTextView.setText("点击加载更多");
					moreTextView.setEnabled(true);
					if(online_listView_Adapter.getCount() == onlineDataSize){
						moreTextView.setText("数据已加载完毕");
						moreTextView.setEnabled(false);
					}
				}
				dismissBaseProDialog();
				break;
				
			case 3:
				// Appends into the list the adapter already holds, so notifyDataSetChanged is
				// enough.
				List<ProductsModel> list = (List<ProductsModel>) msg.obj;
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						ProductsModel prodItem = list.get(i);
						onlineProdcutList.add(prodItem);
					}
					pageNum += 1;
					online_listView_Adapter.notifyDataSetChanged();
					if(online_listView_Adapter.getCount() == onlineDataSize){
						moreTextView.setText("数据已加载完毕");
						moreTextView.setEnabled(false);
					}
				}
				dismissBaseProDialog();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Runs on a worker thread. Results reach the UI only through handler messages 1, 2 and 3.
	 */
	public void readInput(InputStream inputstream, int flag) {
		String jsonStr = UtilsTools.readInput(inputstream);
		if (jsonStr.equals("0")) {
			handler.sendEmptyMessage(1);
		} else {
			switch (flag) {
			case 1:
				// Replaces the list reference. Message 2 then builds an adapter over this new
				// list.
				onlineProdcutList = JSONTools.anyProdData(jsonStr);
				handler.sendEmptyMessage(2);
				break;

			case 2:
				List<ProductsModel> list = JSONTools.anyProdData(jsonStr);
				Message msg = new Message();
				msg.what = 3;
				msg.obj = list;
				handler.sendMessage(msg);
				break;
			}
		}
	}
	@Override
	public void onClick(View arg0) {
	}
	
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in regUnreadMessage.
		getActivity().unregisterReceiver(broad);
	}

	@SuppressLint("NewApi")
	public void regUnreadMessage() {
		IntentFilter bFilter = new IntentFilter();
		bFilter.addAction(Constant.TI_CUURES_ORDER_MSG_2);
		getActivity().registerReceiver(broad, bFilter);
	}
	/**
	 * One instance is kept so that the same receiver is registered and later unregistered.
	 */
	SystemInfoBor broad = new SystemInfoBor();
	private class SystemInfoBor extends android.content.BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			// Empties the list. If an adapter exists, a fresh one is set over the empty list so
			// the view shows nothing during the reload. The paging state is then reset and page
			// one is requested with flag 1.
			if (action.equals(Constant.TI_CUURES_ORDER_MSG_2)) {
				if(onlineProdcutList != null){
					onlineProdcutList.clear();
					if(online_listView_Adapter != null){						
						online_listView_Adapter = new ProductManageListViewAdapter(2,
								getActivity(), onlineProdcutList);
						online_product_listview.setAdapter(online_listView_Adapter);
					}
				}
				pageNum = 1;
				rowCount = 5;
				getOnlineProdeList(pageNum, rowCount, 1);
			}
		}
		
	}
}
