/*
 * Collects two identity photos, each from the camera or from an album screen, and uploads them
 * with the stored keep id. Tapping either load button records slot 1 or 2 in
 * Constant.taskPhotoFlag and opens a picker popup. onActivityResult reads that flag to choose
 * which static path and preview to fill. Submit needs both paths non-empty; a worker thread then
 * sends them and posts message 0, and the handler turns the reply code into a toast or, on
 * success, opens the login screen and closes this one.
 */
package com.app.bailingo2ostore.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ImageItem;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.ImageTools;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.UtilsTools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Identity_Apply_activity extends BaseActivity {

	private TextView nav_back;
	private TextView nav_text, nav_done_btn;// 标题显示
	private Button load_one, load_two;
	/**
	 * Static, so the chosen paths outlive this instance; submit only checks that both are
	 * non-empty.
	 */
	public static String save_photo_one_Path_Name = "";
	public static String save_photo_two_Path_Name = "";
	private LinearLayout back_liear_back; // 返回
	private ImageView show_loadone_image1, show_loadtwo_image2;
	Bitmap bitmap1 = null;
	Bitmap bitMap2 = null;
	/**
	 * File name the camera writes to; set before the capture intent and read back when result 101
	 * arrives.
	 */
	public String photoName;
	AnalyticalResult result = null;
	ToastUtil toast = null;
	Server server = null;
	HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Upload list rebuilt on each submit, first slot before second.
	 */
	List<ImageItem> listImg = new ArrayList<ImageItem>();

	public void headNavigation() {
		nav_back = (TextView) findViewById(R.id.nav_back);
		nav_text = (TextView) findViewById(R.id.nav_text);
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
		nav_text.setText("身份认证");
		nav_done_btn.setText("提交");
		nav_text.setOnClickListener(this);
		nav_done_btn.setOnClickListener(this);
		back_liear_back.setOnClickListener(this);

		load_one = (Button) findViewById(R.id.load_one);
		load_two = (Button) findViewById(R.id.load_two);
		show_loadone_image1 = (ImageView) findViewById(R.id.show_loadone_image1);
		show_loadtwo_image2 = (ImageView) findViewById(R.id.show_loadtwo_image2);

		load_one.setOnClickListener(this);
		load_two.setOnClickListener(this);
	}

	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.button1:
				// A millisecond timestamp gives each capture its own file name.
				photoName = System.currentTimeMillis() + ".png";
				Intent takephoto = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File photo = new File(Constant.Save_task_img, photoName);
				// The folder must exist before the camera app writes the file.
				photo.getParentFile().mkdirs();
				takephoto.putExtra("orientation", 0);
				takephoto.putExtra(MediaStore.EXTRA_OUTPUT,
						(Uri.fromFile(photo)));
				startActivityForResult(takephoto, Constant.REQUEST_CODE_01);
				popupWindow.dismiss();
				break;
			case R.id.button2:
				Intent intent1 = new Intent();
				intent1.setClass(Identity_Apply_activity.this,
						SelectAlbumActivity.class);
				// The album result is handled as case 102, which reads the image from
				// Constant.Save_photo_path_Name.
				startActivityForResult(intent1, Constant.REQUEST_CODE_02);
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}

	};

	private SelectPicPopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.identity_apply_activity);
		BaiLingApp.getsInstance().addActivity(this);
		toast = new ToastUtil(this);
		server = Server.createInstance(this);
		headNavigation();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == nav_done_btn) // 提交
		{
			if ((!save_photo_one_Path_Name.equals(""))
					&& (!save_photo_two_Path_Name.equals(""))) {
				uploadPhoto();
				// Focus is taken off submit while the upload runs; the handler gives it back on
				// reply codes 0, 2, 5 and 7.
				nav_done_btn.setFocusable(false);
			} else {
				toast.showToast("需要身份证照片");
			}
		} else if (view == nav_back || view == back_liear_back) // 返回
		{
			BaiLingApp.getsInstance().removeActivity(this);
			this.finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		} else if (view == load_one)// 第一张
		{
			UtilsTools.disableViewForSeconds(load_one);
			// The slot is kept in a shared static flag because the picker returns through
			// onActivityResult, which reads it to know which image to fill.
			Constant.taskPhotoFlag = 1;
			popupWindow = new SelectPicPopupWindow(Identity_Apply_activity.this,
					itemsOnClick);
			popupWindow.showAtLocation(
					findViewById(R.id.identity_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (view == load_two)// 第二张
		{
			UtilsTools.disableViewForSeconds(load_two);
			Constant.taskPhotoFlag = 2;
			popupWindow = new SelectPicPopupWindow(Identity_Apply_activity.this,
					itemsOnClick);
			popupWindow.showAtLocation(
					findViewById(R.id.identity_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			if (resultCode == RESULT_OK) {
				// Folder and name are joined as strings, so the path depends on how
				// Constant.Save_task_img ends.
				String picPath = Constant.Save_task_img + photoName;
				File f2 = new File(picPath);
				if (f2.exists()) {
					try {
						// The image is loaded through ImageTools.revitionImageSize; if that
						// throws, the error is only logged and the slot's path and preview stay as
						// they were.
						bitMap2 = ImageTools.revitionImageSize(picPath);
						if (Constant.taskPhotoFlag == 1) {
							Identity_Apply_activity.save_photo_one_Path_Name = picPath;
							show_loadone_image1.setImageBitmap(bitMap2);
						} else if (Constant.taskPhotoFlag == 2) {
							Identity_Apply_activity.save_photo_two_Path_Name = picPath;
							show_loadtwo_image2.setImageBitmap(bitMap2);
						}

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case 102:
			// This case does not check resultCode: any file found at the album path is taken for
			// the slot in taskPhotoFlag.
			String albumSavePath = Constant.Save_photo_path_Name;
			File f1 = new File(albumSavePath);
			if (f1.exists()) {
				int flag = Constant.taskPhotoFlag;
				try {
					bitmap1 = ImageTools.revitionImageSize(albumSavePath);
					if (flag == 1) {
						Identity_Apply_activity.save_photo_one_Path_Name = albumSavePath;
						show_loadone_image1.setImageBitmap(bitmap1);
					} else if (flag == 2) {
						Identity_Apply_activity.save_photo_two_Path_Name = albumSavePath;
						show_loadtwo_image2.setImageBitmap(bitmap1);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		System.out.println("nali==onresume");
	}

	protected void onPause() {
		super.onPause();
		System.out.println("nali==onresume");
	}

	/**
	 * Only a first back press, with no repeat, closes the screen; false is returned for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			this.finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}

	/**
	 * 提交认证
	 */
	public void uploadPhoto() {
		// The keep id defaults to an empty string when none is saved.
		String keepID = SharedPreferencesSave.getInstance(
				Identity_Apply_activity.this).getStringValue(
				Constant.USER_KEEP_ID, "");
		listImg.clear();
		map.clear();
		map.put("keepId", keepID);

		ImageItem item = new ImageItem();
		/**
		 * 添加图片到上传列表
		 */
		item.imagePath = Identity_Apply_activity.save_photo_one_Path_Name;
		listImg.add(item);
		ImageItem item1 = new ImageItem();
		item1.imagePath = Identity_Apply_activity.save_photo_two_Path_Name;
		listImg.add(item1);

		initBaseProDiolog("开始申请...");
		// A shared flag in Constant is set before the upload starts.
		Constant.isCarFlag = true;

		new Thread() {
			public void run() {
				// result is written here on the worker thread and read by the handler after
				// message 0.
				result = server.sendServer(map, listImg);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	// 网络请求
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The dialog closes whatever the reply; a null result leaves the button without focus.
				dismissBaseProDialog();
				if (result != null) {
					String code = result.getCODE();
					// Codes 0 and 2 both show the server's own text from getDlS.
					if (code.equals("0")) // 失败
					{
						nav_done_btn.setFocusable(true);
						toast.showToast(result.getDlS());
					} else if (code.equals("1")) // 成功
					{
						// On success the user is sent to the login screen, and this activity is
						// removed from the app's list and finished.
						toast.showToast("申请已提交,24小时之内会审批,请耐心等候...");
						Intent intent = new Intent(
								Identity_Apply_activity.this,
								LoginActivity.class);
						Identity_Apply_activity.this.startActivity(intent);
						BaiLingApp.getsInstance().removeActivity(
								Identity_Apply_activity.this);
						Identity_Apply_activity.this.finish();
						overridePendingTransition(R.anim.slide_up_in,
								R.anim.slide_down_out);
					} else if (code.equals("2"))
					{
						nav_done_btn.setFocusable(true);
						toast.showToast(result.getDlS());
					} else if (code.equals("5")) // 服务异常
					{
						nav_done_btn.setFocusable(true);
						toast.showToast("服务异常");
					} else if (code.equals("7")) // 断开连接
					{
						nav_done_btn.setFocusable(true);
						toast.showToast("网络断开了...");
					}
				}
				break;
			}
		}
	};

}
