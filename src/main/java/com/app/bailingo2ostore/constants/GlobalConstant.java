/*
 * Defines server endpoints and request names. Most endpoint strings are joined to URL_1 when the
 * class loads, so changing that base moves every such endpoint at once. The registration, photo
 * and large-photo addresses are fixed strings and do not follow it. The remaining strings are
 * short names for commands and keys, plus one mutable flag.
 */
package com.app.bailingo2ostore.constants;

/**
 *
 *	接口地址
 *
 */
public class GlobalConstant {
	
	/**
	 * The strings built from URL_1 are compile-time constants, so other classes inline them; after
	 * changing the base, every class that uses them must be recompiled.
	 */
	public static final String URL_1 = "http://api.store.example:8080/bond";
	/**(扫描端)领取产品 上传地理位置*/
	public static final String phoneSendProducts = URL_1+"/ordersAction!sendProducts.action";
	

	/**
	 * The bare base with no action path.
	 */
	public static final String ApkUrl = URL_1;
	/**注册商家的URL 地址*/
	public static final String HTTPURL = "http://203.0.113.10/store/storeAction.action";

	/**获取图片的地址*/
	public static final String PhotoUrl = "http://203.0.113.10/store/upload/store/";
	/**
	 * PhotoUrl1 and PhotoUrlBig1 point at the same folder under the base, while the fixed PhotoUrl
	 * and PhotoUrlBig differ by a bigImage subfolder.
	 */
	public static final String PhotoUrl1 = URL_1+"/upload/store/";

	/**获取大图片URL地址*/
	public static final String PhotoUrlBig = "http://203.0.113.10/store/upload/store/bigImage/";
	public static final String PhotoUrlBig1 = URL_1+"/upload/store/";

	/**登录的URL地址**/
	public static final String loginUser = URL_1+"/shopKeeperAction!shopKeepLogin.action";

	/**店家进行注册的url*/
	public static final String registUser = URL_1+"/storeAction!register.action";

	/**获取验证码的url**/
	public static final String sendSmsCode = URL_1+"/shopKeeperAction!sendCode.action";

	/**校验验证码的url**/
	public static final String isSmsCodeRight = URL_1+"/storeAction!VerificationCodes.action";

	/**身份证的地址**/
	public static final String HTTPURL1 = URL_1+"/storeAction!idenCardImg.action";
	/**获取店家的名称*/
	public static final String GETACCOUNT_INFO = URL_1+"/shopKeeperAction!getStoreByKeepId.action";
	/***获取店家的产品列表*/
	public static final String GETPRODUCTS_LIST = URL_1+"/productsAction!getProDuctsListHd.action";
	/*查询实体小店专属购买码*/
	public static final String STOREACTION_QUERYSTOREPSW = URL_1+"/storeAction!queryStorePSW.action";
	//链接图片的url
	public static final String PHOTO_URL_SMALLIMAGE = URL_1+"/upload/products/";
	//推荐
	public static final String STOREACTION_ECOMMEND = URL_1+"/storeAction!recommend.action?";
	//活动
	public static final String STOREACTION_PRODUCTACTIVITY = URL_1+"/storeAction!productActivity.action?";
	/**实体店家返回取现的URL地址*/
	public static final String tixian_money = URL_1+"/storeAction!tixian.action?";
	//发送验证码
	public static final String SHOPKEEPERACTION_SENDCODE = URL_1+"/shopKeeperAction!sendCode.action";
	//产品类型列表
	public static final String PRODUCTTYPE_LIST = URL_1+"/storeAction!getProductTypeList.action";
	/**下架产品url*/
	public static final String xiajiaPro_url = URL_1+"/productsAction!appXiaJia.action";
	/**获取店家订单列表的url*/
	public static final String getNowOrderListUrl = URL_1+"/ordersAction!getStoreOrderList.action";
	/**查看缓存的订单信息**/
	public static final String getCurrOrderUrl = URL_1+"/ordersAction!getStoreOrderList.action";
	/**扫描端订单的信息***/
	public static final String orderOutQrUrl =  URL_1+"/ordersAction!orderOutQr.action";
	/**修改店家资料***/
	public static final String setStoreDate = URL_1+"/storeAction!addStore.action";
	/**获取店家资料***/
	public static final String getStoreDate = URL_1+"/storeAction!getSelfStoreDetail.action";
	/***获取产品的图片地址URL****/
	public static final String getProImageUrl = URL_1+"/upload/products";
	/**增加商品的URL***/
	public static final String sendAnProUrl = URL_1+"/productsAction!addProduct.action";
	/***获取商品的类型的URL*****/
	public static final String getProTypeDate = URL_1+"/storeAction!getProductTypeList.action";
	/****获取商品列表的URL***/
	public static final String getProListUrl = URL_1+"/productsAction!getProDuctsList.action";
	/*******更改商品的URL********/
	public static final String updateAnproUrl = URL_1+"/productsAction!updateProduct.action";
	/****商品上下架****/
	public static final String proPutAwayUrl = URL_1+"/productsAction!putaway.action";
	//店家信息
	public static final String shop_info = URL_1+"/shopAction!storeInfo.action";
	//支付消费者
	public static final String shopperPayMoneyUrl = URL_1+"/storeAction!payUser.action";
	//新订单
	public static final String sendProToUserUrl = URL_1+"/ordersAction!sendOrGetProducts.action";
	//扫码工具
	public static final String scanToolsUrl = URL_1+"/ordersAction!scanOrders.action";
	/**
	 * Several names share one path: the two order-list URLs, the two put-away URLs, the two
	 * product-type-list URLs and the two send-code URLs, so either name of a pair reaches the same
	 * action. The recommend, activity and tixian endpoints end in a question mark, ready for query
	 * text to be appended.
	 */
	public static final String ordersActionUrl =  URL_1+"/ordersAction!version.action";
	//商品上下架的URL
	public static final String proUpOrDown = URL_1+"/productsAction!putaway.action";
	//获取初始化店家接口
	public static final String initStore = URL_1+"/storeAction!storeByProduct.action";
	/**商品下架的命令**/
	public static final String xiajia_products = "appXiaJia";
	
