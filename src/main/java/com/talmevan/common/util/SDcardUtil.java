/*
 * Helpers for shared external storage: whether it is mounted, where its root is, how many bytes
 * are free on it, and the media store image ID for a file path. The constant is the content URI
 * prefix for external images. The storage methods are independent of each other, except that
 * getFreeSpace measures the directory returned by getRoot.
 */
package com.talmevan.common.util;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.File;

public class SDcardUtil {
	//图片
	public final static String CONTENT_EXTENRNAL_IMAGE_STRING="content://media/external/images/media/";
	/**
	 * 检查SD卡是否存在
	 * @return 
	 */
	public static boolean sdcardExists(){
		String state=Environment.getExternalStorageState();
		// The storage counts as present only when it is fully mounted. Read-only or unmounted
		// states return false.
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * 返回SD卡根目录
	 * @return
	 */
	public static File getRoot(){
		File sdcardroot=Environment.getExternalStorageDirectory();
		return sdcardroot;
	}
	/**
	 * 返回SDcard的剩余空间
	 * @return
	 */
	public static long getFreeSpace(){
		File sdcardroot=getRoot();
		StatFs sf=new StatFs(sdcardroot.getPath());
		// Despite the name, this is the free space available to the app in bytes:
		// the count of free blocks multiplied by the block size.
		long block_size=(long)sf.getAvailableBlocks()*sf.getBlockSize();
		return block_size;
	}

	public static long getImageIdFromFilePath(Context cxt, String filepath) {
		long id = 0;
		Uri imageUri = MediaStore.Images.Media.getContentUri("external");
		C.Log("SDCardUtil imageUri = "+imageUri);
		String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
		// The path is bound as a LIKE pattern. A path without wildcards therefore matches only the
		// exact stored path.
		Cursor cursor = cxt.getContentResolver().query(imageUri, projection, MediaStore.Images.ImageColumns.DATA + " LIKE ?", new String[] { filepath },
				null);
		if (cursor != null) {
			try {
				C.Log("SDCardUtil cursor.getColumnCount() = "+cursor.getColumnCount());
				// With no matching row, moveToFirst fails and getLong throws
				// CursorIndexOutOfBoundsException. That exception is caught, so the result stays
				// 0. With several matches, the first row's ID is returned.
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(projection[0]);
				id = cursor.getLong(columnIndex);
			} catch (CursorIndexOutOfBoundsException e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		// Returns 0 when the query gives no cursor or finds no match.
		return id;
	}
}
