/*
 * Gives callers one object whose methods each forward a parameter map, and sometimes an image
 * list, to a shared ServerMethod and return its AnalyticalResult unchanged. createInstance builds
 * the Server singleton and the static servMed on its first call. Every forwarding method relies on
 * servMed, so createInstance must run before any of them. Several methods reach the same
 * ServerMethod call or the same endpoint, differing only by what the caller puts in the map.
 */
package com.app.bailingo2ostore.service;

import android.content.Context;

import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ImageItem;

import java.util.HashMap;
import java.util.List;

public class Server {
	/**
	 * Shared by every Server object and assigned only in createInstance, so a Server made with the
	 * public constructor alone would find it null.
	 */
	private static ServerMethod servMed;
	static Server server = null;
	
	/**
	 * Context from the most recent construction; MessageService passes itself.
	 */
	static Context mContext;
	

	/**
	 * Every construction overwrites the static mContext and passes the context to AppContext.init
	 * again.
	 */
	public Server(Context c) {
		mContext = c;
		AppContext.init(mContext);
	}

	/**
	 * The first caller's context is kept: a later call with another context returns the existing
	 * instance and ignores its argument.
	 */
	public static Server createInstance(Context con) {
		if (server == null) {
			server = new Server(con);
			servMed = new ServerMethod();
		}

		return server;
	}
	
	HashMap<String, Object> map = new HashMap<String, Object>();

	/**
	 * Same ServerMethod call as registUserlogin.
	 */
	public AnalyticalResult UserLogin(HashMap<String, Object> sendMap) {
		return servMed.loginStoreUserMethod(sendMap);
	}

	/**
	 * Forwards null instead of list, so no images are sent. ServerMethod posts this to the same
	 * tixian endpoint that serverTiXianMoney uses.
	 */
	public AnalyticalResult ChongZhiService(HashMap<String, Object> sendMap,
			List<ImageItem> list) {
		return servMed.metionMoneyService(sendMap, null);
	}

	/**
	 * The list is replaced by null here as well.
	 */
	public AnalyticalResult ScanPayCode(HashMap<String, Object> sendMap,
			List<ImageItem> list) {
		return servMed.scanCodeService(sendMap, null);
	}
	/**
	 * One of the few routes that passes the image list through. oldHttpMethdoServer reaches the
	 * same idenCardImg endpoint without images.
	 */
	public AnalyticalResult sendServer(HashMap<String, Object> sendMap,
			List<ImageItem> list) {
		return servMed.publicMenthSercvce(sendMap, list);
	}
	
	public AnalyticalResult serverPayMoney(HashMap<String, Object> sendMap) {
		return servMed.payMoney(sendMap);
	}
	
	
	
	public AnalyticalResult oldHttpMethdoServer(HashMap<String, Object> sendMap) {
		return servMed.oldHttpServer(sendMap);
	}
	
	public AnalyticalResult serverTiXianMoney(HashMap<String, Object> sendMap) {
		return servMed.tiXianMoney(sendMap);
	}
	
	public AnalyticalResult shopInfo(HashMap<String, Object> sendMap) {
		return servMed.shopInfo(sendMap);
	}
	
	/**
	 * sendSmsCode and getShopKeeperAction post to the same sendCode endpoint.
	 */
	public AnalyticalResult sendSmsCode(HashMap<String, Object> sendMap) {
		return servMed.sendSmsCodeMethod(sendMap);
	}
	
	public AnalyticalResult isSmsCodeRight(HashMap<String, Object> sendMap) {
		return servMed.smsCodeMethod(sendMap);
	}
	
	public AnalyticalResult registUser(HashMap<String, Object> sendMap) {
		return servMed.registStoreUserMethod(sendMap);
	}
	
	public AnalyticalResult initStore(HashMap<String, Object> sendMap) {
		return servMed.initStore(sendMap);
	}
	
	public AnalyticalResult registUserlogin(HashMap<String, Object> sendMap) {
		return servMed.loginStoreUserMethod(sendMap);
	}
	
	public AnalyticalResult phoneSendPro(HashMap<String, Object> sendMap) {
		return servMed.phoneSendProMethod(sendMap);
	}
	
	public AnalyticalResult soldOutProDate(HashMap<String, Object> sendMap) {
		return servMed.soldOutProDateMethod(sendMap);
	}
	
