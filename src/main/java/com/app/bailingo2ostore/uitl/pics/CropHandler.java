/*
 * Implemented by a picture-taking screen. CropHelper.handleResult reads its CropParams, starts the
 * crop screen through it, and reports back the finished file, a cancel or a failure.
 */
package com.app.bailingo2ostore.uitl.pics;

import android.content.Intent;
import android.net.Uri;

/**
 * 拍照/相册取图并裁剪的回调，由取图的界面实现，CropHelper.handleResult 调用。
 */
public interface CropHandler {

	/** 裁剪好的图片，uri 是 file:// 地址 */
	void onPhotoCropped(Uri uri);

	/** 压缩后的图片（CropParams.compress，调用者都没打开） */
	void onCompressed(Uri uri);

	void onCancel();

	void onFailed(String message);

	/** 启动裁剪界面（startActivityForResult） */
	void handleIntent(Intent intent, int requestCode);

	CropParams getCropParams();
}
