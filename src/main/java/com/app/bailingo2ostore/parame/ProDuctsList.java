package com.app.bailingo2ostore.parame;

/**
 * 商品分类（商品类型列表的一项），从分类页作为 "ductl" 传给发布商品页；与 ProductsTypeModel 是同一个类型。
 */
public class ProDuctsList extends ProductsTypeModel {
}
