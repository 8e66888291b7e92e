/*
 * Lets a store keeper view and edit their store's profile. On creation it binds the form, fetches
 * the store detail for the saved keeper id on a worker thread and, through the main-thread
 * handler, parses it, caches it in preferences and fills the fields. Tapping a time field opens a
 * 24-hour picker that keeps the opening time no later than the closing time. The image opens a
 * camera or gallery chooser whose cropped result is shown and later uploaded, and the locate
 * button starts a location client whose first usable fix is saved to preferences. Submitting
 * checks the fields in order, builds a store model and posts it with any new photo; on success the
 * returned store is saved and the screen closes. Worker threads hand every server reply to the UI
 * through numbered handler messages and share the result, map and stream fields with it.
 */
package com.app.bailingo2ostore.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ImageItem;
import com.app.bailingo2ostore.parame.ShopKeeperModel;
import com.app.bailingo2ostore.parame.StoreModel;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.BitmapManager;
import com.app.bailingo2ostore.uitl.ImageTools;
import com.app.bailingo2ostore.uitl.ImageUtils;
import com.app.bailingo2ostore.uitl.JSONTools;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.UtilsTools;
import com.app.bailingo2ostore.uitl.ValidateTools;
import com.app.bailingo2ostore.uitl.pics.CropHandler;
import com.app.bailingo2ostore.uitl.pics.CropHelper;
import com.app.bailingo2ostore.uitl.pics.CropParams;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is itself the touch listener for the two time fields, the geocoder result listener
 * and the crop handler that receives cropped photos; clicks arrive in the overridden onClick.
 */
