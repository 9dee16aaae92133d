/*
 * Base for the app's screens. onCreate puts a shared frame (status bar strip, toolbar, no-network
 * panel) on screen and inflates the subclass layout from getLayoutId into its content area. It
 * then creates the presenter and passes the launching intent to IntentDispatcher. Each instance
 * adds itself to ActivityStack on create, and on destroy it removes itself and cancels requests
 * tagged with its network tag. Focus changes post whether the minibar should show, and loginHW2
 * starts an AudioBookSdk login whose callback is given a fresh LiveData.
 */
package fm.qingting.customize.huaweireader.common.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.huawei.reader.audiobooksdk.api.AudioBookSdk;

import fm.qingting.customize.huaweireader.FmHelper;
import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.Const;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnalyticsConfUtil;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

import java.util.LinkedHashMap;

import unnamed.IntentDispatcher;
import unnamed.MinibarPageChecker;
import unnamed.RequestManager;
import unnamed.ActivityStack;
import unnamed.MultiWindowDialogs;
import unnamed.SettingsDialogListener;
import unnamed.AppContextHolder;
import unnamed.AppLogger;
import unnamed.NoNetworkClickListener;
import unnamed.RetryClickListener;
import unnamed.BackClickListener;
import unnamed.DefaultLeftClickListener;
import unnamed.ActivityLoginCallback;
import unnamed.StatusBarUtil;
import unnamed.StatusBarColorUtil;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.NetTagProvider;
import unnamed.TouchUtil;
import unnamed.NetworkUtil;
import com.torbedor.iReader.tools.function.FunctionManager;

