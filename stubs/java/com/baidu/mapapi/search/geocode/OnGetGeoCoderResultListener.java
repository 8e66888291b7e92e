// Plain stand-in for the Baidu map SDK's geocoder listener
// (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener): a type only, nothing calls it.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
