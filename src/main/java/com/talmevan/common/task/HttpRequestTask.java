/*
 * Runs one HTTP GET or POST through HttpRequest as an Android AsyncTask and turns the reply into a
 * String or a JSONObject. Setters configure the request before execution. doInBackground fills any
 * still-unset URL, form map or file map from the execute arguments and sends the request. It then
 * either maps a transport error to a canned JSON reply or reads the body in the detected charset.
 * onPostExecute routes a non-null result to success() and null to failed(), and executeSync runs
 * the same three steps on the calling thread.
 */
package com.talmevan.common.task;

import android.net.Uri;
import android.os.AsyncTask;

import com.talmevan.common.http.HttpRequest;
import com.talmevan.common.util.C;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestTask extends AsyncTask<Object, Integer, Object> implements HttpRequestListener {

    public enum ParseType {
        JSON,
        STRING
    }

    public final static int GET = 0;
    public final static int POST = 1;
    /**
     * Defaults to 0, so a task whose type is never set sends a GET; any value other than GET
     * posts.
     */
    private int mFunType;

    private HashMap<String, String> mHeader = new HashMap<String, String>();
    private HashMap<String, String> mParams;
    private Map<String, String> mFiles;
    private String mUrl;
    ParseType mParseType = ParseType.STRING;
    /**
     * Overwritten by the response content type during a run and kept afterwards, so a later run on
     * the same task starts from the last detected charset.
     */
    private String Charset = "utf-8";
    private int mTimeOut = 30000;
    private int mErrorCode = 200;
    private String mErrorMsg;
    /**
     * Request start in whole seconds since the epoch, while mRequestTime holds the elapsed
     * milliseconds.
     */
    private int mStartTime;
    private int mRequestTime;
    /**
     * Canned replies returned in place of a body when the transport fails; each parses as a JSON
     * object with status 10000 and an errormsg under result, so callers see these failures through
     * success().
     */
    private final static String NETWORK_IOERROR = "{'status':10000,'result':{'errormsg':'你当前的网络未连接或比较慢，请稍后重试'}}";
    private final static String TIMEOUT_ERROR = "{'status':10000,'result':{'errormsg':'连接超时，你当前的网络环境可能比较慢，请稍后重试'}}";
    private final static String REDIRECT_ERROR = "{'status':10000,'result':{'errormsg':'您的请求被运营商跳转了，请稍后重试'}}";
    private final static String HTTP400_ERROR = "{'status':10000,'result':{'errormsg':'喜欢的人太多了，一下招呼不过来，请稍后重试'}}";
    private final static String SERVER_ERROR = "{'status':10000,'result':{'errormsg':'喜欢的人太多了，一下招呼不过来，请稍后重试'}}";
    private final static String UNKNOWN_ERROR = "{'status':10000,'result':{'errormsg':'喜欢的人太多了，一下招呼不过来，请稍后重试'}}";
    private final static String CONTENTTYPE_ERROR = "{'status':10000,'result':{'errormsg':'貌似服务器有点问题了，请稍后重试'}}";

    public HttpRequestTask() {

    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setFunchionType(int type) {
        mFunType = type;
    }

    public void setTimeOut(int time) {
        mTimeOut = time;
    }

    public void setParams(HashMap<String, String> params) {
        mParams = params;
    }

    public void setParseType(ParseType type) {
        mParseType = type;
    }

    /**
     * Merges into the existing headers rather than replacing them; a key already present is
     * overwritten, and null or empty maps are ignored.
     */
    public void addHeader(HashMap<String, String> header) {
        if (header == null || header.size() == 0) {
            return;
        }
        mHeader.putAll(header);
    }

    /**
     * The listener methods have empty bodies here, so a subclass overrides them to receive start,
     * outcome and progress events.
     */
    @Override
    public void start() {

    }

    @Override
    public void failed(int errorcode, int costTime, String errormsg, String url, int startTime) {

    }

    @Override
    public void failed() {

    }

    @Override
    public void progress(int progress) {

    }

    @Override
    public void success(Object result) {

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        start();
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (params == null) {
            return null;
        }
        // Values set through setters win over execute arguments: params[0] supplies the URL,
        // params[1] the form map and params[2] the file map, each only when the matching field is
        // still null.
        if (mUrl == null) {
            mUrl = (String) params[0];
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        Uri.parse(mUrl);
        long startTime = System.currentTimeMillis();
        // Stored in seconds; the millisecond value stays in startTime for the duration computed
        // below.
        mStartTime = (int) (startTime / 1000);
        headerMap.putAll(mHeader);
        HttpRequest httpRequest = new HttpRequest(mUrl, headerMap);
        httpRequest.setTimeOut(mTimeOut);
        httpRequest.registerTaskLisener(this);
        InputStream is = null;
        if (params.length >= 2 && mParams == null) {
            mParams = (HashMap<String, String>) params[1];
        }
        if (params.length >= 3 && mFiles == null) {
            mFiles = (Map<String, String>) params[2];
        }
        if (mFunType == GET) {
            is = httpRequest.get();
        } else {
            is = httpRequest.post(mParams, mFiles);
        }
        String contentType = httpRequest.getContentType();
        // Takes everything after the first '=', so 'text/html; charset=gbk' yields 'gbk'.
        int i = contentType.indexOf("=");
        // keep the current charset when the content type does not name one
        if (i >= 0) {
            Charset = contentType.substring(i + 1);
        }

        C.Log("httprequest url=" + mUrl + " charset = " + Charset + " params=" + mParams);
        // Only an exact match switches to JSON; a value carrying a parameter such as
        // 'application/json;charset=utf-8' leaves the parse type as configured.
        if (contentType.equals("application/json")) {
            mParseType = ParseType.JSON;
        }


        long endTime = System.currentTimeMillis();
        mRequestTime = (int) (endTime - startTime);

        // Requests slower than 10 seconds (10000 ms) are logged.
        if (mRequestTime > 10*1000) {
            C.Log("http request time = " + mRequestTime + "ms");
        }
        mErrorCode = httpRequest.getErrorCode();
        mErrorMsg = httpRequest.getErrorMsg();
        // A null stream means the request failed; a known error code becomes one of the canned
        // JSON objects, and a null code yields null, which reaches failed().
        if (is == null) {
            HttpRequest.RequestErrorCode errorCode = httpRequest.getError();
            if (errorCode == null) {
                return null;
            }
            try {
                C.Log("http errorCode = " + errorCode);
                if (errorCode == HttpRequest.RequestErrorCode.TIMEOUT_ERROR)
                    return new JSONObject(TIMEOUT_ERROR);
                if (errorCode == HttpRequest.RequestErrorCode.NETWORK_IOERROR)
                    return new JSONObject(NETWORK_IOERROR);
                if (errorCode == HttpRequest.RequestErrorCode.REDIRECT_ERROR)
                    return new JSONObject(REDIRECT_ERROR);
                if (errorCode == HttpRequest.RequestErrorCode.SERVER_ERROR)
                    return new JSONObject(SERVER_ERROR);
                if (errorCode == HttpRequest.RequestErrorCode.CONTENTTYPE_ERROR)
                    return new JSONObject(CONTENTTYPE_ERROR);
                if (errorCode == HttpRequest.RequestErrorCode.UNKNOWN_ERROR)
                    return new JSONObject(UNKNOWN_ERROR);
                if (errorCode == HttpRequest.RequestErrorCode.HTTP400_ERROR)
                    return new JSONObject(HTTP400_ERROR);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        if (mParseType.equals(ParseType.JSON) || mParseType.equals(ParseType.STRING)) {
            BufferedReader rd = null;
            String response = null;
            JSONObject jsonObject = null;
            try {
                rd = new BufferedReader(new InputStreamReader(is, Charset));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine strips line terminators, so each line gets '\n' back, including the
                // last: a body 'a' becomes 'a\n'.
                while ((line = rd.readLine()) != null) {
                    sb.append(line + '\n');
                }
                response = sb.toString();
                if (mParseType.equals(ParseType.JSON)) {
                    try {
                        // An unparsable body is replaced by the content-type error object, so a
                        // JSON task still returns non-null.
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        try {
                            jsonObject = new JSONObject(CONTENTTYPE_ERROR);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                } else {
                    C.Log("response string = " + response);
                    return response;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // This finally block runs even after the return of response above; if closing
                    // throws, its return null replaces whatever result was pending.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return jsonObject;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        C.Log("onProgressUpdate = " + values[0]);
        progress(values[0]);
    }


    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Only null counts as failure, so canned error objects arrive through success().
        if (result != null) {
            success(result);
        } else {
            failed();
        }
    }

    /**
     * Calls the lifecycle steps directly on the current thread, so start, the network request and
     * the success or failed callback all run there, and the result is also returned to the caller.
     */
    public Object executeSync(Object... params) {
        onPreExecute();
        Object result = doInBackground(params);
        onPostExecute(result);
        return result;
    }
}
