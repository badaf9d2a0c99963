/*
 * Loads images into ImageViews from an in-memory cache, from files on external storage, or over
 * HTTP, through one shared enum instance. setImage tags the view with its url and tries the static
 * memory cache first; on a miss it submits a DiskImageRunable or a NetImageRunble to a fixed pool
 * of four threads, picking one by the url prefix, a disk cache hit and the network flags. Each
 * task decodes a Bitmap on a pool thread and sends it to a Handler made in the task's constructor,
 * whose handleMessage calls setImageDrawable to shape, cache and show it only if the view's tag
 * still equals the url. Downloaded images are scaled while decoding and written to the first
 * search-path directory under a name from Md5Util.md5Encode of the url, so later requests for that
 * url hit the disk cache. stopLoading and restartLoad pause and resume tasks through mLoadStatus
 * and mLock.
 */
package com.talmevan.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.talmevan.common.widget.HDImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single enum constant gives one loader per process, so the pool, flags and url lists below
 * are shared by every caller.
 */
public enum ImageLoaderUtilV2 {
    instance;
    public static final String BMP = "bmp";
    public static final String GIF = "gif";
    public static final String JPG = "jpeg";
    public static final String PNG = "png";
    private static final int THREAD_POOL_SIZE = 4;
    public static final int TYPE_CIRCAL = 1;
    public static final int TYPE_NORAML = 0;
    public static final int TYPE_ROUNDCONER = 2;
    /**
     * Chunk size for copying the download into memory and buffer size for the file written by
     * saveImage2Disk.
     */
    static int mBUFFSIZE = 8192;
    /**
     * Resolved once at class initialisation from the external storage root; setSearchPath passes
     * it to FileUtil.parentFolder.
     */
    public static final String IMAGE_LOAD_ERROR_LOG = Environment.getExternalStorageDirectory() + "/haodou/logs/image.log";

    /**
     * Static and keyed by url, so drawables cached from one screen are reused by any later
     * setImage call for the same url until clean or reset clears it.
     */
    private static final MemoryCache CACHE = new MemoryCache();
    /**
     * Directory prefixes for the disk cache: every entry is searched on reads, and only the first
     * is written to. The cache name is appended with no separator added. While this is null the
     * disk cache is skipped entirely.
     */
    static String[] mSEARCHPATH;
    /**
     * Target size used by downloadImage when the caller gives no positive width and height.
     */
    static int mOptionWidth = 480;
    static int mOptionHeight = 800;
    /**
     * Maps context.toString() to the list of urls requested from that context; filled by
     * setActivityUrl.
     */
    HashMap mActivityUrl = new HashMap();
    /**
     * Every url ever passed to setImage; NetImageRunble downloads only urls found here.
     */
    ArrayList mLeftUrl = new ArrayList();
    /**
     * When false, tasks block on mLock at the start of run until restartLoad sets it back and
     * notifies.
     */
    boolean mLoadStatus = true;
    Object mLock = new Object();
    /**
     * Held for the whole read and decode in downloadImage, so at most one download is buffered and
     * decoded at a time across the pool threads.
     */
    Object mDecodeImageLock = new Object();
    boolean mSDCardMountStatus = SDcardUtil.sdcardExists();
    /**
     * Replaced, not reused, by reset and resetThreadPool.
     */
    private ExecutorService mThreadPool = Executors.newFixedThreadPool(4);
    boolean mNetStatus = true;
    /**
     * WIFI lets loading proceed on mLoadStatus alone; any other type also needs mImageShowStatus.
     */
    NET_TYPE mNetType = NET_TYPE.WIFI;
    boolean mImageShowStatus = true;
    boolean mIsThumbnail = false;

