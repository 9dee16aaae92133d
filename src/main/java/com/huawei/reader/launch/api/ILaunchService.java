package com.huawei.reader.launch.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;

import androidx.fragment.app.FragmentActivity;

import unnamed.ComponentService;
import unnamed.ToggleClickListener;

/**
 * LaunchService
 */
public interface ILaunchService extends ComponentService {

    /**
     * getSplashScreenActivity
     * @return Class<? extends Activity>
     */
    Class<? extends Activity> getSplashScreenActivity();

    /**
     * addShortCutCompat
     *
     * @param activity activity
     * @param next clazz
     * @param shortCutName short cut name
     * @param intentAction intent action
     * @param bitmap picture
     * @return boolean
     */
    boolean addShortCutCompact(Class<? extends BroadcastReceiver> next, Context activity,
        String shortCutName, String intentAction, Bitmap bitmap);

    /**
     * startSplashActivity
     *
     * @param activity activity
     * @param flag flag
     */
    void startSplashActivity(Context activity, boolean flag);

    /**
     * restartMain
     *
     * @param activity activity
     */
    void restartMainActivity(Context activity);

    /**
     * return the launcher activity class
     *
     * @return launcher activity class
     */
    Class<? extends Activity> getLauncherActivity();

    /**
     * return the intent of the launcher activity
     *
     * @param context context
     * @param from    jump from
     * @return launcher activity intent
     */
    Intent getLauncherActivityIntent(Context context, String from);

    /**
     * return to if it is a start from shortcut
     *
     * @return fromShortCut
     */
    boolean getFromShortcut();

    /**
     * set from shortcut
     *
     * @param jump boolean
     */
    void setFromShortcut(boolean jump);

    /**
     * Set no ad to splash
     *
     * @param jump boolean
     */
    void setJump2Splash(boolean jump);

    /**
     * get no ad to splash
     *
     * @return jumpToSplash
     */
    boolean isJumpSplash();

    /**
     * Set from launcher
     *
     * @param fromLauncher boolean
     */
    void setFromLauncher(boolean fromLauncher);

    /**
     * finish splash activity
     */
    void finishSplashActivity();

    /**
     * popAdsPersonalizedNoticeDialog
     *
     * @param activity activity
     * @param clickListener clickListener
     */
    void popAdsPersonalizedNoticeDialog(FragmentActivity activity, ToggleClickListener clickListener);

    /**
     * startAdsDspProviderListActivity
     *
     * @param context context
     */
    void startAdsDspProviderListActivity(Context context);

    /**
     * start AdsPersonalizedNoticeActivity
     *
     * @param context context
     */
    void startAdsPersonalizedNoticeActivity(Context context);

    /**
     * add jump spannableAdsActivity
     *
     * @param spannableString spannableString
     * @param content content
     * @param adsPresentPosition adsPresentPosition
     * @param linkColorResId color
     * @param context context
     */
    void addJumpSpannableAdsActivity(SpannableString spannableString, String content,
                                     int adsPresentPosition, int linkColorResId, Context context);

    /**
     * startLauncherActivity
     *
     * @param launchIntent launchIntent
     * @param flag         flag
     */
    void startLauncherActivity(Context launchIntent, Intent flag);

    /**
     * Sign and report
     *
     * @param event event
     */
    void signAndReport(String event);
}
