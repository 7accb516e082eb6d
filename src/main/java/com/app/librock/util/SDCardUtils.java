/*
 * File helpers that check storage state, create folders, write bitmaps as JPEG, turn a picked
 * image Uri into a file path and load asset images; failures are printed and become a null result
 * or a deleted file rather than being thrown.
 */
package com.app.librock.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @description . SD卡与文件
 */
public class SDCardUtils {

	public static boolean isSDCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void mkdirsFile(String dir) {
		File file = new File(dir);
		// mkdirs also creates any missing parent folders.
		if (!file.exists())
			file.mkdirs();
	}

	public static boolean isFileExists(String path) {
		return new File(path).exists();
	}

	/**
	 * 保存为 JPEG 文件
	 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		// A null bitmap writes nothing and leaves any existing file in place.
		if (bitmap == null)
			return;
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				// Quality 100 is the highest JPEG quality.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				// finally closes the stream even when compress or flush throws.
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partly written file so no broken image is left at path.
			new File(path).delete();
		}
	}

	/**
	 * 相册返回的 Uri 转成文件路径
	 */
	public static String getAbsoluteImagePath(Activity activity, Uri uri) {
		// file: Uris already carry the path; other schemes are resolved through the content
		// resolver.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String path = null;
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			// An empty cursor leaves path null; a missing column makes getColumnIndexOrThrow
			// throw.
			if (cursor.moveToFirst())
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		return path;
	}

	/**
	 * 读取 assets 里的图片
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
