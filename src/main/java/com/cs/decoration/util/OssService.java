/*
 * Uploads a local file to an OSS bucket asynchronously and turns the server's answer into
 * NetDataResult calls on the main thread. When a callback address is known, the request asks OSS
 * to post the upload details and extra variables to that address. The body returned by that
 * callback is parsed with HttpResponseParser. The client and bucket come from the constructor and
 * can be replaced through InitOss and SetBucketName before later uploads.
 */
package com.cs.decoration.util;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.http.HttpResponseParser;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OssService {
	private OSS oss;
	private String bucket;
	/**
	 * Read once when the instance is built; a later change to the HttpDataManager field does not
	 * reach an existing instance.
	 */
	private String callbackAddress = HttpDataManager.getInstance().callbackAddress;

	public OssService(OSS oss, String bucket) {
		this.oss = oss;
		this.bucket = bucket;
	}

	public void SetBucketName(String bucket) {
		this.bucket = bucket;
	}

	public void InitOss(OSS _oss) {
		this.oss = _oss;
	}

	public void asyncPutImage(String object, String localFile, final String filetype, final String description, final NetDataResult resultinterface, final NetReponseData outdata) throws JSONException, UnsupportedEncodingException {
		// An empty object key or a missing local file reports a failure on the main thread
		// without uploading.
		if (object.equals("") || !new File(localFile).exists()) {
			if (resultinterface != null) {
				new Handler(Looper.getMainLooper()).post(() -> resultinterface.failed(-1));
			}
			return;
		}
		// 构造上传请求
		PutObjectRequest put = new PutObjectRequest(bucket, object, localFile);
		if (callbackAddress != null) {
			put.setCallbackParam(new HashMap<String, String>() {
				{
					put("callbackUrl", callbackAddress);
					// The ${...} placeholders are filled in by OSS; the x: entries take their
					// values from the callback vars set just below.
					put("callbackBody",
							"bucket=${bucket}&object=${object}&size=${size}&mimetype=${mimeType}&height=${imageInfo.height}&width=${imageInfo.width}&uid=${x:uid}&mobile=${x:mobile}&filetype=${x:filetype}&description=${x:description}");
				}
			});

			put.setCallbackVars(new HashMap<String, String>() {
				{
					// The user ID is sent as a string and mobile is always sent empty.
					put("x:uid", "" + SearchPF.getInstance().getUserID());
					put("x:mobile", "");
					put("x:filetype", filetype);
					put("x:description", description);
				}
			});
		}

		oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
				// OSS answers on its own worker thread; the callers show toasts and views, so the
				// answer goes on to the main thread.
				if (Looper.myLooper() != Looper.getMainLooper()) {
					// Re-posts this same method to the main thread and returns, so the parsing
					// below runs once, on the main looper.
					new Handler(Looper.getMainLooper()).post(() -> onSuccess(request, result));
					return;
				}

				String res = result.getServerCallbackReturnBody();

				HttpResponseParser response = new HttpResponseParser();
				response.parse(res);
				String status = response.getStatus();
				JSONObject jsonResult = response.getResult();

				// Both "00" and "01" count as success; any other status goes to error with the
				// response message as content.
				if (status.equals("00") || status.equals("01")) {
					// 执行异步回调
					if (resultinterface != null) {
						try {

							// outdata is filled from the result before success is called. An
							// exception thrown during conversion or inside success itself is
							// turned into failed(-1).
							if (outdata != null && jsonResult != null) {
								outdata.convertData(jsonResult);
							}
							resultinterface.success(outdata, jsonResult);
						} catch (Exception e) {
							e.printStackTrace();
							resultinterface.failed(-1);
						}
					}
				} else {
					if (resultinterface != null) {
						try {
							NetReponseErrorData error = new NetReponseErrorData();
							error.mContent = response.getRespMsg();

							// If building the error data throws JSONException, it is only printed
							// and no callback is made.
							resultinterface.error(status, error);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onFailure(final PutObjectRequest request, final ClientException clientExcepion, final ServiceException serviceException) {
				if (Looper.myLooper() != Looper.getMainLooper()) {
					// Same re-posting as in onSuccess, so the callback runs on the main thread.
					new Handler(Looper.getMainLooper()).post(() -> onFailure(request, clientExcepion, serviceException));
					return;
				}
				// 请求异常
				if (resultinterface != null) {
					// Client and service exceptions both reduce to failed(-1), with no detail
					// passed on.
					resultinterface.failed(-1);
				}
			}
		});
	}
}
