/*
 * Acts as a dynamic-proxy handler that turns reflective callbacks into IGrsUrlCallback calls. Only
 * a method named onCallBackSuccess whose first argument is a Map leads to a result. For that
 * result, the service name picks how the map is read: the reader service fills a ReadCloudUrls
 * from fixed keys, the analytics and agreement services pass on the "ROOT" value, and any other
 * name fails. Any other method name, or a first argument that is not a Map, reports
 * SERVER_NOT_AVAILABLE with null urls. invoke always returns null, whatever the proxied method is.
 */
package com.huawei.reader.http.grs;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.CastUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * GrsHandler
 *
 */
public class GrsHandler implements InvocationHandler {
    private static final String TAG = "Request_GrsHandler";

    /**
     * Selects the branch in handleUrls and is compared against fixed service names.
     */
    public String name;

    /**
     * When this is null, invoke only logs an error and nothing is delivered.
     */
    public IGrsUrlCallback callback;

    public GrsHandler(@NonNull String name, IGrsUrlCallback callback) {
        this.name = name;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (callback != null) {
            if (StringUtils.isEqual(method.getName(), "onCallBackSuccess")) {
                // instanceof is false for null, so a missing first argument falls into the failure
                // branch.
                Object object = CollectionUtils.getArrayElement(args, 0);
                if (object instanceof Map) {
                    Map<String, String> map = CastUtils.cast(object, Map.class);
                    handleUrls(map);
                } else {
                    callback.onCallback(null, IGrsUrlCallback.SERVER_NOT_AVAILABLE);
                }
            } else {
                Object errorCode = CollectionUtils.getArrayElement(args, 0);
                // The code is only logged when it is an Integer; the failure is reported either
                // way.
                if (errorCode instanceof Integer) {
                    Logger.w(TAG, "invoke, onCallBackFail, errorCode: " + CastUtils.castToInt(errorCode));
                }
                callback.onCallback(null, IGrsUrlCallback.SERVER_NOT_AVAILABLE);
            }
        } else {
            Logger.e(TAG, "callback is null!");
        }
        return null;
    }

    private void handleUrls(Map<String, String> map) {
        if (map == null) {
            Logger.w(TAG, "map is null!");
            callback.onCallback(null, IGrsUrlCallback.SERVER_NOT_AVAILABLE);
            return;
        }
        // name must not be null here, because a switch on a null String throws
        // NullPointerException.
        switch (name) {
            case "com.huawei.reader":
                ReadCloudUrls urls = new ReadCloudUrls();
                // Each missing key leaves its field null, yet the object is still delivered with
                // NO_ERROR. Two keys differ from their setter names: "ReaderUserAssets" fills the
                // asset field and "ReaderUserAuth" fills the auth field.
                urls.setReaderOrder(map.get("ReaderOrder"));
                urls.setReaderProduct(map.get("ReaderProduct"));
                urls.setReaderUserBehavior(map.get("ReaderUserBehavior"));
                urls.setReaderPlay(map.get("ReaderPlay"));
                urls.setReaderContent(map.get("ReaderContent"));
                urls.setReaderCampaign(map.get("ReaderCampaign"));
                urls.setReaderRight(map.get("ReaderRight"));
                urls.setReaderAsset(map.get("ReaderUserAssets"));
                urls.setReaderAuth(map.get("ReaderUserAuth"));
                urls.setReaderProvision(map.get(ReadCloudUrls.PROVISION_KEY));
                callback.onCallback(urls, IGrsUrlCallback.NO_ERROR);
                break;

            case "com.huawei.cloud.hianalytics":
                // For example, {"ROOT": "u"} yields "u"; without that key, null is sent together
                // with NO_ERROR.
                String hiAnalyticsUrls = map.get("ROOT");
                callback.onCallback(hiAnalyticsUrls, IGrsUrlCallback.NO_ERROR);
                break;

            case "com.huawei.cloud.agreementservice":
                String agreementUrls = map.get("ROOT");
                callback.onCallback(agreementUrls, IGrsUrlCallback.NO_ERROR);
                break;

            default:
                Logger.w(TAG, "other service!");
                callback.onCallback(null, IGrsUrlCallback.SERVER_NOT_AVAILABLE);
                break;
        }
    }
}
