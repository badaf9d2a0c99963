/*
 * Callback through which a download reports a size as an int.
 */
package com.cs.decoration.updateapp;

public interface DownloadProgressListener {

	public void onDownloadSize(int size);
}