public class ShopSetActivity extends BaseActivity implements android.view.View.OnTouchListener,
        OnGetGeoCoderResultListener, CropHandler {
    /** 导航栏返回按钮 **/
    private TextView nav_back;
    /** 头部显示文字 **/
    private TextView nav_text;
    /** 提交按钮 **/
    private TextView nav_done_btn;
    /** 设置头像 **/
    private ImageView shop_image_set;
    /** 店铺id **/
    private String shopId;
    /**
     * Store status from the loaded detail: "0" shows the location row, and any other value locks
     * the address field.
     */
    private String shopSettingSatus;
    /** 店铺营业开始时间 **/
    private EditText set_shop_opentime;
    /** 店铺营业结束 时间 **/
    private EditText set_shop_endtime;
    private LinearLayout img_xml = null;
    private LinearLayout back_liear_back;
    /** 时间选择器 **/
    private DatePicker datePicker;
    /**
     * 24-hour hour:minute format. It normalizes picker values and compares opening and closing
     * times; parsed values share one day, so their millisecond times order them by clock time.
     */
    private SimpleDateFormat df = new SimpleDateFormat("HH:mm");
    private EditText shop_name_set;
    private EditText EditShopAddres;
    private EditText shop_business_num_set;
    /** 店铺简介 **/
    private EditText shop_describe_set;
    /** 时间选择器 **/
    private TimePicker timePicker;
    /** 选择门店开始时间 **/
    private String startTime;
    /** 选择门店结束时间 **/
    private String endTime;
    private Calendar cal;
    /**
     * Latest server reply. A worker thread writes it just before sending message 0 or 5, and the
     * handler reads it on the main thread.
     */
    private AnalyticalResult result = null;
    private ToastUtil toast = new ToastUtil(this);
    private Server server = null;
    /**
     * Request parameters reused by both the detail fetch and the submit; each clears the map
     * before filling it.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();
    /**
     * Image list sent with the submit: one item when a new photo path is set, otherwise empty.
     */
    private List<ImageItem> Listitem = null;
    /**
     * Response stream taken from a successful reply and read on a separate thread by readInput.
     */
    private InputStream inputsteam;
    private ShopKeeperModel parmare;
    /**
     * Path of the last cropped photo, set in onPhotoCropped and decoded by message 3.
     */
    private String savePath;
    private EditText shopTelPhone;
    private String telPhone;
    private String cdmaStr;
    private EditText machine_number_edite;
    private RatingBar showstar;
    private EditText showPsMoney;
    private EditText showFanwei;
    private TextView showCommTxt;
    private TextView showXiaosmTxt;
    private LinearLayout locationxml;
    private Button YesBtn;
    /** 店铺信息 **/
    private String shopstar;
    private String shopName;
    private Double shopTurnov;
    private Long shopAmount;
    private Long shopDistance;
    private Double shopComm;
    private String shopIdCarNo;
    private String shopDes;
    private String shopOpTime;
    private String shopLogo;
    private String addres;
    /**
     * Main-thread handler for all message codes: 0 submit reply, 1 parsed store after submit, 2
     * logo load, 3 and 4 show a new photo, 5 detail reply, 6 parsed detail, 7 body read as "0". It
     * is created while the activity is constructed on the main thread, so worker threads can post
     * here to touch views.
     */
    @SuppressWarnings("unchecked")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Reply codes: "0" shows the server's message, "1" is success, "5" a server
                    // error and "7" a lost connection; any other code does nothing here.
                    String code = result.getCODE();
                    String dls = result.getDlS();
                    if (code.equals("0")) {
                        dismissBaseProDialog();
                        toast.showToast(dls);
                    } else if (code.equals("1")) {
                        toast.showToast("修改成功");
                        ImageUtils.DelPhotoFile();
                        // On success the reply body is parsed off the main thread, and flag 1
                        // makes readInput post message 1 with the resulting store.
                        inputsteam = result.getInput();
                        if (inputsteam != null) {
                            new Thread() {
                                @Override
                                public void run() {
                                    readInput(inputsteam, 1);
                                }
                            }.start();
                        }
                    } else if (code.equals("5")) {
                        toast.showToast("服务器异常...");
                        dismissBaseProDialog();
                    } else if (code.equals("7")) {
                        toast.showToast("与服务器断开连接,请检查网络");
                        dismissBaseProDialog();
                    }
                    break;
                case 1:
                    dismissBaseProDialog();
                    // This local shadows the parmare field. A null store still closes the screen;
                    // only a parsed store is saved to preferences.
                    StoreModel parmare = (StoreModel) msg.obj;
                    if (parmare != null) {
                        SharedPreferencesSave.saveShareData(parmare, ShopSetActivity.this);
                    }
                    // Closing unregisters the activity from the app's activity list, finishes it
                    // and plays the slide-down transition.
                    BaiLingApp.getsInstance().removeActivity(ShopSetActivity.this);
                    ShopSetActivity.this.finish();
                    ShopSetActivity.this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
                    dismissBaseProDialog();
                    break;
                case 2:
                    if (shopLogo != null) {
                        // The logo is fetched from the image host at a path built from the store
                        // id and the logo file name. It is requested at 300x200 and then 300x300
                        // into the same view. Without a logo, the view's background is set to the
                        // duz drawable.
                        bmpManager.loadBitmapSet("http://images.shop.example:8080/bond/upload/store/" + shopId
                                + "/bigImage/" + shopLogo, shop_image_set, 300, 200);
                        bmpManager.loadBitmapSet("http://images.shop.example:8080/bond/upload/store/" + shopId
                                + "/bigImage/" + shopLogo, shop_image_set, 300, 300);
                    } else {
                        shop_image_set.setBackgroundResource(R.drawable.duz);
                    }
                    break;
                case 3:
                    try {
                        // Decodes the cropped file at savePath. On an IOException, bitmap keeps
                        // its earlier value, and a null bitmap falls back to the duz drawable.
                        bitmap = ImageTools.revitionImageSize(savePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        shop_image_set.setImageBitmap(bitmap);
                    } else {
                        shop_image_set.setImageResource(R.drawable.duz);
                    }
                    break;
                case 4:
                    try {
                        // Same as message 3, but for the camera photo path in
                        // Constant.Save_photo_path_Name, whose file onActivityResult checks before
                        // sending this message.
                        bitmap = ImageTools.revitionImageSize(Constant.Save_photo_path_Name);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        shop_image_set.setImageBitmap(bitmap);
                    } else {
                        shop_image_set.setImageResource(R.drawable.duz);
                    }
                    break;
                case 5:
                    // Detail reply: code "1" parses the stream with flag 6 so the store fills the
                    // form, "0" reports a failed call, and "5" and "7" mirror the submit handling.
                    String infoCode = result.getCODE();
                    if (infoCode.equals("0")) {
                        dismissBaseProDialog();
                        toast.showToast("调用服务失败,请检查参数");
                    } else if (infoCode.equals("1")) {
                        inputsteam = result.getInput();
                        if (inputsteam != null) {
                            new Thread() {
                                @Override
                                public void run() {
                                    readInput(inputsteam, 6);
                                }
                            }.start();
                        }
                    } else if (infoCode.equals("5")) {
                        toast.showToast("服务器异常...");
                        dismissBaseProDialog();
                    } else if (infoCode.equals("7")) {
                        toast.showToast("与服务器断开连接,请检查网络");
                        dismissBaseProDialog();
                    }
                    break;
                case 6:
                    // The parsed detail is cached in preferences first and then copied into the
                    // fields and views.
                    StoreModel shopParmas = (StoreModel) msg.obj;
                    SharedPreferencesSave.saveShareData(shopParmas, ShopSetActivity.this);
                    setControlValus(shopParmas);
                    break;
                case 7:
                    // Sent by readInput when the body reads as "0", so only the progress dialog is
                    // closed.
                    dismissBaseProDialog();
                    break;
            }
        }
    };
    /**
     * Copies a loaded store into the screen's fields and views. Message 2 is posted after shopLogo
     * is assigned, so the logo load sees the new name. The rest sets view text directly, so this
     * must run on the main thread; message 6 calls it there.
     */
    public void setControlValus(StoreModel shopParmas) {
        shopstar = shopParmas.getStoreStar();
        shopName = shopParmas.getStoreName();
        shopTurnov = shopParmas.getStoreTurnover();
        shopComm = shopParmas.getStoreComm();
        shopIdCarNo = shopParmas.getStoreBussinessCard();
        shopDes = shopParmas.getStorePublicity();
        shopOpTime = shopParmas.getStoreOpeningTime();
        shopLogo = shopParmas.getStoreLogo();
        addres = shopParmas.getStoreAddress();
        shopSettingSatus = shopParmas.getStoreStatus();
        telPhone = shopParmas.getStoreTelephone();
        shopAmount = shopParmas.getShippingAmount();
        shopDistance = shopParmas.getDistributionDistance();
        cdmaStr = shopParmas.getCdma();

        handler.sendEmptyMessage(2);
        EditShopAddres.setText(addres);
        shop_name_set.setText(shopName);
        shop_describe_set.setText(shopDes);
        shop_business_num_set.setText(shopIdCarNo);
        String star = "";
        // A missing rating becomes "0", so Float.valueOf never sees an empty string; the bar and
        // the two earnings labels are then hidden.
        if (shopstar == null || shopstar.equals("")) {
            star = "0";
        } else {
            star = shopstar;
        }
        showstar.setVisibility(View.GONE);
        showstar.setRating(Float.valueOf(star));
        showCommTxt.setVisibility(View.GONE);
        showXiaosmTxt.setVisibility(View.GONE);

        showCommTxt.setText("佣金余额: " + shopComm + " 元");
        showXiaosmTxt.setText("销售金额: " + shopTurnov + " 元");

        // The opening time is stored as "start-end"; for example, "08:30-22:00" splits into
        // "08:30" and "22:00". Null or "(null)-(null)" falls back to 09:00 and 21:00, and any
        // other part count leaves startTime and endTime as they were.
        if (shopOpTime == null || shopOpTime.equals("(null)-(null)")) {
            startTime = "09:00";
            endTime = "21:00";
        } else {
            String[] arrTime = shopOpTime.split("-");
            if (arrTime.length == 2) {
                startTime = arrTime[0];
                endTime = arrTime[1];
            }
        }
        set_shop_opentime.setText(startTime);
        set_shop_endtime.setText(endTime);

        // A null amount or distance gives an empty field rather than the text "null".
        if (shopAmount == null) {
            showPsMoney.setText("");
        } else {
            showPsMoney.setText("" + shopAmount);
        }
        if (shopDistance == null) {
            showFanwei.setText("");
        } else {
            showFanwei.setText("" + shopDistance);
        }
        shopTelPhone.setText(telPhone);
        machine_number_edite.setText(cdmaStr);

        // Status "0" reveals the location row with the locate button; any other status only
        // disables address editing.
        if (shopSettingSatus.equals("0")) {
            locationxml.setVisibility(View.VISIBLE);
        } else {
            EditShopAddres.setEnabled(false);
        }
    }

	/* 初始化导航栏导航 */
    public void headNavigation() {
        // Binds every view and listener of the form and ends by starting the detail fetch.
        nav_back = (TextView) findViewById(R.id.nav_back);
        nav_text = (TextView) findViewById(R.id.nav_text);
        nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
        nav_done_btn.setOnClickListener(this);
        back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
        back_liear_back.setOnClickListener(this);
        nav_back.setOnClickListener(this);
        nav_text.setText("店铺设置");
        nav_done_btn.setText("提交");
        // The placeholder bitmap and the store id from preferences must be ready before the detail
        // reply reaches message 2 or a submit builds its model.
        bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.duz));
        shopId = SharedPreferencesSave.getInstance(this).getStringValue(Constant.STORE_ID, "");
        shop_image_set = (ImageView) findViewById(R.id.shop_image_set);

        shop_name_set = (EditText) findViewById(R.id.shop_name_set);
        shop_business_num_set = (EditText) findViewById(R.id.shop_business_num_set);
        shop_describe_set = (EditText) findViewById(R.id.shop_describe_set);

        set_shop_opentime = (EditText) findViewById(R.id.set_shop_opentime);
        set_shop_endtime = (EditText) findViewById(R.id.set_shop_endtime);
        EditShopAddres = (EditText) findViewById(R.id.shop_business_Address);
        shopTelPhone = (EditText) findViewById(R.id.shop_business_telPhone);
        machine_number_edite = (EditText) findViewById(R.id.machine_number_edite);
        // Formats the machine number as the user types; see textWatcher.
        machine_number_edite.addTextChangedListener(textWatcher);
        showFanwei = (EditText) findViewById(R.id.shop_peisong_fanwei);
        showPsMoney = (EditText) findViewById(R.id.shop_peisong_money);
        showCommTxt = (TextView) findViewById(R.id.shop_comm_men_info);
        showXiaosmTxt = (TextView) findViewById(R.id.shop_xiaosho_me_info);
        showstar = (RatingBar) findViewById(R.id.eva_shop_rating_item);
        locationxml = (LinearLayout) findViewById(R.id.location_lat_lng_layout);
        YesBtn = (Button) findViewById(R.id.shop_location_YES_Btn);
        // The detail fetch starts only after every view that setControlValus fills has been found.
        getShopInf();
        YesBtn.setOnClickListener(this);
        shop_image_set.setOnClickListener(this);
        set_shop_opentime.setOnTouchListener(this);
        set_shop_endtime.setOnTouchListener(this);
    }

    public void getShopInf() {
        // Without a network, only a toast is shown. Otherwise the saved keeper id is sent on a
        // worker thread, and the reply returns through message 5.
        boolean isNetWord = ValidateTools.isNetWord(this);
        if (!isNetWord) {
            toast.showToast("暂无网络,请检查网络");
        } else {
            String keepIds = SharedPreferencesSave.getInstance(this).getStringValue(Constant.USER_KEEP_ID, "");
            map.clear();
            map.put("keepId", keepIds);
            new Thread() {
                @Override
                public void run() {
                    result = server.getMainStoreDate(map);
                    handler.sendEmptyMessage(5);
                }
            }.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title must come before setContentView, as the platform requires window
        // features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_set_activity_main);
        BaiLingApp.getsInstance().addActivity(this);
        // The crop parameters and the server client are created before headNavigation, whose
        // detail fetch uses server.
        mCropParams = new CropParams(this);
        server = Server.createInstance(this);
        headNavigation();
    }

    @SuppressWarnings({ "deprecation", "static-access" })
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN opens the picker dialog. Returning true consumes every event, so the
        // down event is passed on to the field by hand.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View vi = View.inflate(this, R.layout.date_time_picker_activity, null);
            datePicker = (DatePicker) vi.findViewById(R.id.datePicker);
            // The date picker is hidden so the shared layout shows only the time picker.
            datePicker.setVisibility(View.GONE);

            timePicker = (TimePicker) vi.findViewById(R.id.timePicker);
            cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            builder.setView(vi);
            if (v.getId() == R.id.set_shop_opentime) {
                // The picker starts at the current opening time, and OK accepts a new time only if
                // it is not after the closing time.
                init(timePicker, set_shop_opentime, startTime);
                set_shop_opentime.onTouchEvent(event);
                builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Hour and minute are joined and normalized through the format; for
                            // example, hour 9 and minute 5 give "9:5", which parses and formats as
                            // "09:05".
                            startTime = df.format(df.parse(timePicker.getCurrentHour() + ":"
                                    + timePicker.getCurrentMinute()));
                            // The order check runs only when the closing field has text, and it
                            // compares against the endTime field.
                            if (!set_shop_endtime.getText().toString().equals("")) {
                                if (df.parse(startTime).getTime() > df.parse(endTime).getTime()) {// 开始时间大于结束时间
                                    toast.showToast("不能大于结束时间");
                                } else {
                                    set_shop_opentime.setText(startTime);
                                }
                            } else {
                                set_shop_opentime.setText(startTime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
            }
            if (v.getId() == set_shop_endtime.getId()) {
                // Mirror of the opening branch: a new closing time is shown only when the opening
                // time is not later. For example, opening 09:00 and a picked 08:30 give 09:00 >
                // 08:30, so a toast appears and the field keeps its text.
                init(timePicker, set_shop_endtime, endTime);
                set_shop_endtime.onTouchEvent(event);
                builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            endTime = df.format(df.parse(timePicker.getCurrentHour() + ":"
                                    + timePicker.getCurrentMinute()));
                            if (!set_shop_opentime.getText().toString().equals("")) {
                                if (df.parse(startTime).getTime() > df.parse(endTime).getTime()) {// 结束时间小于开始时间
                                    toast.showToast("结束时间小于开始时间");
                                } else {
                                    set_shop_endtime.setText(endTime);
                                }
                            } else {
                                set_shop_endtime.setText(endTime);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.cancel();
                    }

                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
            }
            Dialog dialog = builder.create();
            dialog.show();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The back arrow and its surrounding layout both close the screen.
        if (view == nav_back || view == back_liear_back) {
            BaiLingApp.getsInstance().removeActivity(ShopSetActivity.this);
            ShopSetActivity.this.finish();
            ShopSetActivity.this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        }

        if (view == nav_done_btn) {
            // These locals shadow the fields of the same names, so the submit reads what is on
            // screen and leaves the loaded values untouched.
            String shopName = shop_name_set.getText().toString().trim();
            String shopBuNo = shop_business_num_set.getText().toString().trim();
            String shopDes = shop_describe_set.getText().toString().trim();
            String startTime = set_shop_opentime.getText().toString().trim();
            String endTime = set_shop_endtime.getText().toString().trim();
            String address = EditShopAddres.getText().toString();
            String acoutmoey = showPsMoney.getText().toString();
            String acouwith = showFanwei.getText().toString();
            String machineNums = machine_number_edite.getText().toString().trim();
            // An image is required: either a new photo path or a loaded logo other than "duz.png".
            if (Constant.Save_photo_path_Name.equals("") && (shopLogo == null || shopLogo.equals("duz.png"))) {
                toast.showToast("没有店图片");
                return;
            }
            // Checks run in screen order and stop at the first failure with a toast.
            if (shopName.equals("")) {
                toast.showToast("输入店名");
                return;
            }
            // Latitude and longitude come from preferences, written by the location listener or,
            // for a store already set up, from its saved detail (message 6).
            String lat = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_shop_lat, "");
            String lng = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_shop_lng, "");
            if (lat.equals("")) {
                toast.showToast("请先定位位置");
                return;
            }
            if (lng.equals("")) {
                toast.showToast("请先定位位置");
                return;
            }
            if (address.equals("")) {
                toast.showToast("输入店详细地址");
                return;
            }
            if (startTime.equals("")) {
                toast.showToast("输入开始时间");
                return;
            }
            if (endTime.equals("")) {
                toast.showToast("输入结束时间");
                return;
            }
            // Amount and distance also reject the text "null", and they must hold whole numbers
            // for Long.valueOf below to succeed.
            if (acoutmoey.equals("") || acoutmoey.equals("null")) {
                toast.showToast("输入最低配送金额");
                return;
            }
            if (acouwith.equals("") || acouwith.equals("null")) {
                toast.showToast("输入最低配送范围");
                return;
            }
            UtilsTools.disableViewForSeconds(nav_done_btn);
            StoreModel sotre = new StoreModel();
            // For example, "09:00" and "21:00" become "09:00-21:00", the form that setControlValus
            // splits. Both keepId and storeId carry the store id, and the status is set to "1".
            String shopTime = startTime + "-" + endTime;
            sotre.setKeepId(shopId);
            sotre.setStoreName(shopName);
            sotre.setStoreOpeningTime(shopTime);
            sotre.setStoreTelephone(shopTelPhone.getText().toString());
            sotre.setShippingAmount(Long.valueOf(acoutmoey));
            sotre.setCdma(machineNums);
            sotre.setDistributionDistance(Long.valueOf(acouwith));
            sotre.setStoreStatus("1");
            sotre.setStoreBussinessCard(shopBuNo);
            sotre.setStorePublicity(shopDes);
            sotre.setStoreAddress(address);
            sotre.setLat(lat);
            sotre.setLng(lng);
            sotre.setStoreId(shopId);
            initBaseProDiolog("店铺数据提交中...");
            settingShopData(sotre);
        }
        if (view == shop_image_set) {
            // The keyboard is hidden before the photo source popup appears at the bottom of the
            // root layout.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            UtilsTools.disableViewForSeconds(shop_image_set);
            popupWindow = new SelectPicPopupWindow(ShopSetActivity.this, itemsOnClick);
            popupWindow.showAtLocation(findViewById(R.id.shop_set_main), Gravity.BOTTOM, 0, 0);
        }
        if (view == YesBtn) {
            // Each tap restarts location: isFirstLoc is reset so the next usable fix is taken, and
            // any old client is stopped before a new one is made.
            initBaseProDiolog("正在定位中...");
            isFirstLoc = true;
            if (mLocClient != null) {
                mLocClient.stop();
            }
            mLocClient = new LocationClient(getApplicationContext());
            mLocClient.registerLocationListener(new MyLocationListenner());

            LocationClientOption option = new LocationClientOption();
            // GPS is off, full address text is requested, coordinates use the "bd09ll" type, and
            // the scan span is 60,000 ms (1 × 60 × 1000, one minute).
            option.setOpenGps(false);
            option.setAddrType("all");
            option.setCoorType("bd09ll");
            option.setScanSpan(1 * 60 * 1000);
            mLocClient.setLocOption(option);
            mLocClient.start();
        }
    }

    String TAG = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bund = new Bundle();
        // A photo path built from Constant.Save_task_img and Constant.PhotoFileName is stored in a
        // nested bundle under "bund".
        bund.putString("savePath", Constant.Save_task_img + Constant.PhotoFileName);
        outState.putBundle("bund", bund);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 裁剪照片 **/
        if (requestCode == CropHelper.REQUEST_CROP || requestCode == CropHelper.REQUEST_CAMERA) {
            // Crop and camera results go to CropHelper, with this activity passed as the crop
            // handler.
            CropHelper.handleResult(this, requestCode, resultCode, data);
        }
        switch (requestCode) {
            // Request 102 shows the photo only if the file at Constant.Save_photo_path_Name
            // exists; otherwise nothing changes and the popup stays open.
            case 102:
                File f = new File(Constant.Save_photo_path_Name);
                if (f.exists()) {
                    handler.sendEmptyMessage(4);
                    popupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * 提交商店数据到服务器
     */
    private void settingShopData(StoreModel sotre) {
        Constant.isCarFlag = true;
        initBaseProDiolog("提交数据中...");
        map.clear();
        // The store is sent as one JSON string under "storeModel".
        String json = JSON.toJSONString(sotre);
        map.put("storeModel", json);
        // An empty Constant.Save_photo_path_Name means no new photo, so the image list goes out
        // empty.
        if (!Constant.Save_photo_path_Name.equals("")) {
            Listitem = new ArrayList<ImageItem>();
            ImageItem item = new ImageItem();
            item.imagePath = Constant.Save_photo_path_Name;
            Listitem.add(item);
        } else {
            Listitem = new ArrayList<ImageItem>();
        }
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread; the reply is left in result and handled by message 0.
                result = server.setSotoreDate(map, Listitem);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 读取网络返回内容并解析为店铺数据
     *
     * @param inputstream
     */
    public void readInput(InputStream inputstream, int flag) {
        // Reads the whole stream to text. A body of "0" posts message 7; anything else is parsed
        // into a store and posted with what set to flag. So flag 1 ends in message 1 (save and
        // close) and flag 6 in message 6 (save and fill).
        String jsonStr = UtilsTools.readInput(inputstream);
        if (jsonStr.equals("0")) {
            handler.sendEmptyMessage(7);
        } else {
            StoreModel parmare = JSONTools.anysetStoreJSON(jsonStr);
            Message msg = new Message();
            msg.what = flag;
            msg.obj = parmare;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An address kept in Constant.Save_shop_loaction_adddress replaces the field on each
        // resume; an empty value leaves the field alone.
        String addsres = Constant.Save_shop_loaction_adddress;
        if (!addsres.equals("")) {
            EditShopAddres.setText(addsres);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with no repeat, closes the screen, and returning false leaves
        // the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            BaiLingApp.getsInstance().removeActivity(ShopSetActivity.this);
            ShopSetActivity.this.finish();
            ShopSetActivity.this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);// 转场动画
        }
        return false;
    }

    /**
     * 设置时间控件值
     *
     * @param timePicker
     * @param inputDatime
     */
    public void init(TimePicker timePicker, EditText inputDatime, String time) {
        // Setting the input type to none and restoring it leaves the field's type as before, and
        // the cursor then goes to the end of the text.
        int inType = inputDatime.getInputType();
        inputDatime.setInputType(InputType.TYPE_NULL);
        inputDatime.setInputType(inType);
        inputDatime.setSelection(inputDatime.getText().length());

        Calendar calder = Calendar.getInstance();
        // A given "HH:mm" time sets the picker; for example, "09:30" splits into 9 and 30. The day
        // set on the calendar does not matter because only hour and minute are read back. A null
        // or empty time leaves the current time.
        if ((time != null) && (!"".equals(time))) {
            String[] parts = time.split(":");
            // The time must hold numbers on both sides of ":", or the split or Integer.valueOf
            // throws.
            int currentHour = Integer.valueOf(parts[0].trim());
            int currentMinute = Integer.valueOf(parts[1].trim());
            calder.set(2014, 9 - 1, 27, currentHour, currentMinute);
        } else {
            new StringBuilder().append(calder.get(Calendar.HOUR_OF_DAY)).append(":").append(calder.get(Calendar.MINUTE))
                    .toString();
        }
        // The 24-hour view matches the HH:mm format used by the fields.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calder.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calder.get(Calendar.MINUTE));
    }

    // 定位相关

    LocationClient mLocClient;
    GeoCoder mSearch = null;
    /**
     * Stays true until a fix with nonzero coordinates arrives; a tap on the locate button sets it
     * back.
     */
    boolean isFirstLoc = true;// 是否首次定位

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a null or failed result, a toast is shown and the progress dialog stays. Success
        // writes the address into the field and closes the dialog.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(ShopSetActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(ShopSetActivity.this, result.getAddress(), Toast.LENGTH_LONG).show();
        EditShopAddres.setText(result.getAddress());
        dismissBaseProDialog();
    }

    /**
     * Last received coordinates, saved as strings in preferences for the submit.
     */
    private double latiotede;
    private double longitude;

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the first usable fix counts. A null location or zero latitude or longitude is
            // skipped with the flag still set, so a later periodic fix can still be taken.
            if (isFirstLoc) {
                if (location == null) {
                    return;
                }
                latiotede = location.getLatitude();
                longitude = location.getLongitude();
                if (latiotede != 0 && longitude != 0) {
                    SharedPreferencesSave.getInstance(ShopSetActivity.this).saveStringValue(Constant.Save_shop_lat,
                            String.valueOf(latiotede));
                    SharedPreferencesSave.getInstance(ShopSetActivity.this).saveStringValue(Constant.Save_shop_lng,
                            String.valueOf(longitude));
                    toast.showToast("" + location.getAddrStr());
                    EditShopAddres.setText(location.getAddrStr());
                    // Clearing the flag makes later fixes do nothing while the client keeps
                    // running.
                    isFirstLoc = false;
                    dismissBaseProDialog();
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cached crop files are cleared and the location client is stopped when the screen is
        // destroyed.
        CropHelper.clearCacheDir();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }


    /******************************上传图片start*************************************/
    /** 类的核心管理类，用于从相册、相机获取照片后的裁 **/
    private CropParams mCropParams;
    /***
     * 弹窗RadioButton 选择方式显示图片的下载方式
     ***/
    private SelectPicPopupWindow popupWindow;
    /**
     * Created in headNavigation with the duz drawable bitmap, and used by message 2 to load the
     * logo.
     */
    private BitmapManager bmpManager;

    /*** 点击弹出交面事件方法部分 ***/
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // button1 takes a camera photo and button2 picks one from the gallery. Both enable
        // cropping with compression off, and the gallery path refreshes the output URI first.
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button1) {
                mCropParams.enable = true;
                mCropParams.compress = false;
                Intent intent = CropHelper.buildCameraIntent(mCropParams);
                startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
                popupWindow.dismiss();
            } else if (id == R.id.button2) {
                mCropParams.refreshUri();
                mCropParams.enable = true;
                mCropParams.compress = false;
                Intent intent = CropHelper.buildGalleryIntent(mCropParams);
                startActivityForResult(intent, CropHelper.REQUEST_CROP);
                popupWindow.dismiss();
            }
        }
    };
    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    /**
     * Last decoded photo, shared by messages 3 and 4.
     */
    Bitmap bitmap = null;

    @Override
    public void onPhotoCropped(Uri uri) {
        // The cropped file's path is kept both here and in the shared
        // Constant.Save_photo_path_Name, which the submit uses to pass the image check and to
        // attach the image.
        savePath = uri.getPath();
        Constant.Save_photo_path_Name = savePath;
        handler.sendEmptyMessage(3);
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
        Toast.makeText(this, "Crop failed: " + message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // CropHelper's intents are started for a result, so they come back through
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    public String getRealPathFromURI(Uri contentUri) {
        // Looks up a media URI's file path through the DATA column; any failure, including a null
        // cursor, falls back to the URI's own path.
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return contentUri.getPath();
        }
    }


    /******************************上传图片end*************************************/

    /******手机号码保存规则***********/
    private android.text.TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When the text reaches five characters, a dash is inserted after the fourth
            // character, or a trailing dash is removed. For example, "05711" becomes "0571-1", and
            // deleting back to "0571-" gives "0571". setText re-enters this watcher, but the new
            // text has four or six characters, so it does not loop. The cursor is then put at the
            // end.
            String str = s.toString();
            if (str.length() == 5) {
                if (str.substring(4).equals("-")) {
                    str = str.substring(0, 4);
                    machine_number_edite.setText(str);
                    machine_number_edite.setSelection(str.length());
                } else {
                    str = str.substring(0, 4) + "-" + str.substring(4);
                    machine_number_edite.setText(str);
                    machine_number_edite.setSelection(str.length());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
