/*
 * Prepares a picture for upload. actionPhoto first reads only the image bounds, then decodes it
 * subsampled by a power of two and scales it so its long side is at most MAX_SIDE. It turns the
 * image by the EXIF orientation from readPictureDegree and writes it as a JPEG into the imgs
 * folder that getImgsDir picks in the app cache. Each failure path returns null instead of
 * throwing, and the stream and bitmap are released in finally on every exit.
 */
package com.cs.decoration.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.talmevan.common.CommonApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片处理。
 */
public class ImgsUtils {
	// 处理后图片的最长边
	private static final int MAX_SIDE = 1280;
	/**
	 * JPEG quality on the 0–100 scale passed to Bitmap.compress for the written file.
	 */
	private static final int JPEG_QUALITY = 80;

	/**
	 * 把 path 的图片缩到最长边不超过 1280 像素、按拍摄方向转正，压成 JPEG 存到缓存目录。
	 * 耗时，须在后台线程调用。
	 *
	 * @return 处理后文件的路径，失败时为 null
	 */
	public static String actionPhoto(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		FileOutputStream out = null;
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode pass fills only outWidth and outHeight and allocates no pixels. A
			// file the decoder cannot read leaves them non-positive, and the method returns null.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int sampleSize = 1;
			// Doubles the sample size while one more halving would still leave the long side at or
			// above MAX_SIDE, so the decoded image stays at least 1280. Example: a 4000 px long
			// side gives 4000/2=2000 ≥1280, so the size becomes 2; then 4000/4=1000 <1280, so it
			// stops and decodes at 2000.
			while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				return null;
			}

			Matrix matrix = new Matrix();
			int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (longSide > MAX_SIDE) {
				// The matrix does the exact remaining scale, e.g. a 2000 px long side gives
				// 1280/2000 = 0.64.
				float scale = (float) MAX_SIDE / longSide;
				matrix.postScale(scale, scale);
			}
			int degree = readPictureDegree(path);
			if (degree != 0) {
				matrix.postRotate(degree);
			}
			if (!matrix.isIdentity()) {
				// createBitmap can hand back the same object when nothing changes, so the source
				// is recycled only when a different bitmap comes back.
				Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				if (transformed != bitmap) {
					bitmap.recycle();
					bitmap = transformed;
				}
			}

			// The file name is the current millisecond, so two calls in the same millisecond
			// target the same file.
			File dest = new File(getImgsDir(), "img_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(dest);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
				return null;
			}
			out.flush();
			return dest.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Only the path is returned, not the bitmap, so it is freed on success as well as on
			// failure.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

	// 照片的拍摄方向（度）
	private static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag defaults to normal and gives 0. Flipped and transposed orientations
			// also fall to the default and give 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	private static File getImgsDir() {
		Context context = CommonApplication.getApplication();
		// getExternalCacheDir returns null when shared storage is unavailable; in that case the
		// internal cache directory is used.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir = new File(dir, "imgs");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
