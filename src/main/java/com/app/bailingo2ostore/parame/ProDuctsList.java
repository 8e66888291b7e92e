package com.app.bailingo2ostore.parame;

import java.io.Serializable;

/**
 * 商品分类（商品类型列表的一项），从分类页作为 "ductl" 传给发布商品页。
 */
public class ProDuctsList implements Serializable {
	private String typeId;// 类型ID
	private String typeName;// 类型名称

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
}
