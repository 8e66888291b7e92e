/*
 * Serializable record for one ordered item, linking an order ID to a product ID with name, unit
 * price, quantity, notes, image and store ID. Instances come from either constructor and are then
 * completed through setters; no field is validated or derived.
 */
package com.app.bailingo2ostore.parame;

import java.io.Serializable;

public class OrdersProductsModel implements Serializable {
	/**
	 * 订单商品实体类
	 */

	private String ordersProductsId;// 订单商品ID
	private String productsId;// 商品id
	private String ordersId;// 订单ID
	private String productsName;// 商品名字
	/**
	 * Price and quantity are boxed and may be null; any product of the two needs null checks
	 * first.
	 */
	private Double productsPrice;// 商品价格
	private Long productsQuantity;// 商品数量
	private String remarks;// 备注信息
	private String isStandard;// 判断编号
	private String productsImage;// 商品图片
	/**
	 * Held per item, so items of one order can carry different store IDs; nothing here checks them
	 * against the order.
	 */
	private String storeId; // 商户ID

	public String getIsStandard() {
		return isStandard;
	}

	public void setIsStandard(String isStandard) {
		this.isStandard = isStandard;
	}

	public String getOrdersProductsId() {
		return ordersProductsId;
	}

	public void setOrdersProductsId(String ordersProductsId) {
		this.ordersProductsId = ordersProductsId;
	}

	public String getProductsId() {
		return productsId;
	}

	public void setProductsId(String productsId) {
		this.productsId = productsId;
	}

	public String getOrdersId() {
		return ordersId;
	}

	public void setOrdersId(String ordersId) {
		this.ordersId = ordersId;
	}

	public String getProductsName() {
		return productsName;
	}

	public void setProductsName(String productsName) {
		this.productsName = productsName;
	}

	public Double getProductsPrice() {
		return productsPrice;
	}

	public void setProductsPrice(Double productsPrice) {
		this.productsPrice = productsPrice;
	}

	public Long getProductsQuantity() {
		return productsQuantity;
	}

	public void setProductsQuantity(Long productsQuantity) {
		this.productsQuantity = productsQuantity;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * Sets the seven core fields; isStandard, productsImage and storeId stay null until their
	 * setters are called.
	 */
	public OrdersProductsModel(String ordersProductsId, String productsId,
			String ordersId, String productsName, Double productsPrice,
			Long productsQuantity, String remarks) {
		super();
		this.ordersProductsId = ordersProductsId;
		this.productsId = productsId;
		this.ordersId = ordersId;
		this.productsName = productsName;
		this.productsPrice = productsPrice;
		this.productsQuantity = productsQuantity;
		this.remarks = remarks;
	}

	/**
	 * Leaves every field null; the record is then filled only through setters.
	 */
	public OrdersProductsModel() {
		super();
	}

	public String getProductsImage() {
		return productsImage;
	}

	public void setProductsImage(String productsImage) {
		this.productsImage = productsImage;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

}
