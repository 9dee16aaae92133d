/*
 * A bar view offering to switch on all services. It inflates into itself one of two layouts,
 * chosen by AppSignatureChecker.isEinkVersion. Taps on the open button and the close icon go to
 * SafeClickListener subclasses that forward to an optional FloatBarListener. Closing also detaches
 * the bar from its parent, and taps elsewhere on the bar are swallowed. As a
 * MultiWindowModeListener, it asks FloatBarUtil to refresh its host activity's bar layout when
 * multi-window mode changes and the navigation bar is neither hidden nor to the right of the
 * content.
 */
package com.huawei.reader.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.CastUtils;
import unnamed.FloatBarUtil;
import unnamed.MultiWindowModeListener;
import unnamed.NavigationBarUtils;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AllServiceFloatBarView extends LinearLayout implements MultiWindowModeListener {
    public FloatBarListener listener;

    /**
     * The listener is assigned before initViews because the click handlers copy it into final
     * fields when they are created. Changing this field later does not reach them.
     */
    public AllServiceFloatBarView(Context context, FloatBarListener listener) {
        super(context);
        this.listener = listener;
        initViews(context);
    }

    /**
     * The inflation constructors leave listener null, so open taps only log and close taps only
     * remove the bar.
     */
    public AllServiceFloatBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AllServiceFloatBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        if (AppSignatureChecker.isEinkVersion()) {
            LayoutInflater.from(context).inflate(R.layout.launch_all_service_float_bar_hemingway, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.launch_dialog_all_service_hw, this, true);
        }
        // Both layouts are expected to provide the ids parent, btn_open, iv_close and tv_title.
        // These are looked up on the views just inflated into this bar.
        final View parent = ViewUtils.findViewById(this, R.id.parent);
        final TextView btnOpen = (HwTextView) ViewUtils.findViewById(this, R.id.btn_open);
        final ImageView ivClose = (ImageView) ViewUtils.findViewById(this, R.id.iv_close);

        final TextView mTitle = (TextView) ViewUtils.findViewById(this, R.id.tv_title);
        TextViewUtils.setText(mTitle, ResUtils.getString(getContext(),
                R.string.overseas_launch_base_service_use_all_service));

        // Giving the root a click handler makes it clickable, so taps on the bar's background are
        // consumed instead of reaching views underneath.
        ViewUtils.setSafeClickListener(parent, new NoOpClickListener());
        ViewUtils.setSafeClickListener(btnOpen, new OpenClickListener(this, listener));
        ViewUtils.setSafeClickListener(ivClose, new CloseClickListener(this, listener));
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        // The refresh runs only when the navigation bar is neither to the right of the content nor
        // hidden; otherwise only a log line is written. The context must cast to an Activity for
        // the refresh to happen.
        if (!ScreenUtils.isNavigationBarRightOfContent() && !NavigationBarUtils.getInstance().isNavigationHide()) {
            AppLog2.i("ReaderCommon_AllServiceFloatBarView", "onMultiWindowModeChanged : " + isInMultiWindowMode);
            Activity hostActivity = CastUtils.cast(getContext(), Activity.class);
            if (hostActivity != null) {
                FloatBarUtil.refreshFloatBarLayout(hostActivity);
            }
        } else {
            AppLog2.i("ReaderCommon_AllServiceFloatBarView", "onMultiWindowModeChanged : not need contain navigationBar layout");
        }
    }

    public void removeFromParent() {
        // Does nothing when the bar has no parent, so a second call after removal has no effect.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public interface FloatBarListener {
        void onOpen();

        void onClose();
    }

    /**
     * Holds the bar and listener captured at construction. With a null listener, a tap only logs.
     */
    public static class OpenClickListener extends SafeClickListener {
        public final FloatBarListener listener;

        public final AllServiceFloatBarView floatBarView;

        public OpenClickListener(AllServiceFloatBarView floatBarView, FloatBarListener listener) {
            this.listener = listener;
            this.floatBarView = floatBarView;
        }

        @Override
        public void onSafeClick(View view) {
            AppLog2.d("ReaderCommon_AllServiceFloatBarView", "btnOpen click");
            if (listener != null) {
                listener.onOpen();
            }
        }
    }

    public static class CloseClickListener extends SafeClickListener {
        public final FloatBarListener listener;

        public final AllServiceFloatBarView floatBarView;

        public CloseClickListener(AllServiceFloatBarView floatBarView, FloatBarListener listener) {
            this.listener = listener;
            this.floatBarView = floatBarView;
        }

        @Override
        public void onSafeClick(View view) {
            // The listener is notified before the bar is removed, so the bar is still attached
            // when onClose runs.
            AppLog2.d("ReaderCommon_AllServiceFloatBarView", "ivClose click");
            if (listener != null) {
                listener.onClose();
            }
            floatBarView.removeFromParent();
        }
    }

    public static class NoOpClickListener extends SafeClickListener {
        public NoOpClickListener() {
        }

        @Override
        public void onSafeClick(View view) {
            // Do nothing
        }
    }
}
