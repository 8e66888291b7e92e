/*
 * Holds app-wide constants and mutable static state: key names, request codes, local storage
 * folders, and shared lists and flags that screens read and write. Most fields are non-final
 * statics, so any change is seen by every caller in the process and lasts until the process ends,
 * and whoever sets a flag or fills a list must reset it. PhotoFileName is fixed when the class
 * loads, so a load at millisecond 1000 gives "1000.png" for every read in that process. The three
 * storage folders are resolved from external storage at class load and end in a slash, so a file
 * name can be appended directly.
 */
package com.app.bailingo2ostore.constants;

import android.os.Environment;

import com.app.bailingo2ostore.parame.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 常量类
 *
 */
public class Constant {

	public static final int down_nitl = 9521000;

	// 网络状态信息广播
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * Built from the server base when the class loads, so it follows GlobalConstant.URL_1.
	 */
	public static final String apk_url_html = GlobalConstant.URL_1+"/index.jsp";

	/**
	 * These flags start false and keep whatever value the last caller set.
	 */
	public static boolean isExitUpdataProdView = false;

	public static boolean isChangeAlbum = false;

	public static boolean Order_view_status_flag = false;

	public static boolean SCANTOOLS_FALS = false;

	public static String ORDER_MESSAGE_WRITE_DATA_ACTION = "ORDER_MESSAGE_WRITE_DATA_ACTION";
	/**信息来源*/
	public static String SYSTEM_INFO_SOURCR = "SYSTEM_INFO_SOURCR";

	/** 订单信息的状态*/
	public static String TI_CUURES_ORDER_MSG_1 = "TI_CUURES_ORDER_MSG_1";
	public static String TI_CUURES_ORDER_MSG_2 = "TI_CUURES_ORDER_MSG_2";
	public static String TI_CUURES_ORDER_MSG_3 = "TI_CUURES_ORDER_MSG_3";

	/**
	 * Both counters start at 1 and are mutable, so they hold the last value any caller stored.
	 */
	public static int PHOTOT_NUM = 1;

	public static int PHOTOT_NUM_2 = 1;
	
	/**上传照片的路径*/
	public static String Save_photo_path_Name = "";
	
	/**保存店家登录的用户名和密码*/
	public static String Save_Login_Name = "shop_Login_Name";
	
	/**
	 * These are key names under which the login name and password are saved, not the values
	 * themselves.
	 */
	public static String Save_Login_Password = "shop_Login_PassWord";
	/**用户修改成功的电话号码*/
	public static String Save_user_telphone = "Save_keep_phone";
	/**成功登录标志*/
	public static  String isLoginFlag = "isLoginFlag";
	
	/**上次获取的定位的坐标*/
	public static String Map_lationtde = "shop_Map_lationtde";
	public static  String Map_longited = "shop_Map_longited";
	
	/**最近上载店家地理位置的时间戳*/
	public static String UpData_TimeMis = "shop_updata_time";
	
	/**
	 * The request codes are distinct, so a result handler can tell the four requests apart;
	 * changing one means changing the code that matches on it.
	 */
	public static  int REQUEST_CODE_01 = 101;
	public static  int REQUEST_CODE_02 = 102;
	public static  int REQUEST_CODE_03 = 103;
	public static  int REQUEST_CODE_04 = 104;
	public static  int View_Flag = 1;
	// 序列化的标志
	public static String sava_prod_key_buder = "Prod_key_Serializable";
	// 序列化的标志
	public static String sava_order_key_buder = "order_key_Serializable";

	/**
	 * A single shared order slot, null until some caller sets it.
	 */
	public static com.app.bailingo2ostore.parame.OrdersModel OrdersModel = null;

	//照片名称
	public static String PhotoFileName = System.currentTimeMillis()+".png";
	//照片保存的路径
	public static String takePohtePath = "";
	public static int taskPhotoFlag = 0;
	// 手机接单个数
	public static int OrderNum = 0;
	//获取超时的间隔
	public static int TiemOutNum = 0;
	// 当前的位置
	public static int currentPosition = -1;
	public static boolean isResiToack = false;

	/**
	 * Both start empty until a caller assigns a category.
	 */
	public static String categoryLeft = "";
	public static String categoryRight = "";


	/**
	 * Key names only; the status, store id and keeper id values are stored under them.
	 */
	public static String PRODUCTSTYPE ="productstype";
	public static String STATUS = "status";
	public static String STORE_ID = "store_id";
	public static String USER_KEEP_ID = "keep_id";
	public static String Save_shop_status = "Save_keep_Status";

	public static String Save_shop_Rating = "Save_shop_Rating";
	public static String Save_shop_Name = "Save_shop_Name";
	public static String Save_shop_Turnove = "Save_shop_Turnove";
	public static String Save_shop_comm = "Save_shop_comm";
	public static String Save_shop_BussinessCard = "Save_shop_BussinessCard";
	public static String Save_shop_Des = "Save_shop_Des";
	public static String Save_shop_Time = "Save_shop_Time";
	public static String Save_shop_logo = "Save_shop_logo";
	public static String Save_shop_Address = "Save_shop_Address";
	public static String Save_shop_Fanwei = "Save_shop_Fanwei";
	public static String Save_shop_money = "Save_shop_money";
	public static String Save_shop_TelPhone = "Save_shop_TelPhone";
	/**店家所在的纬度*/
	public static String Save_shop_lat = "Save_shop_lat";
	/** 店家所在的经度 */
	public static String Save_shop_lng = "Save_shop_lng";
	/** 输入的店家地址如没有获取到 */
	public static String saml_shop_url = "saml_shop_url";

	public static String ImgName = "AddImg";

	/**
	 * Starts empty and is shared process-wide; nothing in this class clears it.
	 */
	public static List<ImageItem> bmp = new ArrayList<ImageItem>();
	
	/**
	 * A separate list of the same element type, also shared and never cleared here.
	 */
	public static List<ImageItem> addBmp = new ArrayList<ImageItem>();

	/**保存产品图片的路径*/
	public static String Save_product_img = Environment.getExternalStorageDirectory().getAbsolutePath() + "/StoreApp/shop/file/Product_img/";
	
	/**上传更换的图片**/
	public static String Save_upload_CangeImg = Environment.getExternalStorageDirectory().getAbsolutePath() + "/StoreApp/shop/file/location_upload_img/";
	
	/**任务提交的图片 *******/
	public static String Save_task_img = Environment.getExternalStorageDirectory().getAbsolutePath() + "/StoreApp/shop/file/task_img/";
	
	/**消费者的时间*/
	public static String consTime = "";
	
	/**保存店家的位置**/
	public static String Save_shop_loaction_adddress = "";
	
	/**商品分类的颜色标记*/
	public static String typeColerFlag = "0";
	/**保存图片的id*/
	public static String save_photo_ID = "";
	
	public static boolean isCarFlag = false;
	
	public static String sava_keepId = ""; 
}
