/*
 * Shows a store's account screen: rating, turnover, sales figures and withdrawable cash loaded
 * from the server, plus rows for recharge, withdrawal, password change, image-cache clearing, an
 * about page and logout. Every row shares one click listener that dispatches on the integer tag
 * set in initView. Network calls run on plain threads and report back to handler by message code:
 * 0 and 1 for loading account data, 2 and 3 for the recharge flow that ends in an AliPay payment
 * answered through mHandler, and 4 for the withdrawal request. Request parameters pass through the
 * shared map field, which each request clears and refills.
 */
package com.app.bailingo2ostore.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ShopInfoParmas;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.ImageUtils;
import com.app.bailingo2ostore.uitl.JSONTools;
import com.app.bailingo2ostore.uitl.Result;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.ValidateTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.HashMap;

public class AccountView extends BaseActivity {

	private LinearLayout back_liear_back;
	/**
	 * RQF_PAY and RQF_LOGIN are the message codes mHandler handles; the payment thread posts
	 * RQF_PAY with the AliPay result string.
	 */
	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;
	/**
	 * Tag values that initView sets on each row and that clickListener switches on, so each must
	 * stay unique; TAG_TX, declared below, takes the value 2.
	 */
	private static final int TAG_BK = 0;
	private static final int TAG_CZ = 1;
	private static final int TAG_PD = 3;
	private static final int TAG_CL = 4;
	private static final int TAG_AS = 5;
	private static final int TAG_QT = 6;
	private RelativeLayout mRelRecharge, mRelMoney, mRelChangePassword, mRelClearPhoto,
			mRelAboutUs;
	private LinearLayout mLinlExit;
	private static final int TAG_TX = 2;

	TextView payMoney;
	EditText payMoneyEdt;

	private TextView nav_back, nav_done_btn, nav_text, tixianBtn;
	RatingBar showReview;
	TextView showSale, showSaleNum,showSach,showFiexeCash;
	String star;
	/**
	 * The withdrawal dialog is kept as a field so handler case 4 can close it when the server
	 * answers.
	 */
	AlertDialog dlg = null;
	private InputStream inputsteam1,payInput;
	private AnalyticalResult result = null;
	private Server server = null;
	private ToastUtil toast = new ToastUtil(this);
	private Context mContext;
	/**
	 * Request parameters reused by every server call here; each caller clears the map first, then
	 * a worker thread passes it to Server.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private String shopId;
	private ShopInfoParmas parmare;
	private AnalyticalResult payResult=null,chongValusResult=null;
	/**
	 * These start at 0.0 until account data arrives, so the under-10 check blocks withdrawal until
	 * a balance is loaded.
	 */
	Double saleMon=0.0,saleNum=0.0,cashMoney=0.0;

