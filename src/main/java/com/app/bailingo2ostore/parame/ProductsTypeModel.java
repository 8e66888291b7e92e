/*
 * Holds one product type as plain strings. Being Serializable lets it, and its subclass
 * ProDuctsList, be put in an Intent extra.
 */
package com.app.bailingo2ostore.parame;

import java.io.Serializable;

/**
 * 商品类型（类型列表接口的一项）。productEme 为 "1" 时表示该类型是专属分类。
 */
public class ProductsTypeModel implements Serializable {
	private String typeId;// 类型ID
	private String typeName;// 类型名称
	private String productEme;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getProductEme() {
		return productEme;
	}

	public void setProductEme(String productEme) {
		this.productEme = productEme;
	}
}
