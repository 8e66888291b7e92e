/*
 * Shows a store's products as list rows with name, price, stock count and an image fetched over
 * HTTP, and lets the user act on each product from a panel under its row. getView binds each row,
 * choosing which action buttons appear from the product's status and standard flag, and tracks the
 * single open panel in expandedRows. ProductSetListener either opens ProductUpdateActivity or
 * sends an on/off-shelf request to Server on a new thread. The handler receives the reply on the
 * adapter's thread, removes the product from the shared list on success and refreshes the rows.
 * Each outcome is shown as a toast.
 */
package com.app.bailingo2ostore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ProductsModel;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.ui.ProductUpdateActivity;
import com.app.bailingo2ostore.uitl.BitmapManagerTools;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.UtilsTools;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class ProductManageListViewAdapter extends BaseAdapter{
		/**
		 * Built around the R.drawable.duz bitmap decoded in the constructor; getView hands it each
		 * row's image URL and ImageView.
		 */
		private BitmapManagerTools bmpManager;
		private LayoutInflater mInflater;
		private List<ProductsModel> list = null;
		/**
		 * Keys are row positions as decimal strings, such as "3". After any row click at most one
		 * entry is true.
		 */
		public HashMap<String, Boolean> expandedRows = new HashMap<String, Boolean>();

		private Context context;
		/**
		 * Overwritten by every getView call, so it holds "1" or "0" from the most recently bound
		 * row whose status was one of those.
		 */
		public String isPutAway = "0";
		private Server server = null;
		private ToastUtil toast = null;
		private AnalyticalResult result = null;
		int key = -1;
		/**
		 * Holder of the row bound last. ProductSetListener compares the clicked view's id with
		 * these views' ids, which are the same in every row because all rows inflate one layout.
		 */
		private ViewHolder viewHolder;
		private static DisplayMetrics dm;
		private InputStream inputsteam;
		private Activity activity;
		private ProductManageListViewAdapter soldout_listview_Adapter;

		/**
		 * The list is kept by reference, so products the handler removes disappear from the
		 * caller's list as well.
		 */
		public ProductManageListViewAdapter(int key, Context context, List<ProductsModel> list) {
			this.key  = key;
			bmpManager = new BitmapManagerTools(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.duz));
			mInflater = LayoutInflater.from(context);
			this.list = list;
			this.context = context;
			server = Server.createInstance(context);
			toast = new ToastUtil(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Created with the no-arg Handler constructor, so it runs on the thread that built the
		 * adapter. obj holds the clicked product and the reply to its own request.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Object[] reply = (Object[]) msg.obj;
				result = (AnalyticalResult) reply[1];
				switch (msg.what) {
				// what 0 comes from the layout_promotion button (productsType "1"); what 1 comes
				// from layout_Panic_buy (productsType "0"). A CODE other than "0", "1", "5" or "7"
				// gives no toast.
				case 0:
					String code = result.getCODE();
					if (code.equals("0")) {

						toast.showToast("下架失败");

					} else if (code.equals("1")) {
						// Removes the clicked product itself, wherever its row is by now.
						list.remove(reply[0]);
						notifyDataSetChanged();
						// Success here sends the TI_CUURES_ORDER_MSG_3 action, while case 1 sends
						// TI_CUURES_ORDER_MSG_2.
						context.sendBroadcast(new Intent(
								Constant.TI_CUURES_ORDER_MSG_3));
						toast.showToast("下架成功");
					} else if (code.equals("5")) {
						toast.showToast("服务器异常");
					} else if (code.equals("7")) {
						toast.showToast("与服务器断开,请检查网络...");
					}
					break;
				case 1:
					String codes = result.getCODE();
					if (codes.equals("0")) {

						toast.showToast("上架失败");

					} else if (codes.equals("1")) {
						
						list.remove(reply[0]);
						
						context.sendBroadcast(new Intent(
								Constant.TI_CUURES_ORDER_MSG_2));
						notifyDataSetChanged();
						toast.showToast("上架成功");
					} else if (codes.equals("5")) {
						toast.showToast("服务器异常");
					} else if (codes.equals("7")) {

						toast.showToast("与服务器断开,请检查网络...");
					}					
					break;
					
				default:
					break;
				}
			}

		};

		public View getView(final int position, View convertView, ViewGroup parent) {

			// A recycled row keeps its holder in the tag, so findViewById runs only once per
			// inflated row.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.product_manage_listview_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Set again on every bind, because a recycled view keeps whatever state it had for its
			// earlier row.
			viewHolder.layout_promotion.setClickable(true);
			viewHolder.layout_Panic_buy.setClickable(true);
			viewHolder.layou_recommendation.setClickable(true);
			
			
			// The panel is shown first and then hidden unless this position's flag is true.
			viewHolder.linearLayout.setVisibility(View.VISIBLE);
			// A missing entry is stored as false so the click handler's unboxing of expandedRows.get never
			// sees null.
			if (expandedRows.get(String.valueOf(position)) == null || expandedRows.get(String.valueOf(position)) == false) {
				viewHolder.linearLayout.setVisibility(View.GONE);
				expandedRows.put(String.valueOf(position), false);
			}
			

			final ProductsModel pmodel = list.get(position);
			String status = pmodel.getProductsStatus();

			// Status "1" shows only layout_Panic_buy and "0" shows only layout_promotion. Any
			// other status leaves the visibility the recycled view already had.
			if (status.equals("1")) {
				isPutAway = "1";
				viewHolder.layout_Panic_buy.setVisibility(View.VISIBLE);
				viewHolder.layout_promotion.setVisibility(View.GONE);
			} else if (status.equals("0")) {
				isPutAway = "0";
				viewHolder.layout_promotion.setVisibility(View.VISIBLE);
				viewHolder.layout_Panic_buy.setVisibility(View.GONE);
			}
			
			if (!"Y".equals(pmodel.getIsStandard())) {
				// INVISIBLE rather than GONE, so the button is hidden but its space stays in the
				// row.
				viewHolder.layout_Panic_buy.setVisibility(View.INVISIBLE);
			}
			String prodName = pmodel.getProductsName();
			String img = pmodel.getProductsImage();
			Double price = pmodel.getProductsPrice();
			long stockNumber = pmodel.getStockNumber();
			String inventory = String.valueOf(stockNumber);
			
			viewHolder.p_fruit_inventory.setText(inventory);
			
			// Stock below 15 picks the product_manage_06 icon. For example, 14 gives
			// product_manage_06 and 15 gives product_manage.
			if (Integer.valueOf(inventory)<15) {
				viewHolder.p_update_product.setImageResource(R.drawable.product_manage_06);
			}else {
				viewHolder.p_update_product.setImageResource(R.drawable.product_manage);
			}

			// The first comma-separated entry is used. "a.jpg,b.jpg" gives "a.jpg", a value
			// without a comma is used whole, and a null image gives "0".
			String url ;
			if (img == null) {
				url = "0";
			} else {
				int index = img.indexOf(",");
				if (index != -1) {
     				 url = img.substring(0, index);
					 img.split(",");

				}else {
					 url = img;
				}

			}


			// A load starts only when url ends with an entry of R.array.fileEndingImage. Otherwise
			// the ImageView keeps whatever it showed before.
			if (UtilsTools.checkEndsWithInStringArray(url,
					context.getResources().getStringArray(R.array.fileEndingImage))) {
				try {
					String isGfd=pmodel.getIsGfd();
					pmodel.getIsStandard();
					String urlPho;
					// When isGfd is "N", the path is built under the store's id and smallImage
					// folder. Any other value, null included, appends url directly to the base.
					if("N".equals(isGfd)) {
						urlPho="http://images.shop.example:8080/bond/upload/products/"+pmodel.getStoreId()+"/smallImage/"+ url;
					}else {
						urlPho="http://images.shop.example:8080/bond"+ url;
					}
					bmpManager.loadBitmap(urlPho, viewHolder.p_fruitImage);
				}  catch (Throwable e) {
					e.printStackTrace();
				}

			}

			viewHolder.p_fruit_name.setText(prodName);
			viewHolder.p_fruit_price.setText(UtilsTools.fomatDobule(price));

			// A new listener per bind captures the position this view now shows, not the one it
			// had before it was recycled.
			viewHolder.layout_promotion.setOnClickListener(new ProductSetListener(position));
			viewHolder.layout_Panic_buy.setOnClickListener(new ProductSetListener(position));
			viewHolder.layou_recommendation.setOnClickListener(new ProductSetListener(position));
			// Tapping an open row closes every panel. Tapping a closed row closes all others and
			// opens this one: with "2" true, tapping row 5 sets "2" false and "5" true.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (expandedRows.get(String.valueOf(position)) == true) {
						for (String key : expandedRows.keySet()) {
							expandedRows.put(key, false);
						}
						notifyDataSetChanged();
						return;
					} else {
						for (String key : expandedRows.keySet()) {
							expandedRows.put(key, false);
						}
						expandedRows.put(String.valueOf(position), true);
						notifyDataSetChanged();
					}
					
				}
			});

			return convertView;

		}
		/**
		 * linearLayout is the expandable action panel; the three clickable layouts sit under it.
		 */
		public class ViewHolder {
			public	ImageView p_update_product,p_fruitImage;
			public	TextView p_fruit_inventory,p_fruit_name,p_fruit_price;
			public	LinearLayout layout_promotion, layout_Panic_buy , layou_recommendation ,linearLayout;

			public ViewHolder(View convertView) {
				super();
				this.p_fruitImage = (ImageView) convertView.findViewById(R.id.p_fruitImage);
				this.p_update_product = (ImageView) convertView.findViewById(R.id.p_update_product);
				
				this.p_fruit_inventory = (TextView) convertView.findViewById(R.id.p_fruit_inventory);

				this.p_fruit_name = (TextView) convertView.findViewById(R.id.p_fruit_name);
				this.p_fruit_price = (TextView) convertView.findViewById(R.id.p_fruit_price);
				
				
				this.linearLayout = (LinearLayout) convertView.findViewById(R.id.layout_other);
				this.layout_promotion = (LinearLayout) convertView.findViewById(R.id.online_pro_layout);
				this.layout_Panic_buy = (LinearLayout) convertView.findViewById(R.id.out_pro_layout);
				this.layou_recommendation =(LinearLayout) convertView.findViewById(R.id.update_pro_layout);
				
			}

		}

		/**
		 * The position is fixed when the row is bound, and the product is looked up again from the
		 * list at click time.
		 */
		public class ProductSetListener implements View.OnClickListener {
			private int position;
			public ProductSetListener(int poss) {
				this.position = poss;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				int vid = v.getId();
				final ProductsModel pmodel = list.get(position);
				// Standard-store products (isStandard "Y") are refused with a toast. Otherwise
				// shared bitmap lists and flags in Constant are reset, the store id is saved, and
				// the product is passed serialized to ProductUpdateActivity.
				if (vid == viewHolder.layou_recommendation.getId()) {
					if ("Y".equals(pmodel.getIsStandard())) {
						toast.showToast("此商品为标准店商品不可修改");
					}else {
						Constant.bmp.clear();
						Constant.addBmp.clear();
						SharedPreferencesSave.getInstance(context).saveStringValue(Constant.STORE_ID, pmodel.getStoreId());
						Constant.isExitUpdataProdView = true;
						Constant.isChangeAlbum =false;
						intent.setClass(context, ProductUpdateActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(Constant.sava_prod_key_buder, pmodel);
						intent.putExtras(bundle);
						// context must be an Activity here for the following cast to succeed.
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
					}
				}else if (vid == viewHolder.layout_Panic_buy.getId()) {
					// Each click sends its own map, so a quick tap on another row changes nothing here.
					final HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("productId", pmodel.getProductsId());
					map.put("productsType", "0");
					// The server call runs off the UI thread, and its reply travels with the
					// product to the handler.
					new Thread() {
						public void run() {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = new Object[] { pmodel, server.proUpOrDown(map) };
							handler.sendMessage(msg);

						};

					}.start();
				}else if (vid == viewHolder.layout_promotion.getId()) {
					// Mirrors the branch above with productsType "1" and what 0, which the handler
					// treats as the off-shelf outcome.
					final HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("productId", pmodel.getProductsId());
					map.put("productsType", "1");

					new Thread() {
						public void run() {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = new Object[] { pmodel, server.proUpOrDown(map) };
							handler.sendMessage(msg);

						};

					}.start();
				}
				
				
			}

		}
		
}
