package com.app.bailingo2ostore.parame;

import android.graphics.Bitmap;

/**
 * 图片列表中的一项。imagePath 为空而 Name 有值时是“添加图片”格子；imagePath 以 http 开头时是服务器上的图片。
 */
public class ImageItem {
	public String imagePath;// 图片路径（本地文件或网络地址）
	public String Name;// 文件名
	public String NamePhoto;// 显示用的图片名
	public Bitmap bitmap;// 缩略图
}
