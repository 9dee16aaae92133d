package unnamed;

import com.huawei.reader.http.grs.GrsSDK;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.grs.ReadCloudUrls;

/**
 * Service addresses that the launch, terms and analytics code asks for with the user's country.
 * The addresses come from GRS through {@link GrsSDK}, whose route is the service country it was
 * initialised with; the country given here is logged with the query. The callback gets the address
 * and {@link ResultCallback21#RESULT_OK}, or null and {@link ResultCallback21#RESULT_ERROR}.
 */
public final class GrsUrlManager {
    private static final String TAG = "Request_GrsUrlManager";

    private GrsUrlManager() {
    }

    public static void getReadCloudUrls(String countryCode, ResultCallback21<ReadCloudUrls> callback) {
        Logger.i(TAG, "getReadCloudUrls, country: " + countryCode);
        GrsSDK.getReadCloudUrls((urls, errorCode) -> deliver(callback, urls, errorCode));
    }

    public static void getTmsUrlFromGrs(String countryCode, ResultCallback21<String> callback) {
        Logger.i(TAG, "getTmsUrlFromGrs, country: " + countryCode);
        GrsSDK.getTmsUrlFromGrs((url, errorCode) -> deliver(callback, url, errorCode));
    }

    public static void getHAUrlFromGrs(String countryCode, ResultCallback21<String> callback) {
        Logger.i(TAG, "getHAUrlFromGrs, country: " + countryCode);
        GrsSDK.getHAUrlFromGrs((url, errorCode) -> deliver(callback, url, errorCode));
    }

    private static <T> void deliver(ResultCallback21<T> callback, T result, int errorCode) {
        if (callback == null) {
            return;
        }
        boolean ok = result != null && errorCode == ResultCallback21.RESULT_OK;
        callback.onCallback(ok ? result : null, ok ? ResultCallback21.RESULT_OK : ResultCallback21.RESULT_ERROR);
    }
}