	/**身份证图片的命令**/
	public static final String idenCardImg = "idenCardImg2";
	
	/**进行修改密码的url***/
	public static final String changePwsUrl = URL_1+"/storeAction!updatePwd.action";
	
	/**消费者与实体店的输入的 url**/
	public static final String Messge_URL = URL_1+"/ordersAction!ordersMsg.action";

	/**金额支付**/
	public static final String money_pay_url =  URL_1+"/payAction!pay.action";

	/**提取金额的操作**/
	public static final String MontionMoney =  URL_1+"/storeAccountAction!tixian.action";
	
	/**产品订单的信息的**/
	public static final String OrdersModel = "ordersModel";
	
	/**
	 * From here on the names carry no base prefix, unlike the endpoints above; each string is its
	 * own value, so its exact spelling and case are part of it.
	 */
	public static final String CMD = "CMD";
	public static final String ActityType= "actityType";
	public static final String newOrder ="newOrder";
	public static final String sendProducts ="sendProducts";
	public static final String getStoreInfo ="getStoreInfo";
	//注册
	public static final String keeperRegister ="keeperRegister";
	//登陆
	public static final String keeperlogin ="keeperlogin";
		
	/**
	 * The add, update and remove product names sit apart from the addProduct, updateProduct and
	 * appXiaJia action paths; only addProduct and updateProduct match those paths word for word.
	 */
	public static final String addProduct ="addProduct";
	public static final String updateProduct ="updateProduct";
	public static final String removeProduct ="removeProduct";	
		
	public static final String reAudit ="reAudit";//审核
		
	public static final String pushInfo ="pushInfo";	
	
	/**
	 * Names for history orders and current orders, kept as a pair.
	 */
	public static final String storeHistoryOrder ="storeHistoryOrder";	
	public static final String storeCurrOrder = "storeCurrOrder";	
	
	/**
	 * productActivity and recommend match the action names of the two endpoints above that end in
	 * a question mark.
	 */
	public static final String productActivity = "productActivity";	
	public static final String recommend = "recommend";	
	public static final String cancelActivity = "cancelActivity";	
	
	/**
	 * updatePwd matches the action name in changePwsUrl.
	 */
	public static final String updateStore = "updateStore";	
	public static final String permission = "permission";	
	public static final String updatePwd = "updatePwd";	
	
	/**
	 * Held as a String, not a number, so a caller that needs a numeric timeout must parse it.
	 */
	public static final String Timeout = "6";
	
	/**
	 * Matches the action name in STOREACTION_QUERYSTOREPSW.
	 */
	public static final String queryStorePSW = "queryStorePSW";
	
	/**
	 * Matches the action name in Messge_URL.
	 */
	public static final String ordersMsg = "ordersMsg";
	
	/**
	 * Matches the action name in sendSmsCode and SHOPKEEPERACTION_SENDCODE.
	 */
	public static final String sendCode = "sendCode";
	
	public static final String shopId ="shopId";
	//检测版本
	public static final String checkVersion = "checkVersion";
	
	/**
	 * The only non-final field here; it starts false, and any class can change it for the whole
	 * process.
	 */
	public static boolean IN_MIANACTIVITY_TAG = false;
	
	public static final String smallStore  = "smallStore";
	
	public static final String prodTypeData = "prodTypeData";
}
