// Plain stand-in for the Baidu map SDK's reverse geocode result
// (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult): a type only, nothing creates one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	private String address;

	public String getAddress() {
		return address;
	}
}
