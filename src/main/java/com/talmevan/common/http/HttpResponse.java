/*
 * Base type for response wrappers, which receive a raw result object through the package-private
 * parse method.
 */
package com.talmevan.common.http;

public abstract class HttpResponse {
    abstract void parse(Object result);
}
