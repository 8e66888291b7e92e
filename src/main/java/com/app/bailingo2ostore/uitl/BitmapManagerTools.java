/*
 * Adds nothing, and builds a BitmapManager with the given default image.
 */
package com.app.bailingo2ostore.uitl;

import android.graphics.Bitmap;

/**
 * 与 BitmapManager 相同的异步图片加载
 */
public class BitmapManagerTools extends BitmapManager {

	public BitmapManagerTools(Bitmap def) {
		super(def);
	}
}
