/*
 * Holds one picker's options and the file URI that camera, crop and copy results are written to.
 */
package com.app.bailingo2ostore.uitl.pics;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 取图参数：enable 是否裁剪，compress 是否要压缩图片（调用者都不要），uri 是拍照和裁剪结果的文件
 * （CropHelper 缓存目录里的新文件）。
 */
public class CropParams {

	public boolean enable = true;
	public boolean compress = false;
	public Uri uri;

	Context context;

	public CropParams(Context context) {
		this.context = context;
		// Every new params gets a file URI right away, so uri is set before the first picker runs.
		refreshUri();
	}

	/** 换一个新的文件名 */
	public void refreshUri() {
		uri = Uri.fromFile(CropHelper.newCacheFile());
	}
}
