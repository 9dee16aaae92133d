/*
 * Inflates a floating banner with a message line and a close control, colors it for the current
 * dark or light theme, and passes display and click events to
 * SensorsTracker.handleSecretExportClickEvent. Tapping the banner calls the registered
 * OpenListener and then reports the click. Tapping close hides the view and reports a second
 * click. A display event is posted one second after the view becomes visible, and the shown flag
 * stops further posts once that event has run.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;

import unnamed.SensorsTracker;

public class BasicServiceFloatView extends LinearLayout implements OnThemeChangedListener {

    public OpenListener openListener;
    public View rootView;
    public TextView messageView;
    /**
     * Becomes true only when the delayed display event runs; after that, showOnVisible posts
     * nothing more for this instance.
     */
    public boolean shown = false;

    public BasicServiceFloatView(Context context) {
        this(context, null);
    }

    public BasicServiceFloatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicServiceFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Does nothing when tracking is disabled or the display event has already fired. Otherwise it
     * posts the event through the view's handler to run 1000 ms later on the UI thread.
     */
    private void showOnVisible() {
        if (SensorsTracker.TRACKING_ENABLED && !shown) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    shown = true;
                    SensorsTracker.handleSecretExportClickEvent(
                            "popup_Starthuaweireadallservices_Window", null);
                }
            }, 1000);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_basic_floatview, this);
        rootView = findViewById(R.id.root);
        messageView = rootView.findViewById(R.id.tv_message);
        // The OpenListener is optional; with none set, the tap is still reported.
        rootView.setOnClickListener(v -> {
            if (openListener != null) {
                openListener.onOpen();
            }
            SensorsTracker.handleSecretExportClickEvent("click_Starthuaweireadallservices_Window", "去开启");
        });
        rootView.findViewById(R.id.basic_float_close)
                .setOnClickListener(v -> {
                    setVisibility(GONE);
                    SensorsTracker.handleSecretExportClickEvent("click_Starthuaweireadallservices_Window", "关闭");
                });
        // Applies theme colors once during construction, after rootView and messageView are
        // assigned, because onThemeChanged dereferences both.
        onThemeChanged(true);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE schedules the display event. INVISIBLE or GONE, including the
        // close button's setVisibility(GONE), schedules nothing.
        if (visibility == VISIBLE) {
            showOnVisible();
        }
    }

    @Override
    public void onThemeChanged(boolean isChangeSkinNeedUpdate) {
        boolean isDark = ThemeManager.getInstance().isDarkTheme();
        rootView.setBackgroundResource(
                isDark ? R.drawable.shape_round_basic_float_dark
                        : R.drawable.shape_round_basic_float_light);
        messageView.setTextColor(
                isDark ? getResources().getColor(R.color.color_DBFFFFFF)
                        : getResources().getColor(com.apm.applog.R.color.white));
    }

    public void setOnOpenListener(OpenListener listener) {
        this.openListener = listener;
    }

    public interface OpenListener {
        void onOpen();
    }

    public interface CloseListener {
        void onClose();
    }
}
