package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hwireader.R;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.huawei.reader.common.drm.contact.IDrmService;
import com.huawei.reader.common.start.engine.InitiateEngine;
import com.huawei.reader.launch.api.IStartAppService;

/**
 * The launch component's start service: runs the reader modules' start chain (InitiateEngine), keeps the link the
 * app was opened with, and hands the launcher and splash pages on once the app is set up (initApp).
 */
public class StartAppServiceImpl implements IStartAppService {
    private static final String TAG = "Launch_StartAppServiceImpl";

    private Uri deepLink;

    private boolean fromDesk;

    private NetworkChangeMonitor.NetworkChangeListener reInitListener;

    @Override
    public void initApp(@NonNull NextListener next, boolean cache) {
        AppLog.i(TAG, "initApp, cache: " + cache);
        startInitiateEngine();
        registerReInitManager();
        ThreadPoolUtil.postToMain(next::onNext);
    }

    @Override
    public void initDrm() {
        IDrmService drmService = ComponentManager.getService(IDrmService.class);
        if (drmService == null) {
            AppLog.w(TAG, "initDrm, no DRM service");
            return;
        }
        drmService.drmInit(AppContext3.getInstance().getApp());
    }

    @Override
    public void setDeepLink(Uri uri) {
        deepLink = uri;
    }

    @Override
    public Uri getDeepLink() {
        return deepLink;
    }

    @Override
    public void setFromDesk(boolean fromDesk) {
        this.fromDesk = fromDesk;
    }

    @Override
    public boolean isFromDesk() {
        return fromDesk;
    }

    /**
     * The terms page's text for a channel build: what the app needs the network for, then the two terms by name, so
     * that the page can make each name a link.
     */
    @Override
    public SpannableString getContentForChannel(String userTerms, String privacyTerms) {
        Context context = AppContext3.getInstance().getApp();
        return new SpannableString(ResUtils.getString(context, R.string.launch_terms_second_center_content,
                ResUtils.getString(context, R.string.launch_terms_second_center_placeholder_internet), userTerms,
                privacyTerms));
    }

    /**
     * No start-mode change dialog stands in this app: nothing to close.
     */
    @Override
    public Class<? extends Activity> getStartupChangeDialogActivity() {
        return null;
    }

    @Override
    public void checkStartupStatus() {
        throw new UnsupportedOperationException("checkStartupStatus");
    }

    @Override
    public void restartApp() {
        throw new UnsupportedOperationException("restartApp");
    }

    /**
     * Whether a pending restart (a new hot-fix waiting for the app to leave the foreground) holds the pages back;
     * this service asks for none.
     */
    @Override
    public boolean checkRestartDialog() {
        return false;
    }

    @Override
    public void startInitiateEngine() {
        InitiateEngine.startLoad();
    }

    /**
     * Runs the start chain again (hosts, default addresses, BE info), as after a change of the service mode.
     */
    @Override
    public void refreshApp() {
        AppLog.i(TAG, "refreshApp");
        new InitiateEngine().start();
    }

    @Override
    public synchronized void registerReInitManager() {
        if (reInitListener != null) {
            return;
        }
        reInitListener = () -> {
            if (NetworkChangeMonitor.isNetworkConn()) {
                AppLog.i(TAG, "network back, init the app again");
                refreshApp();
            }
        };
        NetworkChangeMonitor.addNetworkChangeListener(reInitListener, false);
    }

    @Override
    public synchronized void unregisterReInitManager() {
        if (reInitListener != null) {
            NetworkChangeMonitor.removeNetworkChangeListener(reInitListener);
            reInitListener = null;
        }
    }

    @Override
    public void showTermsRetainDialogFragment(FragmentActivity activity) {
        OverseasRetainHelper.getInstance().showUserRetainDialog(activity);
    }

    /**
     * App links come from the app store's link service, which this app does not have: no link.
     */
    @Override
    public void getAppLink(FragmentActivity activity, FileResultCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void loadAd(@NonNull PPSSplashView splash, @NonNull AdEventListener listener,
            @NonNull AdSlotParam.Builder builder) {
        splash.setAdSlotParam(builder.build());
        splash.loadAd();
    }
}
