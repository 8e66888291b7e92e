/*
 * Encodes bitmaps as JPEG files in the Constant.Save_upload_CangeImg folder, either at full
 * quality or at lower quality until the bytes fit 100 KB, and empties that folder and
 * Constant.Save_product_img. Both save paths end in writeUploadFile, which creates the folder when
 * it is absent and writes the file under the given name.
 */
package com.app.bailingo2ostore.uitl;

import android.graphics.Bitmap;

import com.app.bailingo2ostore.constants.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传图片的保存和图片缓存的清除
 */
public class ImageUtils {

	/** 压缩后的上传图片最大字节数 */
	private static final int MAX_UPLOAD_SIZE = 100 * 1024;

	/** 把图片按原质量保存到上传目录 Constant.Save_upload_CangeImg + name（店铺图标、身份证照片） */
	public static void LocationUploadPhoto(String name, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		writeUploadFile(name, baos.toByteArray());
	}

	/** 压缩图片（降低质量直到不超过 100K）后保存到上传目录 Constant.Save_upload_CangeImg + name */
	public static void compressImageFromFile(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps through 100, 90, down to 10 and stops there, so a picture still over 100
		// KB at quality 10 is saved at that size.
		while (baos.size() > MAX_UPLOAD_SIZE && quality > 10) {
			// Clearing the buffer keeps only the latest encoding; without it each pass would be
			// appended to the previous bytes.
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		writeUploadFile(name, baos.toByteArray());
	}

	/** 删除上传目录里的图片 */
	public static void DelPhotoFile() {
		deleteFiles(new File(Constant.Save_upload_CangeImg));
	}

	/** 清除图片缓存（下载的商品图片和上传剩下的图片），成功返回 true */
	public static boolean delCache() {
		boolean ok = deleteFiles(new File(Constant.Save_product_img));
		// The second folder is deleted before ok is read, so a failure in the first folder does
		// not skip the second one.
		ok = deleteFiles(new File(Constant.Save_upload_CangeImg)) && ok;
		return ok;
	}

	private static void writeUploadFile(String name, byte[] data) {
		File dir = new File(Constant.Save_upload_CangeImg);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			out.write(data);
		} catch (IOException e) {
			// Write and close errors are only printed, and the method returns normally either way.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 删除目录里的文件，目录不存在也算成功 */
	private static boolean deleteFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return true;
		}
		boolean ok = true;
		for (File f : files) {
			// Only plain files are deleted; subfolders stay and do not change the result.
			if (f.isFile() && !f.delete()) {
				ok = false;
			}
		}
		return ok;
	}
}
