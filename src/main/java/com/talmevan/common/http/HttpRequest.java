/*
 * Wraps one HttpURLConnection for one request. The constructor opens the connection with default
 * and caller headers; get() or post() then sends the request and returns the response body stream,
 * unwrapped from gzip when needed, or null. On null, the cause is left in mErrorCode,
 * mRequestError and mErrorMsg for the caller to read. post sends a multipart body when files are
 * given and a url-encoded form otherwise, and reports upload percentage to a task set through
 * registerTaskLisener. Call setTimeOut and registerTaskLisener before get or post.
 */
package com.talmevan.common.http;

import com.talmevan.common.task.HttpRequestTask;
import com.talmevan.common.util.C;
import com.talmevan.common.util.NetUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 请求http<br>
 * 这个类主要的接口函数就是 get, post 两个函数
 */
public class HttpRequest {

    /**
     * Static, so a value given to setTimeOut is shared by all instances; the constructor applies
     * SHORT_TIMEOUT instead of this field.
     */
    private static int mTIMIOUT = 30000;

    /**
     * 300000 ms is five minutes; the constructor uses it for both the connect and the read
     * timeout.
     */
    private static final int SHORT_TIMEOUT = 300000;//5分钟

    /**
     * Each multipart part starts with "--" plus this value, and the body ends with "--" plus this
     * value plus "--".
     */
    private static final String BOUNDARY = "---------mividor";

    /**
     * CRLF, which separates multipart header lines, the blank line before a part body, and the
     * parts themselves.
     */
    private static final String END = "\r\n";

    private static final String END_BOUNDARY = "--";

    /**
     * Last percentage computed by post from bytes written over total size; it is also pushed to
     * mListener.
     */
    private int mProgress = 0;// upload progress

    private String mErrorMsg = "";

    /**
     * Content-Type of a successful response; it stays empty until get or post gets a 200 with that
     * header.
     */
    private String mContentType = "";

    // 错误记录
    public static enum RequestErrorCode {
        /**
         * REDIRECT_ERROR is set only for status 301, HTTP400_ERROR for 400–499, SERVER_ERROR for
         * statuses above 500, TIMEOUT_ERROR for socket timeouts, and CONTENTTYPE_ERROR for a 200
         * without a Content-Type. UNKNOWN_ERROR covers other statuses and other IOExceptions.
         * NETWORK_IOERROR covers null pointers, malformed URLs and any other exception.
         */
        TIMEOUT_ERROR, REDIRECT_ERROR, SERVER_ERROR, NETWORK_IOERROR, UNKNOWN_ERROR, HTTP400_ERROR, CONTENTTYPE_ERROR
    }

    // 错误类型
    private RequestErrorCode mRequestError = null;

    // 请求Url
    private String mUrl;

    /**
     * Opened once in the constructor and null if that failed; get and post then hit a
     * NullPointerException, which they record as NETWORK_IOERROR.
     */
    private HttpURLConnection mConnect;

    /**
     * Holds the HTTP status after a response arrives, or 1001 after any caught exception.
     */
    private int mErrorCode;

    /**
     * Optional; only post reads it, to report upload progress.
     */
    private HttpRequestTask mListener;

