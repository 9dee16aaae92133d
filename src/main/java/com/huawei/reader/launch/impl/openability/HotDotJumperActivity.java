/*
 * A short-lived entry activity that forwards an app-open intent. On creation it asks the push
 * service for a saved push intent. If one exists, it retargets that intent at LauncherActivity
 * with extra flags; if not, it opens SplashScreenActivity and clears the desktop badge count when
 * the push service reports that it deleted a stored message. It is the traversal listener from
 * onCreate until onDestroy, and it finishes itself on onStop or when a resumed activity is neither
 * itself nor LauncherActivity.
 */
package com.huawei.reader.launch.impl.openability;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.launch.api.push.IPushService;
import com.huawei.reader.launch.impl.splash.SplashScreenActivity;
import com.huawei.secure.android.common.activity.SafeActivity;

import unnamed.ActivityUtils2;
import unnamed.AppBadgeUtils;
import unnamed.AppContext2;
import unnamed.AppLog2;
import unnamed.ComponentManager;
import unnamed.StringUtils4;
import unnamed.TraversalManager3;

/**
 * 拦截打开App的Intent，转发到LauncherActivity或SplashScreenActivity
 */
public class HotDotJumperActivity extends SafeActivity implements TraversalManager3.TraversalListener {

    private static final String TAG = "Launch_HotDotJumperActivity";

    /**
     * Returns null when no push service is registered, which sends onCreate down the splash
     * branch; the true argument asks for the new-notification variant of the stored intent.
     */
    private Intent getPushIntentFromService() {
        IPushService pushService = ComponentManager.getService(IPushService.class);
        if (pushService != null) {
            return pushService.getPushIntentInSp(true);
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is set before either activity is started below, so resume callbacks that
        // arrive after the launch reach onActivityResume.
        TraversalManager3.getInstance().setOnTraversalListener(this);

        // The saved push intent (new-notification variant) is forwarded when one exists.
        Intent mainActIntent = getPushIntentFromService();
        if (mainActIntent != null) {
            // The category is changed because the intent is now an explicit start of
            // LauncherActivity, set through setComponent below.
            mainActIntent.removeCategory(Intent.CATEGORY_LAUNCHER);
            mainActIntent.addCategory(Intent.CATEGORY_DEFAULT);
            mainActIntent.putExtra("fromOut", true);
            SafeIntent safeIntent = new SafeIntent(getIntent());
            // The platform extra is copied from this activity's own incoming intent, read through
            // SafeIntent; it is null when absent.
            mainActIntent.putExtra("hotDotPlatForm", safeIntent.getStringExtra("hotDotPlatForm"));
            mainActIntent.putExtra("clearIntentFlag", true);
            mainActIntent.putExtra("flagClearContent", true);
            mainActIntent.setComponent(new ComponentName(AppContext2.getContext(), LauncherActivity.class));
            ActivityUtils2.safeStartActivity(this, mainActIntent);
            AppLog2.info3(TAG, "onCreate dispatch to LauncherActivity");
        } else {
            Intent splashIntent = new Intent(this, SplashScreenActivity.class);
            splashIntent.putExtra("is_other_activity_jump", false);
            ActivityUtils2.safeStartActivity(this, splashIntent);
            AppLog2.info3(TAG, "onCreate dispatch to SplashScreenActivity");
            IPushService pushService = ComponentManager.getService(IPushService.class);
            // The badge is cleared only when a push service exists and deletePushMsgInSp returns
            // true.
            if (pushService != null && pushService.deletePushMsgInSp()) {
                AppLog2.info3(TAG, "onCreate clearDesktopRedDotNum");
                AppBadgeUtils.getInstance().clearDesktopRedDotNum();
            }
        }
    }

    @Override
    public void onDestroy() {
        TraversalManager3.getInstance().setOnTraversalListener(null);
        super.onDestroy();
    }

    @Override
    public void onActivityStart(Activity act) {
    }

    @Override
    public void onActivityResume(Activity act) {
        String actName = null;
        if (null != act) {
            actName = act.getClass().getCanonicalName();
        }
        // A null activity gives a null name, which matches neither class, so it also finishes this
        // activity.
        if (!(StringUtils4.isEqual(HotDotJumperActivity.class.getCanonicalName(), actName)
                || StringUtils4.isEqual(LauncherActivity.class.getCanonicalName(), actName))) {
            finish();
        }
    }

    @Override
    public void onActivityStop(Activity act) {
    }

    @Override
    public void onActivityOut(Activity act) {
    }

    @Override
    public void onActivityIn(Activity act) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing here means this activity does not stay in the back stack once another screen
        // covers it.
        AppLog2.info3(TAG, "finish when onStop");
        finish();
    }
}
