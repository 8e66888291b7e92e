/*
 * Shows one order taken from the shared Constant.OrdersModel: the consignee's name, phone and
 * address in a list header, the products in the list body, and the weight, total and payable
 * amount in a footer. The footer button either confirms shipping or confirms a return, depending
 * on the order status, and button_flag records which. A press sends the order id on a worker
 * thread, which stores the reply in result and posts message 0. On success the handler closes the
 * screen, opens MainActivity when Constant.Order_view_status_flag is true and broadcasts
 * TI_CUURES_ORDER_MSG_1; on failure it shows the server's text.
 */
package com.app.bailingo2ostore.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.adapter.OrderProductsDetail_Adapter;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.OrdersModel;
import com.app.bailingo2ostore.parame.OrdersProductsModel;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.UtilsTools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前订单详情界面
 *
 */
public class CurrOrderDetailAcitivity extends BaseActivity {

	// 头部的导航
	private TextView nav_back;
	private TextView nav_text;
	private TextView nav_done_btn;
	private LinearLayout back_liear_back;

	private TextView dowOrderName;		//订单收货人的姓名
	private TextView orderPhone;		//订单收货人的手机号码
	private TextView orderAddresInfo;//订单的收货地址信息
	private TextView totaiWeight;		//订单的总重量
	private Button confrim_getGoods;//确认收货按钮
	private TextView totaiPrice;		//订单总共需要支付的费用

	private OrdersModel realOrder=null; //订单对象
	/**
	 * "0" makes a click call sendProductOder and "1" makes it call orderOutQr; onCreate sets it
	 * from the order status, and it stays "0" for any status other than "3".
	 */
	private String button_flag="0";			 //chufa按钮的状态
	
	private Long    toalWeight; 
  	private Double  totalPrice;
  	private String  userName;
  	private String  userPhone;
  	private String  userAddress;
  	private String payType;		//当前订单的付款方式
  	
	List<OrdersProductsModel> orderProductModelList=null;	//订单中的商品
	private ListView orderProdListView;//展商示订单中的品列表
	private View headView;
	private View footerView;
	private OrderProductsDetail_Adapter orderProductsAdapter=null; 
	String sucrce;//订单的操作类型
	
