/*
 * Serializable order record that groups order header data (store, user, delivery, totals,
 * discounts, flags) with its list of ordered item records. It only stores values: no setter
 * validates, derives or links fields, so totals, flags and the item list stay consistent only if
 * callers set them together. Store and user are held both as nested records and as plain name
 * fields, and setting one does not update the other.
 */
package com.app.bailingo2ostore.parame;

import java.io.Serializable;
import java.util.List;

public class OrdersModel implements Serializable {
	/**
	 * 订单管理实体类
	 */
	private static final long serialVersionUID = 7511737290792342623L;
	private String ordersId;// 订单ID
	private String source;// 来源
	/**
	 * Serializing an order with a non-null storeModel or userModel succeeds only if those classes
	 * are themselves Serializable.
	 */
	private StoreModel storeModel;// 商家实体类
	private EGuotongUserModel userModel;// 用户实体类
	private String ordersAddressId;// 收货地址ID
	private String ordersDate;// 订单生成日期
	/**
	 * Price, weight and discount amounts are boxed, so each is null until set; unboxing a null
	 * into a primitive throws NullPointerException.
	 */
	private Double orderTotalPrice;// 订单总价
	private Long orderTotalWeight;// 订单总重量
	private Double redPacketPrice;// 红包金额
	/**
	 * Cancellation counts are kept as strings; arithmetic needs parsing, and parsing a null or
	 * non-numeric value throws NumberFormatException.
	 */
	private String userDestroyNum;// 用户撤单次数;
	private String payType;
	/**
	 * Flag fields are strings whose values this class never checks; any value, including null, is
	 * accepted.
	 */
	private String isVoucher;// 是否使用提货券
	/**
	 * Set independently of isVoucher; nothing here ties the amount to the flag or subtracts it
	 * from orderTotalPrice.
	 */
	private Double voucherPrice;// 提货券金额
	private String isRedPacket;// 是否使用红包
	private String keeperDestroyNum;// 柜台撤单次数;
	private String proInFlag;// 商品入库标识
	private String proOutFlag;// 商品出库标识
	private String isEva;// 是否评价标识
	private String remarks;// 客户留言信息
	private String proFlag;// 是否有周期购商品
	private String address;// 收货地址
	private String phone;// 联系电话
	private String destroyNumRemarks;// 撤单信息
	private String storeName;// 商户名称
	private String userName;// 用户姓名
	/**
	 * The setter stores the caller's list itself, so later changes to that list show through
	 * getListProductsModel; its elements must be Serializable for the order to serialize.
	 */
	private List<OrdersProductsModel> listProductsModel;// 订单商品实体类集合

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	/**
	 * Static accessor for the stream identifier; not a bean property of an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getOrdersId() {
		return ordersId;
	}

	public void setOrdersId(String ordersId) {
		this.ordersId = ordersId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public StoreModel getStoreModel() {
		return storeModel;
	}

	public void setStoreModel(StoreModel storeModel) {
		this.storeModel = storeModel;
	}

	public EGuotongUserModel getUserModel() {
		return userModel;
	}

	public void setUserModel(EGuotongUserModel userModel) {
		this.userModel = userModel;
	}

	public String getOrdersDate() {
		return ordersDate;
	}

	public void setOrdersDate(String ordersDate) {
		this.ordersDate = ordersDate;
	}

	public String getOrdersAddressId() {
		return ordersAddressId;
	}

	public void setOrdersAddressId(String ordersAddressId) {
		this.ordersAddressId = ordersAddressId;
	}

	/**
	 * Returns the stored value as-is; no recomputation from the item list happens here.
	 */
	public Double getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public void setOrderTotalPrice(Double orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}

	public Long getOrderTotalWeight() {
		return orderTotalWeight;
	}

	public void setOrderTotalWeight(Long orderTotalWeight) {
		this.orderTotalWeight = orderTotalWeight;
	}

	public String getUserDestroyNum() {
		return userDestroyNum;
	}

	public void setUserDestroyNum(String userDestroyNum) {
		this.userDestroyNum = userDestroyNum;
	}

	public String getKeeperDestroyNum() {
		return keeperDestroyNum;
	}

	public void setKeeperDestroyNum(String keeperDestroyNum) {
		this.keeperDestroyNum = keeperDestroyNum;
	}

	public String getProInFlag() {
		return proInFlag;
	}

	public void setProInFlag(String proInFlag) {
		this.proInFlag = proInFlag;
	}

	public String getProOutFlag() {
		return proOutFlag;
	}

	public void setProOutFlag(String proOutFlag) {
		this.proOutFlag = proOutFlag;
	}

	public String getIsEva() {
		return isEva;
	}

	public void setIsEva(String isEva) {
		this.isEva = isEva;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getProFlag() {
		return proFlag;
	}

	public void setProFlag(String proFlag) {
		this.proFlag = proFlag;
	}

	public List<OrdersProductsModel> getListProductsModel() {
		return listProductsModel;
	}

	public void setListProductsModel(List<OrdersProductsModel> listProductsModel) {
		this.listProductsModel = listProductsModel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDestroyNumRemarks() {
		return destroyNumRemarks;
	}

	public void setDestroyNumRemarks(String destroyNumRemarks) {
		this.destroyNumRemarks = destroyNumRemarks;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIsVoucher() {
		return isVoucher;
	}

	public void setIsVoucher(String isVoucher) {
		this.isVoucher = isVoucher;
	}

	public Double getVoucherPrice() {
		return voucherPrice;
	}

	public void setVoucherPrice(Double voucherPrice) {
		this.voucherPrice = voucherPrice;
	}

	public String getIsRedPacket() {
		return isRedPacket;
	}

	public void setIsRedPacket(String isRedPacket) {
		this.isRedPacket = isRedPacket;
	}

	public Double getRedPacketPrice() {
		return redPacketPrice;
	}

	public void setRedPacketPrice(Double redPacketPrice) {
		this.redPacketPrice = redPacketPrice;
	}

}
