/*
 * The constructor probes the URL once and fixes the file size, the thread count and the target
 * file. download then pre-sizes the file, starts one DownloadThread per block and blocks its
 * caller, polling every 500 ms. The threads share mDownloadSize, mExit and mError. exit may be
 * called from another thread to end the reads early.
 */
package com.cs.decoration.updateapp;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多线程下载一个文件到 saveDir（文件名取地址最后一段）：每个线程下载一段，用 Range 请求写进同一个文件。
 * 服务器不支持分段时用一个线程。进度按已下载的字节数回调。
 */
public class FileDownloader {
	private final String mDownloadUrl;
	private final File mSaveFile;
	private final int mFileSize;
	private final int mThreadNum;
	private final AtomicInteger mDownloadSize = new AtomicInteger();
	private volatile boolean mExit;
	/**
	 * Written by any thread whose download fails. If several threads fail, download throws
	 * whichever error was written last.
	 */
	private volatile IOException mError;

	/**
	 * 连接服务器取文件长度，不能下载时抛出异常
	 */
	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) throws IOException {
		mDownloadUrl = downloadUrl;
		HttpURLConnection conn = openConnection();
		try {
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			mFileSize = conn.getContentLength();
			if (mFileSize <= 0) {
				throw new IOException("unknown file size");
			}
			boolean ranges = "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"));
			// Even when the server supports byte ranges, a requested threadNum below 1 still
			// yields one thread.
			mThreadNum = ranges ? Math.max(1, threadNum) : 1;
		} finally {
			conn.disconnect();
		}
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		mSaveFile = new File(saveDir, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
	}

	public int getFileSize() {
		return mFileSize;
	}

	/**
	 * 停止下载
	 */
	public void exit() {
		mExit = true;
	}

	/**
	 * 下载，直到完成、停止或出错才返回
	 *
	 * @return 已下载的字节数
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		RandomAccessFile file = new RandomAccessFile(mSaveFile, "rw");
		// Sizing the file up front lets each thread seek to its own offset and write without
		// waiting for earlier blocks.
		file.setLength(mFileSize);
		file.close();

		mDownloadSize.set(0);
		// Ceiling division, so the blocks cover the whole file. Example: 1000 bytes over 3 threads
		// gives block 334 and the ranges 0-333, 334-667 and 668-999; min clips the last one.
		int block = (mFileSize + mThreadNum - 1) / mThreadNum;
		Thread[] threads = new Thread[mThreadNum];
		for (int i = 0; i < mThreadNum; i++) {
			int start = i * block;
			int end = Math.min(mFileSize, start + block) - 1;
			threads[i] = new DownloadThread(start, end);
			threads[i].start();
		}
		boolean running = true;
		while (running) {
			// The listener is called on this thread once per poll, including one final report
			// after every thread has ended.
			Thread.sleep(500);
			running = false;
			for (Thread thread : threads) {
				if (thread.isAlive()) {
					running = true;
				}
			}
			if (listener != null) {
				listener.onDownloadSize(mDownloadSize.get());
			}
		}
		// Errors surface only after all threads stop. The bytes already written stay in the file.
		if (mError != null) {
			throw mError;
		}
		return mDownloadSize.get();
	}

	private HttpURLConnection openConnection() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(mDownloadUrl).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(20000);
		return conn;
	}

	private final class DownloadThread extends Thread {
		private final int mStart;
		private final int mEnd;

		DownloadThread(int start, int end) {
			mStart = start;
			mEnd = end;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream in = null;
			RandomAccessFile file = null;
			try {
				conn = openConnection();
				// A single thread sends no Range header and reads the whole body from offset 0,
				// which matches the 200 response allowed below.
				if (mThreadNum > 1) {
					conn.setRequestProperty("Range", "bytes=" + mStart + "-" + mEnd);
				}
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_PARTIAL && code != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + code);
				}
				in = conn.getInputStream();
				file = new RandomAccessFile(mSaveFile, "rw");
				file.seek(mStart);
				byte[] buffer = new byte[8192];
				int count;
				// mExit is checked before each read. An exit call therefore takes effect after one
				// more read, which can block for up to the 20 s read timeout.
				while (!mExit && (count = in.read(buffer)) != -1) {
					file.write(buffer, 0, count);
					mDownloadSize.addAndGet(count);
				}
			} catch (IOException e) {
				e.printStackTrace();
				mError = e;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (file != null) {
						file.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