	private List<Map<String,String>> rdDateList=new ArrayList<Map<String,String>>();
    private String orderId="";	//商品的订单号
    private ToastUtil toast=null;
    private AnalyticalResult result=null;//解析的结果
    private Server server=null;
    /**
     * Reused for every request: cleared and refilled with ordersId before each worker thread
     * starts.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();

	/**
	 * 顶部导航布局控件
	 */
	public void headNavigation() {
		nav_back = (TextView) findViewById(R.id.nav_back);
		nav_text = (TextView) findViewById(R.id.nav_text);
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
		back_liear_back.setOnClickListener(this);
		nav_text.setText("详细信息");
		nav_back.setOnClickListener(this);
		nav_done_btn.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title
		setContentView(R.layout.real_time_detail_order);
		BaiLingApp.getsInstance().addActivity(this);
		// 头部导航
		headNavigation();
		server=new Server(this);
		toast=new ToastUtil(this);
		// The order comes from a static field and not from the intent, so it can be null; every
		// later use in onCreate is guarded by a null check.
		realOrder=Constant.OrdersModel;//获取订单数据
		
		orderProdListView=(ListView) findViewById(R.id.real_time_detail_order_listView);
		// Inflated without a parent, so its child views are looked up here before it is attached
		// to the list.
		headView=this.getLayoutInflater().inflate(R.layout.detail_listview_headler, null);
		//查找headview中的对象
		dowOrderName=(TextView) headView.findViewById(R.id.show_consigne_name_hist);
		orderPhone=(TextView) headView.findViewById(R.id.show_consigne_phone_hist);
		orderAddresInfo=(TextView) headView.findViewById(R.id.show_consigne_address_hist);
		
		//查找footerview中的对象
		footerView=this.getLayoutInflater().inflate(R.layout.detail_listview_foots, null);
		totaiWeight=(TextView) footerView.findViewById(R.id.show_settle_accounts_hist);
		totaiPrice=(TextView) footerView.findViewById(R.id.show_amout_payable_price);
		confrim_getGoods=(Button) footerView.findViewById(R.id.confirm_getProduct);
		confrim_getGoods.setVisibility(View.VISIBLE);
		//订单代金券的价格
		TextView vonpPriText=(TextView) footerView.findViewById(R.id.show_amout_aonup_price);

		//隐藏订单操作状态按钮
		LinearLayout layout_destoryOrder = (LinearLayout)footerView.findViewById(R.id.layout_destoryOrder);
		//显示 按钮
		LinearLayout showDes = (LinearLayout)footerView.findViewById(R.id.layout_show_des_Text);
		// Hides the row of order-cancel controls and shows the description row in its place.
		layout_destoryOrder.setVisibility(View.GONE);

		showDes.setVisibility(View.VISIBLE);

		
		// Status handling: "0" enables shipping, "1", "2" and "6" disable the button, and "3"
		// enables the return. Any other status, or no order at all (a restored process has lost
		// the shared one), leaves the label empty and the button in its default state.
		String status=realOrder!=null ? realOrder.getProFlag() : "";  //获取订单状态
		String infnStaus="";
		if (realOrder!=null) {
			sucrce = realOrder.getSource();
			payType=realOrder.getPayType();
		}
		if (status.equals("0")) {
			confrim_getGoods.setEnabled(true);
			button_flag="0";
			infnStaus="确认发货";
		}else if(status.equals("1")){
			infnStaus="已发货";
			confrim_getGoods.setEnabled(false);
			
		}else if(status.equals("2")){
			infnStaus="交易完成";
			confrim_getGoods.setEnabled(false);
		}else if (status.equals("3")) {
			confrim_getGoods.setEnabled(true);
			infnStaus="确定退单";
			 button_flag="1";
			
		}else if (status.equals("6")) {
			confrim_getGoods.setEnabled(false);
		     infnStaus="退单成功";
		}
       	
		confrim_getGoods.setText(infnStaus);
		confrim_getGoods.setOnClickListener(this);//按钮监听时间
		// Header and footer are added before setAdapter, which older ListView versions require.
		orderProdListView.addHeaderView(headView);
		orderProdListView.addFooterView(footerView);
		if (realOrder!=null) {
			orderId=realOrder.getOrdersId();
			orderProductModelList=realOrder.getListProductsModel();//获取所有商品
			
			String storeID=realOrder.getStoreModel().getStoreId();//商店ID
			
			orderProductsAdapter=new OrderProductsDetail_Adapter(CurrOrderDetailAcitivity.this,orderProductModelList,storeID);
			orderProdListView.setAdapter(orderProductsAdapter);
			
		}

		if (realOrder!=null) {
			//获取收货人的姓名、电话、地址、总重量等信息
			userName=realOrder.getUserName();
			userPhone=realOrder.getPhone();
			userAddress=realOrder.getAddress();
			totalPrice=realOrder.getOrderTotalPrice();
			toalWeight=realOrder.getOrderTotalWeight(); 
			// The voucher applies only when the flag is exactly "Y"; null or any other value
			// leaves vounPrice at 0.0.
			String isVoucher=realOrder.getIsVoucher();
			Double vounPrice=0.0;
			if(isVoucher != null){
				if(isVoucher.equals("Y")){
					vounPrice=realOrder.getVoucherPrice();
				}else{
					vounPrice=0.0;
				}
			}
			
			//展示订单的总金额
			vonpPriText.setText(totalPrice+"元");

			
			dowOrderName.setText(userName);
			orderPhone.setText(userPhone);
			orderAddresInfo.setText(userAddress);
			
			totaiWeight.setText(toalWeight+"斤");
			// Example: a total of 50.0 with a voucher of 5.0 gives 45.0, which is shown as
			// "￥45.00"; without a voucher it shows "￥50.00".
			Double payablePrice = totalPrice - vounPrice;

			//格式化一下 对成交价 保留小数点后面两位
			DecimalFormat df=new DecimalFormat("#.00");
			String payable = df.format(payablePrice);
			totaiPrice.setText("￥"+payable);
		}
		
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == nav_back || view == back_liear_back) {
			BaiLingApp.getsInstance().removeActivity(CurrOrderDetailAcitivity.this);
	         // When the flag is true, MainActivity is started by its full class name before this
	         // screen finishes.
	         if (Constant.Order_view_status_flag) { //为true时跳转到主界面
	        	    Intent intent = new Intent(Intent.ACTION_MAIN);
					//包名   类名  这个类必须是全包名
					ComponentName comp = new ComponentName(this.getPackageName(), "com.app.bailingo2ostore.ui.MainActivity");
					//设置comp
					intent.setComponent(comp);
					//跳转
					startActivity(intent);
		    	}
			finish();
			overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
		}
		//发送发货信息
		if(view==confrim_getGoods) {
			//设置确认按钮的状态 防止暴力点击
			UtilsTools.disableViewForSeconds(confrim_getGoods);
			// With no payment type the click sends nothing and no dialog appears.
			if (payType!=null) {  //有付款方式时才可操作
					
					// Statuses "1", "2" and "6" disable the button in onCreate, so a click here
					// comes from status "0" (ship), status "3" (return) or an unmatched status
					// that kept the default "0".
					if (button_flag.equals("0")) {
						map.clear();
						map.put("ordersId", orderId);
						initBaseProDiolog("确认发货");
						new Thread() {

							@Override
							public void run() {
								result = server.sendProductOder(map);
								// Both branches post message 0, so the handler treats a shipping
								// reply and a return reply the same way.
								handler.sendEmptyMessage(0);
							}

						}.start();

					}else {
						map.clear();
						map.put("ordersId", orderId);
						initBaseProDiolog("确认退单");
						new Thread() {

							@Override
							public void run() {
								result = server.orderOutQr(map);
								handler.sendEmptyMessage(0);
							}

						}.start();
					}
					
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events from a held key are ignored, so the activity is removed and finished once
		// per press.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 注销当前activity
			BaiLingApp.getsInstance().removeActivity(CurrOrderDetailAcitivity.this);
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
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A code of "1" means the server accepted the shipment or the return.
				String code=result.getCODE();
				String dis=result.getDlS();
				if (code.equals("1")) {
					BaiLingApp.getsInstance().removeActivity(CurrOrderDetailAcitivity.this);
			         if (Constant.Order_view_status_flag) { //为true时跳转到主界面
			        	    Intent intent = new Intent(Intent.ACTION_MAIN);
							//包名   类名  这个类必须是全包名
							ComponentName comp = new ComponentName(CurrOrderDetailAcitivity.this.getPackageName(), "com.app.bailingo2ostore.ui.MainActivity");
							//设置comp
							intent.setComponent(comp);
							//跳转
							startActivity(intent);
				    	}
					// Sent only on success, after the optional MainActivity start and before
					// finish.
					sendBroadcast(new Intent(Constant.TI_CUURES_ORDER_MSG_1)); //通知当前订单的信息
					finish();
					overridePendingTransition(R.anim.slide_up_in,
							R.anim.slide_down_out);
				}else {
					// If showing the server's text throws, a generic failure text is shown
					// instead.
					try {
						toast.showToast(dis);
					} catch (Exception e) {
						toast.showToast("操作失败");
					}
					
					
				}
				// Runs on both outcomes, so the progress dialog closes even after finish on
				// success.
				dismissBaseProDialog();
				break;

			default:
				break;
			}
		}

	};
}
