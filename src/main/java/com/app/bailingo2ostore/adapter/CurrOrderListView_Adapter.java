/*
 * Binds a list of OrdersModel entries to rows of the real_time_order_listview_item layout, one row
 * per order, for a ListView. getView reuses recycled rows through the ViewHolder stored as the
 * row's tag. It then fills the holder's TextViews from the order: customer name, a status label,
 * the product names joined together, quantity, total price, date and remark. The list passed to
 * the constructor is held by reference, so counts and rows follow its current contents each time
 * the ListView asks.
 */
package com.app.bailingo2ostore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.parame.OrdersModel;
import com.app.bailingo2ostore.parame.OrdersProductsModel;
import com.app.bailingo2ostore.uitl.UtilsTools;

import java.util.List;

/**
 * 类的描述 即时订单的ListView的适配器。
 * 
 ***/
public class CurrOrderListView_Adapter extends BaseAdapter {

	private List<OrdersModel> realOrderList = null;
	private LayoutInflater mInflater;
	/**
	 * Holds the holder of the row being bound. It is reassigned at the start of every getView call
	 * and only means something during that call.
	 */
	private ViewHolder viewHolder;
	private Context context;

	public CurrOrderListView_Adapter(Context mcontext, List<OrdersModel> list) {
		this.mInflater = LayoutInflater.from(mcontext);
		this.realOrderList = list;
		this.context = mcontext;

	}

	@Override
	public int getCount() {

		return realOrderList.size();
	}

	@Override
	public Object getItem(int position) {

		return this.realOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row position doubles as the item id, so an id follows the position, not the order,
		// when the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no row is offered for reuse, so the layout is inflated and its
		// views are looked up once and cached in the tag. A recycled row returns that cached
		// holder instead.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.real_time_order_listview_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OrdersModel realOrder = realOrderList.get(position);
		// 真实订单id
		realOrder.getOrdersId();
		// 用户名
		String order_user_name = realOrder.getUserName();
		// 水果数目
		Long totalWeight = realOrder.getOrderTotalWeight();
		// 下单日期
		String orderDate = realOrder.getOrdersDate();
		// 订单备注
		String rember = realOrder.getRemarks();
		// 水果价格
		Double totalPrice = realOrder.getOrderTotalPrice();
		// 订单状态
		String status = realOrder.getProFlag();

		// Each product name is followed by two spaces, so products "A" and "B" give "A  B  " with
		// a trailing gap.
		StringBuffer sb = new StringBuffer();
		for (OrdersProductsModel ordeObj : realOrder.getListProductsModel()) {
			String prodName = ordeObj.getProductsName();
			sb.append(prodName + "  ");
		}

		String infnStaus = "";
		// Visibility is set in both branches so a recycled row never keeps the flag from the order
		// it showed before. getPayType must not return null here.
		if (realOrder.getPayType().equals("2")) {
			viewHolder.arrive_pay_tv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.arrive_pay_tv.setVisibility(View.GONE);
		}

		// Only codes "0", "1", "3" and "6" get a label. Any other code leaves infnStaus empty, so
		// the status view is cleared.
		if (status.equals("0")) {
			infnStaus = "未发货";
		} else if (status.equals("1")) {
			infnStaus = "已发货";
		} else if (status.equals("3")) {
			infnStaus = "申请退单";
		} else if (status.equals("6")) {
			infnStaus = "退单成功";
		}

		viewHolder.r_user_name.setText(order_user_name);
		viewHolder.r_order_status.setText(infnStaus);
		// A quantity of 3 is shown as "3份".
		viewHolder.r_order_fruit_inventory.setText(totalWeight + "份");
		viewHolder.r_order_fruit_price.setText("总计：￥"
				+ UtilsTools.fomatDobule(totalPrice));
		viewHolder.r_show_order_date.setText(orderDate);
		viewHolder.r_show_userRemark.setText(rember);
		viewHolder.r_furit_name.setText(sb + "");
		return convertView;
	}

	/**
	 * Caches the row's TextViews so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		public TextView r_user_name;
		public TextView r_order_status;
		public TextView r_furit_name;
		public TextView r_order_fruit_inventory;
		public TextView r_order_fruit_price;
		public TextView r_show_order_date;
		public TextView r_show_userRemark;
		public TextView arrive_pay_tv;

		public ViewHolder(View convertView) {
			arrive_pay_tv = (TextView) convertView
					.findViewById(R.id.arrive_pay_tv);
			r_user_name = (TextView) convertView.findViewById(R.id.user_name);
			r_furit_name = (TextView) convertView
					.findViewById(R.id.pro_name_buffer);
			r_order_fruit_inventory = (TextView) convertView
					.findViewById(R.id.r_order_fruit_inventory);
			r_order_status = (TextView) convertView
					.findViewById(R.id.order_status);
			r_order_fruit_price = (TextView) convertView
					.findViewById(R.id.r_order_fruit_price);
			r_show_order_date = (TextView) convertView
					.findViewById(R.id.r_show_order_date);
			r_show_userRemark = (TextView) convertView
					.findViewById(R.id.r_show_userRemark);
		}
	}

}
