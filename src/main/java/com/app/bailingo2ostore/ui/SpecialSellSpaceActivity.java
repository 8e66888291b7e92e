/*
 * Shows a product list for setting up product activities, with a footer that loads more rows when
 * tapped. onCreate fills the shared prodList with five built-in items and binds it to
 * Special_SelllistViewAdapter. Each footer tap appends five items to the same list and refreshes
 * the adapter, until the adapter count equals dataSize. The Handler also defines a server path: a
 * what-0 message checks result's CODE, reads the DATANUM total when arg1 is 1, and passes the
 * response stream to readInput on a new thread. readInput decodes the stream and posts message 1,
 * 2 or 3 back, which rebuild or extend prodList on the UI thread.
 */
package com.app.bailingo2ostore.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.adapter.Special_SelllistViewAdapter;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ProductsModel;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.JSONTools;
import com.app.bailingo2ostore.uitl.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpecialSellSpaceActivity extends BaseActivity {

	private TextView nav_back, nav_text, nav_done_btn, loadMore;
	private LinearLayout back_liear_back;
	private Special_SelllistViewAdapter specialSellAdapter;
	private View loadMoreView; // 加载提示
	/**
	 * Backing list for the adapter. Appending to it and calling notifyDataSetChanged shows the new
	 * rows, but readInput with flag 1 swaps in a new list object, so message 2 must build a new
	 * adapter.
	 */
	List<ProductsModel> prodList = new ArrayList<ProductsModel>();
	private ListView special_sell_listView;
	private ToastUtil toast = null;
	private AnalyticalResult result = null;
	private Server server = null;
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private InputStream inputsteam;
	/**
	 * pageNum starts at 1 and grows by one per footer load. dataSize is the server's total row
	 * count; it stays 0 until a what-0 message with arg1 1 carries DATANUM.
	 */
	private int pageNum = 1, rowCount = 5,dataSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_sell_space_activity);
		BaiLingApp.getsInstance().addActivity(this);
		server = new Server(this);
		toast = new ToastUtil(this);
		headNavigation();

		special_sell_listView = (ListView) findViewById(R.id.special_sell_listView);
		loadMoreView = getLayoutInflater().inflate(
				R.layout.listview_footer_1, null);
		loadMore = (TextView) loadMoreView
				.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		special_sell_listView.addFooterView(loadMoreView);
		ProductsModel gm_1 = new ProductsModel();
		gm_1.setProductsName("肉末茄子");
		gm_1.setProductsSource("2");
		gm_1.setTypeName("荤菜");
		gm_1.setProductsStatus("0");
		gm_1.setStockNumber(50);
		gm_1.setProductsPrice(12.0);
		gm_1.setShopProRecom("0");

		ProductsModel gm_2 = new ProductsModel();
		gm_2.setProductsName("梅菜扣肉");
		gm_2.setProductsSource("2");
		gm_2.setTypeName("荤菜");
		gm_2.setProductsStatus("0");
		gm_2.setStockNumber(20);
		gm_2.setProductsPrice(14.0);
		gm_2.setShopProRecom("0");

		ProductsModel gm_3 = new ProductsModel();
		gm_3.setProductsName("长青冬瓜");
		gm_3.setProductsSource("2");
		gm_3.setTypeName("素菜");
		gm_3.setProductsStatus("0");
		gm_3.setStockNumber(30);
		gm_3.setProductsPrice(3.0);
		gm_3.setShopProRecom("1");

		ProductsModel gm_4 = new ProductsModel();
		gm_4.setProductsName("爆炒上海青");
		gm_4.setProductsSource("2");
		gm_4.setTypeName("素菜");
		gm_4.setProductsStatus("0");
		gm_4.setStockNumber(40);
		gm_4.setProductsPrice(2.0);
		gm_4.setShopProRecom("0");

		ProductsModel gm_5 = new ProductsModel();
		gm_5.setProductsName("水蒸蛋");
		gm_5.setProductsSource("2");
		gm_5.setTypeName("素菜");
		gm_5.setProductsStatus("0");
		gm_5.setShopProRecom("1");
		gm_5.setStockNumber(10);
		gm_5.setProductsPrice(2.0);

		prodList.add(gm_1);
		prodList.add(gm_2);
		prodList.add(gm_3);
		prodList.add(gm_4);
		prodList.add(gm_5);

		// 放入适配器
		if (prodList != null && prodList.size() > 0) {
			specialSellAdapter = new Special_SelllistViewAdapter(this, prodList);
			special_sell_listView.setAdapter(specialSellAdapter);
		}
		dismissBaseProDialog();

		loadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Example: with dataSize still 0 and five rows shown, 5 != 0, so five rows are
				// added, giving 10. The finished state is reached only if dataSize equals one of
				// the counts this loop lands on (10, 15, ...).
				if (specialSellAdapter.getCount() != dataSize) {// 判断是否还有数据
					initBaseProDiolog("正在获取数据...");
					pageNum++;// 每次加载数据的页码加1
					for (int i = 1; i <= 5; i++) {
						ProductsModel gm_add = new ProductsModel();
						gm_add.setProductsName("加素菜" + i);
						gm_add.setProductsSource("2");
						gm_add.setTypeName("素菜");
						gm_add.setProductsStatus("0");
						gm_add.setShopProRecom("0");
						gm_add.setStockNumber(10);
						gm_add.setProductsPrice(2.0);
						prodList.add(gm_add);
					}
					specialSellAdapter.notifyDataSetChanged();
					dismissBaseProDialog();
					// Once every row is shown, the footer is disabled and relabelled, so further
					// taps do nothing.
					if (specialSellAdapter.getCount() == dataSize) {
						loadMore.setText("数据已加载完毕");
						loadMore.setEnabled(false);
					}
				}
			}
		});
		
	}

	public void headNavigation() {
		nav_back = (TextView) findViewById(R.id.nav_back);
		nav_text = (TextView) findViewById(R.id.nav_text);
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
		back_liear_back.setOnClickListener(this);
		nav_text.setText("设置产品活动");
		nav_back.setOnClickListener(this);
		nav_done_btn.setVisibility(View.GONE);		
	}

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
	 * Built with the default constructor on the UI thread, so handleMessage runs there. This lets
	 * worker threads hand results back through messages.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Case 0 expects result to be set before the message is sent. CODE "0" means
				// service failure, "1" success, "5" server error and "7" lost connection; any
				// other code leaves the progress dialog open.
				String resultStr = result.getCODE();
				// arg1 selects the mode: 1 rebuilds the list and 2 loads more. It is copied to a
				// final local so the worker thread below can use it.
				final  int flag = msg.arg1;
				if (resultStr.equals("0")) {// 返回异常
					dismissBaseProDialog();
					toast.showToast("服务调用失败");
				} else if (resultStr.equals("1")) {// 返回正常
					inputsteam = result.getInput();
					if (flag == 1) {
						// The total is only taken on a full refresh, so load-more pages keep the
						// earlier dataSize.
						String dataNum = result.getDATANUM();
						if (dataNum != null) {
							dataSize = Integer.valueOf( result.getDATANUM() );
						}
					}
					// 读取inputstream
					if (inputsteam != null) {
						// The stream is read on a separate thread so the UI thread is not blocked.
						new Thread() {
							public void run() {
								readInput(inputsteam, flag);
							}
						}.start();
					}
				} else if (resultStr.equals("5")) {// 返回异常
					dismissBaseProDialog();
					toast.showToast("服务器异常");
				} else if (resultStr.equals("7")) {// 连接异常
					dismissBaseProDialog();
					toast.showToast("与服务器断开,请检查网络...");
				}

				break;
			case 1:
				dismissBaseProDialog();
				toast.showToast("没有数据了");
				break;
			case 2:
				if (prodList != null && prodList.size() > 0) {
					// A new adapter is needed because readInput replaced prodList, and the old
					// adapter still holds the previous list.
					specialSellAdapter = new Special_SelllistViewAdapter(
							SpecialSellSpaceActivity.this, prodList);
					special_sell_listView.setAdapter(specialSellAdapter);
					if( specialSellAdapter.getCount() == dataSize){
						loadMore.setText("数据已加载完毕");
						loadMore.setEnabled(false);
					}
				}
				dismissBaseProDialog();
				break;
			case 3:
				// Load-more rows are appended to the existing list, so the current adapter only
				// needs notifyDataSetChanged.
				List<ProductsModel> prodList_more = (List<ProductsModel>) msg.obj;
				if (prodList_more != null && prodList_more.size() > 0) {
					for (int i = 0; i < prodList_more.size(); i++) {
						ProductsModel gm_temp = prodList_more.get(i);
						prodList.add(gm_temp);
					}
					specialSellAdapter.notifyDataSetChanged();
					if( specialSellAdapter.getCount() == dataSize){
						loadMore.setText("数据已加载完毕");
						loadMore.setEnabled(false);
					}
				}
				dismissBaseProDialog();
				break;
			}
		}
	};

	/**
	 * Joins all lines without separators, closes the stream, and URL-decodes the text as UTF-8. A
	 * body of "0" means no data and sends message 1. Otherwise the text is parsed according to
	 * flag. On IOException nothing is sent, and a flag other than 1 or 2 sends nothing either.
	 */
	public void readInput(InputStream inputstream, int flag) {
		String line = "";
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(inputstream));
		try {
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			inputstream.close();

			String resultStr = URLDecoder.decode(builder.toString(),
					"UTF-8");
			if (resultStr.equals("0")) {// 判断有没有数据
				handler.sendEmptyMessage(1);
			} else {
				switch (flag) {
				case 1:// 更新管理列表
					// Assigns a whole new list from the worker thread; message 2 then binds it on
					// the UI thread.
					prodList = JSONTools.anyProdData(resultStr);
					handler.sendEmptyMessage(2);
					break;
				case 2:// 加载更多
					List<ProductsModel> prodList_more = JSONTools
							.anyProdData(resultStr);
					Message msg = new Message();
					msg.what = 3;
					msg.obj = prodList_more;
					handler.sendMessage(msg);
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicking an item only redraws the rows from the adapter's current data.
			specialSellAdapter.notifyDataSetChanged();
		}

	}

	// 返回键返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes only the first press of a held back key close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		// Always returns false, so the key event also goes on to default handling.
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

}
