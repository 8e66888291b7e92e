/*
 * Binds a list of OrdersModel entries to rows of order_manage_listview_item for a ListView of past
 * orders, and opens a detail screen when a row is tapped. getView reuses rows through a ViewHolder
 * kept in the row's tag. It writes the status label, customer name, quantity, date, remark and
 * formatted price, then attaches a click listener. The listener hands the tapped order to
 * historyOrderDetailsActivity through the static Constant.OrdersModel field rather than through
 * the Intent, so that field is set before the activity starts.
 */
package com.app.bailingo2ostore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.OrdersModel;
import com.app.bailingo2ostore.ui.historyOrderDetailsActivity;
import com.app.bailingo2ostore.uitl.UtilsTools;

import java.util.List;

/**
 * 类的描述 订单回顾的ListView的适配器。
 */
@SuppressWarnings("deprecation")
public class OrderManageListViewAdapter extends BaseAdapter {

	private List<OrdersModel> orederList = null;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call and only valid while a row is being bound.
	 */
	private ViewHolder viewHolder;
	private Context context;
	private static DisplayMetrics dm;

	public OrderManageListViewAdapter(Context context, List<OrdersModel> list) {
		this.mInflater = LayoutInflater.from(context);
		this.orederList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return orederList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.orederList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated and looked up only when no recycled row is offered; otherwise the
		// holder cached in the tag is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.order_manage_listview_item,
					null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OrdersModel order = orederList.get(position);
		// 真实订单id
		order.getOrdersId();
		// 用户名
		String orderPersonName = order.getUserName();
		// 水果数目
		Long totalWeight = order.getOrderTotalWeight();
		// 下单日期
		String orderDate = order.getOrdersDate();
		// 订单备注
		String rember = order.getRemarks();
		// 水果价格
		Double totalPrice = order.getOrderTotalPrice();
		// 订单状态
		String status = order.getProFlag();

		// getProFlag must be non-null, since equals is called on it directly. Other codes leave
		// the status text empty, also in a recycled row.
		if (status.equals("2")) {
			viewHolder.h_order_statucs.setText("交易完成");
		} else if (status.equals("4")) {
			viewHolder.h_order_statucs.setText("已退单");
		} else if (status.equals("5")) {
			viewHolder.h_order_statucs.setText("退单未通过");
		} else {
			viewHolder.h_order_statucs.setText("");
		}
		// The customer name goes into the view field called h_fruit_name, which is bound to the
		// pro_name_buffer id.
		viewHolder.h_fruit_name.setText(orderPersonName);
		viewHolder.h_fruit_inventory.setText(totalWeight + "份");
		viewHolder.h_show_order_date.setText(orderDate);
		viewHolder.h_show_userRemark.setText(rember);
		// Unlike the real-time list, the price is shown here with no prefix text.
		String pric = UtilsTools.fomatDobule(totalPrice);
		viewHolder.h_order_fruit_price.setText(pric);

		// A final copy of the position is captured for the listener. A new listener is set on
		// every bind, so a recycled row's old listener is replaced and a tap opens the order now
		// shown in that row.
		final int pos = position;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OrdersModel order = orederList.get(pos);
				Intent intent = new Intent();
				intent.setClass(context, historyOrderDetailsActivity.class);
				// The detail activity reads the selected order from this static field, so it is
				// assigned before startActivity.
				Constant.OrdersModel = order;
				// The context must be an Activity for the transition cast that follows. The
				// transition is applied after startActivity so it affects the screen being
				// launched.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.push_up_in, R.anim.push_up_out);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		public TextView h_fruit_name;
		public TextView h_order_statucs;
		public TextView h_fruit_inventory;
		public TextView h_order_fruit_price;
		public TextView h_show_order_date;
		public TextView h_show_userRemark;

		public ViewHolder(View convertView) {
			h_fruit_name = (TextView) convertView
					.findViewById(R.id.pro_name_buffer);
			h_order_statucs = (TextView) convertView
					.findViewById(R.id.order_status);
			h_fruit_inventory = (TextView) convertView
					.findViewById(R.id.r_order_fruit_inventory);
			h_order_fruit_price = (TextView) convertView
					.findViewById(R.id.r_order_fruit_price);
			h_show_order_date = (TextView) convertView
					.findViewById(R.id.r_show_order_date);
			h_show_userRemark = (TextView) convertView
					.findViewById(R.id.r_show_userRemark);
		}
	}
}
