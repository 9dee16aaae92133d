/*
 * Base activity that adds swipe-back support and audiobook SDK login to an AppCompat screen.
 * onCreate initialises FmHelper if it has no context, creates the SwipeBackHelper and passes the
 * intent to IntentDispatcher. onPostCreate then finishes the helper's setup, so the helper field
 * is only usable after onCreate. findViewById falls back to the helper's views, and getResources
 * resets the font scale to 1. login2 starts an SDK login with the shared loginCallback and returns
 * a fresh LiveData that it hands to that callback.
 */
package fm.qingting.customize.huaweireader.swipebacklayout.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.huawei.reader.audiobooksdk.api.AudioBookSdk;

import fm.qingting.customize.huaweireader.FmHelper;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnalyticsConfUtil;
import fm.qingting.customize.huaweireader.swipebacklayout.SwipeBackLayout;

import java.util.LinkedHashMap;

import unnamed.IntentDispatcher;
import unnamed.ActivityStack;
import unnamed.MultiWindowDialogs;
import fm.qingting.customize.huaweireader.common.base.LoginCallback;
import unnamed.AppContextHolder;
import unnamed.AppLogger;
import unnamed.LoginCallbackImpl;
import unnamed.SwipeBackHost;
import unnamed.SwipeBackHelper;
import com.torbedor.iReader.tools.function.FunctionManager;

public class SwipeBackActivity extends AppCompatActivity implements SwipeBackHost {
    /**
     * Request code compared in onActivityResult; only results carrying it can post
     * showMinibarFunc. It is a mutable static, so changing it affects every instance.
     */
    public static int loginRequestCode = 1000;


    public LinkedHashMap<String, String> hiAnalyticsParams = HiAnalyticsConfUtil.getInstance().getHiAnalyticsType1CommonParams();
    public SwipeBackHelper swipeBackHelper;
    public Dialog multiWindowDialog;

    /**
     * One callback per activity, reused by every login2 call; each call passes it that call's own
     * LiveData through setResultData.
     */
    public LoginCallback loginCallback = new LoginCallbackImpl(this);
    public long loginStartTime;

    /**
     * True selects FORCE_LOGIN and false SILENCE_LOGIN. Each call creates a new LiveData and gives
     * it to loginCallback before the SDK call, and loginStartTime records when this attempt began.
     */
    public MutableLiveData<Integer> login2(boolean login) {
        final MutableLiveData<Integer> result = new MutableLiveData<>();
        loginStartTime=System.currentTimeMillis();

        loginCallback.setResultData(result);
        AudioBookSdk.getInstance().login(login ? AudioBookSdk.LoginMode.FORCE_LOGIN : AudioBookSdk.LoginMode.SILENCE_LOGIN, loginCallback, SwipeBackActivity.this);

        return result;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Searches the activity's own view tree first. A miss falls back to the helper's views;
        // before onCreate creates the helper, a miss just returns null.
        View v = super.findViewById(id);
        if (v == null && swipeBackHelper != null) {
            return (T) swipeBackHelper.findViewById(id);
        }
        return (T) v;
    }

    // 忽略系统字体缩放
    @Override
    public Resources getResources() {
        // Any scale other than 1 replaces the configuration with setToDefaults values, whose
        // fontScale is 1. For example, a system scale of 1.3 is reset to 1 before the Resources
        // are returned.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK sees every result, not only login ones, before the login check below.
        AudioBookSdk.getInstance().doHuaweiOnActivityResult(this, requestCode, resultCode, data);
        if (requestCode == loginRequestCode) {
            AppLogger.debug("onActivityResult>" + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                // Only an OK result for loginRequestCode posts showMinibarFunc with true; a cancel
                // or any other request code posts nothing.
                FunctionManager.getInstance().post("showMinibarFunc", true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resets the scale through getResources before the superclass handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialise the helper library when it holds no context yet, before anything below uses
        // it (the reader modules set AppContextHolder too, so FmHelper's own context is asked).
        if (FmHelper.getContext() == null) {
            FmHelper.init(getApplication(), null);
        }
        // The helper must exist before onPostCreate uses it and before findViewById can fall back
        // to it. IntentDispatcher receives isSwipeBackEnabled, which is true here unless a
        // subclass overrides it.
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
        IntentDispatcher.dispatch(this, getIntent(), isSwipeBackEnabled());
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Leaving multi-window dismisses a dialog that is still showing. Then, only if
        // ActivityStack reports this activity as current, multiWindowDialog is replaced by
        // whatever MultiWindowDialogs.show returns for the new mode, in either direction.
        if (!isInMultiWindowMode) {
            if (multiWindowDialog != null && multiWindowDialog.isShowing()) {
                multiWindowDialog.dismiss();
            }
        }

        if (ActivityStack.getInstance().getCurrentActivity() == this) {

            multiWindowDialog = MultiWindowDialogs.show(this, isInMultiWindowMode);

        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Relies on onCreate having created swipeBackHelper; called earlier, this would throw
        // NullPointerException.
        swipeBackHelper.onPostCreate();
    }
}
