/*
 * Resolves service URLs through the GRS SDK from HMS, always initializing it with country "cn" and
 * country source "APP" before each query. Query results reach a ReplyCallback. For the analytics
 * service, the resolved URL is also stored in shared preferences under "hianalytics", and the
 * event reporter is started only after that store.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.IQueryUrlCallBack;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

//Grs（Global Route Service）
public class GrsHelper {
    public static void initGrs(String businessName) {
        // 初始化grs
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAppName(businessName);
        grsBaseInfo.setSerCountry("cn");
        grsBaseInfo.setCountrySource("APP");
        int res = GrsApi.grsSdkInit(APP.getAppContext(), grsBaseInfo);
        LOG.e("Grs Initialization result : " + res);
    }

    public static void getAyncGrsAgreementUrl(final ReplyCallback callback) {
        // Queries the agreement service under the "ROOT" route for the "hwreader" app name,
        // passing the caller's callback straight through.
        getAyncGrsUrl("hwreader", "com.huawei.cloud.agreementservice", "ROOT", callback);
    }

    public static void getAyncGrsAnalyticsUrl() {
        getAyncGrsUrl("hwreader", "com.huawei.cloud.hianalytics", "ROOT", new ReplyCallback() {
            @Override
            public void onReply(Object object) {
                if (object instanceof String) {
                    // 存放获取到的域名地址
                    SPHelper.getInstance().setString("hianalytics", (String)object);
                    HuaweiEventReporter.init();
                }
            }
        });
    }

    /**
     * 异步查询 Grs 地址，结果通过回调返回。
     */
    public static void getAyncGrsUrl(String apppName, String service, final String country,
        final ReplyCallback callback) {
        // 初始化grs
        initGrs(apppName);
        // The callback receives either an Integer error code on failure or a non-empty URL String
        // on success, so callers tell them apart by type.
        GrsApi.ayncGetGrsUrl(service, country, new IQueryUrlCallBack() {
            /**
             * 查询失败时的回调函数。
             *
             * @param errorCode 表示错误码
             */
            @Override
            public void onCallBackFail(int errorCode) {
                LOG.e("Grs - faile - url : " + errorCode);
                if (null != callback)
                    callback.onReply(errorCode);
            }

            /**
             * 查询成功时的回调函数。
             *
             * @param url 查询返回的url。
             */
            @Override
            public void onCallBackSuccess(String url) {
                LOG.e("Grs - success - url : " + url);
                // An empty URL on success calls back with nothing, so the caller never hears of
                // that query.
                if (null != callback && !TextUtils.isEmpty(url))
                    callback.onReply(url);
            }
        });
    }
}
