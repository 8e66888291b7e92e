package com.app.bailingo2ostore.service;

import android.content.Context;

import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ImageItem;

import java.util.HashMap;
import java.util.List;

public class Server {
	private static ServerMethod servMed;
	static Server server = null;
	
	static Context mContext;
	

	public Server(Context c) {
		mContext = c;
		AppContext.init(mContext);
	}

	public static Server createInstance(Context con) {
		if (server == null) {
			server = new Server(con);
			servMed = new ServerMethod();
		}

		return server;
	}
	
	AnalyticalResult result = null;

	HashMap<String, Object> map = new HashMap<String, Object>();

	public AnalyticalResult UserLogin(HashMap<String, Object> sendMap) {
		return servMed.loginStoreUserMethod(sendMap);
	}

	public AnalyticalResult ChongZhiService(HashMap<String, Object> sendMap,
			List<ImageItem> list) {
		return servMed.metionMoneyService(sendMap, null);
	}

	public AnalyticalResult ScanPayCode(HashMap<String, Object> sendMap,
			List<ImageItem> list) {
		return servMed.scanCodeService(sendMap, null);
	}
	public AnalyticalResult sendServer(HashMap<String, Object> sendMap,
			List<ImageItem> list) {
		return result = servMed.publicMenthSercvce(sendMap, list);
	}
	
	public AnalyticalResult serverPayMoney(HashMap<String, Object> sendMap) {
		return result = servMed.payMoney(sendMap);
	}
	
	
	
	public AnalyticalResult oldHttpMethdoServer(HashMap<String, Object> sendMap) {
		return servMed.oldHttpServer(sendMap);
	}
	
	public AnalyticalResult serverTiXianMoney(HashMap<String, Object> sendMap) {
		return result = servMed.tiXianMoney(sendMap);
	}
	
	public AnalyticalResult shopInfo(HashMap<String, Object> sendMap) {
		return result = servMed.shopInfo(sendMap);
	}
	
	public AnalyticalResult sendSmsCode(HashMap<String, Object> sendMap) {
		return result = servMed.sendSmsCodeMethod(sendMap);
	}
	
	public AnalyticalResult isSmsCodeRight(HashMap<String, Object> sendMap) {
		return result = servMed.smsCodeMethod(sendMap);
	}
	
	public AnalyticalResult registUser(HashMap<String, Object> sendMap) {
		return result = servMed.registStoreUserMethod(sendMap);
	}
	
	public AnalyticalResult initStore(HashMap<String, Object> sendMap) {
		return result = servMed.initStore(sendMap);
	}
	
	public AnalyticalResult registUserlogin(HashMap<String, Object> sendMap) {
		return result = servMed.loginStoreUserMethod(sendMap);
	}
	
	public AnalyticalResult phoneSendPro(HashMap<String, Object> sendMap) {
		return result = servMed.phoneSendProMethod(sendMap);
	}
	
	public AnalyticalResult soldOutProDate(HashMap<String, Object> sendMap) {
		return result = servMed.soldOutProDateMethod(sendMap);
	}
	
	public AnalyticalResult productPutAway(HashMap<String, Object> sendMap) {
		return result = servMed.productPutAwayMethod(sendMap);
	}
	
	public AnalyticalResult getCurrOrderList(HashMap<String, Object> sendMap) {
		return result = servMed.getCurrOrderListMethod(sendMap);
	}
	
	public AnalyticalResult getHisttoryOrderList(HashMap<String, Object> sendMap) {
		return result = servMed.getHistoryOrderListMethod(sendMap);
	}
	
	public AnalyticalResult setSotoreDate(HashMap<String, Object> sendMap,List<ImageItem> imageList){
		return result = servMed.setStoreDateMthod(sendMap, imageList);
	}
	
	public AnalyticalResult getProTypeList(HashMap<String, Object> sendMap){
		return result = servMed.getProTypeMethod(sendMap);
	}
	
	public AnalyticalResult sendAnProduct(HashMap<String, Object> sendMap,List<ImageItem> imgList){
		return result = servMed.sendAnProMethod(sendMap, imgList);
	}
	public AnalyticalResult getNowOrderList(HashMap<String, Object> sendMap) {
		return result = servMed.getNowOrderListMethod(sendMap);
	}
	
	public AnalyticalResult getProListMethod(HashMap<String, Object> sendMap) {
		return result = servMed.getProductsList(sendMap);
	}
	public AnalyticalResult proUpOrDown(HashMap<String, Object> sendMap) {
		return result = servMed.putProUpOrDown(sendMap);
	}
	
	public AnalyticalResult updateProMethod(HashMap<String, Object> sendMap,List<ImageItem> imgList) {
		return result = servMed.updateAnPro(sendMap,imgList);
	}
	
	public AnalyticalResult sendProductOder(HashMap<String, Object> sendMap) {
		return result = servMed.sendProductOrder(sendMap);
	}
	
	public AnalyticalResult orderOutQr(HashMap<String, Object> sendMap) {
		return result = servMed.orderOutQrMethod(sendMap);
	}
	
	public AnalyticalResult getMainStoreDate(HashMap<String, Object> sendMap) {
		return result = servMed.getStoreDateMethod(sendMap);
	}
	
	public AnalyticalResult getAccountInfo(HashMap<String, Object> sendMap) {
		return result = servMed.getAccountInfo(sendMap);
	}
	
	public AnalyticalResult getProductTypeList(HashMap<String, Object> sendMap) {
		return result = servMed.getProductTypeList(sendMap);
	}
	
	public AnalyticalResult getproducts_list(HashMap<String, Object> sendMap) {
		return result = servMed.getproducts_list(sendMap);
	}
	
	public AnalyticalResult getStoreactionEcommend(HashMap<String, Object> sendMap) {
		return result = servMed.SetStoreactionEcommend(sendMap);
	}
	
	public AnalyticalResult getStoreactionProductactivity(HashMap<String, Object> sendMap) {
		return result = servMed.setStoreactionProductactivity(sendMap);
	}
	
	public AnalyticalResult getShopKeeperAction(HashMap<String, Object> sendMap) {
		return result = servMed.getShopKeeperAction(sendMap);
	}
	
	public AnalyticalResult getStoreAtionQueryStore(HashMap<String, Object> sendMap) {
		return result = servMed.getStoreAtionQueryStore(sendMap);
	}
	
	public AnalyticalResult shopperChongZhi(HashMap<String, Object> sendMap) {
		return result = servMed.shopperChongZhiMethod(sendMap);
	}
	
	public AnalyticalResult changePws(HashMap<String, Object> sendMap) {
		return result = servMed.changePwsMethod(sendMap);
	}
	
	public AnalyticalResult isVersionCode(HashMap<String, Object> sendMap) {
		return result = servMed.isVersionCode(sendMap);
	}
}
