/*
 * Shows the load state of the new-user task list as a single rounded overlay. showPage shows the
 * spinner, the retry text or the login prompt for its PageState, and hides the whole view for
 * GONE. A tap on the login button starts a login if the network is connected, and a tap on the
 * fail text calls the callback set with setFailClickCallback. Both taps pass a 600 ms repeat-tap
 * guard that all instances share.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.listen.R;

import unnamed.ActivityWindowUtils;
import unnamed.AppContext2;
import unnamed.LoginManager3;
import unnamed.LoginRequest;
import unnamed.NetworkChangeMonitor;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 新人任务获取 的 状态view
 */
public class UserTaskLoadView extends FrameLayout implements View.OnClickListener {
    /**
     * Static, so the 600 ms guard is shared by all instances: a tap on one load view also blocks a
     * tap on another within that window.
     */
    public static long lastClickTime = 0;

    public View loadingView;

    public View failView;

    public View notLoginView;

    /**
     * Null until setFailClickCallback is called; until then a tap on the fail text does nothing.
     */
    public ResultCallback11<Void> failClickCallback;

    // 圆角
    public int cornerRadius;

    public Path clipPath;

    public UserTaskLoadView(@NonNull Context context) {
        super(context);
        initView();
    }

    public UserTaskLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserTaskLoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.color.reader_harmony_a7_tips_background_alpha);
        LayoutInflater.from(getContext()).inflate(R.layout.content_layout_guide_user_task_load, this);
        loadingView = findViewById(R.id.pb_user_task_load);
        failView = findViewById(R.id.tv_user_task_load_fail);
        notLoginView = findViewById(R.id.ll_not_login);
        // The login button and the fail text are the two clickable children, and both route to
        // onClick.
        findViewById(R.id.tv_guide_user_task_login).setOnClickListener(this);
        failView.setOnClickListener(this);

        cornerRadius = ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_radius_m);
        clipPath = new Path();
    }

    /**
     * 是否是快速重复点击
     *
     * @return true-是， false-否
     */
    public static boolean isFastClick() {
        long currentClickTime = SystemClock.elapsedRealtime();
        // A rejected tap does not move lastClickTime, so the window counts from the last accepted
        // tap: if a tap is accepted at 10,000 ms, one at 10,500 is dropped (500 ≤ 600) and one at
        // 10,700 passes (700 > 600).
        if ((currentClickTime - lastClickTime) <= 600) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    private void onLoginClick() {
        // Without a network connection the user gets a long error toast and no login is attempted.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastLongMsg(ResUtils.getString(AppContext2.getContext(),
                com.huawei.reader.hrcommon.R.string.user_network_error));
            return;
        }
        // Login is launched with the activity that hosts this view, found from its context.
        LoginManager3.getInstance()
            .login(new LoginRequest.LoginRequestBuilder().setActivity(ActivityWindowUtils.findActivity(getContext()))
                .build());
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The rounded clip is rebuilt from the measured size on every call and applied before the
        // children are drawn.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), cornerRadius, cornerRadius,
            Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), cornerRadius, cornerRadius,
            Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        // The login button is matched by ID and the fail text by reference; any other click is
        // ignored.
        if (v.getId() == R.id.tv_guide_user_task_login) {
            // 未登录触发登录
            onLoginClick();
        } else if (v == failView) {
            // 任务获取失败触发
            if (failClickCallback != null) {
                failClickCallback.callback(null);
            }
        }
    }

    public void setFailClickCallback(ResultCallback11<Void> failClickCallback) {
        this.failClickCallback = failClickCallback;
    }

    /**
     * 显示页面
     *
     * @param state 状态
     */
    public void showPage(PageState state) {
        // 设置view可见
        ViewUtils.setVisibility(loadingView, state == PageState.LOAD);
        // Each state shows at most one child: LOAD the spinner, FAIL the retry text, NOLOGIN the
        // login prompt, and GONE none.
        ViewUtils.setVisibility(failView, state == PageState.FAIL);
        ViewUtils.setVisibility(notLoginView, state == PageState.NOLOGIN);

        // 如果是GONE 让整个view不可见 防止点击事件
        ViewUtils.setVisibility(this, state != PageState.GONE);

    }

    /**
     * FAIL and NOLOGIN each show a child with its own tap action, while LOAD shows only the
     * spinner.
     */
    public enum PageState {
        /**
         * 加载中
         */
        LOAD,

        FAIL,

        NOLOGIN,

        GONE
    }
}
