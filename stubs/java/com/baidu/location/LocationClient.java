// Plain stand-in for the Baidu location service and the device's position
// (com.baidu.location.LocationClient). On start() it hands one fix to the listeners, on the main
// looper as the real client does. The fix is a setting: the properties file named by the system
// property "location.properties", else stubs/location.properties in the working directory, with
// keys latitude, longitude and address (UTF-8). When the file cannot be read, the fix is null.
// stop() ends the client: a fix not yet handed over is dropped.
package com.baidu.location;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		final BDLocation location = readFix();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private static BDLocation readFix() {
		String path = System.getProperty("location.properties", "stubs/location.properties");
		Properties p = new Properties();
		try {
			Reader in = new InputStreamReader(new FileInputStream(path), "UTF-8");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			return new BDLocation(Double.parseDouble(p.getProperty("latitude")),
					Double.parseDouble(p.getProperty("longitude")), p.getProperty("address"));
		} catch (Exception e) {
			return null;
		}
	}
}
