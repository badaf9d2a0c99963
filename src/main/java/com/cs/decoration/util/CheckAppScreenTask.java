/*
 * Downloads a launch-screen image on a background thread, scaled to the screen size stored in
 * SearchPF. The image is saved as a JPEG under the cache directory. Its display window and URL are
 * then recorded in SearchPF. getScreenImageCachePath maps a URL to its cache file, so other code
 * can find the saved image from the stored URL.
 */
package com.cs.decoration.util;

import android.graphics.Bitmap;

import com.talmevan.common.util.ImageUtil;
import com.talmevan.common.util.Md5Util;

import java.io.File;
import java.io.IOException;

public class CheckAppScreenTask {

	// 下载首开画面图片并缓存，记录显示时间段
    public static void getScreenBitmap(final String imageurl, final String startTime, final String endTime) {

        // A new thread is started on each call, so the download never blocks the caller, and two
        // calls can run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = ImageUtil.downloadImage(imageurl, SearchPF.getInstance().getScreenWidth(), SearchPF.getInstance().getScreenHeight());
                    String savefile = getScreenImageCachePath(imageurl);
                    if (bitmap != null) {
                        ImageUtil.saveImage2SDcard(savefile, bitmap, "jpg");
                        SearchPF.getInstance().setAppScreenImageShowTime(startTime);
                        SearchPF.getInstance().setAppScreenImageHiddenTime(endTime);
                        SearchPF.getInstance().setAppScreenImageUrl(imageurl);
                        //位图已经存，有图可以显示
                        SearchPF.getInstance().setAppScreenImageCheck(false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs even when the download returned null or threw an IOException, so the
                // last-seen info is recorded whether or not an image was saved.
                SearchPF.getInstance().setLastAppScreenInfo(imageurl + startTime + endTime);
            }
        }).start();
    }

    public static String getScreenImageCachePath(String url) {
        String path = SearchConfig.APP_CACHE_FILE_PATH;
        File file = new File(path);
        if (file.exists() == false) {
            file.mkdirs();
        }
        // The file name is the MD5 of the URL, so the same URL always maps to the same file and a
        // new download overwrites it.
        String savefile = path + Md5Util.md5Encode(url);
        return savefile;
    }
}
