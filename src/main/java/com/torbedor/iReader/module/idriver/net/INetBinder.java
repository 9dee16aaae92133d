/*
 * Declares the networking calls a module binder must supply. These are downloading a URL to a
 * file, fetching bytes or strings, posting maps of form data, adding sign parameters to a map,
 * stripping sign from third-party URLs and cancelling a channel. Request methods report through
 * IHttpListener and return an int.
 */
package com.torbedor.iReader.module.idriver.net;

import com.torbedor.iReader.module.idriver.IBinder;
import com.torbedor.iReader.reject.VersionCode;

import java.util.Map;

/**
 * 联网模块
 *
 */
public interface INetBinder extends IBinder {

    void cancelHttpChannel(int channelId);

    /**
     * 第三方的地址去掉sign参数
     *
     * @param url
     * @return
     */
    String appendURLParamNoSign(String url);

    /**
     * 添加签名
     */
    void addSignParam(Map<String, String> map);

    /**
     * 获取address
     */
    String getPhpBaseUrl();

    /**
     * 获取文件
     */
    int getUrlFile(String path, String filePath, IHttpListener httpListener);

    /**
     * 获取字节byte
     */
    int getUrlByteArray(String path, byte[] bookId, IHttpListener httpListener);

    /**
     * 提交表单
     */
    int getUrlString(String path, byte[] bookId, int resultCode, IHttpListener httpListener);

    /**
     * 提交表单
     */
    int onPost(String url, Map<String, String> postData, IHttpListener httpListener);

    /**
     * 提交表单
     */
    @VersionCode(761)
    int getUrlString(String url, Map postData, IHttpListener httpListener);
}
