/*
 * Shows a product list where each row carries name, stock, price and status markers, with an
 * action bar that expands when the row is tapped. getView binds each ProductsModel and registers
 * listeners. The row listener flips expandedRows and redraws, while lvButtonListener reads the
 * product's status and opens showDialoge in set or cancel mode. The dialog fills the price and
 * date fields and checks picked times against now and each other through the shared startTime and
 * endTime fields. sendMehtd runs a server request on a worker thread and posts to handler, which
 * turns the result code into a toast on the adapter's thread and closes the progress dialog.
 */
package com.app.bailingo2ostore.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ProductsModel;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.BitmapManager;
import com.app.bailingo2ostore.uitl.DateTimePickDialogUtil;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.UtilsTools;
import com.app.bailingo2ostore.wiget.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Lists products with an expandable action bar per row for setting or cancelling promotion, panic
 * buy and featured recommendation. expandedRows keys rows by position as a string, and at most one row is
 * expanded at a time.
 */
public class Special_SelllistViewAdapter extends BaseAdapter{
	/**
	 * Holds the settings dialog opened most recently; its done and cancel buttons dismiss it
	 * through this field, so each showDialoge call replaces the one before.
	 */
	Dialog dialog = null;
	Dialog dialogDate = null;
	ToastUtil toast = null;
	Server server = null;
	/**
	 * Written by the worker thread in sendMehtd before it sends its message, then read by handler
	 * once that message arrives, so handler only reads it after a request has finished.
	 */
	AnalyticalResult result = null;
	
	/**
	 * Cleared at the start of every showDialoge call.
	 */
	HashMap<String,Object > map = new HashMap<String, Object>();
	
	/**
	 * Holds the holder of whichever row was bound last, not the clicked row; lvButtonListener only
	 * reads view ids from it, which match across rows because every row inflates the same layout.
	 */
	private ViewHolder viewHolder;
	private LayoutInflater mInflater;
	private Calendar cal;
	/**
	 * Minute precision: parse reads year-month-day hour:minute and ignores any trailing text such
	 * as ":seconds", so the picker checks compare whole minutes.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Seeded from the product's saved promotion dates when a dialog opens, then overwritten by the
	 * picker callbacks; each picker compares its own value with the other one.
	 */
	private String startTime;
	private String endTime;
	private static DisplayMetrics dm;
	private BitmapManager bmpManager;
	private String yearStr, mouthStr, dayStr, hourStr, minutStr, secodStr;
	EditText EditnewPrice, EditStartDate, EditEndDate;

	public HashMap<String, Boolean> expandedRows = new HashMap<String, Boolean>();
	private String now;
	/**
	 * Filled with one false per product at construction, so its size is the product count at that
	 * moment.
	 */
	List<Boolean> ed = new ArrayList<Boolean>();

	private List<ProductsModel> prodList = null;

	private Context context;
	
	/**
	 * prodList must be non-null because its size is read at once; the adapter keeps the given list
	 * itself, so later changes to it show after notifyDataSetChanged.
	 */
	public Special_SelllistViewAdapter(Context context, List<ProductsModel> prodList){
		this.mInflater = LayoutInflater.from(context);
		this.prodList = prodList;
		this.context = context;
		for (int i = 0; i < prodList.size(); i++) {
            ed.add(false);
        }
		this.bmpManager = new BitmapManager(BitmapFactory
				.decodeResource(context.getResources(),
						R.drawable.duz));
		
		this.toast = new ToastUtil(this.context);
		this.server = Server.createInstance(this.context);
	}

	@Override
	public int getCount() {
		return prodList.size();
	}

