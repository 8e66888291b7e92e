/*
 * Serializable product record that adds catalogue data (identity, store, type, stock, prices,
 * dates, promotion window, status, display fields) on top of the BasePage it extends. It only
 * holds values; nothing here checks dates, prices or status codes, or keeps the promotion price
 * and its date window in step. Three constructors fill different subsets of fields, setters fill
 * the rest, and toString builds a one-line dump of this class's own fields.
 */
package com.app.bailingo2ostore.parame;

import java.io.Serializable;

/**
 * Serializability also depends on BasePage: its fields are serialized only if BasePage implements
 * Serializable; otherwise its no-arg constructor runs when an instance is read back.
 */
public class ProductsModel extends BasePage implements Serializable {
	/**
	 * 商品实体类
	 */
	private String productsId;// 商品ID
	private String storeId;// 商户ID
	private String productsTypeId;// 商品类别ID
	private String productsName;// 商品名称
	/**
	 * Primitive long, so an unset stock reads as 0 rather than null, indistinguishable from a real
	 * zero stock.
	 */
	private long stockNumber;// 库存数
	private String productsImage;// 商品图片
	private String productsDescription;// 商品描述
	/**
	 * Boxed price fields default to null; unboxing a null into double throws NullPointerException.
	 */
	private Double productsPrice;// 商品价格
	/**
	 * Promotion price is stored beside the regular price; nothing here picks which applies or
	 * compares it with promotionBeginDate and promotionEndDate.
	 */
	private Double producstSalesPromotion;// 商品促销价格
	/**
	 * Dates are plain strings with no format enforced, so ordering or comparing them depends on
	 * whatever format callers use.
	 */
	private String productsAddDate;// 添加日期
	private String productsModifiedDate;// 修改日期
	private String promotionBeginDate;// 促销开始日期
	private String promotionEndDate;// 促销结束日期
	/**
	 * Boxed like the prices, so it may be null.
	 */
	private Long productsWeight;// 商品重量
	/**
	 * Status is a string, so a check against its codes must compare text, and any other value is
	 * accepted unchanged.
	 */
	private String productsStatus;// 商品状态(1:是可用, 0:禁用)
	private Long productsPraise;// 点赞数
	/**
	 * Held as a single string code; nothing here restricts it to the listed values.
	 */
	private String shopProRecom;// 商户推荐(1:经典爆款，2：集团精选,3:促销)
	private String productsEval;// 商品评价
	private String productsUnit;// 商品单位
	private String productOriginAddress;// 商品产地
	/**
	 * Included in toString but not set by either argument-taking constructor.
	 */
	private String productsSource;
	/**
	 * storeName and typeName are held apart from storeId and productsTypeId; nothing here looks
	 * them up or keeps them in step.
	 */
	private String storeName;// 商户名称
	private String typeName;// 商品分类名称
	private String productEme;// 商品售卖分类
	/**
	 * Current price is text, unlike the Double price fields, and no code here derives it from
	 * them.
	 */
	private String currPrice;// 商品当前价格
	/**
	 * Primitive int, so an unset value reads as 0.
	 */
	private int isHide;// 是否只增库存
	private String isGfd;
	private String isStandard;

	public String getIsStandard() {
		return isStandard;
	}

	public void setIsStandard(String isStandard) {
		this.isStandard = isStandard;
	}

	public String getIsGfd() {
		return isGfd;
	}

	public void setIsGfd(String isGfd) {
		this.isGfd = isGfd;
	}

	public int getIsHide() {
		return isHide;
	}

	public void setIsHide(int isHide) {
		this.isHide = isHide;
	}

	public String getCurrPrice() {
		return currPrice;
	}

	public void setCurrPrice(String currPrice) {
		this.currPrice = currPrice;
	}

	public String getProductEme() {
		return productEme;
	}

	public void setProductEme(String productEme) {
		this.productEme = productEme;
	}

	public String getProductsId() {
		return productsId;
	}