/**
 * activity基类
 *
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements NetTagProvider {
    /**
     * Evaluated per instance, so each subclass gets its own simple name.
     */
    public String TAG = getClass().getSimpleName();

    /**
     * Stays null until createPresenter runs near the end of onCreate.
     */
    public P presenter;

    /**
     * Frame that receives the subclass layout inflated in onCreate.
     */
    public FrameLayout contentLayout;

    /**
     * Last dialog returned by MultiWindowDialogs.show; onMultiWindowModeChanged dismisses it when
     * the window leaves multi-window mode.
     */
    public Dialog multiWindowDialog;

    public TextView titleView;

    public TextView leftTitleView;
    //返回标志
    public ImageButton leftImageButton;

    public TextView rightTextView;

    public ImageButton rightImageButton;

    //第二个右标志
    public ImageButton rightImageButton2;
    //下载界面右上角标志
    public TextView downloadCountView;

    public View statusBarView;

    public View toolbarView;

    public View toolbarBottomDivider;

    /**
     * The whole panel is clickable through NoNetworkClickListener, while noNetworkClickView has
     * its own RetryClickListener.
     */
    public RelativeLayout noNetworkLayout;

    public TextView noMessageView;

    public TextView noNetworkClickView;

    /**
     * Static and mutable, so it is shared by every activity. showNoNetwork uses index 0 while a
     * network is available and index 1 while offline.
     */
    public static String[] errorTips = {"无法获取数据，请点击屏幕重试", "点击屏幕，重新加载", "内容不存在，请稍后再试"};

    //加载失败文案
    public String loadFailTip = "加载失败，点击重试";

    public String downloadFailTip = "下载失败，请稍后再试";

    /**
     * onBackPressed reads these; nothing in this class sets them, so by default every back press
     * goes through.
     */
    public long lastBackPressTime;
    public boolean backPressConfirm = false;

    /**
     * Static request code that onActivityResult compares against; since it is not final, a change
     * affects every activity.
     */
    public static int activityRequestCode = 1000;

    //登录用
    public LoginCallback loginCallback = new ActivityLoginCallback(this);

    public boolean defaultVisible = true;

    /**
     * 统计公共参数
     */
    public LinkedHashMap<String, String> analyticsParams = HiAnalyticsConfUtil.getInstance().getHiAnalyticsType1CommonParams();

    /**
     * Layout resource inflated into contentLayout during onCreate.
     */
    public abstract int getLayoutId();

    /**
     * Called once in onCreate after all views and the status bar are set up, so the presenter can
     * use the view fields.
     */
    public abstract P createPresenter();

    /**
     * Returning false leaves the orientation as declared, instead of forcing portrait in onCreate.
     */
    public boolean isPortraitOnly() {
        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes to the toolbar's title view, not the window title, and works only after onCreate
        // has bound titleView.
        titleView.setText(title);
    }

    public void setLeftTitle(CharSequence title) {
        leftTitleView.setText(title);
    }

    //显示或隐藏无网络/加载失败提示
    public void showNoNetwork(boolean show) {
        // Pages whose layout has no panel skip this call quietly.
        if (noNetworkLayout == null) {
            return;
        }
        if (show) {
            // With a network up the data itself failed, so errorTips[0] shows and the tap-to-retry
            // link is hidden; offline, errorTips[1] shows with the link. Each branch acts only
            // when the panel is not already visible, so a panel already on screen keeps its first
            // message even if connectivity changes.
            if (NetworkUtil.isNetworkAvailable()) {
                if (noNetworkLayout.getVisibility() != View.VISIBLE) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    noNetworkClickView.setVisibility(View.GONE);
                    noMessageView.setText(errorTips[0]);
                }
            } else if (noNetworkLayout.getVisibility() != View.VISIBLE) {
                noNetworkLayout.setVisibility(View.VISIBLE);
                noNetworkClickView.setVisibility(View.VISIBLE);
                noMessageView.setText(errorTips[1]);
            }
        } else if (noNetworkLayout.getVisibility() != View.GONE) {
            noNetworkLayout.setVisibility(View.GONE);
            noNetworkClickView.setVisibility(View.GONE);
        }
    }

    /**
     * A null context does nothing; the positive button is handled by SettingsDialogListener, and
     * the negative button only closes the dialog.
     */
    public static void showNetworkDialog(Context context) {
        if (null == context)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("设置网络");
        builder.setMessage("没有网络是否要打开网络连接？");

        builder.setPositiveButton("确定", new SettingsDialogListener(context));

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * handleMinibarOnFocus passes this name to MinibarPageChecker, so a subclass that overrides it
     * changes which pages show the minibar.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * A null listener keeps whatever listener the button already had, unlike setLeftImageButton.
     */
    public void setRightImageButton(int resId, View.OnClickListener listener) {
        rightImageButton.setImageResource(resId);
        if (listener != null) {
            rightImageButton.setOnClickListener(listener);
        }

    }

    /**
     * Skips null views and views that already have the requested visibility.
     */
    public void setViewVisibility(View v, int visibility) {
        if (v != null && v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Has no null check, so it only works after onCreate.
     */
    public void setRightButton2Visibility(int visibility){
        rightImageButton2.setVisibility(visibility);
    }

    public void setRightButtonVisibility(int visibility) {
        rightImageButton.setVisibility(visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, including focus taken by a dialog over this window.
        handleMinibarOnFocus(hasFocus);
    }

    //进入minibar域页面
    public void handleMinibarOnFocus(boolean hasFocus) {
        // Gaining focus posts true only for pages the checker accepts; losing focus always posts
        // false, so the minibar hides whenever this window loses focus.
        if (hasFocus) {
            if (MinibarPageChecker.getInstance().isMinibarPage(this.getPageName())) {
                FunctionManager.getInstance().post(Const.SHOW_MINIBAR_FUNC, true);
            }
        } else {
            //隐藏minibar
            FunctionManager.getInstance().post(Const.SHOW_MINIBAR_FUNC, false);
        }
    }

    /**
     * A null listener installs DefaultLeftClickListener, which replaces the BackClickListener set
     * in onCreate.
     */
    public void setLeftImageButton(int resId, View.OnClickListener listener) {
        leftImageButton.setImageResource(resId);
        if (listener != null) {
            leftImageButton.setOnClickListener(listener);
        } else {
            leftImageButton.setOnClickListener(new DefaultLeftClickListener(this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial down event of a gesture is handed, with the focused view, to TouchUtil;
        // every event still goes through normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            TouchUtil.handleTouchDown(event, v, this);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any font scale other than 1 is replaced by a default configuration, so a system setting
        // such as 1.3 falls back to 1 and text keeps its base size. Once the scale is 1, later
        // calls skip the update.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources resets the scale before super applies the new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    //返回颜色
    public int getNavBarColor() {
        // Applied to the navigation bar in onCreate on API 21 and later.
        return getResources().getColor(R.color.qt_nav_bar_color);
    }

    /**
     * Colour of the status bar strip; pages with another bar colour override it.
     */
    public int getStatusBarColor() {
        // Read by initStatusBar inside onCreate, before the presenter exists, so an override must
        // not rely on it.
        return getResources().getColor(R.color.qt_status_bar_color);
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    /**
     * Sizes the strip to the system status bar height so that content starts below it.
     */
    public final void adjustStatusBarHeight() {
        if (statusBarView == null) {
            statusBarView = findViewById(R.id.status_bar_view);
        }
        if (statusBarView != null) {
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            lp.height = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setLayoutParams(lp);
        }
    }

    public final void initStatusBar() {
        StatusBarUtil.setupStatusBar(this);
        StatusBarUtil.setStatusBarMode(this, StatusBarColorUtil.getStatusBarMode(this));

        // statusBarView is used directly here, so onCreate must look it up before calling this
        // method.
        statusBarView.setBackgroundColor(getStatusBarColor());
        adjustStatusBarHeight();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onRestart both call refreshData; coming back from the stopped state runs
        // onRestart and then onStart, so refreshData runs twice.
        refreshData();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        refreshData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Empty hook for subclasses to reload their data.
     */
    public void refreshData() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the code below, which relies on the helper being initialised. The reader
        // modules set AppContextHolder too, so FmHelper's own context tells whether it ran.
        if (null == FmHelper.getContext()) {
            FmHelper.init(getApplication(), null);
        }
        // The base frame must be set before any of the findViewById calls below.
        setContentView(R.layout.activity_base);
        // When this is a BookDetailActivity, every other BookDetailActivity on the stack is
        // finished, so only the newest detail page remains.
        for (Activity activity : ActivityStack.getInstance().getActivities()) {
            if (activity instanceof BookDetailActivity && activity != this && this instanceof BookDetailActivity) {
                activity.finish();
            }
        }

        ActivityStack.getInstance().add(this);

        if (isPortraitOnly()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        boolean supportTranslucentBar = Build.VERSION.SDK_INT >= 19;
        // The check for 21 already covers the check for 19, so the navigation bar colour is set
        // only on API 21 and later.
        if (supportTranslucentBar && Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getNavBarColor());
        }
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        toolbarBottomDivider = findViewById(R.id.toolbar_bottom_divider);
        // Inflated with no parent, so the root's XML layout params are dropped and FrameLayout's
        // defaults apply.
        contentLayout.addView(View.inflate(this, getLayoutId(), null));
        leftImageButton = (ImageButton) findViewById(R.id.toolbar_left_image_btn);
        rightImageButton = (ImageButton) findViewById(R.id.toolbar_right_image_btn);
        rightImageButton2 = (ImageButton)findViewById(R.id.toolbar_right_image_btn2);
        downloadCountView = (TextView)findViewById(R.id.toolbar_right_download_count);
        rightTextView = (TextView) findViewById(R.id.toolbar_right_text);

        statusBarView = findViewById(R.id.status_bar_view);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        leftTitleView = (TextView) findViewById(R.id.toolbar_left_title);
        toolbarView = findViewById(R.id.toolbar);

        noNetworkLayout = (RelativeLayout) findViewById(R.id.layout_no_network);
        noMessageView = (TextView) findViewById(R.id.tv_no_message);
        noNetworkClickView = (TextView) findViewById(R.id.tv_no_network_click);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_no_network);
        layout.setOnClickListener(new NoNetworkClickListener(this));
        noNetworkClickView.setOnClickListener(new RetryClickListener(this));

        // Default back action; setLeftImageButton can replace it.
        leftImageButton.setOnClickListener(new BackClickListener(this));
        initStatusBar();
        presenter = createPresenter();
        AppLogger.logWithTag("class", this.getClass().getSimpleName());
        // isNetworkRequired is read here, during onCreate, so an override must not depend on state
        // set later.
        IntentDispatcher.dispatch(this, getIntent(), isNetworkRequired());
    }

    /**
     * Subclasses return false for pages that can open without a network; the value goes to
     * IntentDispatcher.
     */
    public boolean isNetworkRequired() {
        return true;
    }

    /**
     * 登录华为账号
     */
    public MutableLiveData<Integer> loginHW2(boolean isForce) {
        Log.i("QT_TEST", String.format("BaseActivity:loginHW(%s)", isForce));
        // Each call creates a new LiveData and hands it to the shared loginCallback before the
        // login starts; the caller observes the returned instance.
        MutableLiveData<Integer> loginSuccessData = new MutableLiveData<>();
        loginStartTime = System.currentTimeMillis();
        this.loginCallback.setLiveData(loginSuccessData);
        // isForce picks FORCE_LOGIN; otherwise the SDK tries a silent login.
        AudioBookSdk.getInstance().login(
                (isForce ? AudioBookSdk.LoginMode.FORCE_LOGIN : AudioBookSdk.LoginMode.SILENCE_LOGIN), this.loginCallback,
                BaseActivity.this);
        return loginSuccessData;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the SDK first. The minibar is then re-shown only for
        // activityRequestCode with RESULT_OK.
        AudioBookSdk.getInstance().doHuaweiOnActivityResult(this, requestCode, resultCode, data);
        if (requestCode == activityRequestCode) {
            AppLogger.log("onActivityResult>" + resultCode);
            if (resultCode == RESULT_OK) {
                FunctionManager.getInstance().post(Const.SHOW_MINIBAR_FUNC, true);
            }
        }
    }

    //登录用, 登录开始的时间戳
    public long loginStartTime;

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Example: with backPressConfirm true, a press 300 ms after lastBackPressTime is
        // swallowed, and one at 600 ms goes through.
        if (!backPressConfirm || now - lastBackPressTime >= 500) {
            super.onBackPressed();
        }
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void onDestroy() {
        // The instance leaves the stack first, then the releaseResources hook runs, then its
        // tagged requests are cancelled, all before super.onDestroy.
        ActivityStack.getInstance().remove(this);
        releaseResources();
        RequestManager.getInstance().cancelByTag(getNetWorkTag());
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Leaving multi-window closes the dialog that is showing. The top activity then shows a
        // new dialog on every mode change and keeps only the newest reference.
        if (!isInMultiWindowMode && this.multiWindowDialog != null && this.multiWindowDialog.isShowing()) {
            this.multiWindowDialog.dismiss();
        }
        if (ActivityStack.getInstance().getTopActivity() == this) {
            this.multiWindowDialog = MultiWindowDialogs.show(this, isInMultiWindowMode);
        }
    }

    public void releaseResources() {
    }

    @Override
    public String getNetWorkTag() {
        // Object.toString, unless overridden, combines the class name and a hash code, so each
        // instance usually gets its own tag.
        return this.toString();
    }

    public void showToolbar() {
        // Does not undo the ALIGN_PARENT_START rule that hideToolbar adds.
        statusBarView.setVisibility(View.VISIBLE);
        toolbarView.setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        statusBarView.setVisibility(View.GONE);
        toolbarView.setVisibility(View.GONE);
        // After the bars are hidden, the content frame is aligned to the parent's start edge.
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        contentLayout.setLayoutParams(contentLayoutParams);
    }

    public void onIntChanged(int id) {
    }

    public void setDownloadCount(int count) {
        // Example: 0 hides the badge, 5 shows "5" and 150 shows "99+"; negative counts are hidden
        // too.
        downloadCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 99) {
            downloadCountView.setText("99+");
        } else {
            downloadCountView.setText(String.valueOf(count));
        }
    }

}
