/*
 * Edits an existing product: the screen is filled from the ProductsModel in the intent extras, and
 * the user saves the changes by submitting the product JSON together with a list of images.
 * Background threads store their response in the shared result field and post a numbered message,
 * and handler then updates the UI on the main thread. Message 2 follows the type-list request, 3
 * follows parsing of that list, 4 follows a new cropped photo, and 0 follows the save. Camera and
 * gallery pictures go through CropHelper and come back in onPhotoCropped, which appends them to
 * the static image lists that the grid reads.
 */
package com.app.bailingo2ostore.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ImageItem;
import com.app.bailingo2ostore.parame.ProductsModel;
import com.app.bailingo2ostore.parame.ProductsTypeModel;
import com.app.bailingo2ostore.parame.ShopKeeperModel;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.BitmapManager;
import com.app.bailingo2ostore.uitl.ImageTools;
import com.app.bailingo2ostore.uitl.ImageUtils;
import com.app.bailingo2ostore.uitl.JSONTools;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.UtilsTools;
import com.app.bailingo2ostore.uitl.pics.CropHandler;
import com.app.bailingo2ostore.uitl.pics.CropHelper;
import com.app.bailingo2ostore.uitl.pics.CropParams;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Edits one existing product passed in through the intent extras. The image grid is backed by the
 * static lists Constant.bmp (what is shown) and Constant.addBmp (what is uploaded), so they
 * outlive this screen. They are cleared only on a successful save or on going back.
 */
public class ProductUpdateActivity extends BaseActivity implements CropHandler {

	private TextView nav_back;
	private TextView nav_done_btn;
	private TextView nav_text;
	private LinearLayout back_liear_back;
	/**
	 * Comma-separated image file names from the model; for example "a.jpg,b.jpg" becomes two grid
	 * items in onCreate.
	 */
	private String prodImgPath;
	private String prodName;
	private String prodDes;
	private double prodprice;
	private TextView prodcutDown;
	private EditText showProName;
	private EditText prodPrices;
	private EditText editDes;
	private GridView showGridview;
	private EditText totalNumBer;
	private BitmapManager bmpManager;
	private ShopKeeperModel parmare;
	private Spinner selectCaiType;
	LinearLayout linear_update;

	private String status;

	private SpinnerAdapter spinnerAdapter;
	private String savePath;
	private SelectPicPopupWindow popupWindow;
	private GridAdapter adapter;

	private CropParams mCropParams;
	private InputStream inputsteam;
	private String shopId;
	/**
	 * Starts empty when the model has no type id, and is later replaced by the matched type's id
	 * or by the spinner choice.
	 */
	private String proTypeId = "";
	private long totalNumb;
	/**
	 * Holds "1" or "0" and is copied from the selected type; it goes back into the model on
	 * submit.
	 */
	private String productEme;
	private int ifPutAwayFlag = 1;
	private ToastUtil toast = null;
	/**
	 * One field shared by every request: a background thread writes it just before posting its
	 * message, and handler reads it when that message arrives.
	 */
	private AnalyticalResult result = null;
	private Server server = null;
	/**
	 * Request parameters reused by the type-list and update calls; each call clears the map before
	 * filling it.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private List<ImageItem> uploadlist = null;
	private ProductsModel parmas = null;
	private String prodUnit = "";
	/**
	 * Replaced as a whole in readInput and read by the spinner adapter and its selection listener.
	 */
	private List<ProductsTypeModel> proTypeList = new ArrayList<ProductsTypeModel>();

	/**
	 * The done button is hidden, so saving goes through the prodcutDown view instead.
	 */
	public void headNavigation() {
		nav_back = (TextView) findViewById(R.id.nav_back);
		nav_text = (TextView) findViewById(R.id.nav_text);
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);