    /**
     * 构造函数
     *
     * @param url   : need access address
     * @param heads : http header
     */
    public HttpRequest(String url, HashMap<String, String> heads) {

        mUrl = url;
        try {
            // A string that is not a valid URL throws here and is handled by the catch below,
            // leaving mConnect null.
            URL uri = new URL(mUrl);
            mConnect = (HttpURLConnection) uri.openConnection();
            mConnect.setDoInput(true);
            // Both timeouts start at five minutes until setTimeOut replaces them.
            setConnectTimeout();
            mConnect.setRequestProperty("Charset", "UTF-8");
            // Because gzip is advertised here, get and post wrap the body in a GZIPInputStream
            // when the response says Content-Encoding: gzip.
            mConnect.setRequestProperty("Accept-Encoding", "gzip, deflate");
            mConnect.setRequestProperty("User-Agent", "HuiDecoration");
            if (heads != null && heads.size() > 0) {
                Iterator<Map.Entry<String, String>> it = heads.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> e = it.next();
                    String name = e.getKey();
                    String value = e.getValue();
                    // Caller headers named Charset, User-Agent or Host, in any letter case, are
                    // skipped so the defaults stay. A map {"user-agent":"x", "Accept":"y"}
                    // therefore sets only Accept.
                    if (name.toLowerCase().equals("charset")
                            || name.toLowerCase().equals("user-agent")
                            || name.toLowerCase().equals("host")) {
                        // 这些头不允许覆盖
                        continue;
                    }
                    mConnect.setRequestProperty(name, value);
                }
            }
        } catch (Exception e) {
            // 1001 marks a local failure rather than an HTTP status, and getErrorMsg later returns
            // this message.
            mErrorMsg = e.getMessage();
            mErrorCode = 1001;
            e.printStackTrace();
        }

    }

    public RequestErrorCode getError() {
        return mRequestError;
    }

    /**
     * get http error code
     *
     * @return http请求错误码
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        // Concatenating with "" turns a null message into the text "null" rather than returning
        // null.
        return "" + mErrorMsg;
    }

    /**
     * 设置超时时间
     *
     * @param time 超时时间ms
     */
    public void setTimeOut(int time) {
        // Changes the shared static value and this connection's connect and read timeouts; it
        // takes effect only if called before get or post.
        mTIMIOUT = time;
        mConnect.setReadTimeout(mTIMIOUT);
        mConnect.setConnectTimeout(mTIMIOUT);
    }

    /**
     * 获取response / content type <br>
     * 用来区分图片，文字
     *
     * @return http类型
     */
    public String getContentType() {
        // Lower-cased so callers can tell text from image responses whatever case the server used.
        return mContentType.toLowerCase();
    }

    /**
     * 设置http超时相应时间 单位：毫秒
     *
     */
    private void setConnectTimeout() {
        mConnect.setReadTimeout(SHORT_TIMEOUT);// 设置从主机读取数据超时
        mConnect.setConnectTimeout(SHORT_TIMEOUT);// 设置连接主机超时
    }

    /**
     * get请求
     *
     * @return http下载流
     */
    public InputStream get() {
        InputStream input = null;
        try {
            // get请求设置
            mConnect.setRequestMethod("GET");
            mConnect.setUseCaches(true);
            // getResponseCode below waits for the server's reply within the configured timeouts.
            mConnect.connect();
            int code = mConnect.getResponseCode();
            mErrorCode = code;
            // Any non-200 status returns null with a category: for example 404 gives
            // HTTP400_ERROR, 503 gives SERVER_ERROR, 301 gives REDIRECT_ERROR, and 204 gives
            // UNKNOWN_ERROR.
            if (code != HttpURLConnection.HTTP_OK) {
                if (code == HttpURLConnection.HTTP_MOVED_PERM) {
                    mRequestError = RequestErrorCode.REDIRECT_ERROR;
                } else if (code >= 400 && code < 500) {
                    mRequestError = RequestErrorCode.HTTP400_ERROR;
                } else if (code > 500) {
                    mRequestError = RequestErrorCode.SERVER_ERROR;
                } else {
                    mRequestError = RequestErrorCode.UNKNOWN_ERROR;
                }
                return null;
            } else {
                mContentType = mConnect.getContentType();
                // A 200 with no Content-Type header still returns null, with CONTENTTYPE_ERROR.
                if (null == mContentType) {
                    mRequestError = RequestErrorCode.CONTENTTYPE_ERROR;
                    return null;
                }
                String enc = mConnect.getContentEncoding();
                // Only the exact value "gzip" is unwrapped; a deflate body is returned as the raw
                // stream.
                if (null != enc && enc.equals("gzip")) {
                    input = mConnect.getInputStream();
                    if (null != input) {
                        input = new GZIPInputStream(input);
                    }
                } else {
                    // 正常访问
                    input = mConnect.getInputStream();
                }
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is caught before its superclass IOException, so timeouts get
            // their own category.
            mErrorCode = 1001;
            mErrorMsg = e.getMessage();
            mRequestError = RequestErrorCode.TIMEOUT_ERROR;
            e.printStackTrace();
        } catch (IOException e) {
            mErrorCode = 1001;
            mErrorMsg = e.getMessage();
            mRequestError = RequestErrorCode.UNKNOWN_ERROR;
            e.printStackTrace();
        } catch (NullPointerException e) {
            mErrorCode = 1001;
            mErrorMsg = e.getMessage();
            mRequestError = RequestErrorCode.NETWORK_IOERROR;
            e.printStackTrace();
        } catch (Exception e) {
            mErrorCode = 1001;
            mErrorMsg = e.getMessage();
            mRequestError = RequestErrorCode.NETWORK_IOERROR;
            input = null;
            e.printStackTrace();
        }
        // The caller owns the returned open stream and must read and close it; null means look at
        // getError, getErrorCode and getErrorMsg.
        return input;
    }

    /**
     * post 请求<br>
     *
     * @param fieldNameValues: 输入参数
     * @param fileNameValues:  输入文件参数
     * @return http返回流
     */
    public InputStream post(HashMap<String, String> fieldNameValues, Map<String, String> fileNameValues) {
        InputStream ins = null;
        String params = "";
        // totleSize adds up the characters of the multipart headers and the file lengths in bytes;
        // finishSize counts what has been written. The two are used only to compute progress.
        int totleSize = 0;
        int finishSize = 0;

        C.Log("httpRequest post start");
        // 处理input
        if (null != fileNameValues && fileNameValues.size() > 0) {
            // Each text field becomes one part: for name a and value 1 it is "--" BOUNDARY CRLF,
            // then Content-Disposition: form-data; name="a", then CRLF CRLF, then 1 and CRLF.
            StringBuffer sb = new StringBuffer();
            if (null != fieldNameValues && fieldNameValues.size() > 0) {
                Iterator<Map.Entry<String, String>> it = fieldNameValues
                        .entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> e = it.next();
                    String name = e.getKey();
                    String value = e.getValue();
                    sb.append("--");
                    sb.append(BOUNDARY);
                    sb.append(END);
                    sb.append("Content-Disposition: form-data; name=\"");
                    sb.append(name);
                    sb.append("\"");
                    sb.append(END);
                    sb.append(END);
                    sb.append(value);
                    sb.append(END);
                }
            }
            totleSize += sb.toString().length();// 本地key-value的头文件

            // This first pass over the files only measures them for progress; the actual bytes are
            // written in the second pass after the connection is set up.
            Iterator<Map.Entry<String, String>> it = fileNameValues
                    .entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> e = it.next();
                String fileFieldName = e.getKey();
                String filepath = e.getValue();
                // Keeps the text after the last separator, so /sdcard/a/b.jpg sends b.jpg; a path
                // without a separator is sent whole, because lastIndexOf returns -1.
                String localFileName = filepath.substring(filepath
                        .lastIndexOf(File.separator) + 1);
                StringBuffer sbFile = new StringBuffer();
                sbFile.append("--");
                sbFile.append(BOUNDARY);
                sbFile.append(END);
                sbFile.append("Content-Disposition: form-data; name=\"");
                sbFile.append(fileFieldName);
                sbFile.append("\"; filename=\"");
                sbFile.append(localFileName);
                sbFile.append("\"");
                sbFile.append(END);
                sbFile.append(END);
                totleSize += sbFile.toString().length();// 本地文件的头文件
                // File.length returns 0 for a path that does not exist, so a missing file adds
                // nothing to the total here.
                totleSize += new File(filepath).length();// 本地文件的长度
            }
            params = sb.toString();
        } else {
            // 解析post参数
            params = NetUtil.parserPostParams(fieldNameValues);
        }
        try {
            // Output has to be enabled before getOutputStream is called.
            mConnect.setDoOutput(true);
            mConnect.setRequestMethod("POST");
            if (null != fileNameValues && fileNameValues.size() > 0) {
                mConnect.setRequestProperty("Content-Type",
                        "multipart/form-data; boundary=" + BOUNDARY);
            } else {
                mConnect.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded;charset=UTF-8");
            }
            mConnect.setRequestProperty("Connection", "Keep-Alive");
            DataOutputStream dos = new DataOutputStream(
                    mConnect.getOutputStream());
            // The text field parts, or the url-encoded form string, are written before any file
            // data.
            dos.write(params.getBytes("UTF-8"));
            finishSize += params.length();
            if (totleSize != 0) {
                // For example, with totleSize 1000 and finishSize 250 the progress is 25; with no
                // files totleSize stays 0 and no progress is reported.
                mProgress = finishSize * 100 / totleSize;
                if (null != mListener) {
                    mListener.progress(mProgress);
                }
            }
            // Second pass over the files: each part gets a header with an octet-stream
            // Content-Type, then the file bytes in 8 KB chunks with progress after each chunk,
            // then a CRLF.
            if (null != fileNameValues && fileNameValues.size() > 0) {
                Iterator<Map.Entry<String, String>> it = fileNameValues
                        .entrySet().iterator();
                while (it.hasNext()) {
                    // 获取文件流
                    Map.Entry<String, String> e = it.next();
                    String fileFieldName = e.getKey();
                    String filepath = e.getValue();
                    String localFileName = filepath.substring(filepath
                            .lastIndexOf(File.separator) + 1);
                    StringBuffer sbFile = new StringBuffer();
                    sbFile.append("--");
                    sbFile.append(BOUNDARY);
                    sbFile.append(END);
                    sbFile.append("Content-Disposition: form-data; name=\"");
                    sbFile.append(fileFieldName);
                    sbFile.append("\"; filename=\"");
                    sbFile.append(localFileName);
                    sbFile.append("\"");
                    sbFile.append(END);
                    sbFile.append("Content-Type: application/octet-stream");
                    sbFile.append(END);
                    sbFile.append(END);

                    dos.write(sbFile.toString().getBytes("UTF-8"));
                    finishSize += sbFile.toString().length();
                    if (totleSize != 0) {
                        mProgress = finishSize * 100 / totleSize;
                        if (null != mListener) {
                            mListener.progress(mProgress);
                        }
                    }
                    C.Log("upload file progress = " + mProgress);
                    // A missing file throws FileNotFoundException, an IOException, which ends the
                    // request with UNKNOWN_ERROR.
                    FileInputStream is = new FileInputStream(filepath);
                    byte[] buffer = new byte[8192]; // 8k
                    int count = 0;
                    // 读取文件
                    while ((count = is.read(buffer)) != -1) {
                        dos.write(buffer, 0, count);
                        finishSize += count;
                        if (totleSize != 0) {
                            mProgress = finishSize * 100 / totleSize;
                            if (null != mListener) {
                                mListener.progress(mProgress);
                            }
                        }
                    }
                    dos.writeBytes(END);
                    is.close();
                }
                // The closing delimiter after the last file marks the end of the multipart body.
                dos.writeBytes(END_BOUNDARY + BOUNDARY + "--" + END);
            }
            dos.flush();
            // Closing the output finishes the request body before the response is read.
            dos.close();

            // 获取反馈消息
            long time4 = System.currentTimeMillis();
            int code = mConnect.getResponseCode();
            C.Log("response code =" + code);
            mErrorCode = code;
            // Same status classification as in get: for example 404 gives HTTP400_ERROR and 503
            // gives SERVER_ERROR.
            if (code != HttpURLConnection.HTTP_OK) {
                if (code == HttpURLConnection.HTTP_MOVED_PERM) {
                    mRequestError = RequestErrorCode.REDIRECT_ERROR;
                } else if (code >= 400 && code < 500) {
                    mRequestError = RequestErrorCode.HTTP400_ERROR;
                } else if (code > 500) {
                    mRequestError = RequestErrorCode.SERVER_ERROR;
                } else {
                    mRequestError = RequestErrorCode.UNKNOWN_ERROR;
                }
                return null;
            } else {
                // 获取内容类型
                mContentType = mConnect.getContentType();
                C.Log("content Type = " + mContentType);
                if (null == mContentType) {
                    mRequestError = RequestErrorCode.CONTENTTYPE_ERROR;
                    return null;
                }
                // 获取request结果
                String enc = mConnect.getContentEncoding();
                // Only an exact "gzip" encoding is unwrapped, as in get.
                if (null != enc && enc.equals("gzip")) {
                    ins = mConnect.getInputStream();
                    if (null != ins) {
                        ins = new GZIPInputStream(ins);
                    }
                } else {
                    // 正常访问
                    ins = mConnect.getInputStream();
                }
                long time6 = System.currentTimeMillis();
                C.Log("post end =" + (time6 - time4) + "--" + ins);
            }
        } catch (SocketTimeoutException e) {
            C.Log("SocketTimeoutException");
            mErrorCode = 1001;
            mErrorMsg = e.getMessage();
            mRequestError = RequestErrorCode.TIMEOUT_ERROR;
            e.printStackTrace();
        } catch (MalformedURLException e) {
            C.Log("MalformedURLException");
            mErrorCode = 1001;
            mErrorMsg = e.getMessage();
            mRequestError = RequestErrorCode.NETWORK_IOERROR;
            e.printStackTrace();
        } catch (IOException e) {
            C.Log("IOException");
            mErrorCode = 1001;
            mErrorMsg = e.getMessage();
            mRequestError = RequestErrorCode.UNKNOWN_ERROR;
            e.printStackTrace();
        } catch (NullPointerException e) {
            C.Log("NullPointerException");
            mErrorCode = 1001;
            mErrorMsg = e.getMessage();
            mRequestError = RequestErrorCode.NETWORK_IOERROR;
            e.printStackTrace();
        } catch (Exception e) {
            C.Log("Exception");
            mErrorCode = 1001;
            mErrorMsg = e.getMessage();
            if (e instanceof SocketTimeoutException)
                mRequestError = RequestErrorCode.TIMEOUT_ERROR;
            else
                mRequestError = RequestErrorCode.NETWORK_IOERROR;
            ins = null;
            e.printStackTrace();
        }
        // Open body stream for the caller to read and close, or null with the error fields set.
        return ins;
    }

    /**
     * Has to be registered before post runs for progress updates to reach the task.
     */
    public void registerTaskLisener(HttpRequestTask httpRequestListener) {
        mListener = httpRequestListener;
    }

    /**
     * Lets a caller poll the latest upload percentage instead of relying on the listener.
     */
    public int getProgress() {
        return mProgress;
    }

}
