/*
 * A worker thread that uploads a list of image paths one at a time through
 * HttpDataManager.uploadOssFile. After starting each upload, it blocks on a monitor until the
 * upload callback signals. It gathers the returned URLs and file IDs into comma-joined strings and
 * reports them once every path is done. If any upload fails, it stops there. setData and
 * setListener must be called before start().
 */
package com.cs.decoration.util;

import com.cs.decoration.AppApplication;
import com.cs.decoration.R;
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.http.HttpDataManager;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.C;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PublishDynalThread extends Thread {
    /**
     * The caller's own list, consumed in place: each path is removed after its upload succeeds,
     * and on error the failing path stays at index 0.
     */
    private ArrayList<String> mPaths;

    private OssService mOssService;

    private String mFilesIDS = "";
    private String mFilesPath = "";
    private boolean isError = false;

    private Object object = new Object();
    /**
     * Guards the wait, so a callback that fires before wait() is reached is not lost; it is reset
     * before each upload.
     */
    private boolean mUploadDone = false;

    private PublishImgListener mListener;

    public void setData(OssService ossService, ArrayList<String> paths) {

        mPaths = paths;
        mOssService = ossService;
    }

    public void setListener(PublishImgListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        super.run();

        // A null or empty list ends the thread without calling the listener at all.
        if (mPaths == null || mPaths.size() == 0) {
            return;
        }

        while (mPaths.size() != 0) {
            final String path = mPaths.get(0);
            mUploadDone = false;
            publishImg(path);
            synchronized (object) {
                try {
                    // Waits until a callback calls notifyObject, unless it already has.
                    while (!mUploadDone) {
                        object.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The listener has already been told of the failure inside the callback; the thread
            // just ends, leaving the unsent paths in the list.
            if (isError) {
                return;
            }
            C.Log("publish remove 0");
            mPaths.remove(0);
        }



        C.Log("publish size = 0");
        if (mListener != null) {
            mListener.success(mFilesIDS, mFilesPath);
        }


    }


    private void publishImg(final String path) {

        HashMap<String, String> params = new HashMap<>();
        params.put("picturePath", path);
        params.put("filetype", "工地");
        params.put("description", "直播动态图片");

        HttpDataManager.getInstance().uploadOssFile(params, mOssService, new UploadFileResponseData(), new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                // The local file is deleted only after its upload succeeds.
                deleteFile(path);

                UploadFileResponseData newData = (UploadFileResponseData) data;

                // Example: uploads returning u1/id1 then u2/id2 give paths "u1,u2" and ids
                // "id1,id2,", since IDs always keep a trailing comma.
                if (mFilesPath == "") {
                    mFilesPath = newData.mUrl;
                } else {
                    mFilesPath = mFilesPath + "," + newData.mUrl;
                }
                mFilesIDS = mFilesIDS + newData.mFileID + ",";

                notifyObject();

            }

            @Override
            public void failed(int status) {
                // Set before notifyObject, so the waiting thread sees the error when it wakes and
                // returns instead of removing the path.
                isError = true;
                notifyObject();
                if (mListener != null) {
                    mListener.failed(AppApplication.getApplication().getString(R.string.net_error));
                }
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                isError = true;
                notifyObject();
                if (mListener != null) {
                    mListener.failed(data.mContent);
                }
            }
        });
    }

    private void deleteFile(String path) {
        File file = new File(path);
        if (file != null) {
            file.delete();
        }
    }

    /**
     * The flag is set under the same lock the waiter holds, so the waiter sees it whether this
     * runs before or after wait().
     */
    private void notifyObject() {
        synchronized (object) {
            mUploadDone = true;
            object.notifyAll();
        }
    }

    public interface PublishImgListener {
        void success(String ids, String paths);

        void failed(String msg);
    }
}
