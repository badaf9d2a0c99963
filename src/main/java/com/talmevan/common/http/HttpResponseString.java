/*
 * HttpResponse subtype whose getResponseString returns the String held in mResult.
 */
package com.talmevan.common.http;

public class HttpResponseString extends HttpResponse {
    private String mResult;

    @Override
    public void parse(Object result) {

    }

    public String getResponseString() {
        return mResult;
    }
}
