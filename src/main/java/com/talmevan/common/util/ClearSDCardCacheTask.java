/*
 * Deletes, in the background, every plain file directly inside the given directory, leaving
 * subdirectories and their contents in place.
 */
package com.talmevan.common.util;

import android.os.AsyncTask;

import java.io.File;

/**
 * @description 清理SD卡上路径的存储容量
 */
public class ClearSDCardCacheTask extends AsyncTask<String, Void, Integer> {

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Integer doInBackground(String... params) {

		String path = params[0];
		int state = 0;
		if (path != null) {
			File f = new File(path);
			if (f.exists()) {
				// State 1 only means the directory existed; it is set before deleting and does not
				// reflect whether each delete succeeded.
				state = 1;
				File[] files = f.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.isFile()) {
							file.delete();
						}
					}
				}
			}
		}
		return state;
	}

	@Override
	protected void onPostExecute(Integer result) {
	}
}
