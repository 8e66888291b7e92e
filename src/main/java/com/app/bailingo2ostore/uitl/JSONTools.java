/*
 * Converts JSON text into the app's shop-keeper, store, shop-info, product, order, push and
 * QR-code models with fastjson. Single objects go through JSON.parseObject and lists through
 * JSONArray.parseArray. No state is kept, so the methods can be called in any order.
 */
package com.app.bailingo2ostore.uitl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.app.bailingo2ostore.parame.OrdersModel;
import com.app.bailingo2ostore.parame.ProDuctsList;
import com.app.bailingo2ostore.parame.ProductsModel;
import com.app.bailingo2ostore.parame.ProductsTypeModel;
import com.app.bailingo2ostore.parame.PushModel;
import com.app.bailingo2ostore.parame.QrcodeParms;
import com.app.bailingo2ostore.parame.ShopInfoParmas;
import com.app.bailingo2ostore.parame.ShopKeeperModel;
import com.app.bailingo2ostore.parame.StoreModel;

import java.util.List;

/**
 * Static helpers that turn fastjson text into the app's parameter models. Callers get exactly what
 * parseObject or parseArray returns.
 */
public class JSONTools {
	
	public static ShopKeeperModel anyLoginJSON(String json) {
		return JSON.parseObject(json, ShopKeeperModel.class);
	}

	public static StoreModel anyStoreJSON(String json) {
		return JSON.parseObject(json, StoreModel.class);
	}
	
	
	/**
	 * Unlike the other helpers, a parse failure is caught and printed. The method then returns the
	 * freshly constructed ShopInfoParmas from the line before, because the failed assignment never
	 * replaces it.
	 */
	public static ShopInfoParmas anyShopInfo(String json) {
		ShopInfoParmas model =null ;
		try {
			model = new ShopInfoParmas();
			model = JSON.parseObject(json, ShopInfoParmas.class);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
	

	/**
	 * Parses exactly as anyStoreJSON does, so the two are interchangeable.
	 */
	public static StoreModel anysetStoreJSON(String json) {
		return JSON.parseObject(json, StoreModel.class);
	}

	/**
	 * Parse exceptions from this and the other list helpers reach the caller.
	 */
	public static List<ProductsModel> anyProdData(String jsonStr) {
		return JSONArray.parseArray(jsonStr, ProductsModel.class);
	}
	
	
	public static List<ProDuctsList> productsData(String jsonStr) {
		return JSONArray.parseArray(jsonStr, ProDuctsList.class);
	}

	public static List<OrdersModel> anyOrderData(String jsonStr) {
		return JSONArray.parseArray(jsonStr, OrdersModel.class);
	}

	public static List<PushModel> getSysteNews(String jsonStr) {
		return JSONArray.parseArray(jsonStr, PushModel.class);
	}
	
	public static QrcodeParms anyCodeOrder(String json) {
		return JSON.parseObject(json, QrcodeParms.class);
	}
	
	
	/**
	 * Returns one ProductsTypeModel for each element of the top-level JSON array, in array order.
	 */
	public static List<ProductsTypeModel> anyProTypeList(String json) {
		return JSONArray.parseArray(json,
				ProductsTypeModel.class);
	}
	
	
	
	
}
