/*
 * Maps each request kind to a fixed endpoint URL on one host and port. It posts the caller's map
 * through AppPostHttp.uploadPhotoParms and returns the AnalyticalResult untouched. The class holds
 * no fields, so the single instance Server keeps can serve every caller. Only publicMenthSercvce,
 * setStoreDateMthod, sendAnProMethod and updateAnPro pass an image list on; the rest pass null,
 * including metionMoneyService and scanCodeService, which accept one. Each URL is written out in
 * full, so moving the server means editing every method.
 */
package com.app.bailingo2ostore.service;

import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ImageItem;

import java.util.HashMap;
import java.util.List;

public class ServerMethod implements HttpReponeInterface {

	/**
	 * Reached from Server.sendServer with images; oldHttpServer posts to this same URL with none.
	 */
	@Override
	public AnalyticalResult publicMenthSercvce(HashMap<String, Object> sendMap,List<ImageItem> list){
		String backUrl = "http://api.store.example:8080/bond/storeAction!idenCardImg.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, list);
	}
	
	/**
	 * Shares the tixian URL with tiXianMoney; reached from Server.ChongZhiService.
	 */
	@Override
	public AnalyticalResult metionMoneyService(HashMap<String, Object> sendMap,
			List<ImageItem> list) {
		String backUrl = "http://api.store.example:8080/bond/storeAccountAction!tixian.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Reached from Server.ScanPayCode; posts to scanOrders.
	 */
	@Override
	public AnalyticalResult scanCodeService(HashMap<String, Object> sendMap,
			List<ImageItem> list) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!scanOrders.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * getCurrOrderListMethod, getHistoryOrderListMethod and getNowOrderListMethod post to the same
	 * getStoreOrderList URL, so only the map tells them apart.
	 */
	@Override
	public AnalyticalResult getCurrOrderListMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!getStoreOrderList.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	@Override
	public AnalyticalResult getHistoryOrderListMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!getStoreOrderList.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}
	
	/**
	 * Used by Server.getMainStoreDate.
	 */
	@Override
	public AnalyticalResult getStoreDateMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!getSelfStoreDetail.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Sends imageList with the map to addStore; reached from Server.setSotoreDate.
	 */
	@Override
	public AnalyticalResult setStoreDateMthod(HashMap<String, Object> sendMap,
			List<ImageItem> imageList) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!addStore.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, imageList);
	}

	/**
	 * Same URL as getProductTypeList below; Server reaches this one through getProTypeList.
	 */
	@Override
	public AnalyticalResult getProTypeMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!getProductTypeList.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Sends images to addProduct; updateAnPro does the same for updateProduct.
	 */
	@Override
	public AnalyticalResult sendAnProMethod(HashMap<String, Object> sendMap,
			List<ImageItem> imgList) {
		String backUrl = "http://api.store.example:8080/bond/productsAction!addProduct.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, imgList);
	}

	@Override
	public AnalyticalResult getNowOrderListMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!getStoreOrderList.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Posts to getProDuctsList, while getproducts_list uses getProDuctsListHd.
	 */
	@Override
	public AnalyticalResult getProductsList(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/productsAction!getProDuctsList.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Same putaway URL as productPutAwayMethod. Server routes proUpOrDown here and productPutAway
	 * there.
	 */
	@Override
	public AnalyticalResult putProUpOrDown(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/productsAction!putaway.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	@Override
	public AnalyticalResult updateAnPro(HashMap<String, Object> sendMap,
			List<ImageItem> imgList) {
		String backUrl = "http://api.store.example:8080/bond/productsAction!updateProduct.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, imgList);
	}

	/**
	 * Posts to sendOrGetProducts, a different URL from sendProducts used by phoneSendProMethod.
	 */
	@Override
	public AnalyticalResult sendProductOrder(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!sendOrGetProducts.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	@Override
	public AnalyticalResult getProductTypeList(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!getProductTypeList.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	@Override
	public AnalyticalResult getproducts_list(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/productsAction!getProDuctsListHd.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Unlike most URLs here, this one ends in "?" and is handed to uploadPhotoParms in that form;
	 * setStoreactionProductactivity does the same.
	 */
	@Override
	public AnalyticalResult SetStoreactionEcommend(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!recommend.action?";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	@Override
	public AnalyticalResult setStoreactionProductactivity(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!productActivity.action?";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Same sendCode URL as sendSmsCodeMethod.
	 */
	@Override
	public AnalyticalResult getShopKeeperAction(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/shopKeeperAction!sendCode.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	@Override
	public AnalyticalResult getStoreAtionQueryStore(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!queryStorePSW.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Posts to shopKeeperAction rather than storeAction; reached from Server.getAccountInfo.
	 */
	@Override
	public AnalyticalResult getAccountInfo(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/shopKeeperAction!getStoreByKeepId.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Reached from Server.shopperChongZhi.
	 */
	@Override
	public AnalyticalResult shopperChongZhiMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!payUser.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	@Override
	public AnalyticalResult orderOutQrMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!orderOutQr.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	@Override
	public AnalyticalResult changePwsMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!updatePwd.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Reached from Server.isVersionCode; the version URL sits under ordersAction.
	 */
	@Override
	public AnalyticalResult isVersionCode(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!version.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Reached from Server.oldHttpMethdoServer.
	 */
	@Override
	public AnalyticalResult oldHttpServer(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!idenCardImg.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * payAction is used only by this method.
	 */
	@Override
	public AnalyticalResult payMoney(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/payAction!pay.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	@Override
	public AnalyticalResult tiXianMoney(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAccountAction!tixian.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * shopAction appears only here; the other store calls use storeAction.
	 */
	@Override
	public AnalyticalResult shopInfo(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/shopAction!storeInfo.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}
	
	@Override
	public AnalyticalResult sendSmsCodeMethod(HashMap<String, Object> sendMap){
		String backUrl = "http://api.store.example:8080/bond/shopKeeperAction!sendCode.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Reached from Server.isSmsCodeRight.
	 */
	@Override
	public AnalyticalResult smsCodeMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!VerificationCodes.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	@Override
	public AnalyticalResult registStoreUserMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!register.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Both Server.UserLogin and Server.registUserlogin end here.
	 */
	@Override
	public AnalyticalResult loginStoreUserMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/shopKeeperAction!shopKeepLogin.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	@Override
	public AnalyticalResult phoneSendProMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!sendProducts.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Posts to appXiaJia; reached from Server.soldOutProDate.
	 */
	@Override
	public AnalyticalResult soldOutProDateMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/productsAction!appXiaJia.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	@Override
	public AnalyticalResult productPutAwayMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/productsAction!putaway.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}

	/**
	 * Posts to storeByProduct; reached from Server.initStore.
	 */
	@Override
	public AnalyticalResult initStore(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!storeByProduct.action";
		return AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
	}
	
}
