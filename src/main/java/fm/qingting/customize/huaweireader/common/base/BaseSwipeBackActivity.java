/*
 * Abstract base activity that builds a shared shell around each subclass screen: onCreate inflates
 * activity_base, adds the subclass layout from getLayoutId into the content frame, caches the
 * toolbar and empty-state views, styles the status bar and then asks the subclass for its
 * presenter. The activity registers itself in ActivityStack on create. On destroy it removes
 * itself, runs onReleaseResources and cancels HTTP work filed under its network tag. Gaining
 * window focus and pausing toggle the minibar through FunctionManager. The cached view fields are
 * null until onCreate has run, so the setters, setTitle and makeToolbarTransparent must only be
 * called afterwards.
 */
package fm.qingting.customize.huaweireader.common.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.customize.huaweireader.swipebacklayout.app.SwipeBackActivity;

import java.util.List;

import unnamed.ActivityStack;
import unnamed.AppLogger;
import unnamed.BackClickListener;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.ColorUtil;
import unnamed.DefaultBackListener;
import com.torbedor.iReader.tools.function.FunctionManager;
import unnamed.HttpConfigManager;
import unnamed.MessageNoticeListener;
import unnamed.NetworkMonitor;
import unnamed.NetTagProvider;
import unnamed.NoNetworkClickListener;
import unnamed.SettingsDialogListener;
import unnamed.StatusBarUtil;
import unnamed.TouchUtil;

/**
 * @Description: 基类Activity
 */
public abstract class BaseSwipeBackActivity<P extends BasePresenter> extends SwipeBackActivity implements NetTagProvider {
    /**
     * Static entry that forwards to the given activity's showNetworkSettingDialog.
     */
    public static void showNetworkDialog(BaseSwipeBackActivity self) {
        self.showNetworkSettingDialog();
    }
    /**
     * Millisecond timestamp that onBackPressed compares with the current time when
     * doubleBackToExit is set.
     */
    public long lastBackPressTime;
    // 存放常用View
    public FrameLayout contentFrame;
    public TextView noMessageView, noNetworkClickView;

    public TextView titleView;
    public TextView leftTitleView;
    public View toolbar;
    public View toolbarDivider;
    public View statusBarView;

    public ImageButton leftButton;

    public ImageButton rightButton;

    public TextView rightTextView;
    public TextView rightDownloadCountView;

    public P presenter;
    public String TAG = getClass().getSimpleName();
    /**
     * Empty-state texts by index, as the trailing numbers mark: 0 load failure, 1 no connection, 2
     * missing content.
     */
    public String[] errorMessages = new String[]{
            "无法获取内容，请点击重试",// 0
            "网络未连接，请点幕重试",// 1
            "内容不存在，请稍后再试"// 2
    };

    public RelativeLayout noNetworkLayout;
    /**
     * When true, onBackPressed drops a press that comes within 500 ms of lastBackPressTime.
     */
    public boolean doubleBackToExit = false;
    public boolean enabled = true;

    public BaseSwipeBackActivity() {
    }

    /**
     * A null listener leaves whatever click listener the right button already has.
     */
    public void setRightImageButton(int resId, View.OnClickListener listener) {

        rightButton.setImageResource(resId);

        if (listener != null) {
            rightButton.setOnClickListener(listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is handed to TouchUtil, together with the focused view, which may be
        // null. Every event still goes through normal dispatch below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            TouchUtil.hideKeyboardIfNeeded(ev, view, this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public String getClassName() {
        return getClass().getSimpleName();
    }

    /**
     * The tag is this instance's toString. updateMinibar uses it to query NetworkMonitor, and
     * onDestroy uses it to cancel pending HTTP work.
     */
    @Override
    public String getNetWorkTag() {
        return toString();
    }

    public final void showNetworkSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置网络");
        builder.setMessage("没有网络是否要打开网络连接？");
        // The positive button delegates to SettingsDialogListener built with this activity. The
        // negative button only dismisses the dialog, because a null listener just closes it.
        builder.setPositiveButton("确定", new SettingsDialogListener(this));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Called from onCreate: the status bar is first made transparent, then tinted with the color
     * from ColorUtil.
     */
    public final void initStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, ColorUtil.getStatusBarColor(getContext()));
    }

