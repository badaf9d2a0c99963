/*
 * Adds up, on the AsyncTask background thread, the sizes of the plain files directly inside one
 * directory, without descending into subdirectories. The total becomes a human-readable string
 * that onPostExecute hands to the listener on the UI thread.
 */
package com.talmevan.common.util;

import android.os.AsyncTask;

import java.io.File;

/**
 * @description 计算SD卡上路径的存储容量并换算成合适的单位
 */
public class CalcuSDCardCacheTask extends AsyncTask<String, Void, String> {

	private resultListener mListener;

	public CalcuSDCardCacheTask(resultListener listener) {
		mListener = listener;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected String doInBackground(String... params) {

		// Only the first parameter is read; a null path, a missing directory or a null listing
		// leaves the total at 0, reported as "0 B".
		String path = params[0];
		long len = 0;
		if (path != null) {
			File f = new File(path);
			if (f.exists()) {
				File[] files = f.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.isFile()) {
							len += file.length();
						}
					}
				}
			}
		}

		return convertFileSize(len);
	}

	/**
	 * 换算
	 */
	public static String convertFileSize(long size) {
		long kb = 1024;
		long mb = (kb * 1024);
		long gb = (mb * 1024);
		// Units are 1024-based, and above 100 the decimals are dropped: 1536 bytes gives "1.5 KB",
		// and 150 × 1024 × 1024 bytes gives "150 MB".
		if (size >= gb) {
			return String.format("%.1f GB", (float) size / gb);
		} else if (size >= mb) {
			float f = (float) size / mb;
			return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		} else if (size >= kb) {
			float f = (float) size / kb;
			return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
		} else
			return String.format("%d B", size);
	}

	@Override
	protected void onPostExecute(String result) {
		// With a null listener the size is still computed but then discarded.
		if (mListener != null) {
			mListener.onResultListener(result);
		}
	}

	public static interface resultListener {
		public void onResultListener(String result);
	}
}
