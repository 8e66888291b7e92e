/*
 * Each start reads the URL, shows a toast, and starts a thread that downloads to one fixed file.
 * The result is posted through a Handler to the main thread, which then opens the installer or
 * shows a failure toast. stopSelf(startId) then stops the service only if no later start has
 * arrived, so an overlapping download keeps running.
 */
package com.app.bailingo2ostore.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.app.bailingo2ostore.uitl.UtilsTools;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本: downloads the apk at the extra "appUrl" on a worker thread, then opens it for
 * install.
 */
public class UpdateService extends Service {

	/**
	 * Built by the field initialiser on the main thread, so posted work, including the Toast and
	 * startActivity, runs there.
	 */
	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String appUrl = intent.getStringExtra("appUrl");
		Toast.makeText(this, "开始下载新版本", Toast.LENGTH_SHORT).show();
		new Thread() {
			public void run() {
				final File apk = download(appUrl);
				handler.post(new Runnable() {
					public void run() {
						if (apk != null) {
							install(apk);
						} else {
							Toast.makeText(UpdateService.this, "下载失败",
									Toast.LENGTH_SHORT).show();
						}
						stopSelf(startId);
					}
				});
			}
		}.start();
		// START_NOT_STICKY means a killed service is not restarted with a null intent, which
		// getStringExtra above would fail on.
		return START_NOT_STICKY;
	}

	/** 下载到 app 的外部文件目录, returns null on failure */
	private File download(String appUrl) {
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			return null;
		}
		dir.mkdirs();
		// The name is fixed, so each download overwrites the previous apk.
		File apk = new File(dir, "bailingo2ostore.apk");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(appUrl).openConnection();
			// A 10 s connect or 30 s read timeout throws, which the catch turns into null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// A non-200 reply returns before anything is written, so install is not called.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			UtilsTools.copyToFile(conn.getInputStream(), apk);
			return apk;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 打开安装界面 */
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		// Starting an activity from a Service context needs NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
