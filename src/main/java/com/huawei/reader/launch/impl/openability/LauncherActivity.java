/*
 * Receives launch requests from the open-ability entry, screens each incoming intent and then
 * hands it to a LauncherPresenter that either starts the jump or reports bad data. Handling is
 * deferred: onCreate and onNewIntent post one shared JumpRunnable to the main looper, and the
 * runnable reads getIntent() when it runs, so setIntent must come before the post. The presenter
 * gets this activity as its SplashScreenView, so openSplashScreen and showErrorIdDialog are its
 * callbacks; both finish the activity. AppStartStatusManager holds shared state: onCreate sets the
 * foreground-jump flag to false and start status to 1, and a valid intent sets the flag to true.
 */
package com.huawei.reader.launch.impl.openability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.reader.launch.api.IStartAppService;
import com.huawei.reader.launch.impl.splash.SplashScreenActivity;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.ActivityLifecycleListener2;
import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.AppBadgeUtils;
import com.huawei.reader.utils.app.AppStartStatusManager;
import unnamed.ComponentManager;
import unnamed.IntentUtils;
import unnamed.LauncherPresenter;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PpsOpenReason;
import unnamed.PushMsgUtils;
import unnamed.ResUtils;
import unnamed.SourceInfo;
import unnamed.SpUtils;
import unnamed.SplashScreenView;
import com.huawei.reader.hrwidget.utils.RoundCornerUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import com.huawei.reader.common.life.TraversalManager;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 响应从openAbility入口进入的启动请求
 */
public class LauncherActivity extends Activity implements SplashScreenView {
    private static final String TAG = "Launch_LauncherActivity";

    /**
     * Bound to the main looper so the jump runs after the current lifecycle callback returns;
     * onDestroy removes any post that has not yet run.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A single instance is kept so removeCallbacks in onDestroy matches the exact object that
     * operateJump posted.
     */
    public JumpRunnable jumpRunnable = new JumpRunnable();

    public class JumpRunnable implements Runnable {
        @Override
        public void run() {
            // Reads the intent at run time, not at post time, so an intent replaced in onNewIntent
            // is the one handled.
            handleIntent(getIntent());
        }
    }

    /**
     * check deeplink的url，是否是sapi类型
     *
     * @param uri data类
     * @return true if it is sapi type
     */
    private boolean isSapiUri(Uri uri) {
        // A null uri gives false; otherwise the authority must match the literal exactly.
        return (uri != null) && StringUtils.isEqual("com.google.android.gm.sapi", uri.getAuthority());
    }

    private void setForegroundJumpSplash(boolean isForegroundJumpSplash) {
        AppStartStatusManager.getInstance().setSwitchForegroundJumpSplash(isForegroundJumpSplash);
    }

    private void clearContentIfRequested(SafeIntent safeIntent) {
        // Needs both the extra set to true and an existing presenter; before the first
        // handleIntent runs, jumpHandler is null and nothing is cleared.
        boolean flagClearContent = safeIntent.getBooleanExtra("flagClearContent", false);
        if (jumpHandler != null && flagClearContent) {
            Logger.i(TAG, "clearContent");
            String platForm = safeIntent.getStringExtra("hotDotPlatForm");
            jumpHandler.clearContent(platForm);
        }
    }

    /**
     * Rebuilt on every handleIntent call, so each new intent gets a fresh presenter.
     */
    public LauncherPresenter jumpHandler;

    public View openAbilityView;

    @Override
    public void addLifecyclePresenter(@NonNull ActivityLifecycleListener2 presenter) {
        SplashScreenView.super.addLifecyclePresenter(presenter);
    }

    /**
     * 检查是否有intent炸弹
     *
     * @param intent Intent
     * @return true 有 false 没有
     */
    private boolean checkIntentBomb(Intent intent) {
        // On detection the activity finishes here and true is returned, so callers skip the jump.
        boolean isIntentBomb = IntentUtils.hasIntentBomb(new SafeIntent(intent));
        if (isIntentBomb) {
            finish();
        }
        return isIntentBomb;
    }

    @Override
    public void finish() {
        Logger.i(TAG, "LauncherActivity finish.");
        // Only for the calendar custom-event action does the caller receive RESULT_OK; any other
        // action leaves the result untouched.
        if (TextUtils.equals(new SafeIntent(getIntent()).getAction(),
            "android.provider.calendar.action.HANDLE_CUSTOM_EVENT")) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs; no request code is acted on.
        Logger.i(TAG, "onActivityResult");
    }

    /**
     * handleIntent
     *
     * @param intent 数据
     */
    private void handleIntent(Intent intent) {
        jumpHandler = new LauncherPresenter(this);
        // On invalid data the toast is shown and finish is called first, then content is cleared
        // from the current intent, then any open HotDotJumperActivity is closed too.
        if (!jumpHandler.checkAndInitJump(this, intent)) {
            Logger.w(TAG, "handleIntent intent data error return");
            showErrorIdDialog(R.string.open_ability_invalid_message);
            clearContentIfRequested(new SafeIntent((getIntent())));
            if (TraversalManager.getInstance().getActivityByType(HotDotJumperActivity.class) != null) {
                Logger.w(TAG, "handleIntent intent data error finish activity");
                TraversalManager.getInstance().finishActivity(HotDotJumperActivity.class);
            }
        } else {
            // The flag is set to true before startJump, so the presenter's jump already sees it.
            setForegroundJumpSplash(true);
            jumpHandler.startJump();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "ask open ability");
        super.onCreate(savedInstanceState);

        setForegroundJumpSplash(false);
        setContentView(R.layout.launch_activity_launcher_openability);
        openAbilityView = ViewUtils.findViewById(this, R.id.launch_activity_openability);
        CurvedScreenUtils.getInstance().setDisplaySideMode(getWindow(), openAbilityView);
        RoundCornerUtils.getInstance().init(getWindow());

        AppStartStatusManager.getInstance().setLauncherActivityName(getComponentName().getClassName());
        // The desktop red dot is cleared only when the status is not already 1; setting it to 1
        // below makes a later onCreate skip the clear while the status stays 1.
        if (1 != AppStartStatusManager.getInstance().getAppStartStatus()) {
            AppBadgeUtils.getInstance().clearDesktopRedDotNum();
        }
        AppStartStatusManager.getInstance().setBeInfoChanged(false);
        AppStartStatusManager.getInstance().setAppStartStatus(1);
        int i;
        int j;
        // Right-to-left layouts slide in from the left; all other layouts slide from the right.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            i = R.anim.launch_slide_left_in;
            j = R.anim.launch_slide_left_out;
        } else {
            i = R.anim.launch_slide_right_in;
            j = R.anim.launch_slide_right_out;
        }
        overridePendingTransition(i, j);

