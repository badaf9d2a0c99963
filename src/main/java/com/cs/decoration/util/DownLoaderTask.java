/*
 * Downloads a web package zip and unpacks it into the out folder while a progress dialog is shown.
 * onPreExecute shows the dialog on the UI thread. doInBackground makes the folder, downloads the
 * zip into it, unpacks it and always deletes the zip. Progress runs from 0 to 90 while downloading
 * and jumps to 100 after unpacking. onPostExecute closes the dialog, then shows a toast on failure
 * or calls CanBack on the context if it is one of the two web activities.
 */
package com.cs.decoration.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cs.decoration.IndexMallActivity;
import com.cs.decoration.MyWebViewActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载网页包（zip）并解压到 out 目录，显示进度；完成后让发起下载的网页页面切到本地页面（CanBack）。
 * replaceAll 为 false 时已有的同名文件不覆盖。
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Boolean> {
	private final String mUrl;
	private final File mOutDir;
	private final boolean mReplaceAll;
	private final Context mContext;
	private ProgressDialog mDialog;

	public DownLoaderTask(String url, String out, boolean replaceAll, Context context) {
		mUrl = url;
		mOutDir = new File(out);
		mReplaceAll = replaceAll;
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		mDialog = new ProgressDialog(mContext);
		mDialog.setTitle("更新");
		mDialog.setMessage("正在下载，请稍候...");
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setMax(100);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Fails early when the folder is missing and cannot be created.
		if (!mOutDir.exists() && !mOutDir.mkdirs()) {
			return false;
		}
		// The zip is named from the last path segment of the address without its query; for
		// example "a/b/web.zip?v=3" gives "web.zip".
		File zipFile = new File(mOutDir, new File(stripQuery(mUrl)).getName());
		try {
			download(zipFile);
			unzip(zipFile);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The zip is deleted on success and on failure, so only the unpacked files remain.
			zipFile.delete();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is a percentage between 0 and 100, matching the dialog's max.
		mDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if (!result) {
			Toast.makeText(mContext, "下载失败，请检查网络连接", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mContext instanceof MyWebViewActivity) {
			((MyWebViewActivity) mContext).CanBack();
		} else if (mContext instanceof IndexMallActivity) {
			((IndexMallActivity) mContext).CanBack();
		}
	}

	// 地址去掉查询串后的路径部分，用来取文件名
	private static String stripQuery(String url) {
		int end = url.indexOf('?');
		return end < 0 ? url : url.substring(0, end);
	}

	private void download(File dest) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		InputStream in = null;
		OutputStream out = null;
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// -1 when the server sends no length; then no progress is shown until 100 after
			// unpacking.
			int length = conn.getContentLength();
			in = new BufferedInputStream(conn.getInputStream());
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			long total = 0;
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				// total is a long, so total * 90 cannot overflow; for example 5,000,000 of
				// 10,000,000 bytes gives 45.
				total += count;
				if (length > 0) {
					// 下载占进度的前 90%
					publishProgress((int) (total * 90 / length));
				}
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			conn.disconnect();
		}
	}

	private void unzip(File zipFile) throws IOException {
		ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				// Each entry name is resolved against the out folder, then both paths are made
				// canonical so that "..", "." and links are resolved before comparing.
				File file = new File(mOutDir, entry.getName());
				String basePath = mOutDir.getCanonicalPath();
				String filePath = file.getCanonicalPath();
				// Entries that resolve outside the out folder, such as names with "../", are
				// skipped; the folder itself is allowed.
				if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// With replaceAll false, a file that is already there is kept and the entry's data
				// is skipped.
				if (file.exists() && !mReplaceAll) {
					continue;
				}
				File parent = file.getParentFile();
				// Parent folders are made here because a zip may list a file before, or without,
				// its folder entry.
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				OutputStream out = new FileOutputStream(file);
				try {
					int count;
					// read returns -1 at the end of the current entry, so this loop copies exactly
					// one entry.
					while ((count = zin.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
				}
			}
			publishProgress(100);
		} finally {
			zin.close();
		}
	}
}
