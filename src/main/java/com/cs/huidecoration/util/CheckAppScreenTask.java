/*
 * Downloads a launch-screen ad image off the main thread, saves it as a JPEG in the app cache
 * under the MD5 of its URL, and on success stores its URL, show and hide times in SearchPF and
 * clears the check flag.
 */
package com.cs.huidecoration.util;

import android.graphics.Bitmap;

import com.talmevan.common.util.ImageUtil;
import com.talmevan.common.util.Md5Util;

import java.io.File;
import java.io.IOException;

public class CheckAppScreenTask {

	/**
	 * 下载并存储启动界面的广告图
	 */
	public static void getScreenBitmap(final String imageurl,
			final String startTime, final String endTime) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap bitmap = ImageUtil.downloadImage(imageurl,
							SearchPF.getInstance().getScreenWidth(), SearchPF
									.getInstance().getScreenHeight());
					// Called before the null check, so the cache directory is created even when
					// the download fails.
					String savefile = getScreenImageCachePath(imageurl);
					if (bitmap != null) {
						ImageUtil.saveImage2SDcard(savefile, bitmap, "jpg");

						SearchPF.getInstance().setAppScreenImageShowTime(
								startTime);
						SearchPF.getInstance().setAppScreenImageHiddenTime(
								endTime);
						SearchPF.getInstance().setAppScreenImageUrl(imageurl);
						SearchPF.getInstance().setAppScreenImageCheck(false);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Runs after the try, so this joined triple is recorded even after a null bitmap
				// or an IOException.
				SearchPF.getInstance().setLastAppScreenInfo(
						imageurl + startTime + endTime);
			}
		}).start();
	}

	public static String getScreenImageCachePath(String url) {
		String oldPath = SearchConfig.APP_CACHE_FILE_PATH;
		File oldFile = new File(oldPath);
		if (!oldFile.exists()) {
			oldFile.mkdirs();
		}
		String savefile = oldPath + Md5Util.md5Encode(url);
		return savefile;
	}
}
