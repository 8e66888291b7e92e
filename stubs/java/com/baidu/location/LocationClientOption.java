// Plain stand-in for the Baidu location SDK's request options (com.baidu.location.LocationClientOption).
// The stand-in LocationClient has one fixed position, so the options change nothing.
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
