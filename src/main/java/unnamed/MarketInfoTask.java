package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.huawei.appgallery.marketinstallerservice.api.InstallParamSpec;
import com.huawei.appgallery.marketinstallerservice.api.MarketInfo;
import com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean.RequestBean;
import com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean.ResponseBean;

/**
 * Asks the store server for the store app's market info ("client.getMarketInfo") in the background: the
 * callback is told whether the request could be made, the info with the server's codes, and step 3 (download)
 * once the info is there.
 */
public class MarketInfoTask extends AsyncTask<Void, Void, ResponseBean> {
    public static final String METHOD = "client.getMarketInfo";

    public static final int STEP_DOWNLOAD = 3;

    public interface Callback {
        @NonNull
        Context getContext();

        void onCheckResult(boolean result);

        void onMarketInfoResult(MarketInfo marketInfo, int responseCode, int rtnCode);

        void onStepChanged(int step, int result);
    }

    public final Callback callback;

    public final InstallParamSpec installParamSpec;

    public MarketInfoTask(Callback callback, InstallParamSpec installParamSpec) {
        this.callback = callback;
        this.installParamSpec = installParamSpec;
    }

    @Override
    protected ResponseBean doInBackground(Void... voids) {
        RequestBean request = new RequestBean();
        request.setContext(callback.getContext());
        request.setMethod(METHOD);
        request.setServerUrl(installParamSpec.getServerUrl());
        return ApiDispatcher.execute(request);
    }

    @Override
    protected void onPostExecute(ResponseBean response) {
        boolean answered = response != null && response.getResponseCode() != -1;
        callback.onCheckResult(answered);
        if (!answered) {
            return;
        }
        MarketInfo marketInfo = response instanceof HiAppInfoResponse ? ((HiAppInfoResponse) response).getHiAppInfo() : null;
        callback.onMarketInfoResult(marketInfo, response.getResponseCode(), response.getRtnCode());
        if (marketInfo != null) {
            callback.onStepChanged(STEP_DOWNLOAD, 0);
        }
    }
}
