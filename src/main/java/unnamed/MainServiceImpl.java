/*
 * Implements the IMainService entry points for the main screen. Two overloads start MainActivity
 * through a SafeIntent. Most other methods find a MainActivity, through TraversalManager or from a
 * passed-in Activity, and forward the call to it. When no MainActivity is found, the call does
 * nothing, returns null or only logs. The class keeps no state apart from its log tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.reader.common.life.TraversalManager;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.content.impl.main.MainActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ActivityUtils;

/**
 * mainservice实现
 */
public class MainServiceImpl implements IMainService {
    public static final String TAG = "Content_MainService";

    @Override
    public void launchMainActivity(Context context, String method,
                                   String from, String tabId, String catalogId) {
        // Returns without launching when there is no context or when
        // AppSignatureChecker.isListenSDK reports true.
        if (context == null || AppSignatureChecker.isListenSDK()) {
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent(context, MainActivity.class));
        // startupState is true here and false in the flag-based overload below, which lets
        // MainActivity tell the two kinds of launch apart.
        intent.putExtra("startupState", true);
        // Each extra is put only when StringUtils.isNotBlank accepts it, so a null or blank
        // argument leaves that key absent rather than empty.
        if (StringUtils.isNotBlank(method)) {
            intent.putExtra("method", method);
        }
        if (StringUtils.isNotBlank(tabId)) {
            intent.putExtra("tabId", tabId);
        }
        if (StringUtils.isNotBlank(catalogId)) {
            intent.putExtra("catalogId", catalogId);
        }
        if (StringUtils.isNotBlank(from)) {
            intent.putExtra("from", from);
        }
        ActivityUtils.safeStartActivity(context, intent);
    }

    @Override
    public void launchMainActivity(Context context) {
        if (context == null || AppSignatureChecker.isListenSDK()) {
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent(context, MainActivity.class));
        // NEW_TASK allows starting from a context that is not an Activity. CLEAR_TOP removes
        // activities above an existing MainActivity in its task instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("startupState", false);
        ActivityUtils.safeStartActivity(context, intent);
    }

    @Override
    public boolean isMainActivityExist() {
        TraversalManager traversalManager = TraversalManager.getInstance();
        // True when TraversalManager has a MainActivity instance, whether or not it is on top.
        return traversalManager.getActivityByType(MainActivity.class) != null;
    }

    @Override
    public TabProvider getTabHelper() {
        return ContentTabHelper.getInstance();
    }

    @Override
    public void updateRedRemind(String tabId, boolean isShow) {
        TraversalManager traversalManager = TraversalManager.getInstance();
        Activity activity = traversalManager.getActivityByType(MainActivity.class);
        // The instanceof test also covers a null lookup result, which takes the logging branch.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateRedRemind(tabId, isShow);
        } else {
            Logger.i(TAG, "activity not is MainActivity");
        }
    }

    @Override
    public void clearRedRemindAndWidgetHotDot(String tabId) {
        TraversalManager traversalManager = TraversalManager.getInstance();
        Activity activity = traversalManager.getActivityByType(MainActivity.class);
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            // Clears the tab's red reminder and then its app widget hot dot. With no MainActivity,
            // both steps are skipped without logging.
            mainActivity.updateRedRemind(tabId, false);
            mainActivity.tryHideAppWidgetHotDot(tabId);
        }
    }

    @Override
    public void setTabVisible(Activity activity, int visible) {
        // Acts only on the passed activity. Anything that is not a MainActivity, including null,
        // is ignored.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setTabVisible(visible);
        }
    }

    @Override
    public void jumpTabFragment(Activity activity, String tabSrc) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).jumpTabFragment(tabSrc);
        }
    }

    @Override
    public Class<? extends Activity> getMainActivity() {
        return MainActivity.class;
    }

    @Override
    public String getCurrentTabTag() {
        // Unlike the other lookups, this one reads the top activity. It returns null whenever
        // MainActivity exists but another activity is on top.
        Activity activity = TraversalManager.getInstance().getTopActivity();
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getCurrentTabTag();
        }
        return null;
    }

    @Override
    public void onPushMsgRefresh(int msgType, @NonNull String time, @NonNull String title,
                                 @NonNull String desc) {
        TraversalManager traversalManager = TraversalManager.getInstance();
        Activity activity = traversalManager.getActivityByType(MainActivity.class);
        // A push refresh that arrives with no MainActivity is dropped.
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.onPushMsgRefresh(msgType, time, title, desc);
        }
    }


}
