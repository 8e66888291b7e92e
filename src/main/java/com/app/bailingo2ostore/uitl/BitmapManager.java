/*
 * Loads images for ImageViews on a 4-thread pool, caching results in a static map shared by every
 * instance. loadBitmapSet tags the view with a key and uses the cache only when the local file
 * still exists. Otherwise it shows the default image and queues load, which downloads to a .part
 * file, renames it and decodes it. The bitmap is then scaled, cached, and posted to the main
 * thread, where it is shown only if the view's tag still matches.
 */
package com.app.bailingo2ostore.uitl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.app.bailingo2ostore.constants.Constant;

import java.io.File;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：先显示默认图片，后台线程下载，下载的文件保存为
 * Constant.Save_product_img + 文件名（修改商品时从这里重新上传），已有本地文件时直接读取。
 * 图片控件的 tag 记着它在等的地址，列表复用的行不会显示上一行的图片。
 */
public class BitmapManager {

	/**
	 * Soft references let the collector free bitmaps under memory pressure, and getCache treats a
	 * cleared one as a miss. Pool threads write and the main thread reads, hence synchronized.
	 */
	private static final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * At most four loads run at once, and later ones wait in the queue.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(4);
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private Bitmap defaultBmp;

	public BitmapManager(Bitmap def) {
		this.defaultBmp = def;
	}

	public void loadBitmap(String url, ImageView imageView) {
		loadBitmapSet(url, imageView, 0, 0);
	}

	/** width 和 height 大于 0 时把图片缩放成这个大小 */
	public void loadBitmapSet(final String url, final ImageView imageView,
			final int width, final int height) {
		// For example, url ".../a.jpg" gives ".../a.jpg#100x100" scaled and ".../a.jpg#0x0"
		// unscaled. The two are cached apart but share one local file.
		final String key = url + "#" + width + "x" + height;
		// Tagged before any return, so a late result for an earlier key is not shown here.
		imageView.setTag(key);
		Bitmap bitmap = getCache(key);
		// 本地文件被清掉时重新下载：修改商品要从本地文件重新上传
		if (bitmap != null && new File(Constant.Save_product_img, getFileName(url)).exists()) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageBitmap(defaultBmp);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = load(url);
				if (bmp == null) {
					return;
				}
				// Both sizes must be above 0, and loadBitmap's 0,0 keeps the decoded size.
				if (width > 0 && height > 0) {
					bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
				}
				final Bitmap result = bmp;
				synchronized (cache) {
					cache.put(key, new SoftReference<Bitmap>(result));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If the view was reused for another key meanwhile, the bitmap stays
						// cached but is not shown.
						if (key.equals(imageView.getTag())) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	/** 路径或地址最后一个 / 后面的文件名 */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf("/") + 1);
	}

	private static Bitmap getCache(String key) {
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(key);
			return ref == null ? null : ref.get();
		}
	}

	/** 本地文件，没有时先下载；拿不到返回 null */
	private static Bitmap load(String url) {
		try {
			File dir = new File(Constant.Save_product_img);
			File file = new File(dir, getFileName(url));
			if (!file.exists()) {
				dir.mkdirs();
				// 每个线程写自己的临时文件，同一地址同时加载两次也不会互相覆盖
				File part = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".part");
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try {
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					UtilsTools.copyToFile(conn.getInputStream(), part);
				} finally {
					conn.disconnect();
				}
				// If the rename fails, the part file is removed and null returned, so the view
				// keeps the default image.
				if (!part.renameTo(file)) {
					part.delete();
					return null;
				}
			}
			Bitmap bitmap = ImageTools.revitionImageSize(file.getPath());
			if (bitmap == null) {
				// 不是图片，删掉以免下次还读它
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
