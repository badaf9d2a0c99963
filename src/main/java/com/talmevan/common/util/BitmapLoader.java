package com.talmevan.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Decodes bitmaps from files and urls on the calling thread, scaled down to a requested size.
 */
public class BitmapLoader {

	/**
	 * Largest power of two that keeps the image at least width x height; 1 when width or height
	 * is 0 or less.
	 */
	static int sampleSize(int outWidth, int outHeight, int width, int height) {
		int inSampleSize = 1;
		if (width <= 0 || height <= 0) {
			return inSampleSize;
		}
		while (outWidth / (inSampleSize * 2) >= width && outHeight / (inSampleSize * 2) >= height) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Returns null when the file cannot be decoded.
	 */
	public static Bitmap getBitmapFromFileSync(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
		options.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			C.Log("BitmapLoader", "decode " + path + " " + e);
			return null;
		}
	}

	/**
	 * Downloads the image at url and decodes it; null when the download or decode fails.
	 */
	public static Bitmap getBitmapFromUrlSync(String url, int width, int height) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			byte[] data = bos.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			C.Log("BitmapLoader", "load " + url + " " + e);
			return null;
		} catch (OutOfMemoryError e) {
			C.Log("BitmapLoader", "decode " + url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