	public void setProductsId(String productsId) {
		this.productsId = productsId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getProductsTypeId() {
		return productsTypeId;
	}

	public void setProductsTypeId(String productsTypeId) {
		this.productsTypeId = productsTypeId;
	}

	public String getProductsName() {
		return productsName;
	}

	public void setProductsName(String productsName) {
		this.productsName = productsName;
	}

	public long getStockNumber() {
		return stockNumber;
	}

	public void setStockNumber(long stockNumber) {
		this.stockNumber = stockNumber;
	}

	public String getProductsImage() {
		return productsImage;
	}

	public void setProductsImage(String productsImage) {
		this.productsImage = productsImage;
	}

	public String getProductsDescription() {
		return productsDescription;
	}

	public void setProductsDescription(String productsDescription) {
		this.productsDescription = productsDescription;
	}

	public Double getProductsPrice() {
		return productsPrice;
	}

	public void setProductsPrice(Double productsPrice) {
		this.productsPrice = productsPrice;
	}

	public Double getProducstSalesPromotion() {
		return producstSalesPromotion;
	}

	public void setProducstSalesPromotion(Double producstSalesPromotion) {
		this.producstSalesPromotion = producstSalesPromotion;
	}

	public String getProductsAddDate() {
		return productsAddDate;
	}

	public void setProductsAddDate(String productsAddDate) {
		this.productsAddDate = productsAddDate;
	}

	public String getProductsSource() {
		return productsSource;
	}

	public void setProductsSource(String productsSource) {
		this.productsSource = productsSource;
	}

	public String getProductsModifiedDate() {
		return productsModifiedDate;
	}

	public void setProductsModifiedDate(String productsModifiedDate) {
		this.productsModifiedDate = productsModifiedDate;
	}

	public String getPromotionBeginDate() {
		return promotionBeginDate;
	}

	public void setPromotionBeginDate(String promotionBeginDate) {
		this.promotionBeginDate = promotionBeginDate;
	}

	public String getPromotionEndDate() {
		return promotionEndDate;
	}

	public void setPromotionEndDate(String promotionEndDate) {
		this.promotionEndDate = promotionEndDate;
	}

	public Long getProductsWeight() {
		return productsWeight;
	}

	public void setProductsWeight(Long productsWeight) {
		this.productsWeight = productsWeight;
	}

	public String getProductsStatus() {
		return productsStatus;
	}

	public void setProductsStatus(String productsStatus) {
		this.productsStatus = productsStatus;
	}

	public Long getProductsPraise() {
		return productsPraise;
	}

	public void setProductsPraise(Long productsPraise) {
		this.productsPraise = productsPraise;
	}

	public String getShopProRecom() {
		return shopProRecom;
	}

	public void setShopProRecom(String shopProRecom) {
		this.shopProRecom = shopProRecom;
	}

	public String getProductsEval() {
		return productsEval;
	}

	public void setProductsEval(String productsEval) {
		this.productsEval = productsEval;
	}

	public String getProductsUnit() {
		return productsUnit;
	}

	public void setProductsUnit(String productsUnit) {
		this.productsUnit = productsUnit;
	}

	public String getProductOriginAddress() {
		return productOriginAddress;
	}

	public void setProductOriginAddress(String productOriginAddress) {
		this.productOriginAddress = productOriginAddress;
	}

	/**
	 * Sets the core catalogue fields from its arguments; promotion dates, productsSource,
	 * storeName, typeName, productEme, currPrice, isHide, isGfd and isStandard keep their
	 * defaults. Each call also runs BasePage's no-arg constructor through super().
	 */
	public ProductsModel(String productsId, String storeId,
			String productsTypeId, String productsName, long stockNumber,
			String productsImage, String productsDescription,
			Double productsPrice, Double producstSalesPromotion,
			String productsAddDate, String productsModifiedDate,
			String productsDateAvailable, Long productsWeight,
			String productsStatus, Long productsPraise, String shopProRecom,
			String productsEval, String productsUnit,
			String productOriginAddress) {
		super();
		this.productsId = productsId;
		this.storeId = storeId;
		this.productsTypeId = productsTypeId;
		this.productsName = productsName;
		this.stockNumber = stockNumber;
		this.productsImage = productsImage;
		this.productsDescription = productsDescription;
		this.productsPrice = productsPrice;
		this.producstSalesPromotion = producstSalesPromotion;
		this.productsAddDate = productsAddDate;
		this.productsModifiedDate = productsModifiedDate;
		this.productsWeight = productsWeight;
		this.productsStatus = productsStatus;
		this.productsPraise = productsPraise;
		this.shopProRecom = shopProRecom;
		this.productsEval = productsEval;
		this.productsUnit = productsUnit;
		this.productOriginAddress = productOriginAddress;
	}

	/**
	 * Creates a record carrying only an ID, with every other field at its default (null, or 0 for
	 * stockNumber and isHide).
	 */
	public ProductsModel(String productsId) {
		super();
		this.productsId = productsId;
	}

	/**
	 * Empty record for filling through setters; BasePage's no-arg constructor still runs.
	 */
	public ProductsModel() {
		super();
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	@Override
	public String toString() {
		// Concatenates this class's fields into one line, printing null fields as the text null;
		// isGfd, isStandard and any BasePage state are not included.
		return "ProductsModel [productsId=" + productsId + ", storeId="
				+ storeId + ", typeName=" + typeName + ", productsTypeId="
				+ productsTypeId + ", productsSource=" + productsSource
				+ ", productsName=" + productsName + ", stockNumber="
				+ stockNumber + ", productsImage=" + productsImage
				+ ", productsDescription=" + productsDescription
				+ ", productsPrice=" + productsPrice
				+ ", producstSalesPromotion=" + producstSalesPromotion
				+ ", productsAddDate=" + productsAddDate
				+ ", productsModifiedDate=" + productsModifiedDate
				+ ", promotionBeginDate=" + promotionBeginDate
				+ ", promotionEndDate=" + promotionEndDate
				+ ", productsWeight=" + productsWeight + ", productsStatus="
				+ productsStatus + ", productsPraise=" + productsPraise
				+ ", shopProRecom=" + shopProRecom + ", productsEval="
				+ productsEval + ", productsUnit=" + productsUnit
				+ ", productOriginAddress=" + productOriginAddress
				+ ", storeName=" + storeName + ", productEme="
				+ productEme + ", currPrice=" + currPrice + ", isHide="
				+ isHide + "]";
	}

}
