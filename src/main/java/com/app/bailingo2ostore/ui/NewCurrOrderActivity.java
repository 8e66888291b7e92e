/*
 * Shows the store's current orders, fetched from the server, in a list. onCreate shows a progress
 * dialog and calls getProdeList, which makes the server request on a worker thread and posts
 * message 0. On success the handler starts a second thread that reads and parses the reply body
 * and posts code 1, 2 or 3 back. The handler then either installs the list adapter or shows a
 * toast. The fields result, inputsteam and realOrederList are written on those worker threads and
 * read by the handler; opening an order needs a saved login flag, and otherwise a login prompt
 * appears.
 */
package com.app.bailingo2ostore.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.app.bailingo2ostore.adapter.CurrOrderListView_Adapter;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.OrdersModel;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.JSONTools;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.UtilsTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewCurrOrderActivity extends BaseActivity {
	private TextView nav_back;
	private TextView nav_text;
	private TextView nav_done_btn;
	private LinearLayout back_liear_back;

	private ToastUtil toast = null;
	private AnalyticalResult result = null;
	private Server server = null;
	/**
	 * Request parameters, reused across calls; getProdeList clears them first so keys from an
	 * earlier request do not carry over.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private InputStream inputsteam;
	private int pageNum = 1;// 当前页现实的数据
	private int rowCount = 5;
	/**
	 * Replaced as a whole by readInput on a worker thread, then read by handler case 2 and indexed
	 * by row position in the item click listener.
	 */
	private List<OrdersModel> realOrederList = new ArrayList<OrdersModel>();
	private ListView real_time_order_listView;
	private CurrOrderListView_Adapter rAdapter;
	private int dataSize = 0;
	private View loadMoreView;
	private TextView moreTxt;

	public void headNavigation() {
		nav_back = (TextView) findViewById(R.id.nav_back);
		nav_text = (TextView) findViewById(R.id.nav_text);
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
		// Both the arrow and its enclosing layout route to onClick, which treats them alike.
		back_liear_back.setOnClickListener(this);
		nav_text.setText("当前订单");
		nav_back.setOnClickListener(this);
		nav_done_btn.setVisibility(View.GONE);
	}

	// init data
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.curr_order_new);
		BaiLingApp.getsInstance().addActivity(this);
		server = new Server(this);
		toast = new ToastUtil(this);
		headNavigation();
		real_time_order_listView = (ListView) findViewById(R.id.new_time_order_listView);
		// Shown before the request starts; it stays up through the success path of case 0 and is
		// dismissed by whichever later branch ends the request.
		initBaseProDiolog("正在获取当前订单...");
		getProdeList();
		// Cached here and read by the click listener; unlike onKeyDown, the listener does not
		// re-read preferences.
		isLogin = SharedPreferencesSave.getInstance(this).getBooleanValue(
				Constant.isLoginFlag, false);
		real_time_order_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						if (isLogin) {
							Intent intent = new Intent();
							intent.setClass(NewCurrOrderActivity.this,
									CurrOrderDetailAcitivity.class);
							// The chosen order is handed over through the static field
							// Constant.OrdersModel instead of an intent extra.
							Constant.OrdersModel = realOrederList.get(position);
							finish();
							startActivity(intent);
							overridePendingTransition(R.anim.push_up_in,
									R.anim.push_up_out);
						} else {
							isLoginDialog();
						}
					}
				});

	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		super.onClick(v);
		if (v == nav_back || v == back_liear_back) {
			backToMain();
		}
	}

	public void getProdeList() {
		// Falls back to an empty store id when none is saved; both dates are sent empty.
		String shopId = SharedPreferencesSave.getInstance(this)
				.getStringValue(Constant.USER_KEEP_ID, "");
		map.clear();
		map.put("sotreId", shopId);
		map.put("beginDate", "");
		map.put("endDate", "");
		// The network call runs off the main thread; message 0 is sent only after result is
		// assigned, so the handler reads the new value.
		new Thread() {
			public void run() {
				result = server.getCurrOrderList(map);
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Message codes: 0 means the server result is stored in result, 1 means the reply body was "0"
	 * (no orders), 2 means realOrederList was replaced with parsed orders, and 3 means the body
	 * could not be parsed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String code = result.getCODE();
				String dis = result.getDlS();
				// Only code "1" goes on to read the body, on another thread because reading the
				// stream blocks; any other code shows the server's text from getDlS.
				if (code.equals("1")) {
					inputsteam = result.getInput();
					new Thread() {
						@Override
						public void run() {
							readInput(inputsteam);
						}
					}.start();
				} else {
					// If showing the server's text throws, a generic failure text is shown
					// instead.
					try {
						toast.showToast(dis);
					} catch (Exception e) {
						toast.showToast("获取失败");
					}
					dismissBaseProDialog();
				}
				break;
			// 数据为空
			case 1:
				dismissBaseProDialog();
				toast.showToast("暂无订单");
				break;
			// 正常
			case 2:
				dismissBaseProDialog();
				// An empty parsed list leaves the previous adapter in place and shows no message.
				if (realOrederList != null && realOrederList.size() > 0) {
					Constant.Order_view_status_flag = true;
					rAdapter = new CurrOrderListView_Adapter(
							NewCurrOrderActivity.this, realOrederList);
					real_time_order_listView.setAdapter(rAdapter);
				}
				break;
			// 解析失败
			case 3:
				dismissBaseProDialog();
				toast.showToast("获取失败");
				break;
			}
		}

	};

	/**
	 * Synchronized on the activity, so two overlapping reads cannot interleave their writes to
	 * realOrederList.
	 */
	public synchronized void readInput(InputStream inputstream) {
		String jsonStr = UtilsTools.readInput(inputstream);
		// A body of exactly "0" means no orders, so code 1 is sent and the list is left as it was.
		if (jsonStr.equals("0")) {
			handler.sendEmptyMessage(1);
		} else {
			try {
				// The list is replaced before code 2 is posted, so the handler sees the newly
				// parsed orders.
				realOrederList = JSONTools.anyOrderData(jsonStr);
				handler.sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts; the repeat events from holding the key are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			BaiLingApp.getsInstance().removeActivity(this);
			// Re-read here because the login state may have changed since onCreate.
			isLogin = SharedPreferencesSave.getInstance(this).getBooleanValue(
					Constant.isLoginFlag, false);
			if (isLogin) {
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			} else {
				isLoginDialog();
			}
		}
		return false;
	}

	boolean isLogin = false;

	/**
	 * "登录" opens LoginActivity and closes this screen; "取消" only dismisses the dialog.
	 */
	private void isLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("不是登陆用户");
		builder.setMessage("请先进行登录");
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(NewCurrOrderActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});
		builder.setNegativeButton("取消 ",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		builder.create();
		builder.show();
	}

	private void backToMain() {
		// Removed from the app's activity registry before finishing, then MainActivity is started
		// by explicit component name with ACTION_MAIN.
		BaiLingApp.getsInstance().removeActivity(NewCurrOrderActivity.this);
		NewCurrOrderActivity.this.finish();
		Intent toMainIntent = new Intent(Intent.ACTION_MAIN);
		ComponentName comp = new ComponentName(NewCurrOrderActivity.this.getPackageName(),
				"com.app.bailingo2ostore.ui.MainActivity");
		toMainIntent.setComponent(comp);
		startActivity(toMainIntent);
		overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
	}

	protected void onPause() {
		super.onPause();
	};

}
