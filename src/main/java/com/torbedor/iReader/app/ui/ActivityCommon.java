/*
 * A base activity that makes resource, theme, class loader, application context and layout
 * inflater lookups all resolve through the IreaderApplication instance, rewriting fields of the
 * base context and this activity by reflection where they differ. Lifecycle, key, touch and back
 * events go first to a CoverFragmentManager, and only reach the platform when it does not consume
 * them. While it has no parent, the activity registers itself as APP's current activity in
 * onCreate and onResume and clears that in onDestroy. Orientation is chosen in onCreate, and the
 * toolbar and fragment gestures are set up in onPostCreate. It also provides helpers for
 * brightness, status bar, soft input and orientation.
 */
package com.torbedor.iReader.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.HandlerMessageHelper;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.base.ThemeFragmentActivity;
import com.torbedor.iReader.toolbar.IToolbar;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

import java.lang.reflect.Field;

import unnamed.FallbackResources;
import unnamed.MultiPathClassLoader;
import unnamed.GrayStyleHelper;
import unnamed.FragmentToolbarHelper;

public abstract class ActivityCommon extends ThemeFragmentActivity
        implements CoverFragmentManager.CoverFragmentManagerDelegate, Handler.Callback, IToolbar {
    public static final String TAG = "ActivityCommon";
    /**
     * Created with this activity as its delegate; every lifecycle, key, touch and back handler
     * here checks it for null before forwarding.
     */
    public CoverFragmentManager mFragmentManager = new CoverFragmentManager(this);
    /**
     * This activity is passed in as the Handler.Callback, so its messages reach handleMessage; its
     * handler is the fallback in getHandler and it is torn down in onDestroy.
     */
    public HandlerMessageHelper<ActivityBase> mHelper = new HandlerMessageHelper(this, this, this);

    public TitleBar mToolbar;
    /**
     * True from onStop until the next onStart; onDestroy sets it back to false, so isStoped
     * reports false once the activity is destroyed.
     */
    public boolean mIsStoped;
    /**
     * Built on the first getSafeIntent call and then reused, so it keeps wrapping the intent seen
     * at that moment.
     */
    public SafeIntent mSafeIntent;

    /**
     * @return 是否需要设置为竖屏
     */
    public abstract boolean whether2SetUp();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrAcvitity();
        // Runs after setCurrAcvitity, so the requested orientation is decided on every creation,
        // including recreation after a configuration change.
        fixBugWithO();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate, so a layout set there is already in place when the
        // toolbar is built.
        if (isUseToolbar()) {
            initToolbar();
        }
        // Only a top-level activity (one with no parent) starts the fragment manager and applies
        // the gesture setting.
        if (getParent() == null) {
            mFragmentManager.onPostCreate();
            setGuestureEnable(isEnableGuesture());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on resume because another activity may have become current while this
        // one was in the background.
        setCurrAcvitity();
        if (getCoverFragmentManager() != null) {
            getCoverFragmentManager().onResume();
        }
        initSysStatusBar();
    }

    /**
     * Example: on Android 8.0 nothing is requested; on a foldable or pad the result is
     * SCREEN_ORIENTATION_USER; on a phone in multi-window nothing changes; otherwise it is
     * portrait only when whether2SetUp returns true.
     */
    private void fixBugWithO() {
        // Android 8.0 上不设置屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Foldables and pads follow the user's rotation setting instead of a fixed portrait
            // lock.
            if (Util.isFoldingScreen() || HwPadHelper.IS_PAD) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            } else {
                if (!isInMultiWindow()) {
                    if (whether2SetUp()) {
                        setScreenVertical();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getCoverFragmentManager() != null) {
            getCoverFragmentManager().onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getCoverFragmentManager() != null) {
            getCoverFragmentManager().onStart();
        }
        mIsStoped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getCoverFragmentManager() != null) {
            getCoverFragmentManager().onStop();
        }
        mIsStoped = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the global only while it still points here, so a newer current activity is not
        // wiped.
        cleanCurrActivity();
        mHelper.onDestroy();
        mIsStoped = false;
    }

    public void cleanCurrActivity() {
        if (APP.getCurrActivity() == this) {
            APP.setCurrActivity(null);
        }

    }

    @SuppressLint("SwitchIntDef")
    public boolean isScreenPortrait() {
        // Reads the requested orientation, not the actual one. Only LANDSCAPE and SENSOR_LANDSCAPE
        // count as landscape, so UNSPECIFIED or USER yield true.
        int orientation = ActivityCommon.this.getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            return false;
        } else {
            return true;
        }
    }

    public void refreshScreenPortrait() {
        int orientation = ActivityCommon.this.getRequestedOrientation();
        // Only the four portrait/landscape constants update APP.isScreenPortrait; any other value
        // leaves the global as it was.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                APP.isScreenPortrait = true;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                APP.isScreenPortrait = true;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                APP.isScreenPortrait = false;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                APP.isScreenPortrait = false;
                break;
            default:
                break;
        }
    }

    public boolean isInMultiWindow() {
        // isInMultiWindowMode needs API 24, so earlier versions always report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return isInMultiWindowMode();
        }
        return false;
    }

    public Handler getHandler() {
        // Prefers the top cover fragment's handler when each link in that chain is non-null;
        // otherwise it uses the activity's own helper handler.
        if (getCoverFragmentManager() != null && getCoverFragmentManager().getTopFragment() != null
                && getCoverFragmentManager().getTopFragment().getHandler() != null) {
            return getCoverFragmentManager().getTopFragment().getHandler();
        } else {
            return mHelper.getHandler();
        }
    }

    public boolean isNightMode() {
        return true;
    }

    public boolean isEnableGuesture() {

        return true;
    }

    @Override
    public CoverFragmentManager getCoverFragmentManager() {
        return mFragmentManager;
    }

    @Override
    public Resources getResources() {
        // Always returns the application's resources. When super's differ, mResources is written
        // into the base context and this activity so that direct reads agree from then on.
        final Resources resources = IreaderApplication.getInstance().getResources();
        if (super.getResources() != resources) {
            Util.setFieldAllClass(getBaseContext(), "mResources", resources);
            Util.setFieldAllClass(this, "mResources", resources);
        }
        // A consistency check: with a MultiPathClassLoader the resources are expected to be
        // FallbackResources. Otherwise the class names involved are handed to
        // CrashHandler.throwCustomCrash, and if that returns, the resources are still returned.
        if (getClassLoader().getClass() == MultiPathClassLoader.class
                && resources.getClass() != FallbackResources.class) {
            final String classLoaderClassName = getClassLoader().getClass().getName();
            final String localResourcesClassName = resources.getClass().getName();
            String msg =
                    "getClassLoader().getClass().getName() is " + classLoaderClassName + "; localResources is "
                            + localResourcesClassName + "; IreaderApplication.getInstance().mNowResources is "
                            + IreaderApplication.getNowResources() + "; IreaderApplication.getInstance().getResources() is "
                            + IreaderApplication.getInstance().getResources();
            CrashHandler.throwCustomCrash(new Exception(msg));
        }
        return resources;
    }

    @Override
    public Resources.Theme getTheme() {
        // Synchronized so that concurrent calls cannot both swap resources. When the application's
        // resources instance has changed since mMyResources, mTheme is nulled on both objects so
        // that super.getTheme rebuilds the theme from the new resources.
        synchronized (this) {
            Resources resources = IreaderApplication.getInstance().getResources();
            if (resources != null && mMyResources != resources) {
                mMyResources = resources;
                Util.setFieldAllClass(getBaseContext(), "mResources", resources);
                Util.setFieldAllClass(getBaseContext(), "mTheme", null);
                Util.setFieldAllClass(this, "mResources", resources);
                Util.setField(ActivityCommon.this, "mTheme", null);
            }
            return super.getTheme();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // These writes happen before super.attachBaseContext so that the context being attached
        // already points back to this activity and holds the application's resources. Seeding
        // mMyResources stops the first getTheme call from resetting the theme.
        Util.setField(newBase, "mOuterContext", this);
        Util.setFieldAllClass(newBase, "mResources", IreaderApplication.getInstance().getResources());
        Util.setFieldAllClass(this, "mResources", IreaderApplication.getInstance().getResources());
        mMyResources = IreaderApplication.getInstance().getResources();
        super.attachBaseContext(newBase);
    }

    @Override
    public Context getApplicationContext() {
        return IreaderApplication.getInstance();
    }

    /**
     * 将 base context 的类加载器替换为应用的类加载器
     */
    @Override
    public ClassLoader getClassLoader() {
        // The field lookup runs once. The flag also caches a null result, so a missing field is
        // not searched for again.
        if (!mIsInitClassLoaderField) {
            mClassLoaderField = Util.getFieldInClass(getBaseContext().getClass(), "mClassLoader");
            mIsInitClassLoaderField = true;
        }
        if (mClassLoaderField != null) {
            try {
                Object value = mClassLoaderField.get(getBaseContext());
                // On each call a non-null loader different from the application's is replaced in
                // the base context; a null one is left alone, and any reflection failure is
                // ignored. The application's loader is returned either way.
                if (value != null && value != IreaderApplication.getInstance().getClassLoader()) {
                    mClassLoaderField.set(getBaseContext(), IreaderApplication.getInstance().getClassLoader());
                }
            } catch (Throwable e) {
            }
        }
        return IreaderApplication.getInstance().getClassLoader();
    }

    /**
     * Last resources instance applied by attachBaseContext or getTheme; getTheme compares against
     * it to detect a change.
     */
    public Resources mMyResources = null;
    public Field mClassLoaderField = null;
    public boolean mIsInitClassLoaderField = false;

    @Override
    public <T extends View> T findViewById(int id) {
        // While a cover fragment is on top, the content id resolves to that fragment's root view,
        // so addContentView adds into the fragment rather than the window content.
        if (id == android.R.id.content && getCoverFragmentManager() != null
                && getCoverFragmentManager().getTopFragment() != null) {
            return (T) getCoverFragmentManager().getTopFragment().getView();
        } else if (getParent() != null) {
            return super.findViewById(id);
        } else {
            return super.findViewById(id);
        }
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Needs the view found above to be a non-null ViewGroup, or the cast or addView call
        // fails.
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        viewGroup.addView(view, params);
    }

    /**
     * set bright by ReadConfig
     */
    public void setBrightnessToConfig() {
        Window win = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        float brightness;
        boolean mEnableAutoBrightness;

        // Night mode and day mode keep separate brightness and auto-brightness settings in the
        // read config.
        if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            brightness = ConfigMgr.getInstance().getReadConfig().mBrightnessForNight;
            mEnableAutoBrightness = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightnessForNight;
        } else {
            brightness = ConfigMgr.getInstance().getReadConfig().mBrightness;
            mEnableAutoBrightness = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness;
        }
        // 避免异常值错误
        if (mEnableAutoBrightness) {
            brightness = -1f;
        } else {
            if (brightness < 0.03f) {
                brightness = 0.03f;
            }
        }
        lp.screenBrightness = brightness;

        win.setAttributes(lp);
    }

    /**
     * set bright by System
     */
    public void setBrightnessToSystem() {
        Window win = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = -1f;
        win.setAttributes(lp);
    }

    public void adjustSoftInput() {
        // setSoftInputMode replaces the whole mode, so calling hideSoftInput after this drops
        // ADJUST_RESIZE, and the reverse also holds.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void hideSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void setGuestureEnable(boolean b) {
        if (mFragmentManager != null) {
            mFragmentManager.setGuestureEnable(b);
        }

    }

    /**
     * Empty hook that subclasses may override.
     */
    @Override
    public void assembleToolbar() {

    }

    public void setCurrAcvitity() {
        // An activity with a parent never becomes the current activity.
        if (getParent() == null) {
            APP.setCurrActivity(ActivityCommon.this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // If the fragment manager consumes the event, super is not called. onKeyDown, onKeyUp and
        // dispatchTouchEvent follow the same rule.
        return (getCoverFragmentManager() != null && getCoverFragmentManager().dispatchKeyEvent(event))
                || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getCoverFragmentManager() != null && getCoverFragmentManager().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (getCoverFragmentManager() != null && getCoverFragmentManager().onKeyUp(keyCode, event))
                || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return (getCoverFragmentManager() != null && getCoverFragmentManager().dispatchTouchEvent(ev))
                || super.dispatchTouchEvent(ev);
    }

    public void showSystemStatusBar() {
        // FULLSCREEN and FORCE_NOT_FULLSCREEN are kept exclusive: each of these two methods clears
        // one flag and sets the other.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public void hideSystemStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public TitleBar getToolbar() {
        return mToolbar;
    }

    /**
     * If the helper creates no toolbar, the method returns early, so mToolbar stays null and no
     * theme view is added.
     */
    public void initToolbar() {
        FragmentToolbarHelper helper = new FragmentToolbarHelper();
        mToolbar = helper.createActivityToolbar(this, this);
        if (mToolbar == null) {
            return;
        }
        helper.initToolbar(isTransparentStatusBarAble());
        if (isThemeToolbar()) {
            addThemeView(mToolbar);
        }
    }

    public boolean isThemeToolbar() {
        return true;
    }

    @Override
    public void onNavigationClick(View v) {
        finish();
    }

    @Override
    public boolean onToolMenuItemClick(MenuItem item) {
        // false leaves the menu item unhandled.
        return false;
    }

    public boolean isTransparentStatusBarAble() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The fragment manager may consume the back press; otherwise an exception from the
        // platform's back handling is logged and not rethrown.
        if (getCoverFragmentManager() != null) {
            boolean isBackHandled = getCoverFragmentManager().onBackPress();
            if (isBackHandled) {
                return;
            }
        }
        try {
            super.onBackPressed();
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public boolean isUseToolbar() {
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false so the Handler's own handleMessage still runs after this callback.
        onHandleMessage(msg);
        return false;
    }

    public void onHandleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                // Applies the gray style to the decor view; without a window, null is passed.
                // Other message codes are ignored.
                case 920039:
                    LOG.E("GraySkinManager_ActivityCommon", "onHandleMessage: ");
                    View contentView = null;
                    Window window = getWindow();
                    if (window != null) {
                        contentView = window.getDecorView();
                    }
                    GrayStyleHelper.executeGrayStyle(contentView);
                    break;
            }
        }
    }

    private void initSysStatusBar() {
        try {
            // Zero marks the IMenu heights as not yet measured, so they are measured once. If that
            // throws, the exception is logged, and a head height still at zero is retried on the
            // next resume.
            if (IMenu.MENU_HEAD_HEI == 0) {
                IMenu.MENU_HEAD_HEI = Util.getStatusBarHeight();
                IMenu.MENU_FOOT_HEI = Util.getBottomStatusHeight(this);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public boolean isStoped() {
        return mIsStoped;
    }

    /**
     * 设置状态栏是否可见
     */
    public void setStatusBarVisible(boolean visible) {
        // Both states keep LAYOUT_STABLE and IMMERSIVE_STICKY. Hiding adds LAYOUT_FULLSCREEN and
        // FULLSCREEN, so content also lays out beneath the status bar area.
        if (visible) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    /**
     * 设置横屏
     */

    public void setScreenHorizontal() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置竖屏
     */
    public void setScreenVertical() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public Intent getSafeIntent() {
        if (mSafeIntent == null) {
            mSafeIntent = new SafeIntent(getIntent());
        }
        return mSafeIntent;
    }

    @Override
    public Object getSystemService(String name) {

        // The inflater's mContext is set to this activity by reflection, so views it inflates get
        // this activity as their context; other services pass through unchanged.
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            LayoutInflater inflater = (LayoutInflater) super.getSystemService(name);
            inflater.cloneInContext(this);
            Util.setField(inflater, "mContext", this);
            return inflater;
        }
        return super.getSystemService(name);
    }
}
