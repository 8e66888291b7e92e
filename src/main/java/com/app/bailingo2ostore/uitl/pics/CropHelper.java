/*
 * Starts camera and gallery pickers and turns their results into one JPEG file in the crop cache
 * folder. handleResult finds the source picture and points the params at a fresh output file. It
 * then either starts the system crop screen writing there or copies the picture there itself. The
 * static cropStarted flag separates a crop result from a gallery result, because both return with
 * request code 127.
 */
package com.app.bailingo2ostore.uitl.pics;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.app.bailingo2ostore.uitl.UtilsTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照、相册取图和系统裁剪。拍照或选图后，开启裁剪时交给系统裁剪界面，结果写到
 * CropParams.uri；没有裁剪界面或不裁剪时把图片复制到 CropParams.uri。最后调用
 * CropHandler.onPhotoCropped(CropParams.uri)。
 */
public class CropHelper {

	/** 裁剪，与相册是同一个请求码 */
	public static final int REQUEST_CROP = 127;
	public static final int REQUEST_CAMERA = 128;

	private static final String CACHE_DIR = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/StoreApp/shop/file/crop_cache/";

	/** 已启动裁剪界面：此后 127 的结果是裁剪结果而不是相册结果 */
	private static boolean cropStarted = false;
	/** 同一毫秒里建的文件靠它区分 */
	private static int fileCount = 0;

	public static Intent buildCameraIntent(CropParams params) {
		// The camera writes to params.uri, so the folder has to exist before the intent is sent.
		new File(CACHE_DIR).mkdirs();
		// 每次拍照一个新文件，前面取的图片还在用它们的文件
		params.refreshUri();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
		return intent;
	}

	public static Intent buildGalleryIntent(CropParams params) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return intent;
	}

	public static void handleResult(CropHandler handler, int requestCode,
			int resultCode, Intent data) {
		if (handler == null) {
			return;
		}
		CropParams params = handler.getCropParams();
		// This is checked before the result code, so a cancelled crop also clears the flag. A
		// gallery result with the same code falls through while the flag is false.
		if (requestCode == REQUEST_CROP && cropStarted) {
			cropStarted = false;
			if (resultCode == Activity.RESULT_OK) {
				onCropped(handler, params);
			} else {
				handler.onCancel();
			}
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			handler.onCancel();
			return;
		}
		Uri source;
		if (requestCode == REQUEST_CAMERA) {
			// The camera wrote into the current params.uri, which becomes the source before
			// refreshUri points params at a new file.
			source = params.uri;
		} else if (requestCode == REQUEST_CROP) { // 相册的结果
			source = data == null ? null : data.getData();
			if (source == null) {
				handler.onFailed("没有选中图片");
				return;
			}
		} else {
			return;
		}
		// 每张图片一个新文件，前面取的图片还在用它们的文件
		params.refreshUri();
		// The output is already a new file here, so a camera picture is never both the crop's
		// input and its output.
		if (params.enable) {
			Intent crop = buildCropIntent(source, params.uri);
			// When no activity handles the crop action, the picture is copied uncropped and still
			// reaches onPhotoCropped.
			if (!params.context.getPackageManager().queryIntentActivities(crop,
					PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
				// The flag is set only after a crop activity was found, right before it is
				// started.
				cropStarted = true;
				handler.handleIntent(crop, REQUEST_CROP);
				return;
			}
		}
		try {
			copy(params, source);
		} catch (IOException e) {
			handler.onFailed(e.getMessage());
			return;
		}
		onCropped(handler, params);
	}

	/** 删除缓存目录里的图片 */
	public static void clearCacheDir() {
		File[] files = new File(CACHE_DIR).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}
	}

	static synchronized File newCacheFile() {
		fileCount++;
		// The millisecond time plus a running count keeps two calls in the same millisecond from
		// sharing a name.
		return new File(CACHE_DIR, "crop_" + System.currentTimeMillis() + "_" + fileCount + ".jpg");
	}

	private static Intent buildCropIntent(Uri source, Uri output) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		// With return-data false, the crop screen writes the image to EXTRA_OUTPUT instead of
		// returning a bitmap in the result intent, and onCropped reads that file.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

	/** 把取到的图片（content:// 或 file://）复制到 params.uri */
	private static void copy(CropParams params, Uri source) throws IOException {
		new File(CACHE_DIR).mkdirs();
		InputStream in = params.context.getContentResolver().openInputStream(source);
		if (in == null) {
			throw new IOException("不能读取图片");
		}
		UtilsTools.copyToFile(in, new File(params.uri.getPath()));
	}

	private static void onCropped(CropHandler handler, CropParams params) {
		File file = new File(params.uri.getPath());
		// RESULT_OK alone is not taken as proof; a missing or empty output file becomes onFailed.
		if (!file.exists() || file.length() == 0) {
			handler.onFailed("没有裁剪后的图片");
			return;
		}
		handler.onPhotoCropped(params.uri);
	}
}
