/*
 * Shows a store's product list and lets the owner mark an item as recommended or give it a
 * promotion or flash-sale price with a start and end time. onCreate reads the store id and calls
 * getData, which fetches the list on a worker thread; handler then parses the reply on another
 * thread and appends the items. Row actions arrive from ActionAdapter as messages to
 * handlerAdater, which records the row's model, position and product id. It then opens either a
 * confirmation dialog leading to setRecommend or the price dialog leading to setPanicBuying. Both
 * requests share the map, result, position and status fields with handlerHttp, so each reply
 * updates whichever row was last chosen.
 */
package com.app.bailingo2ostore.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.adapter.ActionAdapter;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ProductsModel;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.DateTimePickDialogUtils;
import com.app.bailingo2ostore.uitl.JSONTools;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.lidroid.xutils.BitmapUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActioneActivity extends BaseActivity {

	private ListView mLvList;
	private Context mContext;
	// 数据
	private List<ProductsModel> proDuctsList = new ArrayList<ProductsModel>();
	// Toast
	private ToastUtil toast = null;
	// 接收服务器传回的数据
	private AnalyticalResult result = null;
	// 服务接口
	private Server server = null;
	// 数据添到Map中
	private HashMap<String, Object> map = new HashMap<String, Object>();
	// 加载网络图片
	private BitmapUtils bitmapUtils = null;
	// 店铺Id
	private String shopKeeperId;
	/**
	 * Built with handlerAdater, so each row action comes back as a message carrying the row index
	 * in arg1.
	 */
	private ActionAdapter mAdapter;
	TextView mTvConet;
	TextView mTvRight;
	/**
	 * Recommend value actually sent to the server, kept so handlerHttp case 0 can copy it into the
	 * row after success.
	 */
	private int shopProrecom;
	/**
	 * Response body of the list request, handed to readInput on a worker thread.
	 */
	private InputStream inputsteam;
	/**
	 * Row actions from the adapter: what 1 is promotion, 2 is flash sale, 3 is the recommend
	 * toggle with the current flag in arg1, the row in arg2 and the product id in obj.
	 */
	private Handler handlerAdater = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: {

				// model feeds showView's price label, and position tells handlerHttp which row to
				// update after the reply.
				model = proDuctsList.get(msg.arg1);
				position = msg.arg1;

				productsid = model.getProductsId();
				// The number becomes status, so a promotion is submitted and later stored as "2"
				// and a flash sale as "3".
				dialogProductsModel("促销专区", 2);
			}
				break;
			case 2:
				model = proDuctsList.get(msg.arg1);
				position = msg.arg1;
				productsid = model.getProductsId();
				dialogProductsModel("限时抢购", 3);
				break;
			case 3:
				shopProrecom = msg.arg1;
				// Toggles the recommend flag: an item currently at 1 is sent as 0, any other value
				// as 1. Handler case 0 of handlerHttp writes this same value back into the list
				// once the server accepts it.
				if (shopProrecom == 1) {
					shopProrecom = 0;
				} else {
					shopProrecom = 1;
				}
				position = msg.arg2;
				dialogAction(msg.obj, shopProrecom);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Replies to the two submit calls: what 0 follows setRecommend and what 1 follows
	 * setPanicBuying; result is read here on the main thread after the worker has set it.
	 */
	private Handler handlerHttp = new Handler() {
		public void handleMessage(Message msg) {
			String dls;
			switch (msg.what) {
			case 0:
				try {
					dismissBaseProDialog();
					dls = result.getDlS();
					if (result.getCODE().equals("1")) {
						proDuctsList.get(position).setShopProRecom(shopProrecom + "");
					}
					// isHide is reset to 0 whether or not the server accepted the change, then the
					// list is redrawn.
					proDuctsList.get(position).setIsHide(0);
					mAdapter.notifyDataSetChanged();
					toast.showToast(dls);
				} catch (Exception e) {

				}
				break;
			case 1:
				dismissBaseProDialog();
				dls = result.getDlS();
				toast.showToast(dls);
				if (result.getCODE().equals("1")) {
					// Only a CODE of "1" changes the stored status; for example a flash sale
					// stores "3".
					proDuctsList.get(position).setProductsStatus(status + "");
				}
				proDuctsList.get(position).setIsHide(0);
				mAdapter.notifyDataSetChanged();
				break;
			case 2:
				dismissBaseProDialog();
				dls = result.getDlS();
				toast.showToast(dls);
				proDuctsList.get(position).setIsHide(0);
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Single dialog created in initView and reused; each open replaces its content with a freshly
	 * inflated layout, so setMoney and the date fields refer to the newest views.
	 */
	Dialog mDialog = null;
	EditText setMoney;
	EditText mEdtStartDate;
	private String startTime;
	private String endTime;
	EditText mEdtLastDate;
	ProductsModel model;
	private String productsid;
	private int status;
	/**
	 * Index into proDuctsList of the row last acted on.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.action_activity);
		mContext = this;
		BaiLingApp.getsInstance().addActivity(this);
		bitmapUtils = new BitmapUtils(mContext, getCacheDir().getPath(), 1024, 1024);
		server = new Server(this);
		toast = new ToastUtil(this);
		// Store id saved in preferences, "" when absent; getData sends it as storeId.
		shopKeeperId = SharedPreferencesSave.getInstance(mContext).getStringValue(Constant.STORE_ID, "");
		// initView must run first because it assigns mLvList and mDialog, which the next lines and
		// the dialogs use.
		initView();
		mAdapter = new ActionAdapter(mContext, proDuctsList, handlerAdater, bitmapUtils);
		mLvList.setAdapter(mAdapter);
		getData();
	}

	/**
	 * Positive button passes the product id as a string and the already toggled value to
	 * setRecommend; negative only closes the dialog.
	 */
	private void dialogAction(final Object obj, final int shopprorecom) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("精品设置");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				setRecommend(obj.toString(), shopprorecom);
			}
		});
		builder.setNegativeButton("取消 ", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

	// 设置促销价格及时间的对话框
	private void dialogProductsModel(String title, int number) {
		status = number;
		mDialog.setCancelable(true);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.salse_promotion_set_activity, null);
		showView(view);
		mDialog.setTitle(title);
		mDialog.setContentView(view);
		mDialog.show();
	}

	/**
	 * Fills the price label from model and routes both buttons and both date fields to
	 * clickListener.
	 */
	private void showView(View v) {
		// 价格
		TextView money = (TextView) v.findViewById(R.id.product_price_Special);
		money.setText(model.getProductsPrice() + "");
		setMoney = (EditText) v.findViewById(R.id.set_product_promotion_price_Special);
		TextView mTvSuer = (TextView) v.findViewById(R.id.Del_done_Btn);
		TextView mtvCancle = (TextView) v.findViewById(R.id.Canves_done_Btn);
		mtvCancle.setOnClickListener(clickListener);
		mTvSuer.setOnClickListener(clickListener);
		mEdtStartDate = (EditText) v.findViewById(R.id.product_promotion_startime_Special);
		mEdtStartDate.setOnClickListener(clickListener);
		mEdtLastDate = (EditText) v.findViewById(R.id.product_promotion_endtime_Special);
		mEdtLastDate.setOnClickListener(clickListener);
	}

	/**
	 * Builds the current time in the same pattern as sdf as the picker's starting text;
	 * substring(0, 5) trims "14:05:33" to "14:05".
	 */
	private void selectDateTime(EditText editText, String dataTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(new Date());
		StringBuffer sb = new StringBuffer();
		String[] values = strDate.split(" ");
		String[] value = values[0].split("-");
		sb.append(value[0]);
		sb.append("年");
		sb.append(value[1]);
		sb.append("月");
		sb.append(value[2]);
		sb.append("日");
		sb.append(" ");
		sb.append(values[1].substring(0, 5));
		DateTimePickDialogUtils dateTimePicKDialog = new DateTimePickDialogUtils(this, sb.toString());
		dateTimePicKDialog.dateTimePicKDialog(editText);
	}

	// 点击事件
	private android.view.View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.product_promotion_startime_Special:
				selectDateTime(mEdtStartDate, model.getPromotionBeginDate());
				break;
			case R.id.product_promotion_endtime_Special:
				selectDateTime(mEdtLastDate, model.getPromotionEndDate());
				break;

			case R.id.Del_done_Btn:
				startTime = mEdtStartDate.getText().toString();
				endTime = mEdtLastDate.getText().toString();
				try {
					// Both fields are parsed with sdf; an empty or differently formatted field
					// throws, the catch swallows it, and nothing is sent.
					long min = (sdf.parse(startTime).getTime());
					long max = (sdf.parse(endTime).getTime());
					// Only an end before the start is rejected; equal times pass, for example
					// 10:00 to 10:00.
					if (min > max) {
						toast.showToast("不能小于开始时间");
					} else {
						mDialog.dismiss();
						Double price = Double.valueOf(setMoney.getText().toString());
						// A fresh model carries just the dates, price, id and status, and
						// setPanicBuying serializes it with fastjson.
						ProductsModel productsStatus = new ProductsModel();
						productsStatus.setPromotionBeginDate(startTime);
						productsStatus.setPromotionEndDate(endTime);
						productsStatus.setProducstSalesPromotion(price);
						productsStatus.setProductsId(productsid);
						productsStatus.setProductsStatus(status + "");
						// 提交参数
						setPanicBuying(productsStatus);
					}
				} catch (Exception e) {
					e.toString();
				}

				break;
			case R.id.Canves_done_Btn:
				mDialog.dismiss();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Pattern shared by selectDateTime's starting text and the start/end check.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

	// 设置精品推荐
	private void setRecommend(final String productsId, final int shopprorecom) {
		initBaseProDiolog("加载中...");
		map.clear();
		map.put("productsId", productsId);
		map.put("ShopProRecom", shopprorecom);
		result = null;
		new Thread() {
			public void run() {
				try {
					result = server.getStoreactionEcommend(map);
					handlerHttp.sendEmptyMessage(0);
				} catch (Exception e) {
					e.toString();
				}
			};
		}.start();
	}

	// 设置促销，限时抢购
	private void setPanicBuying(ProductsModel productsStatus) {
		initBaseProDiolog("加载中...");
		String json = JSON.toJSONString(productsStatus);
		map.clear();
		map.put("products", json);
		result = null;
		new Thread() {
			public void run() {
				try {
					result = server.getStoreactionProductactivity(map);
					handlerHttp.sendEmptyMessage(1);
				} catch (Exception e) {
					e.toString();
				}
			};
		}.start();

	}

	// 返回
	private View.OnClickListener clickListenerBack = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	/**
	 * Back arrow finishes with the slide animation, the right nav button is hidden, and the
	 * reusable dialog is created.
	 */
	public void initView() {
		this.findViewById(R.id.back_linear_nav).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			}

		});
		mTvConet = (TextView) findViewById(R.id.nav_text);
		mTvConet.setText(this.getString(R.string.set_action));

		mLvList = (ListView) findViewById(R.id.lv_list);
		mTvRight = (TextView) findViewById(R.id.nav_done_button);
		mTvRight.setVisibility(View.GONE);
		mDialog = new Dialog(mContext);
	}

	/**
	 * List replies: what 0 checks the server code, 1 reports an empty list, 2 appends parsed
	 * items.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: {

				String code = result.getCODE();
				String DlS = result.getDlS();
				// The only sender shown is getData's sendEmptyMessage, so arg1 is 0 here and the
				// else branch (dismiss and toast) always runs. A failure (a network failure is
				// code 7) closes the dialog and shows the server's text.
				int flag = msg.arg1;
				if (code.equals("1")) {
					inputsteam = result.getInput();
					if (flag == 1) {
						result.getDATANUM();
					} else {
						dismissBaseProDialog();
						toast.showToast(DlS);
					}
					// Parsing runs on a worker thread. It reports back through message 1 (no data)
					// or 2 (the items to add).
					if (inputsteam != null)
						new Thread() {
							public void run() {
								readInput(inputsteam, flag);
							};
						}.start();
				} else {
					dismissBaseProDialog();
					toast.showToast(DlS);
				}
			}
				break;
			case 1: {
				dismissBaseProDialog();
				toast.showToast("没有数据了");
			}
				break;
			case 2: {
				dismissBaseProDialog();
				// obj is the List built by readInput and sent with obtainMessage(2, list).
				proDuctsList.addAll((List<ProductsModel>) msg.obj);
				mAdapter.notifyDataSetChanged();
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Requests only page 1 with 10 items; map and result are reset because the submit methods
	 * reuse them.
	 */
	public void getData() {
		initBaseProDiolog("加载中...");
		map.clear();
		map.put("storeId", shopKeeperId);
		map.put("pageNum", "1");
		map.put("count", "10");
		result = null;
		new Thread() {
			public void run() {
				try {
					result = server.getproducts_list(map);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
				}
			};
		}.start();
	}

	/**
	 * Joins all lines without separators, closes the stream, URL-decodes as UTF-8 (so "+" becomes
	 * a space) and either reports "0" as empty or parses products; on IOException no message is
	 * sent.
	 */
	public void readInput(InputStream is, int flag) {

		String str = null;

		StringBuilder res = new StringBuilder();

		BufferedReader reader = null;

		reader = new BufferedReader(new InputStreamReader(is));

		// 解释json字符串

		try {

			while ((str = reader.readLine()) != null) {

				res.append(str);

			}
			is.close();
			String json = URLDecoder.decode(res.toString(), "UTF-8");
			// 返回"0"表示没有数据
			if (json.equals("0")) {
				handler.sendEmptyMessage(1);
				return;
			}
			// Message 2 appends the items on the main thread, so existing rows stay and the list
			// changes only together with the adapter's refresh.
			List<ProductsModel> list = JSONTools.anyProdData(json);
			handler.obtainMessage(2, list).sendToTarget();
		} catch (IOException e) {

			e.printStackTrace();

		}

	}

	/**
	 * Only the first Back press (repeat count 0) leaves; the method returns false in every case,
	 * so the key event is never marked as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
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
}