	@Override
	public Object getItem(int position) {
		return prodList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row is
		// first inflated.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.special_sell_listview_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// productsStatus and shopProRecom are compared with equals further down, so both must be
		// non-null for every product.
		final ProductsModel product = prodList.get(position);
		String prodName = product.getProductsName();
		String prodTypName = product.getTypeName();
		String productsStatus = product.getProductsStatus();//0未参与活动  2是促销中 3 是抢购中
		String shopProRecom = product.getShopProRecom();//是否是精品推荐1表示精品推荐
		long  totalCount = product.getStockNumber();
		Double oldPrice = product.getProductsPrice();
		String photoPath = product.getProductsImage();
		
		viewHolder.s_fruitName.setText(prodTypName+"  "+prodName);
		if (photoPath != null) {
			String url;
			// The image field may list several paths separated by commas, and only the first is
			// checked; for example "a.jpg,b.jpg" gives "a.jpg".
			int index = photoPath.indexOf(",");
			if (index != -1) {
				url = photoPath.substring(0, index);
			} else {	
				url = photoPath;
			}	
			if (UtilsTools.checkEndsWithInStringArray(url, context.getResources()
					.getStringArray(R.array.fileEndingImage))) {				
				try {
					viewHolder.s_fruitImage.setBackgroundResource(R.drawable.cai);
				} catch (Throwable e2) {
					e2.printStackTrace();
				}
			}else {
				viewHolder.s_fruitImage.setBackgroundResource(R.drawable.cai);
			}
					
		} else {
			// A null image path gets a different placeholder from the one used when a path exists.
			viewHolder.s_fruitImage.setBackgroundResource(R.drawable.duz);
		}
		// Stock is shown as a whole number followed by a unit suffix.
		viewHolder.s_fruit_inventory.setText(totalCount+"斤");
		viewHolder.s_fruit_price.setText("￥"+UtilsTools.fomatDobule(oldPrice));
		
		//控制列表显示隐藏
		viewHolder.linearLayout.setVisibility(View.VISIBLE);
		// Starts from the expanded look and collapses it below unless the row is flagged, because
		// a recycled view may still show the previous row's state.
		viewHolder.s_zhiding_down.setBackground(context.getResources().getDrawable(R.drawable.jiantou_03_up));

		if (expandedRows.get(String.valueOf(position)) == null
				|| expandedRows.get(String.valueOf(position)) == false) {
			viewHolder.linearLayout.setVisibility(View.GONE);
			viewHolder.s_zhiding_down.setBackground(context.getResources()
					.getDrawable(R.drawable.jiantou_03));
			// Storing false makes sure every bound position has a key, which the row click
			// listener relies on when it unboxes the value.
			expandedRows.put(String.valueOf(position), false);
		}
		
		viewHolder.layout_promotion.setClickable(true);
		viewHolder.layout_Panic_buy.setClickable(true);
		viewHolder.layou_recommendation.setClickable(true);
		//判断设置精品推荐/取消精品推荐
		if (shopProRecom.equals("0")) {
			viewHolder.zhidingImage.setVisibility(View.GONE);
			viewHolder.textSet_recommendation.setText("推荐精品");
		}else if (shopProRecom.equals("1")) {
			viewHolder.zhidingImage.setVisibility(View.VISIBLE);
			viewHolder.textSet_recommendation.setText("取消精品");
		}
		
		//判断促销和抢购的情况
		if (productsStatus.equals("0")) {
			viewHolder.textSet_Panic_buy.setText("设置抢购");
			viewHolder.textSet_promotion.setText("设置促销");
			viewHolder.shopkeeperRecoment.setVisibility(View.GONE);//隐藏
			viewHolder.sales_promotion_product.setVisibility(View.GONE);//隐藏
		}else if (productsStatus.equals("2")) {
			viewHolder.textSet_Panic_buy.setText("设置抢购");
			viewHolder.textSet_promotion.setText("取消促销");
			viewHolder.shopkeeperRecoment.setVisibility(View.GONE);
			viewHolder.sales_promotion_product.setVisibility(View.VISIBLE);
		}else if (productsStatus.equals("3")) {
			viewHolder.textSet_Panic_buy.setText("取消抢购");
			viewHolder.textSet_promotion.setText("设置促销");
			viewHolder.sales_promotion_product.setVisibility(View.GONE);
			viewHolder.shopkeeperRecoment.setVisibility(View.VISIBLE);
		}
		//促销按钮
		viewHolder.layout_promotion.setOnClickListener(new lvButtonListener(position));
		//抢购按钮
		viewHolder.layout_Panic_buy.setOnClickListener(new lvButtonListener(position));
		//精品按钮
		viewHolder.layou_recommendation.setOnClickListener(new lvButtonListener(position));
		
		// Tapping a row collapses every row and then expands this one unless it was already open;
		// for example, with row 2 open, tapping row 5 leaves only 5 open, and tapping 5 again
		// leaves none open.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Unboxing here relies on getView having stored false for every bound position
				// before this listener can fire. A position missing from expandedRows would throw.
				if (expandedRows.get(String.valueOf(position))) {
					for (String key : expandedRows.keySet()) {
						expandedRows.put(key, false);
					}
					notifyDataSetChanged();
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
	 * Caches the row's subviews, looked up once when the row is inflated and reused for every
	 * later bind of that view.
	 */
	public class ViewHolder{
		private TextView zhidingImage;
		public ImageView s_fruitImage;
		public TextView s_fruitName;
		private TextView s_zhiding_down;
		public TextView s_fruit_inventory;
		public TextView s_fruit_price;
		public TextView sales_promotion_product;
		public TextView shopkeeperRecoment;
		public LinearLayout linearLayout;
		public LinearLayout layout_promotion, layout_Panic_buy,
				layou_recommendation;
		private TextView textSet_promotion, textSet_Panic_buy,
				textSet_recommendation;
		public ViewHolder(View convertView){
			this.zhidingImage = (TextView) convertView.findViewById(R.id.zhidingImage);
			this.s_fruitImage = (ImageView) convertView.findViewById(R.id.s_fruitImage);
			this.s_fruitName = (TextView) convertView.findViewById(R.id.s_fruitName);
			this.s_zhiding_down = (TextView) convertView.findViewById(R.id.s_zhiding_down);
			this.s_fruit_inventory = (TextView) convertView.findViewById(R.id.s_fruit_inventory);
			this.s_fruit_price = (TextView) convertView.findViewById(R.id.s_fruit_price);
			
			this.sales_promotion_product = (TextView) convertView.findViewById(R.id.sales_promotion_product);
			this.shopkeeperRecoment = (TextView) convertView.findViewById(R.id.shopkeeperRecoment);
			//底部显示隐藏
			this.linearLayout = (LinearLayout) convertView.findViewById(R.id.layout_other);
			//按钮跳转
			this.layout_promotion = (LinearLayout) convertView.findViewById(R.id.show_cuxiao);
			this.layout_Panic_buy = (LinearLayout) convertView.findViewById(R.id.show_xianshi);
			this.layou_recommendation = (LinearLayout) convertView.findViewById(R.id.show_jinping);
			//按钮文字
			this.textSet_Panic_buy = (TextView) convertView.findViewById(R.id.textSet_Panic_buy);
			this.textSet_promotion = (TextView) convertView.findViewById(R.id.textSet_promotion);
			this.textSet_recommendation = (TextView) convertView.findViewById(R.id.textSet_recommendation);
		}
	}
	
	
	/**
	 * Dispatches on the clicked view's id to one of three branches; the position given at
	 * construction picks the product from prodList when the click happens.
	 */
	public class lvButtonListener implements View.OnClickListener {

		private int position;

		public lvButtonListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			int vid = view.getId();
			
			// Promotion is blocked while a panic buy is running (status "3"); status "2" opens the
			// dialog in cancel mode (Actiy 1), and anything else opens it in set mode (Actiy 2),
			// both with flag 2.
			if (vid == viewHolder.layout_promotion.getId()) {
				ProductsModel prode = prodList.get(position);
				String prstatus = prode.getProductsStatus();
				if (prstatus.equals("3")) {
					toast.showToast("只能设置一个活动");
				}else {
					if (prstatus.equals("2")) {
						showDialoge(context, 2, prode, 1);//启动促销取消
					}else {
						showDialoge(context, 2, prode, 2);//启动促销设置
					}
				}
				

			}// 设置促销

			// Mirrors the promotion branch with the roles swapped: status "2" blocks, "3" cancels,
			// and anything else sets, all with flag 3.
			if (vid == viewHolder.layout_Panic_buy.getId()) {
				ProductsModel prode = prodList.get(position);
				String prstatus = prode.getProductsStatus();
				if (prstatus.equals("2")) {
					toast.showToast("只能设置一个活动");
				}else {
					if (prstatus.equals("3")) {
						showDialoge(context, 3, prode, 1);//启动限时取消
					}else {
						showDialoge(context, 3, prode, 2);//启动限时设置
					}
				}
				
			} // 抢购

			// Featured recommendation ignores productsStatus, so it can be set or cancelled
			// whatever promotion or panic buy is running.
			if (vid == viewHolder.layou_recommendation.getId()) {
				ProductsModel prode = prodList.get(position);
				String shopProRecom = prode.getShopProRecom();
				if (shopProRecom.equals("1")) {
					showDialoge(context, 1, prode, 1);//启动精品取消
				}else {
					showDialoge(context, 1, prode, 2);//启动精品设置
				}
				
			} // 精品推荐

		}
	}
	
	/**
	 * 设置界面的弹出框
	 * @param context
	 * @param flag 区分是精品设置、抢购设置，还是促销设置，设置精品1,促销2,抢购3
	 * @param products
	 * @param Actiy 区分设置和取消
	 */
	private void showDialoge(Context context,int flag,final ProductsModel products,int Actiy) {
		// A new non-cancelable Dialog is built on every call, so it closes only through its own
		// buttons; the price and dates shown are the product's saved values.
		String title = "";
		String doneInfo = "";
		final String showName = products.getProductsName();
		Double olePrice = products.getProductsPrice();
		Double newPrice = products.getProducstSalesPromotion();
		String stareDate = products.getPromotionBeginDate();
		String endDate = products.getPromotionEndDate();
		dialog = new Dialog(context);
		dialog.setCancelable(false);
		map.clear();       
		
		LayoutInflater  inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.salse_promotion_set_activity, null);
		dialog.setContentView(view);
		LinearLayout xmlLayout = (LinearLayout) view.findViewById(R.id.show_xml_setting_linar);
        TextView showProdName = (TextView) view.findViewById(R.id.fruit_name_Special);
        TextView showPrice = (TextView) view.findViewById(R.id.product_price_Special);
        showProdName.setText(showName);
        showPrice.setText(olePrice+"");
        
        if (flag == 1) {
			title = "精品设置";
			// Featured settings need no price or dates, so that whole input section is hidden.
			xmlLayout.setVisibility(View.GONE);
		}else if (flag == 2) {
			title = "促销设置";
		}else if (flag == 3) {
			title = "抢购设置";
		}
        dialog.setTitle(title);
        // Starting from the saved dates lets a picker check one new value against the other saved
        // value, even when only one field is changed.
        cal = Calendar.getInstance();
		startTime = stareDate;
		endTime = endDate;
		TextView showTitel = (TextView) view.findViewById(R.id.Dialog_name_show_title);
		showTitel.setVisibility(View.GONE);
		
		EditnewPrice = (EditText) view.findViewById(R.id.set_product_promotion_price_Special);
		EditStartDate = (EditText) view.findViewById(R.id.product_promotion_startime_Special);
		EditEndDate = (EditText) view.findViewById(R.id.product_promotion_endtime_Special);
		Button doneBtn = (Button) view.findViewById(R.id.Del_done_Btn);
		Button canvesBtn = (Button) view.findViewById(R.id.Canves_done_Btn);
		
		// Cancel mode shows the saved promotion price and locks all three fields; an Actiy other
		// than 1 or 2 leaves the done button with empty text.
		if (Actiy == 1) {
			//这是区分是设置还是取消的
			doneInfo = "设置取消";
			EditnewPrice.setText(newPrice+"");
			EditnewPrice.setEnabled(false);
			EditStartDate.setEnabled(false);
			EditEndDate.setEnabled(false);
		}else if (Actiy == 2) {
			doneInfo = "确认设置";
		}
		EditStartDate.setText(startTime);
		EditEndDate.setText(endTime);
		doneBtn.setText(doneInfo);
		
		// Only closes the dialog; nothing in this listener calls sendMehtd.
		doneBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                        dialog.dismiss();
			}
		});
		EditStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						context);
				
				AlertDialog.Builder build = dateTimePicKDialog
						.dateTimePicKDialog(EditStartDate);
				build.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The picked value is read from the shared Constant.consTime rather than
						// from the picker itself.
						startTime = Constant.consTime;
						cal = Calendar.getInstance();
						cal.setTimeInMillis(System.currentTimeMillis());
						// Seconds are appended but ignored by df, so a start in the current minute
						// counts as not after now.
						now = new StringBuilder().append(cal.get(Calendar.YEAR))
								.append("-")
								// yyyy-MM-dd是按照这个顺序
								.append(cal.get(Calendar.MONTH) + 1) // 获取月份需要加1，不然会少一个月
								.append("-").append(cal.get(Calendar.DATE))
								.append(" ").append(cal.get(Calendar.HOUR_OF_DAY))
								.append(":").append(cal.get(Calendar.MINUTE))
								.append(":").append(cal.get(Calendar.SECOND)).toString();
						
						try {
							// Checks run in this order: a start not after now is rejected, two
							// empty fields accept the start without comparing it to the end, a
							// start after the end is rejected, and anything else is accepted. A
							// parse failure, such as a null or empty endTime, ends in the catch
							// and leaves the field unchanged.
							if (df.parse(startTime).getTime() <= df.parse(now)
									.getTime()) {
                                   toast.showToast("不能小于当前时间");

							} else if (EditStartDate.getText().toString()
									.equals("")
									&& EditEndDate.getText().toString().equals("")) {
								EditStartDate.setText(startTime);
							} else if (df.parse(startTime).getTime() > df.parse(
									endTime).getTime()) {
								toast.showToast("不能大于结束时间");
							} else {
								EditStartDate.setText(startTime);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
				Dialog dialog = build.create();
				dialog.show();
			}

		});
		
		EditEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cleared so that a stale value from an earlier pick is not read as this one.
				Constant.consTime = ""; // 清空上次选择的时间

				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						context);
				
				AlertDialog.Builder buile = dateTimePicKDialog
						.dateTimePicKDialog(EditEndDate);
				buile.setPositiveButton("设置", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						endTime = Constant.consTime;
						// Builds the now string from cal, which was set when the dialog opened or
						// at the last start pick, not at this click.
						now = new StringBuilder().append(cal.get(Calendar.YEAR))
								.append("-")
								// yyyy-MM-dd是按照这个顺序
								.append(cal.get(Calendar.MONTH) + 1) // 获取月份需要加1，不然会少一个月
								.append("-").append(cal.get(Calendar.DATE))
								.append(" ").append(cal.get(Calendar.HOUR_OF_DAY))
								.append(":").append(cal.get(Calendar.MINUTE))
								.append(":").append(cal.get(Calendar.SECOND)).toString();
						try {
							// The end may equal the current minute, because the check here is
							// strictly less than, while the start must be later than now; a start
							// still unparsable at the third check ends in the catch.
							if (df.parse(endTime).getTime() < df.parse(now)
									.getTime()) {
								
								toast.showToast("不能小于当前时间");
							} else if (EditEndDate.getText().toString().equals("")
									&& EditStartDate.getText().toString().equals("")) {
								EditEndDate.setText(endTime);
							} else if (df.parse(startTime).getTime() > df.parse(
									endTime).getTime()) {
								toast.showToast("不能小于开始时间");
							} else {
								EditEndDate.setText(endTime);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
				buile.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
				Dialog dialog = buile.create();
				dialog.show();
				
			}
		});
		// Closes the settings dialog without changing anything.
		canvesBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	public class SetPanicBuyActityListener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			
		}
		
	}
	
	
	
	/**
	 * 点击了设置之后，请求服务，等待回调
	 */
	public void sendMehtd(final ProductsModel products,final HashMap<String, Object > map,final int flag){
		// sendServer runs off the UI thread. A flag of 3 becomes message what 1 and every other
		// flag becomes 0, which picks the handler case, and the product rides along as msg.obj.
		new Thread(){
			@Override
			public void run() {
				super.run();
				result = server.sendServer(map, null);
				Message msg = new Message();
				if (flag == 3) {
					msg.what = 1;
				}else {
					msg.what = 0;
				}
				
				msg.obj = products;
				handler.sendMessage(msg);
			}
		}.start();
		
	}
	
	/**
	 * The no-argument Handler uses the looper of the thread that built the adapter, so its toasts
	 * and notifyDataSetChanged run there. Only case 0 reports code "16", the limit on featured
	 * products; codes not listed show no toast but still close the progress dialog.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String code = result.getCODE();
				if (code.equals("0")) {
					toast.showToast("设置失败");
				}else if (code.equals("1")) {
					notifyDataSetChanged();
					toast.showToast("设置成功");
				} else if (code.equals("5")) {
					toast.showToast("服务器异常");
				} else if (code.equals("7")) {
					toast.showToast("与服务器断开连接,请检查网络...");
				}else if (code.equals("16")) {
					toast.showToast("精品推荐只能设置6个产品");
				}
				dismissBaseProDialog();
				break;

			case 1:
				String codeCa = result.getCODE();
				if (codeCa.equals("0")) {
					toast.showToast("设置失败");
				}else if (codeCa.equals("1")) {
					notifyDataSetChanged();
					toast.showToast("设置成功");
				} else if (codeCa.equals("5")) {
					toast.showToast("服务器异常");
				} else if (codeCa.equals("7")) {
					toast.showToast("与服务器断开连接,请检查网络...");
				}
				dismissBaseProDialog();
				break;
                
			default:
				break;
			}
		}
	};
	
	
	
	/**
	 * 自定义ProgressDialog
	 */
		
		public CustomProgressDialog mBaseProgressDialog;
	     /**
	      * dismissBaseProDialog clears the field only when a dialog is showing, so a new dialog
	      * with the new message is created then; a dialog that exists but is hidden is shown again
	      * with its old message.
	      */
	     public void initBaseProDiolog(String msg) {
	       	 try {
	       		 dismissBaseProDialog();
	       		 if(mBaseProgressDialog==null){
	              	mBaseProgressDialog = CustomProgressDialog.createDialog(context);
	                mBaseProgressDialog.setMessage(msg);
	       		 }
	                
	                mBaseProgressDialog.setCanceledOnTouchOutside(false);
	                mBaseProgressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
	       	
	       }
	     
	     public void dismissBaseProDialog() {
	    	 try {
				// The reference is cleared only after a showing dialog is dismissed, so the next
				// initBaseProDiolog call builds a fresh one.
				if (mBaseProgressDialog != null && mBaseProgressDialog.isShowing()) {
					mBaseProgressDialog.dismiss();
	                   mBaseProgressDialog = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	     }
	
}