	private ToastUtil toastUtil = null;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The tag is the boxed int set in initView; unboxing a view with no tag would throw a
			// NullPointerException.
			int key = (Integer) arg0.getTag();
			Intent intent = new Intent();
			switch (key) {
			case TAG_BK:
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
				break;
			case TAG_CZ:
				showDialog();
				break;
			case TAG_TX:
				// Example: a loaded balance of 9.5 only shows the toast, while 10 or more opens
				// the withdrawal form.
				if(cashMoney<10){
					toast.showToast("金额太小不能提现");
					break;
				}
				CashMoneyshowDialog();
				break;
			case TAG_PD:
				intent.setClass(mContext, ChangePswActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
				break;
			case TAG_CL:
				// Cache deletion runs off the main thread behind a progress dialog; handlerCL
				// reports the outcome and closes the dialog.
				initBaseProDiolog(getString(R.string.lod_clear_photo_hit));
				toastUtil = new ToastUtil(mContext);
				new Thread(new Runnable() {

					@Override
					public void run() {
						delFilag = ImageUtils.delCache();
						handlerCL.sendEmptyMessage(0);
					}
				}).start();
				break;
			case TAG_AS:
				intent.setClass(mContext, AboutUserActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
				break;
			case TAG_QT:
				// Logout clears the stored login flag, finishes every activity the app object
				// tracks, then opens the login screen.
				SharedPreferencesSave.getInstance(mContext).saveBooleanValue(
						Constant.isLoginFlag, false);
				BaiLingApp.getsInstance().finishAll();
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Written by the cache-clearing thread and read by handlerCL after that thread posts its
	 * message.
	 */
	boolean delFilag = false;
	Handler handlerCL = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:

				// The success toast appears only when deletion returned true; the progress dialog
				// closes either way.
				if (delFilag) {
					toastUtil.showToast(getString(R.string.clear_photo_hit));
				}
				dismissBaseProDialog();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_two_cocount);
		mContext = this;
		initView();
		init();
	}

	public void initView() {

		back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
		back_liear_back.setOnClickListener(clickListener);
		back_liear_back.setTag(TAG_BK);

		mRelRecharge = (RelativeLayout) findViewById(R.id.rel_recharge);
		mRelRecharge.setOnClickListener(clickListener);
		mRelRecharge.setTag(TAG_CZ);

		mRelMoney = (RelativeLayout) findViewById(R.id.rel_withdraw_deposit);
		mRelMoney.setOnClickListener(clickListener);
		mRelMoney.setTag(TAG_TX);

		mRelChangePassword = (RelativeLayout) findViewById(R.id.rel_change_password);
		mRelChangePassword.setOnClickListener(clickListener);
		mRelChangePassword.setTag(TAG_PD);

		mRelClearPhoto = (RelativeLayout) findViewById(R.id.rel_clear_photo);
		mRelClearPhoto.setOnClickListener(clickListener);
		mRelClearPhoto.setTag(TAG_CL);

		mRelAboutUs = (RelativeLayout) findViewById(R.id.rel_about_us);
		mRelAboutUs.setOnClickListener(clickListener);
		mRelAboutUs.setTag(TAG_AS);

		mLinlExit = (LinearLayout) findViewById(R.id.liny_exit);
		mLinlExit.setOnClickListener(clickListener);
		mLinlExit.setTag(TAG_QT);
	}

	public void init() {
		nav_back = (TextView) findViewById(R.id.nav_back);
		nav_text = (TextView) findViewById(R.id.nav_text);
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		nav_text.setText("账户信息");
		nav_done_btn.setVisibility(View.GONE);
		showReview = (RatingBar) findViewById(R.id.Info_eva_shop_rating_item);
		showSale = (TextView) findViewById(R.id.info_shop_comm_men_info);
		showSaleNum = (TextView) findViewById(R.id.info_shop_xiaosho_me_info);
		payMoney = (TextView) findViewById(R.id.shop_comm_Pay_money);
		tixianBtn = (TextView) findViewById(R.id.shop_comm_tixian_money);
		showSach=(TextView)findViewById(R.id.info_Cash_moneyShow);
		showFiexeCash=(TextView)findViewById(R.id.info_fixedCash_moneyShow);
		server = new Server(this);
		// The store id stays empty if none was saved; getAccountInfo sends it as both shopId and
		// shopKeeperId.
		shopId = SharedPreferencesSave.getInstance(this).getStringValue(
				Constant.USER_KEEP_ID, "");
		payMoney.setOnClickListener(this);
		tixianBtn.setOnClickListener(this);
		// Called last, after server and shopId are set, because the request thread reads both.
		getAccountInfo();
	}

	// 返回键：移出并关闭当前界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event acts, so holding the key does not finish the screen twice;
		// returning false leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// A null result means the request gave no answer, so only the progress dialog is
				// closed.
				if (result == null) {
					dismissBaseProDialog();
					break;
				}
				String code = result.getCODE();
				// Code 1 carries a response stream, which readInput reads on a new thread and then
				// posts message 1 once parsing succeeds; the other codes only show a toast.
				if (code.equals("0")) {
					toast.showToast("获取信息失败...");
				} else if (code.equals("1")) {
					inputsteam1 = result.getInput();
					if (inputsteam1 != null) {
						new Thread() {
							public void run() {
								readInput(inputsteam1);
							}
						}.start();
					}
				} else if (code.equals("5")) {
					toast.showToast("服务器异常");
				} else if (code.equals("7")) {
					toast.showToast("网络断开");
				} else {
					toast.showToast("未知错误");
				}
				dismissBaseProDialog();
				break;

			case 1:
				// Message 1 copies the parsed figures into fields and views; cashMoney set here is
				// the value the withdrawal check compares with 10.
				star = parmare.getStoreStar();
				saleMon = parmare.getStoreTurnover();
				saleNum = parmare.getStoreComm();
				cashMoney = parmare.getLiuDongComm();
				// A missing star rating becomes "0", since Float.valueOf would throw on null or an
				// empty string.
				if (star == null || star.equals("")) {
					star = "0";
				}
				showReview.setRating(Float.valueOf(star));
				if(saleMon.equals("null")){
					saleMon=0.0;
				}
				if(saleNum.equals("null")){
					saleNum=0.0;
				}
				showSale.setText(String.valueOf(saleMon));
				showSaleNum.setText(String.valueOf(saleNum));
				showSach.setText(String.valueOf(cashMoney));
				showFiexeCash.setText(String.valueOf(parmare.getGuDingComm()));
				break;
			case 2:
					if(payResult==null){
						dismissBaseProDialog();
						break;
						}
					// Only code 1 continues: payreadInput reads the order string and passes it on
					// as message 3; other codes end here without a toast.
					if(payResult.getCODE().equals("1")){
				    payInput=payResult.getInput();
				    new Thread() {
						public void run() {
							payreadInput(payInput);
						}
					}.start();
			  }
				break;
			
			case 3:
				String OrderInfo=(String)msg.obj;
				// AliPay.pay runs on its own thread, and its result string is posted to mHandler
				// as RQF_PAY.
				new Thread()
				{
					public void run()
					{
						Message msg=new Message();
						msg.what=RQF_PAY;
						msg.obj=new AliPay(AccountView.this, mHandler).pay(OrderInfo);
						mHandler.sendMessage(msg);
					}
				}.start();
				break;
				
			case 4:	
				dismissBaseProDialog();
				// Closes the withdrawal form as well as the progress dialog, then shows the
				// server's answer.
				dlg.dismiss();
				String codeMoney = chongValusResult.getCODE();
				if (codeMoney.equals("0")) {
					toast.showToast("提现请求失败");
				} else if (codeMoney.equals("1")) {
					toast.showToast("1-2天之内会收款通知！");
				} else if (codeMoney.equals("5")) {
					toast.showToast("服务器异常");
				} else if (codeMoney.equals("7")) {
					toast.showToast("网络断开");
				} else {
					toast.showToast("未知错误");
				}
				break;
			}
		};
	};
	
	Handler mHandler = new Handler()
	{
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg)
		{
			// msg.obj is the raw AliPay result string; Result extracts the status compared below.
			Result result=new Result((String)msg.obj);
			switch(msg.what)
			{
				case RQF_PAY:
				case RQF_LOGIN:
					  String results=result.getResult();
						// Status 9000 shows success and reloads the account figures so the new
						// balance appears; statuses not listed here show nothing.
						if (results.equals("9000")) {
							Toast.makeText(AccountView.this, "支付成功", Toast.LENGTH_SHORT).show();		
							getAccountInfo();
						} else if (results.equals("4000")) {
							Toast.makeText(AccountView.this, "系统异常",
									Toast.LENGTH_SHORT).show();
						} else if (results.equals("4001")) {
							Toast.makeText(AccountView.this, "订单参数错误",
									Toast.LENGTH_SHORT).show();
						} else if (results.equals("6001")) {
							Toast.makeText(AccountView.this, "用户取消支付",
									Toast.LENGTH_SHORT).show();
						} else if (results.equals("6002")) {
							Toast.makeText(AccountView.this, "网络连接异常",
									Toast.LENGTH_SHORT).show();
						}
					break;
			}
		};
	};

	// 获取账户信息
	public void getAccountInfo() {
		// Without a network only a toast appears and no request starts.
		boolean flag = ValidateTools.isNetWord(this);
		if (!flag) {
			toast.showToast("暂无网络,请检查网络");
		} else {
			map.clear();
			map.put("shopId", shopId);
			map.put("shopKeeperId", shopId);
			new Thread() {
				public void run() {
					try {
						// Exceptions from the request are dropped, so on failure handler receives
						// no message and nothing is shown.
						result = server.getMainStoreDate(map);
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
					}
				};
			}.start();
		}
	}

	public void readInput(InputStream inputstream) {
		try {
			inputstream.available();

		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Joins all lines without separators, URL-decodes the text as UTF-8, and parses it unless
		// the body is exactly "0".
		StringBuilder sb = new StringBuilder();
		String line = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputstream));
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			inputstream.close();

			String jsonStr = URLDecoder.decode(sb.toString(), "UTF-8");

			// A body of "0" sends no message, so the screen keeps its previous figures.
			if (!jsonStr.equals("0")) {
				parmare = JSONTools.anyShopInfo(jsonStr);
				handler.sendEmptyMessage(1);
			}

		} catch (IOException e) {

			e.printStackTrace();
		}
	}
	
	public void payreadInput(InputStream inputstream)
	{
		StringBuilder sb = new StringBuilder();
		String line = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputstream));
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			inputstream.close();
			// Reads and decodes the same way as readInput; the decoded text is the order string
			// handed to AliPay.
			String jsonStr = URLDecoder.decode(sb.toString(), "UTF-8");
			if (!jsonStr.equals("0")) {
				Message msg=new Message();
				msg.what=3;
				msg.obj=jsonStr;
				// dispatchMessage runs handler case 3 directly on this reading thread instead of
				// queuing it, and case 3 then starts the payment thread itself.
				handler.dispatchMessage(msg);
			}
		} catch (IOException e) {
            e.printStackTrace();
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public void showDialog(){
		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.pay_money, null);
		payMoneyEdt=(EditText)view.findViewById(R.id.Shop_pay_total_money);
		// The negative button acts as confirm; an empty amount closes the dialog without sending a
		// request.
		new AlertDialog.Builder(this).setView(view).setTitle("充值").setNegativeButton("确定",new DialogInterface.OnClickListener()
		{	
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				String pay=payMoneyEdt.getText().toString();
				// Reads the store id again from preferences instead of using the field.
				String shopId=SharedPreferencesSave.getInstance(AccountView.this).getStringValue(Constant.USER_KEEP_ID, "");
				if(!pay.equals("")){
					map.clear();
					map.put("shopId", shopId);
					map.put("total_fee", pay);
					new Thread(){
						public void run() {
							payResult=server.serverPayMoney(map);
							handler.sendEmptyMessage(2);
						}
					}.start();
					
				}
			}
		}).create().show();
	}
	
	public void CashMoneyshowDialog(){
		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.show_cash_tixian, null);
		 final	EditText meneyValues=(EditText)view.findViewById(R.id.Shop_chognzhi_total_money);
		 final	EditText bankAccount=(EditText)view.findViewById(R.id.Shop_chognzhi_auount_valus);
		 final	EditText bankAccountName=(EditText)view.findViewById(R.id.Shop_chognzhi_account_Name);
		 final	EditText bankZhiName=(EditText)view.findViewById(R.id.Shop_bank_account_Name);	
		 final	EditText reamkName=(EditText)view.findViewById(R.id.Shop_chognzhi_remk);
	     dlg = new AlertDialog.Builder(this).create();
	     dlg.setTitle("充值");
	     dlg.setView(view);
		 // The back key cancels the form, but a tap outside it does not.
		 dlg.setCancelable(true);//可按返回键取消，点击对话框外不消失
		 dlg.setCanceledOnTouchOutside(false);
		 dlg.show();
	    // The confirm button sits in the inflated layout rather than the dialog's own buttons, so
	    // the form stays open until handler case 4 dismisses it.
	    Button okBtn=(Button)view.findViewById(R.id.Shop_Account_okBtn);	    	
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String meoney=meneyValues.getText().toString();
				String cardNo=bankAccount.getText().toString();
				String holderName=bankAccountName.getText().toString();
				String bankZhiN=bankZhiName.getText().toString();
				String remarks=reamkName.getText().toString();
				// Amount, card number, holder name and bank are required and remarks may be empty;
				// if any required field is empty, nothing is sent and the form stays open.
				if(!meoney.equals("") && !cardNo.equals("") && !holderName.equals("") && !bankZhiN.equals("")){
					map.clear();
					map.put("storeId", shopId);
					map.put("money", meoney);
					map.put("remarks", remarks);
					map.put("bank", bankZhiN);
					map.put("cardNo", cardNo);
					map.put("userName", holderName);
					initBaseProDiolog("正在发送提出请求");
					new Thread(){
						public void run() {
							// The answer is stored in chongValusResult, which handler case 4 reads
							// before closing this form.
							chongValusResult=server.ChongZhiService(map, null);
							handler.sendEmptyMessage(4);
						}
					}.start();
					
				}
				
			}
		});
	}
	

}
