package com.talmevan.common.http;

import java.io.InputStream;

/**
 * http task 监听器<br>
 * 流失数据，进行解析并返回到逻辑层
 *
 */
public interface HttpRequestListener {

    /**
     * 监听http开始访问<br>
     * 此时可以提示访问状态
     */
    public void start();

    /**
     * 访问成功
     * 
     * @param ins
     *            请求获取到的流数据
     */
    public void success(InputStream ins);

    /**
     * 访问失败
     */
    public void failed();
}
