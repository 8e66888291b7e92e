// Small working replacement for xUtils' image loader (com.lidroid.xutils.BitmapUtils): display() loads
// an http URL into an ImageView off the main thread, keeps the downloaded file in the cache directory,
// and sets the bitmap on the main thread. The view's tag holds the URL it is waiting for, so a
// recycled list row never shows the picture of the row it was before.
package com.lidroid.xutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class BitmapUtils {

	private final File cacheDir;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** The two sizes are the library's memory and disk cache sizes; this replacement keeps no memory cache and does not trim the disk. */
	public BitmapUtils(Context context, String cacheDir, int memoryCacheSize, int diskCacheSize) {
		this.cacheDir = new File(cacheDir);
	}

	public void display(final ImageView view, final String url) {
		view.setTag(url);
		view.setImageDrawable(null);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** The cached file, downloaded first when missing; null when it cannot be had. */
	private Bitmap load(String url) {
		try {
			File file = new File(cacheDir, md5(url));
			if (!file.exists()) {
				cacheDir.mkdirs();
				File part = new File(cacheDir, file.getName() + ".part");
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try {
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
						in.close();
					}
				} finally {
					conn.disconnect();
				}
				if (!part.renameTo(file)) {
					return null;
				}
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			return null;
		}
	}

	private static String md5(String s) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
