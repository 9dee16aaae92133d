/*
 * Wraps one shared DNKeeperManager so callers can resolve a host to a DnsResult, either
 * synchronously or through a callback. One of the two init overloads must run first. Each sets up
 * the global HTTP client with the given tag, then gets the manager and initialises it. Until the
 * manager exists and reports itself initialised, the async query does nothing and the sync query
 * returns null. Async results pass through DnsResultCallback, which turns a null result into a
 * failure with a fixed code and passes any other result on as success.
 */
package com.huawei.reader.http.dns;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.restclient.dnkeeper.DNKeeperManager;
import com.huawei.hms.framework.network.restclient.dnkeeper.DNSCallback;
import com.huawei.hms.framework.network.restclient.dnkeeper.RequestHost;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClientGlobalInstance;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DnsResult;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * DNKeeper
 *
 */
public class DNKeeper {
    private static final String TAG = "Request_DNKeeper";

    /**
     * Created eagerly when the class loads; getInstance hands back this same object.
     */
    public static DNKeeper instance = new DNKeeper();

    /**
     * Stays null until an init overload runs, and both query methods check it before use.
     */
    public DNKeeperManager dnKeeperManager;

    private void initHttpClient(Context context, String haTag) {
        Logger.i(TAG, "initHttpClientHASDK");
        // Initialises the process-wide HTTP client and attaches the tag before the manager is set
        // up.
        HttpClientGlobalInstance.getInstance().init(context).setHaTag(haTag);
    }

    public static DNKeeper getInstance() {
        return instance;
    }

    /**
     * 初始化域名缓存
     */
    public void init(@NonNull Context context, String haTag) {
        // Same order as the timeout overload: the HTTP client first, then the manager.
        initHttpClient(context, haTag);
        dnKeeperManager = DNKeeperManager.getInstance();
        dnKeeperManager.init(context);
    }

    /**
     * 检查是否初始化完成
     *
     * @return true初始化完成
     */
    public boolean isHasInit() {
        if (dnKeeperManager == null) {
            Logger.w(TAG, "isHasInit, mDNKeeperManager is null ");
            return false;
        }
        // A non-null manager can still report that it is not initialised, so the answer comes from
        // the manager itself.
        return dnKeeperManager.isInit();
    }

    /**
     * 异步查询
     *
     * @param requestHost   Url信息
     * @param queryCallback 查询回调
     */
    public void queryIpsAsync(RequestHost requestHost, QueryCallback queryCallback) {
        // If this check fails, the callback is never called, so the caller gets neither success
        // nor failure.
        if (dnKeeperManager != null && isHasInit()) {
            dnKeeperManager.queryIpsAsync(requestHost, new DnsResultCallback(queryCallback));
        }
    }

    /**
     * 同步查询
     *
     * @param requestHost Url信息
     * @return 查询结果
     */
    public DnsResult queryIpsSync(RequestHost requestHost) {
        // Stays null when the manager is missing or not initialised, so callers must handle null
        // as well as whatever the manager returns.
        DnsResult dnsResult = null;
        if (dnKeeperManager != null && isHasInit()) {
            dnsResult = dnKeeperManager.queryIpsSync(requestHost);
        }
        return dnsResult;
    }

    public interface QueryCallback {
        void onGetSuccess(DnsResult dnsResult);

        void onFail(String errorCode);
    }

    public static class DnsResultCallback implements DNSCallback {
        public QueryCallback callback;

        public DnsResultCallback(QueryCallback queryCallback) {
            this.callback = queryCallback;
        }

        @Override
        public void onResult(DnsResult dnsResult) {
            // A null result is reported as failure code "10001" and never reaches onGetSuccess.
            if (dnsResult == null) {
                Logger.w(TAG, "DNKeeperDnsCallback, dnsResult is null ");
                callback.onFail("10001");
            } else {
                Logger.i(TAG, "DNKeeperDnsCallback,onGetSuccess");
                callback.onGetSuccess(dnsResult);
            }
        }
    }

    /**
     * Same steps as the other init, except that the timeout is passed on to the manager.
     */
    public void init(Context context, String haTag, int timeout) {
        initHttpClient(context, haTag);
        dnKeeperManager = DNKeeperManager.getInstance();
        dnKeeperManager.init(context, timeout);
    }
}
