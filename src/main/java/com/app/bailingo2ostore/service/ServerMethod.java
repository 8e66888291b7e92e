package com.app.bailingo2ostore.service;

import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ImageItem;

import java.util.HashMap;
import java.util.List;

public class ServerMethod implements HttpReponeInterface {
	
	AnalyticalResult result = null;

	@Override
	public AnalyticalResult publicMenthSercvce(HashMap<String, Object> sendMap,List<ImageItem> list){
		String backUrl = "http://api.store.example:8080/bond/storeAction!idenCardImg.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, list);	
		return result;
	}
	
	@Override
	public AnalyticalResult metionMoneyService(HashMap<String, Object> sendMap,
			List<ImageItem> list) {
		String backUrl = "http://api.store.example:8080/bond/storeAccountAction!tixian.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);	
		return result;
	}

	@Override
	public AnalyticalResult scanCodeService(HashMap<String, Object> sendMap,
			List<ImageItem> list) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!scanOrders.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);	
		return result;
	}

	@Override
	public AnalyticalResult getCurrOrderListMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!getStoreOrderList.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);	
		return result;
	}

	@Override
	public AnalyticalResult getHistoryOrderListMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!getStoreOrderList.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);	
		return result;
	}
	
	@Override
	public AnalyticalResult getStoreDateMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!getSelfStoreDetail.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);	
		return result;
	}

	@Override
	public AnalyticalResult setStoreDateMthod(HashMap<String, Object> sendMap,
			List<ImageItem> imageList) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!addStore.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, imageList);	
		return result;
	}

	@Override
	public AnalyticalResult getProTypeMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!getProductTypeList.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);	
		return result;
	}

	@Override
	public AnalyticalResult sendAnProMethod(HashMap<String, Object> sendMap,
			List<ImageItem> imgList) {
		String backUrl = "http://api.store.example:8080/bond/productsAction!addProduct.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, imgList);	
		return result;
	}

	@Override
	public AnalyticalResult getNowOrderListMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!getStoreOrderList.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);	
		return result;
	}

	@Override
	public AnalyticalResult getProductsList(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/productsAction!getProDuctsList.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult putProUpOrDown(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/productsAction!putaway.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult updateAnPro(HashMap<String, Object> sendMap,
			List<ImageItem> imgList) {
		String backUrl = "http://api.store.example:8080/bond/productsAction!updateProduct.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, imgList);
		return result;
	}

	@Override
	public AnalyticalResult sendProductOrder(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!sendOrGetProducts.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult getProductTypeList(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!getProductTypeList.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult getproducts_list(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/productsAction!getProDuctsListHd.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult SetStoreactionEcommend(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!recommend.action?";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult setStoreactionProductactivity(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!productActivity.action?";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult getShopKeeperAction(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/shopKeeperAction!sendCode.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult getStoreAtionQueryStore(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!queryStorePSW.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult getAccountInfo(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/shopKeeperAction!getStoreByKeepId.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult shopperChongZhiMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!payUser.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult orderOutQrMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!orderOutQr.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult changePwsMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!updatePwd.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult isVersionCode(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!version.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult oldHttpServer(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!idenCardImg.action";
		result =  AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult payMoney(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/payAction!pay.action";
		result =  AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult tiXianMoney(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAccountAction!tixian.action";
		result =  AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult shopInfo(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/shopAction!storeInfo.action";
		result =  AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}
	
	@Override
	public AnalyticalResult sendSmsCodeMethod(HashMap<String, Object> sendMap){
		String backUrl = "http://api.store.example:8080/bond/shopKeeperAction!sendCode.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult smsCodeMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!VerificationCodes.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult registStoreUserMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!register.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult loginStoreUserMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/shopKeeperAction!shopKeepLogin.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult phoneSendProMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/ordersAction!sendProducts.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult soldOutProDateMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/productsAction!appXiaJia.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult productPutAwayMethod(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/productsAction!putaway.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}

	@Override
	public AnalyticalResult initStore(HashMap<String, Object> sendMap) {
		String backUrl = "http://api.store.example:8080/bond/storeAction!storeByProduct.action";
		result = AppPostHttp.uploadPhotoParms(backUrl, sendMap, null);
		return result;
	}
	
}