    /**
     * set the toolbar transparent
     * When use BaseActivity, you have to call this method if you want a transparent status bar and toolbar
     * ,otherwise, don't worry about it
     */
    public void makeToolbarTransparent() {
        statusBarView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        toolbarDivider.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // modify alignTop of FRAME_LAYOUT
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentFrame.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.status_bar_view);
        contentFrame.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example with the flag set: last press at 10,000 ms and now 10,300 gives 300 < 500, so
        // the press is swallowed. At 10,600 it falls through to normal back handling.
        if (doubleBackToExit && (currentTimeMillis - lastBackPressTime < 500)) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate. When the new activity is a FullscreenPlayActivity, every
        // other FullscreenPlayActivity still on the stack is finished, so a newly opened player
        // replaces older ones. Other activity types finish nothing.
        List<Activity> activities = ActivityStack.getInstance().getActivities();
        for (Activity activity : activities) {
            if (activity instanceof FullscreenPlayActivity && activity != this) {
                if (this instanceof FullscreenPlayActivity) {
                    activity.finish();
                }
            }
        }
        super.onCreate(savedInstanceState);
        // The instance stays on the stack until onDestroy removes it.
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_base);

        // setNavigationBarColor exists only from API 21, hence the version check. Subclasses
        // change the color by overriding getNavigationBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getNavigationBarColor());
        }

        contentFrame = (FrameLayout) findViewById(R.id.fl_content);
        toolbarDivider = findViewById(R.id.toolbar_bottom_divider);
        // The subclass layout is inflated without a parent, so its root's own layout_ attributes
        // are dropped and the frame's default match-parent params apply.
        contentFrame.addView(View.inflate(this, getLayoutId(), null));
        leftButton = (ImageButton) findViewById(R.id.toolbar_left_image_btn);
        rightButton = (ImageButton) findViewById(R.id.toolbar_right_image_btn);
        rightDownloadCountView = (TextView) findViewById(R.id.toolbar_right_download_count);
        rightTextView = (TextView) findViewById(R.id.toolbar_right_text);
        statusBarView = findViewById(R.id.status_bar_view);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        leftTitleView = (TextView) findViewById(R.id.toolbar_left_title);
        toolbar = findViewById(R.id.toolbar);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.layout_no_network);
        noMessageView = (TextView) findViewById(R.id.tv_no_message);
        noNetworkClickView = (TextView) findViewById(R.id.tv_no_network_click);

        findViewById(R.id.img_message_notice).setOnClickListener(new MessageNoticeListener(this));

        noNetworkClickView.setOnClickListener(new NoNetworkClickListener(this));

        // Default back handling for the left button; setLeftImageButton can replace it.
        leftButton.setOnClickListener(new BackClickListener(this));

        initStatusBar();
        // The presenter is created last, after every view field is set, so createPresenter may
        // already use them.
        presenter = createPresenter();
        AppLogger.log("class", this.getClass().getSimpleName());
    }

    public void onStateChanged(int state) {
    }

    /**
     * 获取该Activity的内容布局Id
     *
     * @return 内容布局id
     */
    public abstract int getLayoutId();


    /*
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // Order: unregister, let the subclass release its resources, then cancel requests tagged
        // for this instance, all before the platform teardown.
        ActivityStack.getInstance().remove(this);
        onReleaseResources();
        HttpConfigManager.getInstance().cancel(getNetWorkTag());
        super.onDestroy();
    }

    /**
     * Create presenter
     *
     * @return the presenter
     */
    public abstract P createPresenter();

    /**
     * on navigation bar color
     *
     * @return navigation bar color
     */
    public int getNavigationBarColor() {
        return getResources().getColor(R.color.qt_nav_bar_color);
    }

    /**
     * 当destroy时调用，供子类释放资源
     */
    public void onReleaseResources() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the minibar whenever the activity pauses. It comes back only through
        // onWindowFocusChanged.
        updateMinibar(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus shows the minibar. Losing focus alone does nothing; hiding is left to
        // onPause.
        if (hasFocus) {
            updateMinibar(true);
        }
    }

    /**
     * Showing is posted only when NetworkMonitor reports a connection for this activity's tag.
     * Hiding is posted unconditionally. Both use the same showMinibarFunc key.
     */
    public final void updateMinibar(boolean show) {
        if (show) {
            if (NetworkMonitor.getInstance().isConnected(getNetWorkTag())) {
                FunctionManager.getDefault().post("showMinibarFunc", true);
            }
        } else {
            FunctionManager.getDefault().post("showMinibarFunc", false);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the toolbar title view instead of the window title. titleView is null until
        // onCreate runs.
        titleView.setText(title);
    }

    public void setLeftImageButton(int leftImgResId, @Nullable View.OnClickListener listener) {
        this.leftButton.setImageResource(leftImgResId);
        if (listener != null) {
            this.leftButton.setOnClickListener(listener);
        } else {
            // Unlike setRightImageButton, a null listener installs DefaultBackListener rather than
            // keeping the previous listener.
            this.leftButton.setOnClickListener(new DefaultBackListener(this));
        }
    }

    public void setRightVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    /**
     * Returns the activity itself as its Context, as used by initStatusBar.
     */
    public Context getContext() {
        return this;
    }

}
