/*
 * Mutable, serializable record of one store's details, used as a plain bean: callers fill it
 * through the constructors or setters and read it back through the getters, with no checks or
 * conversions in between. It extends BasePage, so whatever state that class holds travels with
 * each instance too. Coordinates, dates, distance and star rating are kept as text. Turnover,
 * commission and discount are Double, while send money, integral, praise, shipping amount and
 * distribution distance are Long, all boxed so any of them may be null.
 */
package com.app.bailingo2ostore.parame;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class shape;
 * adding, removing or retyping a field changes it, and bytes written before the change will no
 * longer read back.
 */
public class StoreModel extends BasePage implements Serializable{
	private String storeId;// 商家ID
	private String keepId;//留存ID
	private String storeName;// 商家名称 
	private String storeOwner;// 商家负责人
	private String storeAddress;// 商家地址
	private String storeOpeningTime;// 商家开业时间
	private String storeTelephone;// 商家电话 
	private Double storeTurnover;// 商家营业额
	private Double storeComm;// 商家佣金
	private String storeProductType;// 商品分类
	private String storeStar;// 星级
	/**
	 * Both coordinates are plain strings with no parsing or range check here, so a malformed value
	 * only surfaces where some caller converts it.
	 */
	private String lng; // lng	经度
	private String lat; // lat	纬度
	private String productEme;//商品优势
	private String storeCreateDate;// 商家创建日期
	private String storeLogo;//商家logo
	private String storePublicity;//商家宣传语
	private String storeStatus;//商家状态
	private Long storeSendMoney;//起步价
	/**
	 * Boxed Double with no note of its own; like every wrapper field here it is null until set, so
	 * unboxing it unchecked throws a NullPointerException.
	 */
	private Double storeDiscountPromotion;
	private String storeTemplate;//模板
	private Long storeIntegral;//累计积分
	private String storeBussinessCard;//营业执照
	private Long storePraise;//商家评价
	/**
	 * Held as a String, so any unit or format comes from whoever sets it; neither constructor sets
	 * it.
	 */
	private String distance;//距离
	
	/**
	 * This field and the four below it are reached only through setters; no constructor touches
	 * them, so they stay null after construction.
	 */
	private Long shippingAmount;
	private Long distributionDistance;
	private String storeType;//配送方式
	private String cdma;//商铺的cdma
	private String explain;//配送说明
	
	public String getProductEme() {
		return productEme;
	}

