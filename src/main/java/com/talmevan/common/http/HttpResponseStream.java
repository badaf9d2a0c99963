/*
 * HttpResponse subtype whose getResponseBytes returns the byte array held in mResult.
 */
package com.talmevan.common.http;

public class HttpResponseStream extends HttpResponse {
    private byte[] mResult;

    @Override
    void parse(Object result) {

    }

    public byte[] getResponseBytes() {
        return mResult;
    }
}
