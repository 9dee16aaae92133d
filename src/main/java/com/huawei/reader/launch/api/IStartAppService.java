package com.huawei.reader.launch.api;

import android.app.Activity;
import android.net.Uri;
import android.text.SpannableString;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.views.PPSSplashView;

import unnamed.AdEventListener;
import unnamed.ComponentService;
import unnamed.FileResultCallback;
import unnamed.NextListener;

/**
 * IStartAppService
 */
public interface IStartAppService extends ComponentService {
    /**
     * init app with next listener
     *
     * @param next  next
     * @param cache cache
     */
    void initApp(@NonNull NextListener next, boolean cache);

    /**
     * initDrm
     */
    void initDrm();

    /**
     * deposit the intent's deep link
     *
     * @param uri uri
     */
    void setDeepLink(Uri uri);

    /**
     * get the deep link from intent
     *
     * @return uri
     */
    Uri getDeepLink();

    /**
     * set From desk
     *
     * @param fromDesk boolean
     */
    void setFromDesk(boolean fromDesk);

    /**
     * check From desk
     *
     * @return boolean
     */
    boolean isFromDesk();

    /**
     * get contentForChannel
     *
     * @param languageType languageType
     * @param channelCode  channelCode
     * @return spannableString
     */
    SpannableString getContentForChannel(String languageType, String channelCode);

    /**
     * getStartupChangeDialogActivity
     *
     * @return Class<? extends Activity>
     */
    Class<? extends Activity> getStartupChangeDialogActivity();

    /**
     * check startupStatus
     */
    void checkStartupStatus();

    /**
     * restart app
     */
    void restartApp();

    /**
     * check restartDialog
     *
     * @return boolean
     */
    boolean checkRestartDialog();

    /**
     * startInitiateEngine
     */
    void startInitiateEngine();

    /**
     * refresh app
     */
    void refreshApp();

    /**
     * register reinit manager
     */
    void registerReInitManager();

    /**
     * unregister reinit manager
     */
    void unregisterReInitManager();

    /**
     * show terms retainDialogFragment
     *
     * @param activity activity
     */
    void showTermsRetainDialogFragment(FragmentActivity activity);

    /**
     * start getAppLink url
     *
     * @param activity activity
     * @param callback callback
     */
    void getAppLink(final FragmentActivity activity, FileResultCallback callback);

    /**
     * begin loadAd
     *
     * @param spash spash
     * @param listener listener
     * @param builder Builder
     */
    void loadAd(@NonNull PPSSplashView spash, @NonNull AdEventListener listener, @NonNull AdSlotParam.Builder builder);
}
