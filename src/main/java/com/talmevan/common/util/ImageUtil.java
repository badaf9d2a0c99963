package com.talmevan.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片处理：圆形、圆角、下载、保存、转存
 */
public class ImageUtil {

	/**
	 * Corner radius of createRoundConerImage, as a fraction of the shorter side.
	 */
	private static final float ROUND_CORNER_RATIO = 0.1f;

	/**
	 * Cuts the centred square of source into a circle; the corners are transparent.
	 */
	public static Bitmap createCircleImage(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (source.getWidth() - size) / 2;
		int top = (source.getHeight() - size) / 2;
		canvas.drawBitmap(source, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return target;
	}

	/**
	 * Copies source with rounded corners; the corners are transparent.
	 */
	public static Bitmap createRoundConerImage(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		float radius = Math.min(width, height) * ROUND_CORNER_RATIO;
		Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return target;
	}

	/**
	 * Downloads the image at url, decoded no smaller than width x height where the image allows;
	 * null when the server answers with other than 200 or the data is no image.
	 */
	public static Bitmap downloadImage(String url, int width, int height) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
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
			options.inSampleSize = BitmapLoader.sampleSize(options.outWidth, options.outHeight, width, height);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Writes bitmap to path, as PNG when format is "png" and JPEG otherwise.
	 */
	public static void saveImage2SDcard(String path, Bitmap bitmap, String format) throws IOException {
		FileUtil.parentFolder(path);
		Bitmap.CompressFormat cf = "png".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		FileOutputStream fos = new FileOutputStream(new File(path));
		try {
			bitmap.compress(cf, 100, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * Decodes the image at srcPath and writes it to destPath as JPEG of the given quality;
	 * false when the source cannot be decoded or the file cannot be written.
	 */
	public static boolean transImage(String srcPath, String destPath, int quality) {
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		if (bitmap == null) {
			return false;
		}
		FileOutputStream fos = null;
		try {
			FileUtil.parentFolder(destPath);
			fos = new FileOutputStream(destPath);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			return ok;
		} catch (IOException e) {
			C.Log("ImageUtil", "transImage " + e);
			return false;
		} finally {
			bitmap.recycle();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// closing failed after the data was written
				}
			}
		}
	}
}