        // The service may be absent; when present, its reinit manager is unregistered and a live
        // startup-change dialog activity is finished.
        IStartAppService startAppService = ComponentManager.getService(IStartAppService.class);
        if (startAppService != null) {
            startAppService.unregisterReInitManager();
            Activity activity =
                TraversalManager.getInstance().getActivityByType(startAppService.getStartupChangeDialogActivity());
            if (activity != null) {
                activity.finish();
            }
        }

        // The intent-bomb check runs before anything is posted; a bad intent has already finished
        // the activity.
        if (!checkIntentBomb(getIntent())) {
            operateJump();
        }
    }

    private void operateJump() {
        Logger.i(TAG, "operateJump");
        mainHandler.post(jumpRunnable);
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
        super.onDestroy();
        // Drops a jump that was posted but never ran, so it cannot act on a destroyed activity.
        mainHandler.removeCallbacks(jumpRunnable);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.i(TAG, "onNewIntent");
        if (checkIntentBomb(intent)) {
            return;

        }
        SafeIntent newIntent = new SafeIntent(intent);
        // 来自桌面红点的intent带有contentTaskId，直接丢弃
        if (StringUtils.isNotEmpty(newIntent.getStringExtra("contentTaskId"))) {
            Logger.i(TAG, "onNewIntent, from DesktopRedDot, DROP this intent!");
            // The dropped intent is not stored, so getIntent() still returns the previous one.
            PushMsgUtils.setIsDesktopRedDotClickEvent(false);
        } else {
            Logger.i(TAG, "onNewIntent, NOT from DesktopRedDot");
            // Must come before operateJump because the runnable reads getIntent() when it
            // executes.
            setIntent(newIntent);
            operateJump();
        }
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onRestart() {
        Logger.i(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    @RequiresApi(api = 29)
    public void onResume() {
        Logger.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.i(TAG, "onSaveInstanceState");
    }

    @Override
    public void onStart() {
        Logger.i(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void openSplashScreen(PpsOpenReason reason, boolean isShowPps) {
        Logger.i(TAG, "need to agree with online access agreement first, cause: " + reason);

        // When PPS is shown, the current time is stored under launch_sp / last_show_pps_time.
        if (isShowPps) {
            long currentTimeMillis = System.currentTimeMillis();
            Logger.i(TAG, "openSplashScreen: refresh last show pps time, currentTimeMillis = " + currentTimeMillis);
            SpUtils.put("launch_sp", "last_show_pps_time", currentTimeMillis);
        } else {
            Logger.i(TAG, "openSplashScreen: not show PPS");
        }

        Intent intent = getIntent();
        int intentFlags = intent.getFlags();
        SafeIntent safeIntent = new SafeIntent(intent);
        // A true clearIntentFlag stops FLAG_ACTIVITY_CLEAR_TOP being added below.
        boolean clearIntentFlag = safeIntent.getBooleanExtra("clearIntentFlag", false);
        clearContentIfRequested(safeIntent);
        Uri uri = safeIntent.getData();
        Intent toSplashIntent = new Intent(this, SplashScreenActivity.class);
        toSplashIntent.putExtra("isFromWhere", SourceInfo.OPEN_ABILITY.getValue());
        // A null reason is sent as the NORMAL value.
        toSplashIntent.putExtra("whyOpen", reason == null ? PpsOpenReason.NORMAL.getValue() : reason.getValue());
        toSplashIntent.putExtra("is_show_pps", isShowPps);
        toSplashIntent.setData(uri);

        // For a sapi deep link, the flags of the incoming intent are copied onto the forwarded
        // intent.
        boolean isSapiUri = isSapiUri(uri);
        if (isSapiUri) {
            toSplashIntent.addFlags(intentFlags);
        }

        IStartAppService startAppService = ComponentManager.getService(IStartAppService.class);
        if (startAppService != null) {
            // The deep link is given to the service before the splash screen starts.
            startAppService.setDeepLink(uri);
        } else {
            Logger.w(TAG, "startAppService is null.");
        }

        if (!clearIntentFlag) {
            toSplashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        if (isSapiUri) {
            toSplashIntent.addFlags(intentFlags);
        }

        // After starting the splash screen, this activity finishes so it does not stay in the back
        // stack.
        ActivityUtils.safeStartActivity(this, toSplashIntent);
        finish();
    }

    @Override
    public void showErrorIdDialog(int stringId) {
        // Shows the message as a short toast, not a dialog, then finishes.
        ToastUtils.toastShortMsg(ResUtils.getString(stringId));
        finish();
    }
}
