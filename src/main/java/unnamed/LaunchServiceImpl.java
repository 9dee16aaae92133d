package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.launch.api.ILaunchService;
import com.huawei.reader.launch.api.LaunchService;
import com.huawei.reader.launch.impl.openability.LauncherActivity;
import com.huawei.reader.launch.impl.splash.SplashScreenActivity;

/**
 * 启动服务: starts the launcher and splash pages, keeps the launch flags (shortcut, launcher,
 * splash jump) and reports the app start once the terms are signed. The personalised-ads pages
 * belong to the ad SDK, which has no stand-in page here: they open nothing.
 */
public class LaunchServiceImpl implements ILaunchService, LaunchService {
    public static final String TAG = "Launch_LaunchServiceImpl";

    private volatile boolean jump2Splash = true;

    @Override
    public Class<? extends Activity> getSplashScreenActivity() {
        return SplashScreenActivity.class;
    }

    /**
     * Pins a shortcut whose intent carries intentAction to the launcher page; receiverClass hears
     * when the launcher has created it.
     */
    @Override
    public boolean addShortCutCompact(Class<? extends BroadcastReceiver> receiverClass, Context context,
        String shortCutName, String intentAction, Bitmap bitmap) {
        if (context == null || TextUtils.isEmpty(shortCutName) || bitmap == null) {
            Logger.w(TAG, "addShortCutCompact, context, name or icon is empty");
            return false;
        }
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Logger.w(TAG, "addShortCutCompact, pin shortcut not supported");
            return false;
        }
        Intent shortcutIntent = getLauncherActivityIntent(context, intentAction);
        ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, shortCutName)
            .setShortLabel(shortCutName)
            .setIcon(IconCompat.createWithBitmap(bitmap))
            .setIntent(shortcutIntent)
            .build();
        PendingIntent callback = null;
        if (receiverClass != null) {
            callback = PendingIntent.getBroadcast(context, 0, new Intent(context, receiverClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo,
            callback == null ? null : callback.getIntentSender());
    }

    /**
     * flag true is a hot start from another page: the splash then shows its advert.
     */
    @Override
    public void startSplashActivity(Context activity, boolean flag) {
        if (activity == null) {
            Logger.w(TAG, "startSplashActivity, context is null");
            return;
        }
        Intent intent = new Intent(activity, SplashScreenActivity.class);
        intent.putExtra("is_other_activity_jump_pps", flag);
        ActivityUtils2.safeStartActivity(activity, intent);
    }

    @Override
    public void restartMainActivity(Context activity) {
        IMainService mainService = ComponentManager.getService(IMainService.class);
        if (mainService == null) {
            Logger.w(TAG, "restartMainActivity, mainService is null");
            return;
        }
        mainService.launchMainActivity(activity);
    }

    @Override
    public Class<? extends Activity> getLauncherActivity() {
        return LauncherActivity.class;
    }

    /**
     * from is the action that the launcher page dispatches on, e.g. "com.huawei.hwread.PLAY_AUDIO".
     */
    @Override
    public Intent getLauncherActivityIntent(Context context, String from) {
        Intent intent = new Intent(context, LauncherActivity.class);
        if (from != null && !from.trim().isEmpty()) {
            intent.setAction(from);
        }
        return intent;
    }

    @Override
    public boolean getFromShortcut() {
        return LaunchReportHelper.getInstance().getFromShortcut();
    }

    @Override
    public void setFromShortcut(boolean jump) {
        LaunchReportHelper.getInstance().setFromShortcut(jump);
    }

    @Override
    public void setJump2Splash(boolean jump) {
        this.jump2Splash = jump;
    }

    @Override
    public boolean isJumpSplash() {
        return jump2Splash;
    }

    @Override
    public void setFromLauncher(boolean fromLauncher) {
        LaunchReportHelper.getInstance().setFromLauncher(fromLauncher);
    }

    @Override
    public void finishSplashActivity() {
        Activity splash = ActivityStack2.getActivityByType(SplashScreenActivity.class);
        if (splash != null && !splash.isFinishing()) {
            splash.finish();
        }
    }

    /**
     * No personalised-ads notice exists without the ad SDK, so there is nothing to pop.
     */
    @Override
    public void popAdsPersonalizedNoticeDialog(FragmentActivity activity, ToggleClickListener clickListener) {
        Logger.i(TAG, "popAdsPersonalizedNoticeDialog, no ads notice to show");
    }

    @Override
    public void startAdsDspProviderListActivity(Context context) {
        Logger.i(TAG, "startAdsDspProviderListActivity, ad SDK page not available");
    }

    @Override
    public void startAdsPersonalizedNoticeActivity(Context context) {
        Logger.i(TAG, "startAdsPersonalizedNoticeActivity, ad SDK page not available");
    }

    /**
     * Makes content, found in spannableString from adsPresentPosition on, a link in
     * linkColorResId that opens the personalised-ads notice.
     */
    @Override
    public void addJumpSpannableAdsActivity(SpannableString spannableString, String content,
        int adsPresentPosition, int linkColorResId, final Context context) {
        if (spannableString == null || TextUtils.isEmpty(content) || context == null) {
            Logger.w(TAG, "addJumpSpannableAdsActivity, params error");
            return;
        }
        int start = spannableString.toString().indexOf(content, Math.max(adsPresentPosition, 0));
        if (start < 0) {
            Logger.w(TAG, "addJumpSpannableAdsActivity, content not found");
            return;
        }
        final int linkColor = context.getResources().getColor(linkColorResId);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startAdsPersonalizedNoticeActivity(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
            }
        }, start, start + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Intents without a target go to the launcher page, which dispatches on their action and data.
     */
    @Override
    public void startLauncherActivity(Context launchIntent, Intent flag) {
        if (launchIntent == null || flag == null) {
            Logger.w(TAG, "startLauncherActivity, context or intent is null");
            return;
        }
        if (flag.getComponent() == null) {
            flag.setClass(launchIntent, LauncherActivity.class);
        }
        ActivityUtils2.safeStartActivity(launchIntent, flag);
    }

    /**
     * The open-app event is only reported once the user has signed the terms; event is the
     * entry (method or tab) that the report names.
     */
    @Override
    public void signAndReport(String event) {
        if (TermsManager.getInstance().isNeedSign()) {
            Logger.i(TAG, "signAndReport, terms not signed, no report");
            return;
        }
        ChannelInfo3 channelInfo = new ChannelInfo3();
        channelInfo.setChannelId(AnalysisApi.getChannelId());
        LaunchReportHelper.getInstance().doReport(channelInfo, event);
    }
}
