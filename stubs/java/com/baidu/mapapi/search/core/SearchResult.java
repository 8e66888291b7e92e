// Plain stand-in for the Baidu map SDK's search result base type (com.baidu.mapapi.search.core.SearchResult):
// types only, nothing in the app runs a search.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR
	}

	public ERRORNO error;
}
