// Plain stand-in for the Baidu map SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder): a type
// only, the app declares a field of it and never creates one.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {

	private GeoCoder() {
	}
}