    /**
     * Picks the smaller of the rounded height and width ratios, so the decoded image stays at
     * least about as large as the request in one dimension. Example: a 2000x3000 image asked at
     * 480x800 gives round(3.75)=4 and round(4.17)=4, so 4. A 1920x1080 image at 480x800 gives 1
     * and 4, so 1.
     */
    private int calculateInSampleSize(android.graphics.BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // Rounding can yield 0 when one side is well under the request; BitmapFactory treats
            // any sample size at or below 1 as 1.
            inSampleSize = heightRatio >= widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * Expects options already filled by a bounds-only decode. With positive out sizes it sets the
     * sample size and switches the options to a real decode in RGB_565; with unknown sizes it
     * returns them unchanged, still in bounds-only mode.
     */
    private BitmapFactory.Options calculateOptions(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        C.Log((new StringBuilder("img url calculateOptions options = ")).append(options)
                .toString());
        if (options == null)
            options = null;
        else {
            int width = options.outWidth;
            int height = options.outHeight;
            C.Log((new StringBuilder("img url calculateOptions width  = ")).append(width)
                    .toString());
            C.Log((new StringBuilder("img url calculateOptions height  = ")).append(height)
                    .toString());
            if (width > 0 && height > 0) {
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                C.Log((new StringBuilder("img url calculateOptions inSampleSize= ")).append(options.inSampleSize)
                        .toString());
                options.inJustDecodeBounds = false;
                options.inInputShareable = true;
                options.inPurgeable = true;
                options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
            }
        }
        return options;
    }

    /**
     * Fetches the url, buffers the whole body, decodes it scaled toward width x height (or the
     * defaults when either is not positive) and queues a copy to disk. It returns null for an
     * empty url, a failed connection, a PNG whose trailing bytes fail the check, or an
     * OutOfMemoryError. An IOException while reading is thrown to the caller.
     */
    final Bitmap downloadImage(String url, int width, int height)
            throws IOException {
        Bitmap bitmap = null;
        String fileType = null;
        if (!TextUtils.isEmpty(url)) {
            // The connection opens before the lock is taken, so pool threads can connect in
            // parallel while only one reads and decodes.
            InputStream is = getInputStream(url);
            synchronized (mDecodeImageLock) {
                if (is != null) {
                    try {
                        ByteArrayOutputStream bs = new ByteArrayOutputStream();
                        byte buf[] = new byte[mBUFFSIZE];
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            bs.write(buf, 0, len);
                        }
                        // The bytes are kept in memory because they are decoded twice, once for
                        // bounds in getBitmapOption and once for pixels.
                        byte[] tmp = bs.toByteArray();
                        bs.close();
                        is.close();

                        // a complete PNG ends with the IEND chunk and its CRC
                        boolean bvalid = true;
                        // Only data detected as PNG gets the trailer check; other types are
                        // decoded as they are.
                        if (PNG.equals(fastParseFileType(tmp))) {
                            int imglen = tmp.length;
                            if (imglen < 8
                                    || tmp[imglen - 1] != -126
                                    || tmp[imglen - 2] != 96
                                    || tmp[imglen - 3] != 66
                                    || tmp[imglen - 4] != -82
                                    || tmp[imglen - 5] != 'D'
                                    || tmp[imglen - 6] != 'N'
                                    || tmp[imglen - 7] != 'E'
                                    || tmp[imglen - 8] != 'I')
                                bvalid = false;
                        }
                        if (bvalid) {
                            android.graphics.BitmapFactory.Options options = null;
                            if (width > 0 && height > 0)
                                options = getBitmapOption(tmp, width, height);
                            else
                                options = getBitmapOption(tmp, mOptionWidth, mOptionHeight);
                            fileType = ImageLoaderUtilV2.fastParseFileType(tmp);
                            if (options == null)
                                bitmap = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
                            else
                                bitmap = BitmapFactory.decodeByteArray(tmp, 0, tmp.length, options);
                            C.Log("ImageLoaderUtilV2", (new StringBuilder(String.valueOf(url))).append(" type ").append(fileType).toString());
                            // Saving happens on its own thread, so the bitmap is returned without
                            // waiting for the file write.
                            saveImage2Disk(url, bitmap, fileType);
                        }
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Sniffs the type from fixed byte positions and needs at least 10 bytes, so a shorter or null
     * buffer gives null. JPEG is recognised only by the JFIF marker at offsets 6 to 9, PNG by
     * "PNG" at offsets 1 to 3, BMP by a leading "BM". Anything else gives null.
     */
    public static String fastParseFileType(byte buf[]) {
        if (buf == null || buf.length < 10)
            return null;
        if (buf[6] == 'J' && buf[7] == 'F' && buf[8] == 'I'
                && buf[9] == 'F')
            return JPG;
        if (buf[1] == 'P' && buf[2] == 'N' && buf[3] == 'G')
            return PNG;
        if (buf[0] == 'B' && buf[1] == 'M')
            return BMP;
        if (buf[0] == 'G' && buf[1] == 'I' && buf[2] == 'F' && buf[3] == '8'
                && (buf[4] == 55 || buf[4] == 57) && buf[5] == 'a')
            return GIF;
        else
            return null;
    }

    /**
     * Reads only the bounds of the file (inScaled off, so no density scaling) and hands them to
     * calculateOptions.
     */
    private android.graphics.BitmapFactory.Options getBitmapOption(String file, int width, int height) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        BitmapFactory.decodeFile(file, options);
        C.Log((new StringBuilder("img url getOptions file  = ")).append(file)
                .toString());
        C.Log((new StringBuilder("img url getOptions width  = ")).append(options.outWidth)
                .toString());
        C.Log((new StringBuilder("img url getOptions height  = ")).append(options.outHeight)
                .toString());
        return calculateOptions(options, width, height);
    }

    /**
     * Same as the file variant, but reads the bounds from an in-memory copy of the downloaded
     * bytes.
     */
    private android.graphics.BitmapFactory.Options getBitmapOption(byte b[], int width, int height) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        BitmapFactory.decodeStream(new ByteArrayInputStream(b), null, options);
        return calculateOptions(options, width, height);
    }

    public static String getDiskCacheImageName(String url) {
        return Md5Util.md5Encode(url);
    }

    /**
     * Returns the first search-path candidate that exists as a file, or "" when none exists or
     * mSEARCHPATH is null.
     */
    public static String getDiskImageCacheFilePath(String url) {
        String path = "";
        if (mSEARCHPATH != null) {
            for (String tmp : mSEARCHPATH) {
                path = (new StringBuilder(String.valueOf(tmp))).append(ImageLoaderUtilV2.getDiskCacheImageName(url)).toString();
                if ((new File(path)).exists())
                    return path;
            }

            path = "";
        }
        return path;
    }

    /**
     * Resizes params in place and returns them, or null when there is no bitmap or no params. When
     * only one side is given, the other keeps the bitmap's aspect ratio using integer steps: a
     * 400x300 bitmap with width 200 gives height (300*100/400*200)/100 = 150. When neither is
     * positive, the params come back unchanged.
     */
    private static android.view.ViewGroup.LayoutParams getImageLayoutParams(
            android.view.ViewGroup.LayoutParams params, Bitmap bitmap, int width,
            int height) {
        if (bitmap == null)
            params = null;
        else if (params == null) {
            params = null;
        } else {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            if (width > 0 && height > 0) {
                params.height = height;
                params.width = width;
            } else if (width > 0 && height <= 0) {
                params.height = (bh * 100 / bw * width) / 100;
                params.width = width;
            } else if (width <= 0 && height > 0) {
                params.width = (bw * 100 / bh * height) / 100;
                params.height = height;
            }
        }
        return params;
    }

    /**
     * Looks up the MediaStore row whose _data column equals path and returns the system MINI_KIND
     * thumbnail for its id, or null when no row matches. When several rows match, the id of the
     * last one is used.
     */
    public static Bitmap getImageThumbnail(Context context, ContentResolver cr,
            String path) {
        Bitmap bitmap = null;
        ContentResolver testcr = context.getContentResolver();
        String columns[] = new String[2];
        columns[0] = "_data";
        columns[1] = "_id";
        String where = "_data = ?";
        Cursor cursor = testcr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, where, new String[]{String.valueOf(path)}, null);
        if (cursor != null && cursor.getCount() != 0) {
            int image_id = 0;
            if (cursor.moveToFirst()) {
                int image_idColumn = cursor.getColumnIndex("_id");
                int image_pathColumn = cursor.getColumnIndex("_data");
                do {
                    image_id = cursor.getInt(image_idColumn);
                    cursor.getString(image_pathColumn);
                } while (cursor.moveToNext());
            }
            cursor.close();
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, image_id, MediaStore.Images.Thumbnails.MINI_KIND, options);
        }
        return bitmap;
    }

    /**
     * Decodes a downsampled copy of the file, then centre-crops it to 128x128;
     * OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the intermediate bitmap.
     */
    private Bitmap getImageThumbnail(String imagePath, int width, int height) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options, width, height);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, 128, 128, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Opens a plain GET with 30-second connect and read timeouts and returns its body stream. Any
     * exception, including an error status reported by getInputStream, is printed and yields null.
     */
    private InputStream getInputStream(String path) {
        InputStream is = null;
        int statusCode;
        boolean isError = false;
        long startTime = System.currentTimeMillis();
        try {
            URL url = new URL(path);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(false);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setUseCaches(true);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            is = httpURLConnection.getInputStream();
            statusCode = httpURLConnection.getResponseCode();
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
            isError = true;
            statusCode = 200;
        }
        int time = (int) (System.currentTimeMillis() - startTime);
        return is;
    }