		nav_text.setText("产品修改");
		nav_done_btn.setText("完成");
		nav_done_btn.setOnClickListener(this);
		nav_done_btn.setVisibility(View.GONE);
		nav_back.setOnClickListener(this);
		back_liear_back.setOnClickListener(this);

	}

	/**
	 * The map carries a single empty key/value pair; when the call returns, message 2 passes the
	 * response to handler.
	 */
	public void getProtypeMethod() {

		map.clear();
		map.put("", "");
		new Thread() {
			public void run() {
				result = server.getProTypeList(map);
				handler.sendEmptyMessage(2);
			};
		}.start();

	}

	/**
	 * Must run before any field or the grid is used, because it looks up every view that onCreate
	 * and handler touch afterwards.
	 */
	public void initContent() {
		prodcutDown = (TextView) findViewById(R.id.pro_down_or_up);
		prodcutDown.setOnClickListener(this);
		linear_update = (LinearLayout) findViewById(R.id.linear_update);

		showProName = (EditText) findViewById(R.id.update_product_name);
		prodPrices = (EditText) findViewById(R.id.update_product_price);
		editDes = (EditText) findViewById(R.id.update_product_descibe);

		showGridview = (GridView) findViewById(R.id.update_pro_gridview);
		selectCaiType = (Spinner) findViewById(R.id.update_pro_type);
		totalNumBer = (EditText) findViewById(R.id.input_product_inventory);

		shopId = SharedPreferencesSave.getInstance(this).getStringValue(
				Constant.USER_KEEP_ID, "");
		// The loader is built with R.drawable.duz decoded as its bitmap and is used for the grid's
		// remote images.
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				getResources(), R.drawable.duz));
		prodcutDown.setText("完成修改");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_update_activtiy);
		BaiLingApp.getsInstance().addActivity(this);
		mCropParams = new CropParams(this);
		toast = new ToastUtil(ProductUpdateActivity.this);
		server = Server.createInstance(ProductUpdateActivity.this);
		// Copies the model's values into fields before the views exist; the type request starts
		// first so it runs while the layout is being set up.
		Bundle bundle = getIntent().getExtras();
		parmas = (ProductsModel) bundle
				.getSerializable(Constant.sava_prod_key_buder);
		if (parmas != null) {
			prodName = parmas.getProductsName();
			prodImgPath = parmas.getProductsImage();
			prodprice = parmas.getProductsPrice();
			prodDes = parmas.getProductsDescription();
			proTypeId = null == parmas.getProductsTypeId() ? "" : parmas
					.getProductsTypeId();
			prodUnit = parmas.getTypeName();
			totalNumb = parmas.getStockNumber();
			productEme = parmas.getProductEme();
			// status is read later to decide whether the linear_update section is shown.
			status = parmas.getProductsStatus().toString();
		}
		getProtypeMethod();
		headNavigation();
		initContent();
		showProName.setText(prodName);
		prodPrices.setText(prodprice + "");
		totalNumBer.setText(totalNumb + "");
		editDes.setText(prodDes + "");
		// arr stays null when the model has no image path, and then the grid gets only the
		// placeholder.
		String[] arr = null;
		if (prodImgPath != null && !prodImgPath.equals("")) {
			if (prodImgPath.indexOf(",") != -1) {
				arr = prodImgPath.split(",");
			} else {
				arr = new String[] { prodImgPath };
			}
		}
		// The static lists are filled only while this flag is set. It is cleared below so that a
		// second onCreate (e.g. after turning the phone) does not append the same images again; the
		// grid is set up on every onCreate.
		if (Constant.isExitUpdataProdView) {
			// The placeholder goes in first, at index 0, with a Name and a bitmap but no
			// imagePath; the grid's click logic depends on these fields to tell it apart from real
			// photos.
			Bitmap bitm = BitmapFactory.decodeResource(getResources(),
					R.drawable.set_product_imge_default);
			ImageItem item = new ImageItem();
			item.Name = Constant.ImgName;
			item.bitmap = bitm;
			Constant.bmp.add(item);
			String STORE_ID = SharedPreferencesSave.getInstance(this)
					.getStringValue(Constant.STORE_ID, "");
			if (arr != null && arr.length > 0) {
				for (int i = 0; i < arr.length; i++) {
					ImageItem item1 = new ImageItem();
					String name = arr[i];
					// Remote items have only a path and no bitmap, so the grid loads them over the
					// network; NamePhoto keeps the bare file name so prodChang can rebuild a local
					// path from it.
					item1.imagePath = "http://shop-server.example:8080/bond/upload/products/"
							+ STORE_ID + "/smallImage/" + name;
					item1.NamePhoto = name;
					Constant.bmp.add(item1);
					Constant.addBmp.add(item1);
				}
			}
		}

		showGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		showGridview.setAdapter(adapter);
		Constant.isExitUpdataProdView = false;
		if (status.equals("1")) {
			// 如果状态值为1就表示没有上架
			linear_update.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Both static lists are emptied so that the next edit screen builds its grid again from
		// its own product.
		if (view == nav_back || view == back_liear_back) {
			Constant.bmp.clear();
			Constant.addBmp.clear();
			BaiLingApp.getsInstance().removeActivity(this);
			ProductUpdateActivity.this.finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		} else if (view == prodcutDown) {
			//修改产品信息
			String name = showProName.getText().toString().trim();
			String des = editDes.getText().toString().trim();
			String price = prodPrices.getText().toString().trim();
			String proTotal = totalNumBer.getText().toString().trim();
			if (proTypeList != null || !(proTypeList.size() < 0)) {
				if (!name.equals("")) {
					// Counts dots to check the price format: "12.5" has one dot at index 2 and
					// passes, ".5" has its dot at index 0 and fails, and "1.2.3" has two dots and
					// fails. An empty price has index -1 and passes here, then fails the empty
					// check.
					int dotCount = 0;
					for (int j = 0; j < price.length(); j++) {
						if (price.charAt(j) == '.') {
							dotCount++;
						}
					}
					int dotIndex = price.indexOf(".");
					if (dotIndex != 0 && dotCount <= 1) {
						if (!price.equals("")) {
							if (!(proTotal.equals(""))) {
								// Stock is a whole number with a limit: "10000" is accepted and
								// "10001" is refused.
								if (Long.parseLong(proTotal) > 10000) {
									toast.showToast("产品库存不能大于10000");
								} else {
									if (prodName.equals("")) {
										toast.showToast("请输入产品名称");
									} else {
										// The edited values are written into the model taken from
										// the intent, together with the type fields that the
										// spinner listener keeps current, and that model is then
										// submitted.
										parmas.setProductsName(name);
										parmas.setProductsDescription(des);
										parmas.setProductsPrice(Double
												.valueOf(price));
										parmas.setTypeName(prodUnit);
										parmas.setProductEme(productEme);
										parmas.setProductsTypeId(proTypeId);
										parmas.setStockNumber(Long.parseLong(proTotal));
										prodChang(parmas);
									}
								}
							} else {
								toast.showToast("请输入产品库存量");
							}
						} else {
							toast.showToast("产品价格不能为空");
						}
					} else {
						toast.showToast("产品价格格式错误");
					}
				} else {
					toast.showToast("产品名称不能为空");
				}
			} else {
				toast.showToast("产品类型不能为空");
			}

		}
	}

	/**
	 * Reads Constant.bmp directly instead of keeping its own copy, so the grid changes only after
	 * notifyDataSetChanged is called. shape and selectedPosition are only stored and returned.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		private int selectedPosition = -1;

		@Override
		public int getCount() {
			return Constant.bmp.size();
		}

		@Override
		public Object getItem(int arg0) {

			return Constant.bmp.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public class ViewHolder {
			public ImageView image;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_show_gridview,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// An item with a bitmap (the placeholder or a cropped photo) is shown at once; an item
			// with only a remote path is loaded asynchronously at 80 by 80.
			final ImageItem imte = Constant.bmp.get(position);
			String imgPath = imte.imagePath;
			Bitmap bitmap = imte.bitmap;
			if (bitmap == null) {
				if (imgPath.indexOf("http") != -1) {
					bmpManager
							.loadBitmapSet(imgPath, holder.image, 80, 80);

				} else {
					holder.image.setImageBitmap(bitmap);
				}
			} else {
				holder.image.setImageBitmap(bitmap);
			}
			final View view = convertView;
			if (parmas.getProductsStatus().equals("1")) {
				convertView.setEnabled(true);
			}
			// A tap on an item that has an imagePath opens the photo viewer. A tap on the
			// placeholder opens the source popup, unless the list already holds 7 entries, which
			// means the placeholder plus 6 photos.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ImageItem imte = Constant.bmp.get(position);
					String itemPath = imte.imagePath;
					if (itemPath != null) {

						Intent intent = new Intent(ProductUpdateActivity.this,
								ShowChangeProdPhotoActivity.class);
						startActivityForResult(intent, Constant.REQUEST_CODE_03);

					} else {
						if (Constant.bmp.size() == 7) {
							toast.showToast("暂时只能分享6张图片");
						} else {

							String name = imte.Name;
							if (name != null) {

								// The tapped cell is passed to UtilsTools.disableViewForSeconds
								// before the popup is shown.
								UtilsTools.disableViewForSeconds(view);
								popupWindow = new SelectPicPopupWindow(
										ProductUpdateActivity.this, itemsOnClick);
								popupWindow
										.showAtLocation(
												findViewById(R.id.pro_down_or_up),
												Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						}

					}

				}
			});

			return convertView;
		}

	}

	/**
	 * adapter.getCount() includes the placeholder, so a count below 7 means there are at most 5
	 * photos and one more can be added. With a full grid of 7, the camera button shows a toast,
	 * while the gallery button does nothing but close the popup.
	 */
	public View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.button1:

				if (adapter != null) {
					int countPicNM = adapter.getCount();
					if (countPicNM < 7) {
						mCropParams.enable = true;
						mCropParams.compress = false;
						Intent intent = CropHelper.buildCameraIntent(mCropParams);
						startActivityForResult(intent, CropHelper.REQUEST_CAMERA);

					} else {
						ProductUpdateActivity.this.toast.showToast("只能分享6张图片");
					}
				}

				popupWindow.dismiss();
				break;
			case R.id.button2:

				if (adapter != null) {
					int countPicNM = adapter.getCount();
					// A count above 7 returns here before dismiss, so the popup stays open.
					if (countPicNM > 7) {
						ProductUpdateActivity.this.toast.showToast("只能分享6张图片");
						return;
					} else {
						if (countPicNM < 7) {
							// The photo counter is reset and the crop Uri refreshed before the
							// gallery is opened.
							Constant.PHOTOT_NUM_2 = 0;
							mCropParams.refreshUri();
							mCropParams.enable = true;
							mCropParams.compress = false;
							Intent intent = CropHelper.buildGalleryIntent(mCropParams);
							startActivityForResult(intent, CropHelper.REQUEST_CROP);
						}
					}
				}
				popupWindow.dismiss();

				break;
			default:
				break;
			}
		}

	};

	/**
	 * The photo path is saved in a nested bundle under "bund", with the key "savePath".
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		/**
		 * 保存拍摄照片的路径到Bundle,以备恢复
		 */
		Bundle bund = new Bundle();
		bund.putString("savePath", Constant.Save_task_img
				+ Constant.PhotoFileName);
		outState.putBundle("bund", bund);
	}

	/**
	 * Shows each type's name, and positions match proTypeList indexes, so the selection listener
	 * can look up the chosen type by pos.
	 */
	public class SpinnerAdapter extends BaseAdapter {

		private List<ProductsTypeModel> mList;
		private Context mContext;

		public SpinnerAdapter(Context pContext, List<ProductsTypeModel> pList) {
			mList = pList;
			mContext = pContext;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vieHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.spinner_item, parent, false);
				vieHolder = new ViewHolder(convertView);
				convertView.setTag(vieHolder);
			} else {
				vieHolder = (ViewHolder) convertView.getTag();
			}
			vieHolder.textView1.setText(mList.get(position).getTypeName());
			return convertView;
		}

		public class ViewHolder {

			TextView textView1;

			public ViewHolder(View view) {
				textView1 = (TextView) view.findViewById(R.id.show_pro_type);
			}
		}
	}

	String TAG = "";

	/**
	 * The crop cache is cleared each time the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {

		CropHelper.clearCacheDir();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 127 and 128 are the gallery and camera requests from itemsOnClick. CropHelper reports
		// back through onPhotoCropped, onCancel or onFailed.
		if (requestCode == CropHelper.REQUEST_CROP
				|| requestCode == CropHelper.REQUEST_CAMERA) {
			CropHelper.handleResult(this, requestCode, resultCode, data);
		}
		// 102 marks the album as changed, so the next save uploads the images; 103 only redraws
		// the grid after the viewer returns.
		switch (requestCode) {

		case 102:
			Constant.isChangeAlbum = true;
			adapter.notifyDataSetChanged();
			break;
		case 103:// 查看图片之后在来
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Serializes the model to JSON in "productsModel". Images are sent only when the album
	 * changed, and in that case an empty addBmp stops the save with a toast and closes the dialog.
	 * Otherwise an empty upload list is sent.
	 */
	public void prodChang(ProductsModel parmas) {

		initBaseProDiolog("提交修改产品数据中...");
		map.clear();
		String json = JSON.toJSONString(parmas);
		map.put("productsModel", json);

		if (Constant.isChangeAlbum) {
			int size = Constant.addBmp.size();
			if (size == 0) {
				dismissBaseProDialog();
				toast.showToast("不能没有图片");
				return;
			} else {
				uploadlist = new ArrayList<ImageItem>();
				for (int i = 0; i < size; i++) {
					ImageItem item = Constant.addBmp.get(i);
					// Remote items are switched to a local path built from Save_product_img and
					// NamePhoto before upload; for example "a.jpg" becomes Save_product_img +
					// "a.jpg". The same ImageItem objects are in Constant.bmp, so the grid's paths
					// change as well.
					if (item.imagePath.indexOf("http") != -1) {
						item.imagePath = Constant.Save_product_img
								+ item.NamePhoto;
						uploadlist.add(item);
					} else {
						uploadlist.add(item);
					}
				}
			}
		} else {
			uploadlist = new ArrayList<ImageItem>();
		}
		new Thread() {

			public void run() {
				try {
					result = server.updateProMethod(map, uploadlist);
				} catch (Exception e) {
					Log.d("error==", "" + e);
					result = new AnalyticalResult();
					result.setCODE("0");
				}
				// Message 0 is sent even when the call throws, so the progress dialog still
				// closes and the failure is shown.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Runs on the main thread. Every case reads the shared result field that the posting thread
	 * set before it sent the message.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismissBaseProDialog();
				// Codes: "0" failure, "1" success, "5" server error, "7" disconnected. Any other
				// code shows nothing and leaves the screen open.
				String code = result.getCODE();
				if (code.equals("0")) {
					toast.showToast("修改失败,查看是否网络断开");
				} else if (code.equals("1")) {
					toast.showToast("修改产品成功");
					// On success, photo files are deleted, the screen closes, both static lists
					// are cleared, and two broadcasts let other screens refresh.
					ImageUtils.DelPhotoFile();
					BaiLingApp.getsInstance().removeActivity(ProductUpdateActivity.this);
					ProductUpdateActivity.this.finish();
					overridePendingTransition(R.anim.slide_up_in,
							R.anim.slide_down_out);
					Constant.bmp.clear();
					Constant.addBmp.clear();
					sendBroadcast(new Intent(Constant.TI_CUURES_ORDER_MSG_2));
					sendBroadcast(new Intent(Constant.TI_CUURES_ORDER_MSG_3));
				} else if (code.equals("5")) {
					toast.showToast("服务器异常");
				} else if (code.equals("7")) {
					toast.showToast("与服务器断开,请查看网络...");
				}
				break;
			case 2:
				String code1 = result.getCODE();
				if (code1.equals("0")) {
					toast.showToast("产品类型获取失败");
				} else if (code1.equals("2")) {
					// 没有查询到产品类型,不做处理
				} else if (code1.equals("1")) {
					// The response stream is read on another thread, and readInput posts message 3
					// when parsing is done.
					inputsteam = result.getInput();
					new Thread() {

						public void run() {

							readInput(inputsteam);
						};
					}.start();
				} else if (code1.equals("5")) {
					toast.showToast("服务器异常");
				} else if (code1.equals("7")) {
					toast.showToast("服务器断开,请检查网络！");
				}
				break;
			case 3:
				dismissBaseProDialog();
				// Closes the progress dialog and fills the spinner. After the initial selection,
				// the listener keeps prodUnit, proTypeId and productEme in step with the user's
				// choice.
				if (proTypeList != null && proTypeList.size() > 0) {
					int selectedIndex = 0;
					// The current type is matched by name, and the last match wins. When nothing
					// matches, selectedIndex stays 0 and the first type is selected. proTypeId is taken from
					// the list only when the matched type's eme is "1".
					for (int i = 0; i < proTypeList.size(); i++) {
						String typeName = proTypeList.get(i).getTypeName();
						String productEmes = proTypeList.get(i).getProductEme();
						if (parmas.getTypeName() != null) {
							if (parmas.getTypeName().equals(typeName)) {
								if (productEmes.equals("1")) {
									productEme = "1";
									selectedIndex = i;
									proTypeId = proTypeList.get(i).getTypeId();
								} else {
									productEme = "0";
									selectedIndex = i;
								}
							}
						}

					}
					spinnerAdapter = new SpinnerAdapter(ProductUpdateActivity.this, proTypeList);
					selectCaiType.setAdapter(spinnerAdapter);
					selectCaiType.setSelection(selectedIndex, true);
					selectCaiType
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(AdapterView<?> parent,
										View view, int pos, long id) {

									prodUnit = proTypeList.get(pos).getTypeName();
									proTypeId = proTypeList.get(pos).getTypeId();

									if (proTypeList.get(pos).getProductEme()
											.equals("1")) {
										productEme = "1";
									} else {
										productEme = "0";
									}
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {

								}
							});
				}
				break;
			// Posted by onPhotoCropped so the grid can show the new photo.
			case 4:
				adapter.notifyDataSetChanged();
				break;
			// Result of taking the product off sale: on "1", two broadcasts are sent and the
			// screen closes; the dialog is dismissed for every code.
			case 7:

				String canelCode = result.getCODE();
				if (canelCode.equals("0")) {
					toast.showToast("下架失败");
				} else if (canelCode.equals("1")) {
					toast.showToast("下架成功");
					sendBroadcast(new Intent(Constant.TI_CUURES_ORDER_MSG_3));
					sendBroadcast(new Intent(Constant.TI_CUURES_ORDER_MSG_3));
					BaiLingApp.getsInstance().removeActivity(ProductUpdateActivity.this);
					overridePendingTransition(R.anim.slide_up_in,
							R.anim.slide_down_out);
					ProductUpdateActivity.this.finish();
				} else if (canelCode.equals("5")) {
					toast.showToast("服务器异常");
				} else if (canelCode.equals("7")) {
					toast.showToast("与服务器断开连接,请检查网络...");
				}
				dismissBaseProDialog();
				break;
			// Result of putting the product back on sale, handled like message 7 but with
			// broadcasts 2 and 3.
			case 8:
				String putFlag = result.getCODE();
				if (putFlag.equals("0")) {
					toast.showToast("重新上架失败");
				} else if (putFlag.equals("1")) {
					toast.showToast("重新上架成功");
					sendBroadcast(new Intent(Constant.TI_CUURES_ORDER_MSG_2));
					sendBroadcast(new Intent(Constant.TI_CUURES_ORDER_MSG_3));
					BaiLingApp.getsInstance().removeActivity(ProductUpdateActivity.this);
					overridePendingTransition(R.anim.slide_up_in,
							R.anim.slide_down_out);
					ProductUpdateActivity.this.finish();
				} else if (putFlag.equals("5")) {
					toast.showToast("服务器异常");
				} else if (putFlag.equals("7")) {
					toast.showToast("与服务器断开连接,请检查网络...");
				}
				dismissBaseProDialog();
				break;
			}
		}

	};

	/**
	 * CropHelper reads this shared params object to build its intents and to find the output Uri.
	 */
	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	/**
	 * Marks the album as changed and adds the scaled image to both lists. If decoding throws, the
	 * error is only printed, and message 4 still redraws the grid.
	 */
	@Override
	public void onPhotoCropped(Uri uri) {
		Constant.isChangeAlbum = true;
		savePath = uri.getPath();

		try {
			Bitmap bitm = ImageTools.revitionImageSize(savePath);
			ImageItem item = new ImageItem();
			item.bitmap = bitm;
			item.imagePath = savePath;
			Constant.bmp.add(item);
			Constant.addBmp.add(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(4);
	}

	@Override
	public void onCompressed(Uri uri) {

	}

	@Override
	public void onCancel() {
		Toast.makeText(this, "Crop canceled!", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFailed(String message) {
		Toast.makeText(this, "Crop failed: " + message, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * CropHelper starts its follow-up activities through this method, so their results come back
	 * to onActivityResult.
	 */
	@Override
	public void handleIntent(Intent intent, int requestCode) {
		this.startActivityForResult(intent, requestCode);
	}

	/**
	 * A body of "0" is skipped, and then no message 3 is posted, so the spinner stays empty.
	 * Otherwise the parsed list gets one extra type appended at the end, with an empty id and eme
	 * "0".
	 */
	public void readInput(InputStream inputstream) {
		String jsonStrs = UtilsTools.readInput(inputstream);
		if (!jsonStrs.equals("0")) {
			proTypeList = JSONTools.anyProTypeList(jsonStrs);
			ProductsTypeModel mTypeModel = new ProductsTypeModel();
			mTypeModel.setTypeName("外卖");
			mTypeModel.setTypeId("");
			mTypeModel.setProductEme("0");
			proTypeList.add(mTypeModel);
			handler.sendEmptyMessage(3);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press (repeat count 0) clears the lists and finishes; repeats from a held
		// key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Constant.bmp.clear();
			Constant.addBmp.clear();
			BaiLingApp.getsInstance().removeActivity(ProductUpdateActivity.this);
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
