// Plain stand-in for the Baidu location SDK's listener (com.baidu.location.BDLocationListener).
package com.baidu.location;

public interface BDLocationListener {

	/** location is null when no fix could be had. */
	void onReceiveLocation(BDLocation location);
}