	/**
	 * Same putaway endpoint as proUpOrDown.
	 */
	public AnalyticalResult productPutAway(HashMap<String, Object> sendMap) {
		return servMed.productPutAwayMethod(sendMap);
	}
	
	/**
	 * getCurrOrderList, getHisttoryOrderList and getNowOrderList all post to one order-list
	 * endpoint. Which orders come back depends only on sendMap.
	 */
	public AnalyticalResult getCurrOrderList(HashMap<String, Object> sendMap) {
		return servMed.getCurrOrderListMethod(sendMap);
	}
	
	public AnalyticalResult getHisttoryOrderList(HashMap<String, Object> sendMap) {
		return servMed.getHistoryOrderListMethod(sendMap);
	}
	
	/**
	 * Forwards the image list, as sendAnProduct and updateProMethod also do.
	 */
	public AnalyticalResult setSotoreDate(HashMap<String, Object> sendMap,List<ImageItem> imageList){
		return servMed.setStoreDateMthod(sendMap, imageList);
	}
	
	/**
	 * Same endpoint as getProductTypeList.
	 */
	public AnalyticalResult getProTypeList(HashMap<String, Object> sendMap){
		return servMed.getProTypeMethod(sendMap);
	}
	
	public AnalyticalResult sendAnProduct(HashMap<String, Object> sendMap,List<ImageItem> imgList){
		return servMed.sendAnProMethod(sendMap, imgList);
	}
	public AnalyticalResult getNowOrderList(HashMap<String, Object> sendMap) {
		return servMed.getNowOrderListMethod(sendMap);
	}
	
	public AnalyticalResult getProListMethod(HashMap<String, Object> sendMap) {
		return servMed.getProductsList(sendMap);
	}
	public AnalyticalResult proUpOrDown(HashMap<String, Object> sendMap) {
		return servMed.putProUpOrDown(sendMap);
	}
	
	public AnalyticalResult updateProMethod(HashMap<String, Object> sendMap,List<ImageItem> imgList) {
		return servMed.updateAnPro(sendMap,imgList);
	}
	
	public AnalyticalResult sendProductOder(HashMap<String, Object> sendMap) {
		return servMed.sendProductOrder(sendMap);
	}
	
	public AnalyticalResult orderOutQr(HashMap<String, Object> sendMap) {
		return servMed.orderOutQrMethod(sendMap);
	}
	
	public AnalyticalResult getMainStoreDate(HashMap<String, Object> sendMap) {
		return servMed.getStoreDateMethod(sendMap);
	}
	
	public AnalyticalResult getAccountInfo(HashMap<String, Object> sendMap) {
		return servMed.getAccountInfo(sendMap);
	}
	
	public AnalyticalResult getProductTypeList(HashMap<String, Object> sendMap) {
		return servMed.getProductTypeList(sendMap);
	}
	
	public AnalyticalResult getproducts_list(HashMap<String, Object> sendMap) {
		return servMed.getproducts_list(sendMap);
	}
	
	/**
	 * Despite the get prefix, this forwards to SetStoreactionEcommend.
	 * getStoreactionProductactivity likewise forwards to setStoreactionProductactivity.
	 */
	public AnalyticalResult getStoreactionEcommend(HashMap<String, Object> sendMap) {
		return servMed.SetStoreactionEcommend(sendMap);
	}
	
	public AnalyticalResult getStoreactionProductactivity(HashMap<String, Object> sendMap) {
		return servMed.setStoreactionProductactivity(sendMap);
	}
	
	public AnalyticalResult getShopKeeperAction(HashMap<String, Object> sendMap) {
		return servMed.getShopKeeperAction(sendMap);
	}
	
	public AnalyticalResult getStoreAtionQueryStore(HashMap<String, Object> sendMap) {
		return servMed.getStoreAtionQueryStore(sendMap);
	}
	
	public AnalyticalResult shopperChongZhi(HashMap<String, Object> sendMap) {
		return servMed.shopperChongZhiMethod(sendMap);
	}
	
	public AnalyticalResult changePws(HashMap<String, Object> sendMap) {
		return servMed.changePwsMethod(sendMap);
	}
	
	/**
	 * The version endpoint's result is returned as it comes back.
	 */
	public AnalyticalResult isVersionCode(HashMap<String, Object> sendMap) {
		return servMed.isVersionCode(sendMap);
	}
}
