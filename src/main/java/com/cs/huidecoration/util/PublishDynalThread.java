/*
 * Uploads a list of image files one at a time on a background thread, then passes the joined file
 * IDs to a listener. The run method starts one upload, then waits on a shared lock until a
 * response callback sets the done flag. On success the callback deletes the local file and records
 * its ID; on failure it flags an error and tells the listener.
 */
package com.cs.huidecoration.util;

import com.cs.huidecoration.AppApplication;
import com.cs.huidecoration.data.UploadFileResponseData;
import com.cs.huidecoration.http.HttpDataManager;
import com.talmevan.common.R;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.C;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PublishDynalThread extends Thread {
	private ArrayList<String> mPaths;
	private PublishImgListener mListener;
	/**
	 * Each ID is followed by a comma, so uploads returning 12 and 15 end as "12,15,".
	 */
	private String mFilesIDS = "";
	private boolean isError = false;

	public void setData(ArrayList<String> paths) {
		mPaths = paths;
	}

	public void setListener(PublishImgListener listener) {
		mListener = listener;
	}

	@Override
	public void run() {
		super.run();

		if (mPaths == null || mPaths.size() == 0) {
			return;
		}

		// The caller's list is consumed in place: a path is removed only after its upload
		// succeeded, so after an error the failed path and the rest stay in the list.
		while (mPaths.size() != 0) {
			final String path = mPaths.get(0);
			C.Log("publish");
			// The flag is reset before the request so that the wait below lasts until this
			// upload's callback fires. Looping on the flag also covers a callback that runs before
			// the wait begins.
			mUploadDone = false;
			publishOneImg(path);
			synchronized (object) {
				try {
					while (!mUploadDone) {
						object.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The failing callback has already reported to the listener, so success is not sent.
			if (isError) {
				return;
			}
			C.Log("publish remove 0");
			mPaths.remove(0);
		}
		C.Log("publish size = 0");
		if (mListener != null) {
			mListener.success(mFilesIDS);
		}
	}

	private void publishOneImg(final String path) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		String type = "工地";
		params.put("fileType", type);

		ArrayList<String> paths = new ArrayList<String>();
		paths.add(path);
		HttpDataManager.getInstance().uploadFile(params,
				new UploadFileResponseData(), new NetDataResult() {

					@Override
					public void start() {
					}

					@Override
					public void success(NetReponseData data, JSONObject object) {
						// The local file is removed only once the server has accepted it.
						deleteFile(path);
						UploadFileResponseData newData = (UploadFileResponseData) data;
						mFilesIDS += (newData.mFileID + ",");
						notifyObject();
					}

					@Override
					public void failed(int status) {
						isError = true;
						notifyObject();
						if (mListener != null) {
							mListener.failed(AppApplication.getApplication()
									.getString(R.string.net_error));
						}
					}

					@Override
					public void error(String status,
							NetReponseErrorData data) {
						isError = true;
						notifyObject();
						if (mListener != null) {
							mListener.failed(data.mContent);
						}
					}
				}, paths);
	}

	private void deleteFile(final String path) {
		File mFile = new File(path);
		if (mFile != null) {
			mFile.delete();
		}
	}

	private void notifyObject() {
		// The flag is set under the same lock the waiting thread holds, so its wake-up is not
		// missed.
		synchronized (object) {
			mUploadDone = true;
			object.notifyAll();
		}
	}

	private Object object = new Object();
	private boolean mUploadDone = false;

	public static interface PublishImgListener {
		public void success(String filesIDS);

		public void failed(String content);
	}
}
