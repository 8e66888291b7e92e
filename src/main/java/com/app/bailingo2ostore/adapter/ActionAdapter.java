/*
 * Binds ProductsModel rows showing name, price, weight, stock, image, recommendation state and an
 * action panel with promotion, flash-sale and recommend buttons. Tapping a row toggles its panel
 * through the isHide flag, and at most one row has it set. Button taps become Messages to the
 * supplied Handler: what 1 or 2 with arg1 = position, and what 3 with arg2 = position, arg1 = the
 * numeric shopProRecom and obj = the product id. The helper methods use the viewHolder field,
 * which getView assigns before calling them.
 */
package com.app.bailingo2ostore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.parame.ProductsModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

@SuppressLint("NewApi")
public class ActionAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<ProductsModel> prodList = null;
	/**
	 * Holds the holder of the row currently being bound. isRecomShow and onClickListener read it,
	 * so they are only correct when called from getView after it is set.
	 */
	private ViewHolder viewHolder;
	private Handler mHandler = null;
	private BitmapUtils mBitmapUtils = null;
	int shopprorecom = 0;

	/**
	 * @param :商品适配器
	 * @param :prodList
	 *            数据加载
	 * @param :Handler
	 *            更新数据
	 */
	public ActionAdapter(Context context, List<ProductsModel> list,
			Handler handler, BitmapUtils bitmap) {
		mInflater = LayoutInflater.from(context);
		this.prodList = list;
		this.mContext = context;
		this.mHandler = handler;
		this.mBitmapUtils = bitmap;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.action_listview_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		isRecomShow(position);
		viewHolder.showView(prodList.get(position));
		// Listeners are attached again on every bind because a recycled view would otherwise keep
		// the position of the row it showed before.
		viewHolder.mLinlayLine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isHideShow(position);
			}
		});
		onClickListener(position);
		return convertView;
	}

	private void onClickListener(final int position) {
		viewHolder.mLySalesPromotion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isSelect(1, position);
			}
		});
		viewHolder.mLyPanicBuying.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isSelect(2, position);
			}
		});
		viewHolder.mLyRecommendation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isSelect(3, position);
			}
		});
	}

	/**
	 * 
	 * @Title: isRecomShow
	 * @Description: 判断推荐是显示还是隐藏
	 */
	private void isRecomShow(int position) {
		if (prodList.get(position).getIsHide() == 0) {
			viewHolder.mLinlayOther.setVisibility(View.GONE);
		} else {
			viewHolder.mLinlayOther.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Key 3 parses shopProRecom with Integer.valueOf, which throws NumberFormatException for a
	 * non-numeric value.
	 */
	private void isSelect(int key, int position) {
		String productsid = prodList.get(position).getProductsId();
		String shopProRecom = prodList.get(position).getShopProRecom();
		Message msg = new Message();
		switch (key) {
		case 1:// 促销设置
			msg.what = 1;
			msg.arg1 = position;
			mHandler.sendMessage(msg);
			break;
		case 2:// 抢购
			msg.what = 2;
			msg.arg1 = position;
			mHandler.sendMessage(msg);
			break;
		case 3:// 推荐
			msg.what = 3;
			msg.arg2 = position;
			msg.arg1 = Integer.valueOf(shopProRecom);
			msg.obj = productsid;
			mHandler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	/**
	 * If the tapped row is closed, every row is closed and then only this one is opened; otherwise
	 * only this one is closed. For example, with row 2 open, tapping row 5 leaves only row 5 open,
	 * and tapping row 5 again leaves all rows closed.
	 */
	public void isHideShow(int mPosition) {
		if (prodList.get(mPosition).getIsHide() == 0) {
			for (ProductsModel productsModel : prodList) {
				productsModel.setIsHide(0);
			}
			prodList.get(mPosition).setIsHide(1);
		} else {
			prodList.get(mPosition).setIsHide(0);
		}

		notifyDataSetChanged();
	}

	class ViewHolder {
		// 整条布局
		LinearLayout mLinlayLine;
		// 推荐，促销，抢购布局
		LinearLayout mLinlayOther;
		// 商品名称
		TextView mTvName;
		// 商品价格
		TextView mTvPrice;
		// 商品重量
		TextView mTvInventory;
		// 商品图片
		ImageView mImgPhoto;
		// 文字推荐
		TextView mTvTextRecommendation;
		// 图片推荐
		TextView mTvPhotoRecommendation;
		// 促销
		TextView mTvSalesPromotion;
		// 抢购
		TextView mTvPanicBuying;
		// 推荐
		TextView mTvRecommendation;
		// 指定送
		TextView mTvzhidingImage;
		// 商品库存
		TextView mTvStockNumber;
		// 促销设置布局
		LinearLayout mLySalesPromotion;
		// 抢购布局
		LinearLayout mLyPanicBuying;
		// 推荐布局
		LinearLayout mLyRecommendation;

		ViewHolder(View view) {
			mLinlayLine = (LinearLayout) view.findViewById(R.id.lilay_line);
			mLinlayOther = (LinearLayout) view.findViewById(R.id.layout_other);
			mTvName = (TextView) view.findViewById(R.id.tv_fruit_name);
			mTvPrice = (TextView) view.findViewById(R.id.tv_fruit_price);
			mTvInventory = (TextView) view.findViewById(R.id.tv_fruit_inventory);
			mImgPhoto = (ImageView) view.findViewById(R.id.img_fruit_photo);
			mTvTextRecommendation = (TextView) view
					.findViewById(R.id.tv_text_recommendation);
			mTvPhotoRecommendation = (TextView) view
					.findViewById(R.id.tv_photo_recommendation);
			mTvSalesPromotion = (TextView) view.findViewById(R.id.tv_sales_promotion);
			mTvPanicBuying = (TextView) view.findViewById(R.id.tv_panic_buying);
			mTvRecommendation = (TextView) view
					.findViewById(R.id.tv_recommendation);
			mTvStockNumber = (TextView) view.findViewById(R.id.tv_stock_number);
			mLySalesPromotion = (LinearLayout) view.findViewById(R.id.ly_sales_promotion);
			mLyPanicBuying = (LinearLayout) view.findViewById(R.id.ly_panic_buying);
			mLyRecommendation = (LinearLayout) view.findViewById(R.id.ly_recommendation);
		}

		public void showView(ProductsModel productsmodel) {
			mTvName.setText(productsmodel.getProductsName());
			mTvPrice.setText("￥" + productsmodel.getProductsPrice());

			mTvInventory.setText(productsmodel.getProductsWeight() + "斤");
			mTvStockNumber.setText(mContext.getString(R.string.stock_number)
					+ productsmodel.getStockNumber());
			// When the flag is "0" the button shows the recommendation label, the text tag is
			// hidden and the down arrow is used. Any other value shows the cancel label, the tag
			// and the up arrow.
			if (productsmodel.getShopProRecom().equals("0")) {
				mTvRecommendation.setText(mContext.getString(R.string.recommendation));
				mTvTextRecommendation.setVisibility(View.GONE);
				mTvPhotoRecommendation.setBackground(mContext.getResources()
						.getDrawable(R.drawable.jiantou_03));
			} else {
				mTvTextRecommendation.setVisibility(View.VISIBLE);
				mTvPhotoRecommendation.setBackground(mContext.getResources()
						.getDrawable(R.drawable.jiantou_03_up));
				mTvRecommendation.setText(mContext.getString(R.string.cancel_recommendation));
			}
			String url = "http://store.example:8080/bond/upload/products/"
					+ productsmodel.getStoreId()
					+ "/smallImage/"
					+ productsmodel.getProductsImage();
			// The split keeps only the text before the first comma. An image field "a.jpg,b.jpg"
			// therefore loads the path ending in "/smallImage/a.jpg".
			mBitmapUtils.display(mImgPhoto, url.split(",")[0]);
			// The status string is parsed to an int. Values other than 0, 2 and 3 change neither
			// label, so a recycled view keeps the texts of its previous row.
			int key = Integer.valueOf(productsmodel.getProductsStatus());
			isShowProductsmode(key);
		}

		/**
		 * 
		 * @Title: isShowProductsmode
		 * @Description: 判断广告情况
		 */
		private void isShowProductsmode(int key) {
			// Status 2 switches the promotion label to its cancel text, and status 3 switches the
			// flash-sale label to its cancel text. Status 0 shows both set labels.
			switch (key) {
			case 0:
				// 未促销
				mTvSalesPromotion.setText(mContext.getString(R.string.set_promotinon));
				// 未抢购
				mTvPanicBuying.setText(mContext.getString(R.string.flash_sale));
				break;

			case 2:
				// 已经在促销
				mTvSalesPromotion.setText(mContext.getString(R.string.cancel_promotinon));
				// 未抢购
				mTvPanicBuying.setText(mContext.getString(R.string.flash_sale));
				break;

			case 3:
				// 未促销
				mTvSalesPromotion.setText(mContext.getString(R.string.set_promotinon));
				// 正在抢购
				mTvPanicBuying.setText(mContext.getString(R.string.cancel_flash_sale));
				break;
			}
		}
	}
}
