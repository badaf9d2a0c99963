/*
 * Declares the callbacks a request task reports through: start, failure with or without request
 * details, progress values, and success with a result.
 */
package com.talmevan.common.task;

interface HttpRequestListener {

    /**
     * 开始请求
     */
    void start();

    /**
     * 请求异常
     */
    void failed(int errorcode,int costTime,String response,String url,int startTime);

    /**
     * 请求异常
     */
    void failed();

    /**
     * 下载进度
     */
    void progress(int progress);

    void success(Object result);
}
