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

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that turn fastjson text into the app's parameter models. Each object made before
 * parsing is always replaced by the parse result, so callers get exactly what parseObject or
 * parseArray returns.
 */
public class JSONTools {
	
	public static ShopKeeperModel anyLoginJSON(String json) {
		ShopKeeperModel model = new ShopKeeperModel();
		model = JSON.parseObject(json, ShopKeeperModel.class);
		return model;
	}

	public static StoreModel anyStoreJSON(String json) {
		StoreModel model = new StoreModel();
		model = JSON.parseObject(json, StoreModel.class);
		return model;
	}
	
	
	/**
	 * A parse exception is printed and swallowed here. The fresh instance was assigned before
	 * parsing, so on failure an empty ShopInfoParmas comes back rather than null.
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
	

	public static StoreModel anysetStoreJSON(String json) {
		StoreModel model = new StoreModel();
		model = JSON.parseObject(json, StoreModel.class);
		return model;
	}

	/**
	 * The ArrayList made first is discarded. Parse exceptions from this and the other list helpers
	 * reach the caller.
	 */
	public static List<ProductsModel> anyProdData(String jsonStr) {
		List<ProductsModel> list = new ArrayList<ProductsModel>();
		list = JSONArray.parseArray(jsonStr, ProductsModel.class);
		return list;
	}
	
	
	public static List<ProDuctsList> productsData(String jsonStr) {
		List<ProDuctsList> list = new ArrayList<ProDuctsList>();
		list = JSONArray.parseArray(jsonStr, ProDuctsList.class);
		return list;
	}

	public static List<OrdersModel> anyOrderData(String jsonStr) {
		List<OrdersModel> list = new ArrayList<OrdersModel>();
		list = JSONArray.parseArray(jsonStr, OrdersModel.class);
		return list;
	}

	public static List<PushModel> getSysteNews(String jsonStr) {
		List<PushModel> list = new ArrayList<PushModel>();
		list = JSONArray.parseArray(jsonStr, PushModel.class);
		return list;
	}
	
	public static QrcodeParms anyCodeOrder(String json) {
		QrcodeParms codeOrder = new QrcodeParms();
		codeOrder = JSON.parseObject(json, QrcodeParms.class);
		return codeOrder;
	}
	
	
	public static List<ProductsTypeModel> anyProTypeList(String json) {

		List<ProductsTypeModel> list = new ArrayList<ProductsTypeModel>();

		list = JSONArray.parseArray(json,
				ProductsTypeModel.class);

		return list;
	}
	
	
	
	
}
