/*
 * Shows one past order read from the shared static Constant.OrdersModel: a header with consignee
 * name, phone and address, a product list backed by OrderProductsDetail_Adapter, and a footer with
 * total weight, discount text and the payable amount. Nothing is filled in when that static is
 * null. The order's pro flag picks which footer section is visible, and the back row or the back
 * key closes the screen.
 */
package com.app.bailingo2ostore.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.adapter.OrderProductsDetail_Adapter;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.OrdersModel;
import com.app.bailingo2ostore.parame.OrdersProductsModel;
import com.app.bailingo2ostore.uitl.UtilsTools;

import java.util.List;

/**
 * 历史订单详情页面
 * 
 */
public class historyOrderDetailsActivity extends BaseActivity {
	private TextView nav_back, nav_text, nav_done_btn;
	/** 返回父级按钮 **/
	private LinearLayout back_liear_back;
	// ListView历史订单
	private ListView listview;
	// 订单主表
	private OrdersModel order = null;
	// ListView头部
	private View headView = null;
	//ListView尾部
	private View footView = null;
	private TextView dowOrderName;
	private TextView orderPhone;
	private TextView orderAddresInfo;
	private TextView totaiWeight;
	private TextView totaiPrice;
	private TextView invPricText;
	private LinearLayout layout_destoryOrder;
	//报损备注
	private TextView show_destroyNumRemarks;
	
	private Long toalWeight;
	private Double totalPrice;
	// 用户名
	private String userName;
	// 用户电话
	private String userPhone;
	// 用户地址
	private String userAddress;
	/**
	 * Order flag read from the model; "2" shows the description section and "3" shows the
	 * damage-report section with its remarks.
	 */
	private String proGetFlag;
	//报损原因
	private String destoryOrderResion;
	// ListView历史订单适配器
	private OrderProductsDetail_Adapter orderProductsAdapter = null;
	// orderProductsModel集合
	List<OrdersProductsModel> orderProductModelList = null;
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hist_order_datel_listview);
		// Registered with the app instance; both close paths remove it again before finishing.
		BaiLingApp.getsInstance().addActivity(this);
		headNavigation();
		// 订单详情
		order = Constant.OrdersModel;
		// 列表显示详情
		listview = (ListView) findViewById(R.id.Hist_Order_ListView);
		// 头部收货人信息
		headView = getLayoutInflater().inflate(R.layout.detail_listview_headler, null);
		// 订单人姓名
		dowOrderName = (TextView) headView.findViewById(R.id.show_consigne_name_hist);
		// 订单人电话
		orderPhone = (TextView) headView.findViewById(R.id.show_consigne_phone_hist);
		// 订单人地址
		orderAddresInfo = (TextView) headView.findViewById(R.id.show_consigne_address_hist);
		//底部合计金额
		footView=getLayoutInflater().inflate(R.layout.detail_listview_foots, null);
		//合计总重量
		totaiWeight = (TextView)footView.findViewById(R.id.show_settle_accounts_hist);
		//订单使用优惠券后的金额
		totaiPrice = (TextView)footView.findViewById(R.id.show_amout_payable_price);
		//报损理由
		layout_destoryOrder=(LinearLayout)footView.findViewById(R.id.layout_destoryOrder);
		show_destroyNumRemarks=(TextView)footView.findViewById(R.id.show_destroyNumRemarks);
		//优惠信息
		invPricText=(TextView)footView.findViewById(R.id.show_amout_aonup_price);
		//补单描述
		LinearLayout showDes=(LinearLayout)footView.findViewById(R.id.layout_show_des_Text);
		
		// Header and footer are added before setAdapter, which older Android versions require for
		// ListView.
		listview.addHeaderView(headView);
		listview.addFooterView(footView);
		
		
		
		// 是否为空判断
		if (order != null) {
			userName = order.getUserName();
			userPhone = order.getPhone();
			userAddress = order.getAddress();
			totalPrice=order.getOrderTotalPrice();
			// Weight is shown as-is with 斤 appended, e.g. 12 gives "12斤".
			toalWeight=order.getOrderTotalWeight();
			proGetFlag=order.getProFlag();
			//获取报损的信息
			destoryOrderResion=order.getDestroyNumRemarks();
			String isVoucher=order.getIsVoucher();
			// Flags other than "2" and "3" leave both sections as the layout declares them.
			if (proGetFlag.equals("2")) {
				showDes.setVisibility(View.VISIBLE);
				layout_destoryOrder.setVisibility(View.GONE);
			}
			if (proGetFlag.equals("3")) {
				layout_destoryOrder.setVisibility(View.VISIBLE);
				showDes.setVisibility(View.GONE);
				
			}
			//判断优惠券是否存在，
			if (isVoucher!=null) {
				Double inPric;
				if(isVoucher.equals("Y")){//优惠券存在
					Double  vouPrice=order.getVoucherPrice();
					// Example: a total of 100.0 and a voucher of 15.0 give 85.0 payable, and the
					// discount line reads "订单原价 100.0元 优惠15.0元".
					inPric=totalPrice-vouPrice;
					invPricText.setText("订单原价 "+totalPrice+"元 优惠"+vouPrice+"元");
				}else{//优惠券不存在
					// Without a voucher the payable amount is the full total and the discount line
					// is "0元".
					inPric=totalPrice;
					invPricText.setText("0元");
				}
	          String saleMoney=UtilsTools.fomatDobule(inPric);
			totaiPrice.setText("￥"+saleMoney);
			}
				// Repeats the "3" check so the damage remarks are filled in as well as shown.
				if (proGetFlag.equals("3")) {
					layout_destoryOrder.setVisibility(View.VISIBLE);
				show_destroyNumRemarks.setText(destoryOrderResion);
			}
			// 订单人姓名
			dowOrderName.setText(userName);
			// 订单人联系电话
			orderPhone.setText(userPhone);
			// 订单人地址
			orderAddresInfo.setText(userAddress);
			// 订单总重量
			totaiWeight.setText(toalWeight+"斤");
			// 获取订单编号
			orderId = order.getOrdersId();
			// 获取订单产品集合
			orderProductModelList = order.getListProductsModel();
			//店铺编号
			String storeID=order.getStoreModel().getStoreId();
			// 把orderProductModelList传入适配器
			orderProductsAdapter = new OrderProductsDetail_Adapter(
					historyOrderDetailsActivity.this, orderProductModelList,storeID);
			//显示实体对象
			listview.setAdapter(orderProductsAdapter);

		}
	}

	/**
	 * 顶部导航
	 * */
	public void headNavigation() {
		nav_back = (TextView) findViewById(R.id.nav_back);
		nav_text = (TextView) findViewById(R.id.nav_text);
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		// 返回上级按钮
		back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
		// Both the back row and the back text are routed to onClick; every click first goes to
		// super.onClick, and only the back row closes the screen here.
		back_liear_back.setOnClickListener(this);
		nav_text.setText("历史订单详情");
		nav_back.setOnClickListener(this);
		nav_done_btn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == back_liear_back) {

			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first back press closes the screen, with the same removal and slide animation as
		// the back row; false is returned for every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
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

}
