package com.app.bailingo2ostore.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.uitl.UtilsTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从相册选择一张图片. It asks the system picker for an image; the chosen file's path is left in
 * Constant.Save_photo_path_Name, where the caller (request 102) reads it. A picture that is not a
 * plain file is copied to Constant.Save_task_img first.
 */
public class SelectAlbumActivity extends BaseActivity {

	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller uses the path whenever the file exists, so an earlier choice is cleared
		// before a new one is made.
		Constant.Save_photo_path_Name = "";
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(pick, REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK
				&& data != null && data.getData() != null) {
			String path = getPath(data.getData());
			if (path != null) {
				Constant.Save_photo_path_Name = path;
				setResult(RESULT_OK);
			}
		}
		finish();
	}

	/** 图片的文件路径: a file Uri gives its path; anything else is copied to a file. */
	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return copyToFile(uri);
	}

	private String copyToFile(Uri uri) {
		File dir = new File(Constant.Save_task_img);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".png");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			UtilsTools.copyToFile(in, file);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
