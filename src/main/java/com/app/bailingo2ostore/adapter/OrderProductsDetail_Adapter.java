/*
 * Binds the products of one order to rows of real_time_detailorder_listview_item, showing each
 * product's name, quantity, price and thumbnail. getView reuses rows through a ViewHolder in the
 * row tag and formats the text fields. It then derives an image URL from the product's image path
 * and passes it, with the row's ImageView, to a BitmapManagerTools built in the constructor. Paths
 * that do not end in one of the endings from the fileEndingImage array resource get the duz
 * drawable as background instead.
 */
package com.app.bailingo2ostore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.parame.OrdersProductsModel;
import com.app.bailingo2ostore.uitl.BitmapManagerTools;
import com.app.bailingo2ostore.uitl.UtilsTools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类的描述 订单详情的ListView适配器
 ***/
public class OrderProductsDetail_Adapter extends BaseAdapter {

	private List<Map<String, String>> list;
	List<OrdersProductsModel> orderProductModelList;
	private LayoutInflater mInflater;
	private ViewHolder viewHolder;
	private static DisplayMetrics dm;
	private Context context;
	private String storeID;
	private BitmapManagerTools bmpManager;

	@SuppressWarnings("deprecation")
	public OrderProductsDetail_Adapter(Context context,
			List<OrdersProductsModel> orderProductModelList, String storeId) {

		this.list = new ArrayList<Map<String, String>>();
		this.mInflater = LayoutInflater.from(context);
		// The image loader is created once per adapter with the duz drawable decoded as its
		// bitmap, the same drawable used below for non-image paths.
		this.bmpManager = new BitmapManagerTools(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.duz));

		this.orderProductModelList = orderProductModelList;
		this.storeID = storeId;
		this.context = context;
	}

	@Override
	public int getCount() {

		return orderProductModelList.size();
	}

	@Override
	public Object getItem(int position) {

		return this.orderProductModelList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.real_time_detailorder_listview_item, null);
			viewHolder.rdiatl_fruitImage = (ImageView) convertView
					.findViewById(R.id.rdiatl_fruitImage);
			viewHolder.prodTotal = (TextView) convertView
					.findViewById(R.id.rdiatl_order_fruit_inventory);
			viewHolder.showProdName = (TextView) convertView
					.findViewById(R.id.rdiatl_product_descibe);
			viewHolder.showPrice = (TextView) convertView
					.findViewById(R.id.rdiatl_order_fruit_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OrdersProductsModel orderProd = orderProductModelList.get(position);

		// 商品名称
		String ProdName = orderProd.getProductsName();
		// 商品总数
		long total = orderProd.getProductsQuantity();
		// 商品价格
		Double price = orderProd.getProductsPrice();

		viewHolder.showProdName.setText(ProdName);
		viewHolder.showProdName.setText(ProdName);
		viewHolder.prodTotal.setText("×" + total);
		// The "#.00" pattern always prints two decimals. 12.5 gives "￥12.50", and 0.5 gives "￥.50"
		// because # adds no leading zero.
		viewHolder.showPrice.setText("￥"
				+ new DecimalFormat("#.00").format(price));

		// 水果图片
		String prodPath = orderProd.getProductsImage();
		// The image field may hold several paths separated by commas, and only the first is used:
		// "a.jpg,b.jpg" loads "a.jpg". getProductsImage must not return null.
		int index = prodPath.indexOf(",");
		String url;
		if (index != -1) {
			url = prodPath.substring(0, index);
		} else {
			url = prodPath;
		}

		if (UtilsTools.checkEndsWithInStringArray(url, context.getResources()
				.getStringArray(R.array.fileEndingImage))) {
			try {
				String urlPaht;
				// For products flagged "Y", the stored path is appended straight to the server
				// base. Other products get a path built from the product id, its smallImage folder
				// and the file name.
				if ("Y".equals(orderProd.getIsStandard())) {
					urlPaht = "http://store.example:8080/bond" + url;
				} else {
					urlPaht = "http://store.example:8080/bond/upload/products/"
							+ orderProd.getProductsId() + "/smallImage/" + url;
				}
				bmpManager.loadBitmap(urlPaht, viewHolder.rdiatl_fruitImage);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {

			// The fallback drawable is set as the view's background, not through loadBitmap.
			viewHolder.rdiatl_fruitImage.setBackgroundResource(R.drawable.duz);
		}
		return convertView;
	}

	/**
	 * Holds the four views looked up when a row is inflated, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public ImageView rdiatl_fruitImage;
		public TextView showProdName;
		public TextView prodTotal;
		private TextView showPrice;
	}

}
