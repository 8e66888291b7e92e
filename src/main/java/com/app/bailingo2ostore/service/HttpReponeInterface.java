/*
 * Declares the server operations the app calls, each taking request parameters as a HashMap from
 * name to value and returning an AnalyticalResult with the reply. Six methods also take a List of
 * ImageItem, matching the arguments of AppPostHttp.uploadPhotoParms, which posts multipart when
 * the list is non-null and form-encoded when it is null. The interface fixes only signatures;
 * which server command each maps to lies with its implementation.
 */
package com.app.bailingo2ostore.service;

import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ImageItem;

import java.util.HashMap;
import java.util.List;

public interface HttpReponeInterface {
	/**
	 * final on an interface parameter binds nothing; each implementing class decides for itself
	 * whether its parameter is final.
	 */
	public AnalyticalResult payMoney(final HashMap<String, Object> paraMap);
	public AnalyticalResult changePwsMethod(HashMap<String, Object> params);
	
	public AnalyticalResult shopInfo(final HashMap<String, Object> paraMap);

	public AnalyticalResult loginStoreUserMethod(HashMap<String, Object> params);
	
	public AnalyticalResult oldHttpServer(HashMap<String, Object> params);
	
	public AnalyticalResult registStoreUserMethod(HashMap<String, Object> params);
	
	/**
	 * A separate method from getProductsList despite the similar name; an implementation must
	 * supply both.
	 */
	public AnalyticalResult getproducts_list(HashMap<String, Object> params);
	
	public AnalyticalResult getProductsList(HashMap<String, Object> params);
	
	public AnalyticalResult getProductTypeList(HashMap<String, Object> params);
	
	public AnalyticalResult orderOutQrMethod(HashMap<String, Object> params);
	
	public AnalyticalResult getNowOrderListMethod(HashMap<String, Object> params);
	
	public AnalyticalResult getHistoryOrderListMethod(HashMap<String, Object> params);
	
	public AnalyticalResult getCurrOrderListMethod(HashMap<String, Object> params);
	
	public AnalyticalResult sendProductOrder(HashMap<String, Object> params);

	public AnalyticalResult getStoreDateMethod(HashMap<String, Object> params);
	
	public AnalyticalResult getAccountInfo(HashMap<String, Object> params);
	
	public AnalyticalResult isVersionCode(HashMap<String, Object> params);
	
	public AnalyticalResult getProTypeMethod(HashMap<String, Object> params);//获取商品描述产品类型标签接口
	
	public AnalyticalResult sendSmsCodeMethod(HashMap<String, Object> params);//发送手机验证码接口
	
	public AnalyticalResult smsCodeMethod(HashMap<String, Object> params);
	
	public AnalyticalResult sendAnProMethod(HashMap<String, Object> params, List<ImageItem> pathList);
	
	public AnalyticalResult phoneSendProMethod(HashMap<String, Object> params);
	
	public AnalyticalResult updateAnPro(HashMap<String, Object> params, List<ImageItem> pathList);//修改临时商品
	
	public AnalyticalResult SetStoreactionEcommend(HashMap<String, Object> params);
	
	public AnalyticalResult getStoreAtionQueryStore(HashMap<String, Object> params);
	
	public AnalyticalResult initStore(HashMap<String, Object> params);
	
	public AnalyticalResult setStoreDateMthod(HashMap<String, Object> params, List<ImageItem> pathList);
	
	public AnalyticalResult shopperChongZhiMethod(HashMap<String, Object> params); //商家余额充值
	
	public AnalyticalResult metionMoneyService(HashMap<String, Object> params, List<ImageItem> pathList);  //提交验证信息
	
	public AnalyticalResult tiXianMoney(HashMap<String, Object> params); 
	
	/**
	 * This method and the next share the same parameter shape, so an argument meant for one also
	 * compiles when passed to the other.
	 */
	public AnalyticalResult scanCodeService(HashMap<String, Object> params, List<ImageItem> pathList);
	public AnalyticalResult publicMenthSercvce(HashMap<String, Object> params, List<ImageItem> pathList);
	
	public AnalyticalResult getShopKeeperAction(HashMap<String, Object> params);
	/**
	 * 活动商品
	 */
	public AnalyticalResult setStoreactionProductactivity(HashMap<String, Object> params);
	/**
	 * 修改商品状态
	 */
	public AnalyticalResult productPutAwayMethod(HashMap<String, Object> params);
	public AnalyticalResult putProUpOrDown(HashMap<String, Object> params);
	public AnalyticalResult soldOutProDateMethod(HashMap<String, Object> params);
	
}