    /**
     * TYPE_CIRCAL and TYPE_ROUNDCONER go through ImageUtil; TYPE_NORAML or any other value returns
     * source itself.
     */
    private Bitmap getTargetBitmap(Bitmap source, int type, int min) {
        Bitmap bitmap = source;
        switch (type) {
            case TYPE_CIRCAL:
                bitmap = ImageUtil.createCircleImage(source);
                break;
            case TYPE_ROUNDCONER:
                bitmap = ImageUtil.createRoundConerImage(source);
                break;
            default:
                break;
        }
        return bitmap;
    }

    /**
     * Writes the bitmap to the first search-path directory on a new thread, only when the SD card
     * is flagged mounted, that directory is writable and no file of that name exists yet. PNG
     * sources are stored as PNG; every other type, GIF and BMP included, is stored as JPEG at
     * quality 100.
     */
    private synchronized void saveImage2Disk(final String url, final Bitmap bitmap, final String fileType) {
        if (bitmap != null)
            (new Thread(new Runnable() {

                public void run() {
                    if (mSDCardMountStatus && mSEARCHPATH != null) {
                        String path = "";
                        if (mSEARCHPATH.length != 0) {
                            path = mSEARCHPATH[0];
                        }
                        if (new File(path).canWrite()) {
                            path = (new StringBuilder(String.valueOf(path))).append(getDiskCacheImageName(url)).toString();
                            File file = new File(path);
                            if (!file.exists()) {
                                try {
                                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), mBUFFSIZE);
                                    C.Log("saveImage2Disk", (new StringBuilder("url")).append(url).toString());
                                    if ("png".equals(fileType)) {
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                    } else {
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                    }
                                    bos.flush();
                                    bos.close();
                                } catch (FileNotFoundException ex) {
                                    ex.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }

            })).start();
    }

    /**
     * Records curUrl both globally and under the context's toString key, ignoring duplicates. No
     * method here removes entries, so a url passes NetImageRunble's check once it has been
     * requested.
     */
    private void setActivityUrl(Context context, String curUrl) {
        if (!mLeftUrl.contains(curUrl))
            mLeftUrl.add(curUrl);
        String className = context.toString();
        ArrayList urlList = (ArrayList) mActivityUrl.get(className);
        if (urlList == null)
            urlList = new ArrayList();
        if (!urlList.contains(curUrl))
            urlList.add(curUrl);
        mActivityUrl.put(className, urlList);
    }

    /**
     * Runs on the task's handler thread. The tag check drops the result when the view has since
     * been given another url, which happens when views are reused. The cached drawable holds the
     * shaped bitmap, so a later cache hit for this url shows that shape whatever type it asks for.
     */
    final void setImageDrawable(ImageView iv, String url, int width, int height, Bitmap bitmap, boolean canInCache, int type, int min) {
        if (iv != null && url != null && !"".equals(url) && bitmap != null && width >= 0 && height >= 0) {
            String keyUrl = (String) iv.getTag();
            if (bitmap != null && keyUrl.equals(url)) {
                android.view.ViewGroup.LayoutParams params = getImageLayoutParams(iv.getLayoutParams(), bitmap, width, height);
                if (params != null)
                    iv.setLayoutParams(params);
                HDBitmapDrawable drawable = new HDBitmapDrawable(getTargetBitmap(bitmap, type, min));
                drawable.mUrl = url;
                if (canInCache)
                    CACHE.put(url, drawable);
                C.Log("img url setImageDrawable ");
                iv.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Clears the memory cache and resets the load and thumbnail flags; the thread pool and disk
     * cache are left alone.
     */
    public synchronized void clean(Context context) {
        CACHE.clear();
        mLoadStatus = true;
        mIsThumbnail = false;
        C.Log("MemoryCache", (new StringBuilder("size ")).append(CACHE.getSize()).toString());
    }

    /**
     * True when any search-path prefix plus the url's cache name exists as a file. It is always
     * false while the SD card is flagged unmounted or no search path is set.
     */
    public boolean diskImageCacheHit(String imageUrl) {
        boolean isHit = false;
        if (mSDCardMountStatus && mSEARCHPATH != null) {
            for (String tmp : mSEARCHPATH) {
                String file = (new StringBuilder(String.valueOf(tmp))).append(getDiskCacheImageName(imageUrl)).toString();
                File f = new File(file);
                if (f.exists()) {
                    isHit = true;
                    break;
                }
            }

        }
        return isHit;
    }

    public String[] getSearchPath() {
        return mSEARCHPATH;
    }

    public void isThumbnail(boolean isThumb) {
        mIsThumbnail = isThumb;
    }

    /**
     * The new pool is installed before the old one is shut down, so tasks submitted during the
     * reset go to a live pool. shutdownNow interrupts running tasks, and tasks blocked on mLock
     * then fall through to their mLoadStatus recheck. Every status flag returns to its default.
     */
    public void reset(Context context) {
        ExecutorService service = mThreadPool;
        mThreadPool = Executors.newFixedThreadPool(4);
        service.shutdownNow();
        CACHE.clear();
        mLoadStatus = true;
        mNetStatus = true;
        mNetType = NET_TYPE.WIFI;
        mSDCardMountStatus = SDcardUtil.sdcardExists();
        mImageShowStatus = true;
        mIsThumbnail = false;
    }

    public void resetThreadPool() {
        ExecutorService service = mThreadPool;
        mThreadPool = Executors.newFixedThreadPool(4);
        service.shutdownNow();
    }

    /**
     * The flag must be set before notifyAll, because woken tasks recheck mLoadStatus and skip
     * their work if it is still false.
     */
    public void restartLoad() {
        ImageLoaderUtilV2.instance.mLoadStatus = true;
        synchronized (ImageLoaderUtilV2.instance.mLock) {
            ImageLoaderUtilV2.instance.mLock.notifyAll();
        }
    }

    /**
     * Same as the full form with canInCache true and type 0, which getTargetBitmap leaves
     * unshaped.
     */
    public void setImage(Context context, ImageView iv, Bitmap originImage, String url, int containerWidth, int containerHeight, int minWidth, int minHeight, boolean hasBorder) {
        setImage(context, iv, originImage, url, containerWidth, containerHeight, minWidth, minHeight, hasBorder, true, 0, 0);
    }

    public void setImage(Context context, ImageView iv, Bitmap originImage, String url, int containerWidth, int containerHeight, int minWidth, int minHeight, boolean hasBorder, int type, int min) {
        setImage(context, iv, originImage, url, containerWidth, containerHeight, minWidth, minHeight, hasBorder, true, type, min);
    }

    public void setImage(Context context, ImageView iv, Bitmap originImage, final String url, final int containerWidth, final int containerHeight, int minWidth, int minHeight, boolean hasBorder, boolean canInCache,
                         final int type, final int min) {
        setActivityUrl(context, url);
        final ImageView imageView = iv;
        imageView.setTag(url);
        BitmapDrawable d = null;
        if (CACHE.containsKey(url))
            d = CACHE.get(url);
        if (d != null && !hasBorder) {
            if (containerWidth > 0 || containerHeight > 0) {
                android.view.ViewGroup.LayoutParams params = getImageLayoutParams(iv.getLayoutParams(), d.getBitmap(), containerWidth, containerHeight);
                if (params != null)
                    iv.setLayoutParams(params);
            }
            ((HDBitmapDrawable) d).mUrl = url;
            ((HDImageView) iv).setImageDrawable(d);
        } else {
            // The placeholder stays until a task delivers a bitmap and its handler replaces it.
            if (originImage != null)
                iv.setImageDrawable(new BitmapDrawable(originImage));
            if (url.startsWith("http://")) {
                C.Log("img url");
                // A disk hit is read from the cache directories even when mNetStatus is false;
                // only the WIFI check and mImageShowStatus still gate it.
                if (diskImageCacheHit(url)) {
                    C.Log("img url in sdcard");
                    if (mNetType == NET_TYPE.WIFI) {
                        if (mLoadStatus) {
                            C.Log("img url start submit");
                            DiskImageRunable runnable = new DiskImageRunable(iv, url, containerWidth, containerHeight, minWidth, minHeight, mIsThumbnail, canInCache, type, min);
                            mThreadPool.submit(runnable);
                        }
                    } else if (mImageShowStatus && mLoadStatus) {
                        DiskImageRunable runnable = new DiskImageRunable(iv, url, containerWidth, containerHeight, minWidth, minHeight, mIsThumbnail, canInCache, type, min);
                        mThreadPool.submit(runnable);
                    }
                } else if (mNetStatus) {
                    if (mNetType == NET_TYPE.WIFI) {
                        if (mLoadStatus) {
                            NetImageRunble runnable = new NetImageRunble(imageView, url, containerWidth, containerHeight, minWidth, minHeight, canInCache, type, min);
                            mThreadPool.submit(runnable);
                        }
                    } else if (mImageShowStatus && mLoadStatus) {
                        NetImageRunble runnable = new NetImageRunble(imageView, url, containerWidth, containerHeight, minWidth, minHeight, canInCache, type, min);
                        mThreadPool.submit(runnable);
                    }
                }
            } else if (!TextUtils.isEmpty(url) && mLoadStatus) {
                DiskImageRunable runnable =
                        new DiskImageRunable(iv, url, containerWidth, containerHeight, minWidth, minHeight, mIsThumbnail, canInCache, type, min);
                mThreadPool.submit(runnable);
            }
        }
    }

    public void setImageShowStatus(boolean status) {
        mImageShowStatus = status;
    }

    public void setMountStatus(boolean sdcardMountStatus) {
        mSDCardMountStatus = sdcardMountStatus;
    }

    public void setNetType(NET_TYPE type) {
        mNetType = type;
    }

    public void setNetworkStatus(boolean status) {
        mNetStatus = status;
    }

    /**
     * Sets the cache directories for every later read and write, and calls FileUtil.parentFolder
     * on the log path.
     */
    public void setSearchPath(String path[]) {
        mSEARCHPATH = path;
        FileUtil.parentFolder(IMAGE_LOAD_ERROR_LOG);
    }

    /**
     * Tasks already past their start check keep running; only tasks that start afterwards block.
     */
    public void stopLoading() {
        ImageLoaderUtilV2.instance.mLoadStatus = false;
    }

    public interface ImageLoadListener {
        void onLoaded(HDBitmapDrawable drawable);
    }

    /**
     * Its constructor is the default Handler one, so each instance is bound to the Looper of the
     * thread that creates it; the tasks override handleMessage to reach setImageDrawable.
     */
    static class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    }

    /**
     * Downloads one url on a pool thread and passes the bitmap to its handler, which applies it to
     * the view given at construction.
     */
    public class NetImageRunble implements Runnable {
        final ImageLoaderUtilV2 imageLoader;
        ImageLoaderUtilV2.MyHandler mHandle;
        boolean mCanInCache;
        ImageView mImageView;
        String mUrl;
        int mWidth;
        int mHeight;
        int mScaleWidth;
        int mScaleHeight;
        int mType;
        int mMin;

        /**
         * A task started while loading is paused waits once on mLock, then rechecks the flag, so
         * after an interrupt or a wake-up with the flag still false it does nothing. A null bitmap
         * sends no message, so the placeholder stays.
         */
        public void run() {
            if (!imageLoader.mLoadStatus) {
                synchronized (imageLoader.mLock) {
                    try {
                        imageLoader.mLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (imageLoader.mLoadStatus && imageLoader.mLeftUrl.contains(mUrl)) {
                try {
                    // Decoding uses the scale size, while the handler applies the layout size
                    // width x height.
                    Bitmap bmp = imageLoader.downloadImage(mUrl, mScaleWidth, mScaleHeight);
                    if (bmp != null) {
                        Message msg = Message.obtain();
                        msg.obj = bmp;
                        Bundle bundle = new Bundle();
                        bundle.putString("url", mUrl);
                        bundle.putInt("w", mWidth);
                        bundle.putInt("h", mHeight);
                        msg.setData(bundle);
                        mHandle.sendMessage(msg);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        public NetImageRunble(
                final ImageView iv, String url, final int width, final int height, int scaleWidth, int scaleHeight, boolean canInCache,
                final int type, final int min) {
            this.imageLoader = ImageLoaderUtilV2.this;
            // Created on the thread that constructs the task, which is where the bitmap is
            // delivered and the view is updated.
            mHandle = new ImageLoaderUtilV2.MyHandler() {

                public void handleMessage(Message msg) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    imageLoader.setImageDrawable(iv, mUrl, width, height, bitmap, mCanInCache, type, min);
                }
            };
            mUrl = url;
            mWidth = width;
            mHeight = height;
            mImageView = iv;
            mScaleWidth = scaleWidth;
            mScaleHeight = scaleHeight;
            mType = type;
            mMin = min;
            mCanInCache = canInCache;
        }
    }

    /**
     * GPRS, or any non-WIFI type, makes image loading also depend on mImageShowStatus.
     */
    public enum NET_TYPE {
        WIFI, GPRS;
    }

    /**
     * Loads one url from local storage: a media thumbnail when mIsThumb is set, a plain file for
     * non-http urls, or a disk-cache copy for http urls. It can hand off to a NetImageRunble when
     * the thumbnail branch produces no bitmap.
     */
    class DiskImageRunable implements Runnable {
        final ImageLoaderUtilV2 imageLoader;
        boolean mCanInCache;
        ImageView mImageView;
        boolean mIsThumb;
        ImageLoaderUtilV2.MyHandler mHandle;
        String mUrl;
        int mWidth;
        int mHeight;
        int mScaleWidth;
        int mScaleHeight;
        int mType;
        int mMin;

        public void run() {
            if (!imageLoader.mLoadStatus) {
                synchronized (imageLoader.mLock) {
                    try {
                        imageLoader.mLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            C.Log("img url run ");
            if (imageLoader.mLoadStatus) {
                Bitmap bitmap = null;
                if (mIsThumb) {
                    // A leading "/" is removed before thumbnail lookup, and the stripped mUrl is
                    // also what a follow-up net task receives.
                    if (mUrl.startsWith("/"))
                        mUrl = mUrl.substring(1);
                    // Paths containing "audio" are decoded as an image file and cropped to
                    // 128x128; paths containing "video" use a frame from the video; anything else
                    // gives no thumbnail.
                    if ("".equals(mUrl))
                        bitmap = null;
                    else if (mUrl.contains("audio"))
                        bitmap = getImageThumbnail(mUrl, mWidth, mHeight);
                    else if (mUrl.contains("video"))
                        bitmap = ThumbnailUtils.createVideoThumbnail(mUrl, MediaStore.Images.Thumbnails.MINI_KIND);
                    else
                        bitmap = null;
                    // When no thumbnail was made and the network is off, a message with a null
                    // bitmap is still sent, and setImageDrawable ignores it.
                    if (bitmap == null && mNetStatus) {
                        if (mNetType == NET_TYPE.WIFI) {
                            if (mLoadStatus) {
                                postNetTask();
                            }
                        } else if (mImageShowStatus && mLoadStatus) {
                            postNetTask();
                        }
                    } else {
                        Message msg = mHandle.obtainMessage();
                        msg.obj = bitmap;
                        mHandle.sendMessage(msg);
                    }
                } else if (!mUrl.startsWith("http://")) {
                    bitmap = null;
                    File f = new File(mUrl);
                    if (f.exists()) {
                        // BitmapLoader is passed 0, 0 when either side is not positive.
                        if (mWidth > 0 && mHeight > 0)
                            bitmap = BitmapLoader.getBitmapFromFileSync(mUrl, mWidth, mHeight);
                        else
                            bitmap = BitmapLoader.getBitmapFromFileSync(mUrl, 0, 0);
                    }
                    if (bitmap != null) {
                        Message msg = mHandle.obtainMessage();
                        msg.obj = bitmap;
                        mHandle.sendMessage(msg);
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    bitmap = null;
                    // setImage submits this branch only after diskImageCacheHit succeeded, which
                    // requires mSEARCHPATH to be set. The builder is emptied after each miss so
                    // every candidate path is built from a single prefix.
                    for (String tmp : mSEARCHPATH) {
                        builder.append(tmp);
                        builder.append(getDiskCacheImageName(mUrl));
                        File f = new File(builder.toString());
                        if (f.exists()) {
                            if (mWidth > 0 && mHeight > 0)
                                bitmap = BitmapLoader.getBitmapFromFileSync(builder.toString(), mWidth, mHeight);
                            else
                                bitmap = BitmapLoader.getBitmapFromFileSync(builder.toString(), 0, 0);
                            if (bitmap != null)
                                break;
                        }
                        builder.delete(0, builder.length());
                    }

                    // When no cache file decodes, the url is fetched through BitmapLoader at the
                    // scale size; this branch skips mNetStatus and never writes to disk.
                    if (bitmap == null)
                        bitmap = BitmapLoader.getBitmapFromUrlSync(mUrl, mScaleWidth, mScaleHeight);
                    if (bitmap != null) {
                        Message msg = mHandle.obtainMessage();
                        msg.obj = bitmap;
                        mHandle.sendMessage(msg);
                    }
                }
            }
        }

        // The net task builds its handler in its constructor, so it is created on this task's
        // handler thread.
        private void postNetTask() {
            // The submission runs on this task's handler thread rather than the pool thread, so
            // the new task's handler is bound to that Looper.
            mHandle.post(new Runnable() {
                public void run() {
                    mThreadPool.submit(new NetImageRunble(mImageView, mUrl, mWidth, mHeight, mScaleWidth, mScaleHeight, mCanInCache, mType, mMin));
                }
            });
        }

        public DiskImageRunable(ImageView iv, final String url, final int width, final int height, int scaleWidth, int scaleHeight,
                                boolean isThumb, boolean canInCache, final int type, final int min) {
            this.imageLoader = ImageLoaderUtilV2.this;
            // Bound to the constructing thread's Looper like the net task handler; the view update
            // uses the url the task was made with.
            mHandle = new ImageLoaderUtilV2.MyHandler() {
                public void handleMessage(Message msg) {
                    C.Log("img url handleMessage ");
                    Bitmap bmp = (Bitmap) msg.obj;
                    imageLoader.setImageDrawable(mImageView, url, width, height, bmp, mCanInCache, type, min);
                }
            };
            mImageView = iv;
            mUrl = url;
            mWidth = width;
            mHeight = height;
            mScaleWidth = scaleWidth;
            mScaleHeight = scaleHeight;
            mIsThumb = isThumb;
            mType = type;
            mMin = min;
            mCanInCache = canInCache;
        }
    }

    /**
     * Enum constructor; instance is the only constant, so it runs once.
     */
    private ImageLoaderUtilV2() {
    }

}