	public void setProductEme(String productEme) {
		this.productEme = productEme;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getKeepId() {
		return keepId;
	}

	public void setKeepId(String keepId) {
		this.keepId = keepId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreOwner() {
		return storeOwner;
	}

	public void setStoreOwner(String storeOwner) {
		this.storeOwner = storeOwner;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public String getStoreOpeningTime() {
		return storeOpeningTime;
	}

	public void setStoreOpeningTime(String storeOpeningTime) {
		this.storeOpeningTime = storeOpeningTime;
	}

	public String getStoreTelephone() {
		return storeTelephone;
	}

	public void setStoreTelephone(String storeTelephone) {
		this.storeTelephone = storeTelephone;
	}

	public Double getStoreTurnover() {
		return storeTurnover;
	}

	public void setStoreTurnover(Double storeTurnover) {
		this.storeTurnover = storeTurnover;
	}

	public Double getStoreComm() {
		return storeComm;
	}

	public void setStoreComm(Double storeComm) {
		this.storeComm = storeComm;
	}

	public String getStoreProductType() {
		return storeProductType;
	}

	public void setStoreProductType(String storeProductType) {
		this.storeProductType = storeProductType;
	}

	public String getStoreStar() {
		return storeStar;
	}

	public void setStoreStar(String storeStar) {
		this.storeStar = storeStar;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getStoreCreateDate() {
		return storeCreateDate;
	}

	public void setStoreCreateDate(String storeCreateDate) {
		this.storeCreateDate = storeCreateDate;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}

	public String getStorePublicity() {
		return storePublicity;
	}

	public void setStorePublicity(String storePublicity) {
		this.storePublicity = storePublicity;
	}

	public String getStoreStatus() {
		return storeStatus;
	}

	public void setStoreStatus(String storeStatus) {
		this.storeStatus = storeStatus;
	}

	public Long getStoreSendMoney() {
		return storeSendMoney;
	}

	public void setStoreSendMoney(Long storeSendMoney) {
		this.storeSendMoney = storeSendMoney;
	}

	public Double getStoreDiscountPromotion() {
		return storeDiscountPromotion;
	}

	public void setStoreDiscountPromotion(Double storeDiscountPromotion) {
		this.storeDiscountPromotion = storeDiscountPromotion;
	}

	public String getStoreTemplate() {
		return storeTemplate;
	}

	public void setStoreTemplate(String storeTemplate) {
		this.storeTemplate = storeTemplate;
	}

	public Long getStoreIntegral() {
		return storeIntegral;
	}

	public void setStoreIntegral(Long storeIntegral) {
		this.storeIntegral = storeIntegral;
	}

	public String getStoreBussinessCard() {
		return storeBussinessCard;
	}

	public void setStoreBussinessCard(String storeBussinessCard) {
		this.storeBussinessCard = storeBussinessCard;
	}

	public Long getStorePraise() {
		return storePraise;
	}

	public void setStorePraise(Long storePraise) {
		this.storePraise = storePraise;
	}

	/**
	 * Arguments bind by position only, and neighbours share types (seven leading Strings, then two
	 * Doubles), so a swapped pair such as turnover and commission still compiles. productEme comes
	 * last here although its field is declared earlier. distance and the five fields declared
	 * after it are not parameters and stay null.
	 */
	public StoreModel(String storeId, String keepId, String storeName,
			String storeOwner, String storeAddress, String storeOpeningTime,
			String storeTelephone, Double storeTurnover, Double storeComm,
			String storeProductType, String storeStar, String lng, String lat,
			String storeCreateDate,String storeLogo,String storePublicity,
			String storeStatus,Long storeSendMoney,Double storeDiscountPromotion,
			String storeTemplate,Long storeIntegral,String storeBussinessCard,Long storePraise,
			String productEme) {
		super();
		this.storeId = storeId;
		this.keepId = keepId;
		this.storeName = storeName;
		this.storeOwner = storeOwner;
		this.storeAddress = storeAddress;
		this.storeOpeningTime = storeOpeningTime;
		this.storeTelephone = storeTelephone;
		this.storeTurnover = storeTurnover;
		this.storeComm = storeComm;
		this.storeProductType = storeProductType;
		this.storeStar = storeStar;
		this.lng = lng;
		this.lat = lat;
		this.productEme=productEme;
		this.storeCreateDate = storeCreateDate;
		this.storeLogo = storeLogo;
		this.storePublicity = storePublicity;
		this.storeStatus = storeStatus;
		this.storeSendMoney = storeSendMoney;
		this.storeDiscountPromotion = storeDiscountPromotion;
		this.storeTemplate = storeTemplate;
		this.storeIntegral = storeIntegral;
		this.storeBussinessCard = storeBussinessCard;
		this.storePraise = storePraise;
		
	}

	/**
	 * Leaves every field of this class null for callers to fill through setters.
	 */
	public StoreModel() {
		super();
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Sets only storeId; every other field of this class stays null.
	 */
	public StoreModel(String storeId) {
		super();
		this.storeId = storeId;
	}

	public Long getShippingAmount() {
		return shippingAmount;
	}

	public void setShippingAmount(Long shippingAmount) {
		this.shippingAmount = shippingAmount;
	}

	public Long getDistributionDistance() {
		return distributionDistance;
	}

	public void setDistributionDistance(Long distributionDistance) {
		this.distributionDistance = distributionDistance;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public String getCdma() {
		return cdma;
	}

	public void setCdma(String cdma) {
		this.cdma = cdma;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	@Override
	public String toString() {
		// Built by string concatenation, so null fields print as the word null. Every field of
		// this class appears, with distance and productEme after storePraise rather than in
		// declaration order; nothing from BasePage is included.
		return "StoreModel [storeId=" + storeId + ", keepId=" + keepId
				+ ", storeName=" + storeName + ", storeOwner=" + storeOwner
				+ ", storeAddress=" + storeAddress + ", storeOpeningTime="
				+ storeOpeningTime + ", storeTelephone=" + storeTelephone
				+ ", storeTurnover=" + storeTurnover + ", storeComm="
				+ storeComm + ", storeProductType=" + storeProductType
				+ ", storeStar=" + storeStar + ", lng=" + lng + ", lat=" + lat
				+ ", storeCreateDate=" + storeCreateDate + ", storeLogo="
				+ storeLogo + ", storePublicity=" + storePublicity
				+ ", storeStatus=" + storeStatus + ", storeSendMoney="
				+ storeSendMoney + ", storeDiscountPromotion="
				+ storeDiscountPromotion + ", storeTemplate=" + storeTemplate
				+ ", storeIntegral=" + storeIntegral + ", storeBussinessCard="
				+ storeBussinessCard + ", storePraise=" + storePraise
				+ ", distance=" + distance + ", productEme=" + productEme
				+ ", shippingAmount=" + shippingAmount
				+ ", distributionDistance=" + distributionDistance
				+ ", storeType=" + storeType + ", cdma=" + cdma + ", explain="
				+ explain + "]";
	}
}
