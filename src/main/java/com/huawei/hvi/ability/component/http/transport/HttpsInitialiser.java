/*
 * Installs process-wide HTTPS defaults on HttpsURLConnection: an SSL socket factory and a hostname
 * verifier. Each comes from HttpGlobalConfig when set there, or else a built-in default is used.
 * init applies PRNGFixes before configuring. After a success, hasInitSucceed makes later init
 * calls return true at once. After a failure it stays false, so the next init retries both steps.
 */
package com.huawei.hvi.ability.component.http.transport;

import com.huawei.hvi.ability.component.http.transport.beans.HttpGlobalConfig;
import com.huawei.hvi.ability.component.log.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 通用Https的设置的初始化类
 *
 */
public final class HttpsInitialiser {
    /**
     * Becomes true only after both the socket factory and the hostname verifier are installed.
     */
    public boolean hasInitSucceed;

    public static final HttpsInitialiser INSTANCE = new HttpsInitialiser();

    /**
     * 获取实例对象
     *
     * @return 返回实例对象
     */
    public static HttpsInitialiser getInstance() {
        return INSTANCE;
    }

    /**
     * 配置HTTPS请求相关的参数
     *
     */
    private void initHttpsURLConnection() {
        long time = System.currentTimeMillis();
        // Cleared up front so that a failure partway through reports false.
        hasInitSucceed = false;
        SSLSocketFactory sslSocketFactory;
        try {
            sslSocketFactory = HttpGlobalConfig.getInstance().getCusSSLSocketFactory();
            // A null from the config means no custom factory, so SecureNetSSLSocketFactory built
            // with null is used.
            if (null == sslSocketFactory) {
                // 用户未自定义时，则走该缺省方法
                sslSocketFactory = new SecureNetSSLSocketFactory(null);
            }
        } catch (Exception e) {
            Logger.e("HttpClient", "Fail to get SecureNetSSLSocketFactory!", e);
            // If the factory cannot be obtained, neither default is changed.
            return;
        }
        // Applies to HttpsURLConnection instances created after this point that use the defaults.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);

        try {
            HostnameVerifier hostnameVerifier = HttpGlobalConfig.getInstance().getCusHostNameVerifier();
            // A null verifier from the config falls back to the browser-compatible verifier.
            if (null == hostnameVerifier) {
                // 用户未自定义时，则走缺省方法
                hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
            }
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

            hasInitSucceed = true;
        } catch (Exception e) {
            Logger.e("HttpClient", "Fail to set DefaultHostnameVerifier!", e);
            // The socket factory is already installed at this point, but the flag stays false, so
            // the next init sets both again.
            return;
        }

        // The elapsed time is logged only when both steps succeed.
        time = System.currentTimeMillis() - time;
        Logger.i("HttpClient", "initHttpsURLConnection spent " + time);
    }


    /**
     * 初始化HTTPS配置
     *
     * @return true: 成功，false: 失败
     */
    public boolean init() {
        Logger.i("HttpClient", "init begin: " + hasInitSucceed);
        // Once it has succeeded, init never runs PRNGFixes or the configuration again.
        if (hasInitSucceed) {
            return true;
        }
        // 先修复低版本系统的随机数生成器
        PRNGFixes.apply();
        // Runs after PRNGFixes.apply on every attempt until one succeeds.
        initHttpsURLConnection();
        Logger.i("HttpClient", "init end: " + hasInitSucceed);
        return hasInitSucceed;
    }
}
