/*
 * Serializable holder of one store's commission, turnover and rating values plus its keeper and
 * store IDs, with a toString that prints all seven fields.
 */
package com.app.bailingo2ostore.parame;

import java.io.Serializable;

/**
 * 
 * @Description: 此类存放商户的信息体
 *  储存 keepId、storeId、商城佣金折扣比例storeComm、营业额storeTurnover、
 *  商户星级storeStar、流动佣金liuDongComm、固定佣金guDingComm;	
 */
public class ShopInfoParmas implements Serializable {

	/**
	 * Fixed stream identifier so serialized instances stay readable after compatible edits.
	 */
	private static final long serialVersionUID = 1867026803523626632L;
	private String keepId;
	private String storeId;
	/**
	 * Primitive doubles default to 0.0, so an unset commission or turnover cannot be told apart
	 * from a real zero.
	 */
	private double storeComm;
	/**
	 * Binary double holds decimal amounts approximately: 0.1 + 0.2 evaluates to
	 * 0.30000000000000004.
	 */
	private double storeTurnover;
	/**
	 * Star rating is text, unlike the numeric fields; nothing here limits its values.
	 */
	private String storeStar;
	private double liuDongComm;
	private double guDingComm;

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

	public double getStoreComm() {
		return storeComm;
	}

	public void setStoreComm(double storeComm) {
		this.storeComm = storeComm;
	}

	public double getStoreTurnover() {
		return storeTurnover;
	}

	public void setStoreTurnover(double storeTurnover) {
		this.storeTurnover = storeTurnover;
	}

	public String getStoreStar() {
		return storeStar;
	}

	public void setStoreStar(String storeStar) {
		this.storeStar = storeStar;
	}

	public double getLiuDongComm() {
		return liuDongComm;
	}

	public void setLiuDongComm(double liuDongComm) {
		this.liuDongComm = liuDongComm;
	}

	public double getGuDingComm() {
		return guDingComm;
	}

	public void setGuDingComm(double guDingComm) {
		this.guDingComm = guDingComm;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "ShopInfoParmas [keepId=" + keepId + ", storeId=" + storeId
				+ ", storeComm=" + storeComm + ", storeTurnover="
				+ storeTurnover + ", storeStar=" + storeStar
				+ ", liuDongComm=" + liuDongComm + ", guDingComm="
				+ guDingComm + "]";
	}

}
