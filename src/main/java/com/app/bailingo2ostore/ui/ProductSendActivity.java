/*
 * Screen for publishing one product: the user fills in name, price, stock and description, adds up
 * to six photos, and taps the nav button to upload. Photos live in the static lists Constant.bmp
 * (the add-photo tile plus each picked photo) and Constant.addBmp (picked photos only). The grid
 * adapter reads Constant.bmp directly, and both lists are cleared on the title-bar back, on the
 * back key and after a successful upload. Network work runs on plain threads that store the reply
 * in the shared field result and then post a code to handler: 2 after the category fetch, 3 once
 * the category list is parsed, 0 after the upload. Camera and gallery picks go through CropHelper
 * with this activity as its CropHandler, and onPhotoCropped appends the cropped file to both lists
 * and posts 4 to refresh the grid.
 */
package com.app.bailingo2ostore.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import com.app.bailingo2ostore.parame.ProDuctsList;
import com.app.bailingo2ostore.parame.ProductsModel;
import com.app.bailingo2ostore.parame.ProductsTypeModel;
import com.app.bailingo2ostore.parame.ShopKeeperModel;
import com.app.bailingo2ostore.service.Server;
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
 * 产品发布页面
 * 
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ProductSendActivity extends BaseActivity implements
		CropHandler {
	// title名称
	private TextView nav_text;
	private TextView nav_back;
	private TextView nav_done_btn;
	private LinearLayout back_liear_back;

	// 产品描述
	private EditText input_product_descibe;// 输入产品描述
	private EditText input_product_name;// 产品名称
	private EditText input_product_inventory;// 产品库存
	private EditText input_product_price;// 产品价格
	/**
	 * Built with this before onCreate runs; onCreate replaces it with a new ToastUtil once the
	 * activity exists.
	 */
	private ToastUtil toast = new ToastUtil(this);// toast
	/**
	 * Rebuilt by each uploadProdcut call from the Constant.bmp entries that have an imagePath,
	 * then handed to the upload thread.
	 */
	List<ImageItem> Uploadlist = new ArrayList<ImageItem>();
	/**
	 * Category passed in by the caller through the "ductl" extra; when set, the upload takes its
	 * type name and id and marks the product with "1".
	 */
	private ProDuctsList mProductType;
	// 产品类型
	// 单位
	private String[] units;
	private Spinner selectCaiType;
	private SpinnerAdapter spinnerAdapter;
	/**
	 * Filled on a worker thread by readInput and used on the main thread once message 3 arrives;
	 * the spinner and its selection listener index into it by position.
	 */
	private List<ProductsTypeModel> proTypeList = new ArrayList<ProductsTypeModel>();// 菜类型列表
	private String product_type_id;
	private String product_unit;

	private Double inventory;
	private Double price;
	private String descibe;
	private Double weights;
	/**
	 * Written by a worker thread with the server reply just before it posts to handler, and read
	 * by handler cases 0 and 2.
	 */
	private AnalyticalResult result = null;
	private Server server = null;
	/**
	 * Request parameters shared by the category fetch and the upload; each clears it before
	 * filling it.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private ShopKeeperModel parmare;
	private String name;

	// 网格
	private GridView showGridview; // gridView
	/**
	 * Reply body of the category fetch, kept so the parsing thread started in handler case 2 can
	 * read it.
	 */
	private InputStream inputsteam;
	private List<ImageItem> Listitem = null;
	GridAdapter adapter; // Gridview shape adpader

	/**
	 * Created anew each time the add-photo tile is clicked; itemsOnClick dismisses it after a
	 * button press.
	 */
	private SelectPicPopupWindow popupWindow;
	private String fileName;


	/**
	 * Binds the title bar, labels the done button for upload, and routes the back text, the back
	 * area and the done button to onClick.
	 */
	public void headNavigation() {
		nav_back = (TextView) findViewById(R.id.nav_back);
		nav_text = (TextView) findViewById(R.id.nav_text);
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
		nav_text.setText("产品发布");
		nav_done_btn.setText("上传");
		nav_back.setOnClickListener(this);
		back_liear_back.setOnClickListener(this);
		nav_done_btn.setOnClickListener(this);
	}

	/**
	 * 获取产品类型
	 */
	public void getProtypeMethod() {
		// Starts the category request on a worker thread, and handler case 2 takes over from
		// there. The request map holds a single entry whose key and value are both empty.
		map.clear();
		map.put("", "");
		new Thread() {
			public void run() {
				result = server.getProTypeList(map);
				handler.sendEmptyMessage(2);
			}
		}.start();
	}

	/**
	 * 显示主界面
	 */
	public void initContent() {
		input_product_inventory = (EditText) findViewById(R.id.input_product_inventory);
		input_product_name = (EditText) findViewById(R.id.input_product_name);
		input_product_price = (EditText) findViewById(R.id.input_product_price);
		input_product_descibe = (EditText) findViewById(R.id.input_product_descibe);
		showGridview = (GridView) findViewById(R.id.Prodcut_Grid_photoShow);
		selectCaiType = (Spinner) findViewById(R.id.spinner_cai_type);
		// Called before the grid is set up, so the category request runs while the rest of the
		// screen is built.
		getProtypeMethod();
		Bitmap bitm = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.set_product_imge_default);
		ImageItem item = new ImageItem();
		item.Name = Constant.ImgName;
		item.bitmap = bitm;
		// This tile has a Name but no imagePath. The grid treats such an item as the "add photo"
		// button, and the upload skips it because it has no path. A recreated screen (e.g. after
		// turning the phone) finds it in the shared list already.
		if (Constant.bmp.isEmpty()) {
			Constant.bmp.add(item);
		}
		// The adapter keeps no list of its own and reads Constant.bmp on every call, so the tile
		// added above shows at once.
		adapter = new GridAdapter(this);
		showGridview.setAdapter(adapter);
		showGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_publish_activity);
		BaiLingApp.getsInstance().addActivity(this);// 把当前activity加到集合里面
		//图片裁剪 初始化图片裁剪对象
		mCropParams = new CropParams(this);
		
		//如果异常，装状态信息拿出来
		if (savedInstanceState != null) {
			// Restores the path written by onSaveInstanceState into the static savePath.
			Bundle bud = savedInstanceState.getBundle("bund");
			if (bud != null) {
				savePath = bud.getString("savePath");
			}
		}
		// Must be set before initContent, whose category thread calls server.
		server = new Server(this);
		toast = new ToastUtil(this);
		headNavigation();
		initContent();
		// mProductType stays null when the "ductl" extra is absent or can't be read. The upload then
		// takes the "外卖" branch.
		try {
			mProductType = (ProDuctsList) this.getIntent().getSerializableExtra(
					"ductl");
		} catch (Exception e) {
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle bund = new Bundle();
		// Stores the fixed photo location built from two Constant values, not the path last
		// reported by onPhotoCropped.
		bund.putString("savePath", Constant.Save_task_img+Constant.PhotoFileName);
		outState.putBundle("bund", bund);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Leaving through the title bar empties both photo lists, so on the next visit initContent
		// finds Constant.bmp empty and adds the add-photo tile again.
		if (view == nav_back || view == back_liear_back) {
			Constant.bmp.clear();
			Constant.addBmp.clear();
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			this.overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
		}
		if (view == nav_done_btn) {
			// Only photos picked on this screen count here; the add-photo tile sits in
			// Constant.bmp but not in addBmp, so a fresh screen reports size 0.
			int size = Constant.addBmp.size();
			if (size <= 0) {
				toast.showToast("没有产品图片");
			} else {
				// 产品名字
				String prodName = input_product_name.getText().toString()
						.trim();
				// 产品价格
				String prodPrice = input_product_price.getText().toString()
						.trim();
				// 产品描述信息
				String desinfo = input_product_descibe.getText().toString()
						.trim();
				// 产品库存
				String proTotal = input_product_inventory.getText().toString()
						.trim();

				// A price that starts with a dot, such as ".5", gives dotIndex 0 and is rejected
				// at once.
				int dotIndex = prodPrice.indexOf(".");
				int dotCount = 0;
				if (dotIndex == 0) {
					toast.showToast("价格格式错误");
				} else {
					// 统计价格中小数点的个数
					for (int j = 0; j < prodPrice.length(); j++) {
						String str = prodPrice.substring(j, j + 1);
						if (".".equals(str)) {
							dotCount++;
						}
					}

					// More than one dot is rejected, so "1.2.3" (dotCount = 2) fails while "12.50"
					// passes.
					if (dotIndex == 0 || dotCount > 1) {
						toast.showToast("价格格式错误");
					} else {
						// The empty-price check comes after the dot checks; an empty string has
						// dotIndex -1 and dotCount 0, so it passes them and is caught here.
						if (prodPrice.equals("")) {
							toast.showToast("请输入产品价格");
						} else if (proTotal.equals("")) {
							toast.showToast("请输入产品库存量");
						} else {
							// Stock is parsed as a long only after the empty check; "10000" passes
							// and "10001" is refused before the name is checked.
							if (Long.parseLong(proTotal) > 10000) {
								toast.showToast("产品库存不能大于10000");
							} else {
								if (prodName.equals("")) {
									toast.showToast("请输入产品名称");
								} else {
									UtilsTools.disableViewForSeconds(nav_done_btn);

									ProductsModel productModel = new ProductsModel();
									productModel.setProductsName(prodName);
									// Type name, type id and the "1"/"0" marker all come from the
									// passed-in category when there is one.
									if (mProductType != null) {
										productModel.setTypeName(mProductType
												.getTypeName());
										productModel.setProductsTypeId(mProductType
												.getTypeId());
										productModel.setProductEme("1");
									} else {
										productModel.setTypeName("外卖");
										productModel.setProductsTypeId("");
										productModel.setProductEme("0");
									}
									// Stock and price are parsed again from the already checked
									// strings, and the raw price text is also stored as the
									// current price.
									productModel
											.setStockNumber(Long.valueOf(proTotal));
									productModel.setProductsPrice(Double
											.parseDouble(prodPrice));
									productModel.setProductsDescription(desinfo);
									productModel
											.setCurrPrice(prodPrice);
									// The unit is fixed to "份" for every upload.
									productModel.setProductsUnit("份");
									// Store id comes from shared preferences, with the empty
									// string as the default when none is saved.
									String shopID = SharedPreferencesSave
											.getInstance(ProductSendActivity.this)
											.getStringValue(
													Constant.STORE_ID, "");
									productModel.setStoreId(shopID);
									uploadProdcut(productModel);

								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears CropHelper's cache folder before the base class teardown.
		CropHelper.clearCacheDir();
		super.onDestroy();
	}

	/*
	 * 照片更新地方
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and crop results go to CropHelper together with this activity, which implements
		// CropHandler and so can be called back through onPhotoCropped, onCancel or onFailed.
		if (requestCode == CropHelper.REQUEST_CROP || requestCode == CropHelper.REQUEST_CAMERA) {
			CropHelper.handleResult(this, requestCode, resultCode, data);
		}
		// Codes 102 and 103 only redraw the grid from Constant.bmp.
		switch (requestCode) {
		case 102:
			adapter.notifyDataSetChanged();
			break;
		case 103:
			adapter.notifyDataSetChanged();
			break;
		}

	}

	public void uploadProdcut(ProductsModel productModel) {

		// Shows the progress dialog that handler case 0 dismisses.
		initBaseProDiolog("提交产品...");

		map.clear();
		// The whole model is sent as one fastjson string under the key "productsModel".
		String json = JSON.toJSONString(productModel);
		map.put("productsModel", json);

		Uploadlist.clear();
		// With the add-photo tile plus two photos, size is 3 and two items are copied, since only
		// entries with an imagePath are kept.
		int size = Constant.bmp.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				ImageItem item = Constant.bmp.get(i);
				String path = Constant.bmp.get(i).imagePath;
				if (path != null) {
					Uploadlist.add(item);
				}
			}
		}

		// The request runs off the main thread; handler case 0 reads result after this thread
		// posts.
		new Thread() {
			@Override
			public void run() {
				result = server.sendAnProduct(map, Uploadlist);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Runs on the main thread, so every UI change that follows a worker thread goes through these
	 * cases.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismissBaseProDialog();
				// Code "1" is success; "0", "2", "5" and "7" each show a message, and any other
				// code only dismisses the dialog and leaves the screen as it is.
				String code = result.getCODE();
				if (code.equals("0")) {
					toast.showToast("发布失败，请检查参数");
				} else {
					if (code.equals("2")) {
						toast.showToast("不能上传相同产品");
					} else {
						if (code.equals("1")) {
							// 清除临时缓图片
							ImageUtils.DelPhotoFile();
							// Emptying both lists before finishing means the next open starts with
							// only the add-photo tile.
							Constant.bmp.clear();
							Constant.addBmp.clear();
							toast.showToast("发布产品成功");
							BaiLingApp.getsInstance().removeActivity(
									ProductSendActivity.this);
							ProductSendActivity.this.finish();
							ProductSendActivity.this.overridePendingTransition(
									R.anim.slide_up_in, R.anim.slide_down_out);
						} else {
							if (code.equals("5")) {
								toast.showToast("服务器异常");
							} else {
								if (code.equals("7")) {
									toast.showToast("服务器断开,请检查网络！");
								}
							}
						}
					}
				}
				break;

			case 2:
				// Uses the same reply codes as the upload; on "1" the body stream is read on a new
				// thread, and its parsed result comes back as case 3.
				String code1 = result.getCODE();
				if (code1.equals("0")) {
					toast.showToast("产品类型获取失败");
				} else {
					if (code1.equals("2")) {
						toast.showToast("不能上传相同产品");
					} else {
						if (code1.equals("1")) {
							inputsteam = result.getInput();
							new Thread() {
								public void run() {
									readInput(inputsteam);
								}
							}.start();
						} else {
							if (code1.equals("5")) {
								toast.showToast("服务器异常");
							} else {
								if (code1.equals("7")) {
									toast.showToast("服务器断开,请检查网络！");
								}
							}
						}
					}
				}
				break;
			// The first category is stored as the initial selection, and each later choice
			// overwrites product_unit with that entry's type name and product_type_id with its
			// type id.
			case 3:
				dismissBaseProDialog();
				if (proTypeList != null && proTypeList.size() > 0) {
					spinnerAdapter = new SpinnerAdapter(
							ProductSendActivity.this, proTypeList);
					selectCaiType.setAdapter(spinnerAdapter);
					product_unit = proTypeList.get(0).getTypeName();
					product_type_id = proTypeList.get(0).getTypeId();
					selectCaiType
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								public void onItemSelected(
										AdapterView<?> parent, View view,
										int pos, long id) {
									product_unit = proTypeList.get(pos)
											.getTypeName();
									product_type_id = proTypeList.get(pos)
											.getTypeId();
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});
				}
				break;
			// Posted by onPhotoCropped after it tries to add a photo.
			case 4:
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};
	String TAG = "ProdictSendActivity";

	/**
	 * Runs on a worker thread: reads the stream into a string and, unless it equals "0", parses
	 * the category list and posts case 3; on "0" nothing is posted and the spinner stays without
	 * an adapter.
	 */
	public void readInput(InputStream inputstream) {
		String jsonStrs = UtilsTools.readInput(inputstream);
		if (!jsonStrs.equals("0")) {
			proTypeList = JSONTools.anyProTypeList(jsonStrs);
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back, with no repeat, acts like the title-bar back; the method
		// returns false for every key and does not call super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Constant.bmp.clear();
			Constant.addBmp.clear();
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			this.overridePendingTransition(R.anim.slide_up_in,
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

	/**
	 * Adapter over the category list; each row shows the type name from spinner_item and reuses
	 * rows through the ViewHolder kept in the view's tag.
	 */
	public class SpinnerAdapter extends BaseAdapter {
		private Context mContext;

		private List<ProductsTypeModel> mList;

		public SpinnerAdapter(Context pContext, List<ProductsTypeModel> pList) {
			this.mContext = pContext;
			this.mList = pList;
		}

		@Override
		public int getCount() {
			return this.mList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.mList.get(position);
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

			public ViewHolder(View pView) {
				textView1 = (TextView) pView.findViewById(R.id.show_pro_type);

			}
		}

	}

	/**
	 * Count, items and views come straight from Constant.bmp, so code that changes that list must
	 * then call notifyDataSetChanged.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		private boolean shape;
		private int selectedPosition = -1;

		/**
		 * Message 1 redraws the grid through the activity's adapter field.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public int getCount() {
			return Constant.bmp.size();
		}

		public Object getItem(int position) {
			return Constant.bmp.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_show_gridview,
						parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each row's click listener captures this position and looks the item up again in
			// Constant.bmp when clicked.
			ImageItem imte = Constant.bmp.get(position);
			Bitmap bitm = imte.bitmap;
			holder.image.setImageBitmap(bitm);
			final View view = convertView;
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ImageItem imte = Constant.bmp.get(position);
					String itemPath = imte.imagePath;
					// Items with a path are picked photos and open ShowUploadPhotoActivity; items
					// without a path are the add-photo tile.
					if (itemPath != null) {
						Intent intent = new Intent(ProductSendActivity.this,
								ShowUploadPhotoActivity.class);
						startActivityForResult(intent, Constant.REQUEST_CODE_03);
					} else {
						// Seven entries means the tile plus six photos, so no more can be added.
						if (Constant.bmp.size() == 7) {
							toast.showToast("暂时只能分享6张图片");
						} else {
							String Name = imte.Name;
							if (Name != null) {
								// Hides the keyboard left open by the text fields before the popup
								// appears.
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										view.getWindowToken(), 0); // 隐藏
								UtilsTools.disableViewForSeconds(view);
								// 实例化SelectPicPopupWindow
								popupWindow = new SelectPicPopupWindow(ProductSendActivity.this, itemsOnClick);
								// 显示窗口
								popupWindow
										.showAtLocation(
												ProductSendActivity.this
														.findViewById(R.id.product_publish_main),
												Gravity.BOTTOM
														| Gravity.CENTER_HORIZONTAL,
												0, 0); // 设置layout在PopupWindow中显示的位置

							}
						}
					}

				}
			});
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;

			public ViewHolder(View view) {
				image = (ImageView) view.findViewById(R.id.item_grida_image);

			}
		}
	}

	/*
	 * 图片的处理方案（处理是方案）
	 */
	private static String savePath;
	private CropParams mCropParams;

	/**
	 * 拍照隐藏对话框 选择相册 或摄像机
	 */
	// 为弹出窗口实现监听类
	public View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			// The grid count includes the add-photo tile, so a count below 7 means fewer than six
			// photos; the tile plus five photos gives 6 and the camera opens.
			if (id == R.id.button1) {
				//打开拍照模式
				if (adapter != null) {
					int countPicNM = adapter.getCount();
					if (countPicNM < 7) {
						//打开拍照功能
						mCropParams.enable = true;
						mCropParams.compress = false;
						Intent intent = CropHelper.buildCameraIntent(mCropParams);
						ProductSendActivity.this.startActivityForResult(intent, CropHelper.REQUEST_CAMERA);

					} else {
						toast.showToast("只能分享6张图片");
					}
				}
				
				popupWindow.dismiss();
			} else if (id == R.id.button2) {
				//打开相册
				if (adapter != null) {
					int countPicNM = adapter.getCount();
					// A count above 7 shows the limit message and returns before the popup is
					// dismissed; a count of exactly 7 matches neither check, so the popup just
					// closes.
					if (countPicNM > 7) {		
						toast.showToast("只能分享6张图片");
						return;
					}else{
					if (countPicNM < 7) {
						
						//清除缓存地址
						Constant.PHOTOT_NUM_2 = 0;
						// Only the gallery path resets the counter. The crop output URI is refreshed
						// before the picker starts (for the camera, by CropHelper.buildCameraIntent).
						mCropParams.refreshUri();
						mCropParams.enable = true;
						mCropParams.compress = false;
						Intent intent = CropHelper
								.buildGalleryIntent(mCropParams);
						ProductSendActivity.this.startActivityForResult(intent, CropHelper.REQUEST_CROP);
						
					}
				}
				}
				popupWindow.dismiss();
			}
		}

	};

	/**
	 * Compressed results are ignored here; every pick sets compress to false before starting.
	 */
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

	@Override
	public void handleIntent(Intent intent, int requestCode) {
		this.startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		// Stores the cropped file path in the static savePath, then adds an item with that path
		// and a bitmap from ImageTools to both lists. If an exception is thrown before the item is
		// added, nothing is added, but message 4 still redraws the grid.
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

	/**
	 * Reads the DATA column of the first row returned for the URI; on any exception it falls back
	 * to the URI's own path.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		} catch (Exception e) {
			res = contentUri.getPath();
		}
		return res;
	}
}
