/*
 * Hosts a single FloatMessageView and turns touches on it into click callbacks and a once-per-day
 * animation decision. init adds the child. showMessageView gives the child its text and colors,
 * then reads a per-user time from SPHelperTemp. From that time it either plays the expand
 * animation, with the collapse posted on the caller's Handler, or shows the settled look directly.
 * onTouchEvent follows one gesture through downPoint, moved and pressTime to tell a short tap from
 * a drag. destroy clears the Handler and the child reference, after which performOnThemeChange and
 * showMessageView can no longer be called.
 */
package com.torbedor.iReader.read.ui.floatmessage;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

import unnamed.AppSecurityUtils;

public class FloatMessageLayout extends FrameLayout {

    /**
     * Prefix of the SPHelperTemp key that records when the expand animation last played;
     * showMessageView appends a user id so each account keeps its own time.
     */
    public static final String TIMESTAMP_KEY = "timestamp_message";

    private OnMessageClickListener clickListener;
    private FloatMessageView messageView;

    private int touchSlop;
    private Point downPoint = new Point();
    private Point movePoint = new Point();

    private Handler handler;
    private boolean moved;
    private long pressTime;
    private String messageText;

    public FloatMessageLayout(@NonNull Context context) {
        this(context, null);
    }

    public FloatMessageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatMessageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Reads the platform touch slop that onTouchEvent uses to tell a tap from a drag, then adds
     * the one child with wrap-content width and a fixed 41dp height.
     */
    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        messageView = new FloatMessageView(context);
        FrameLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dipToPixel2(41));
        messageView.setLayoutParams(params);
        addView(messageView);
        // Only an AUTO setting is raised to YES, so an explicit value already applied by the View
        // constructor is kept and the fixed description below is announced.
        if (getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        setContentDescription("活动宝箱");
    }

    /**
     * Removes every pending callback and message on the Handler passed to showMessageView,
     * including the delayed collapse, and drops the child reference.
     */
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        messageView = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A point exactly on an edge, or outside this view's on-screen rectangle, is not dispatched
        // and returns false, so the event goes to views below.
        int[] positions = new int[2];
        getLocationOnScreen(positions);
        int left = positions[0];
        int top = positions[1];
        int right = left + getMeasuredWidth();
        int bottom = top + getMeasuredHeight();
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        boolean result = x > left && x < right && y > top && y < bottom;
        return result ? super.dispatchTouchEvent(ev) : result;
    }

    /**
     * True when either string is null or empty or they differ: a stored "a" and a new "a" give
     * false, while a stored null always gives true.
     */
    public boolean isShowTextChanged(String text) {
        return TextUtils.isEmpty(messageText) || TextUtils.isEmpty(text) || !messageText.equals(text);
    }


    /**
     * Always returns true so the layout keeps receiving the MOVE and UP events of a gesture that
     * started on it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downPoint.set(x, y);
            moved = false;
            pressTime = SystemClock.uptimeMillis();
            break;
        case MotionEvent.ACTION_MOVE:
            movePoint.set(x, y);
            // Once the value Util.calculateA2B gives for the down and current points reaches
            // touchSlop, the gesture stays a drag; moving back does not clear moved.
            if (Util.calculateA2B(downPoint, movePoint) >= touchSlop) {
                moved = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            // A click needs no drag and a press under 200 ms by the uptime clock; a 250 ms press
            // resets moved but fires nothing.
            if (!moved && clickListener != null) {
                long duration = SystemClock.uptimeMillis() - pressTime;
                if (duration < 200) {
                    clickListener.onClick(this);
                }
            }
            moved = false;
            break;
        // Cancelled or outside gestures only reset moved, so they never produce a click.
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
            moved = false;
            break;
        default:
            break;
        }
        return true;
    }

    public void performOnThemeChange(int themeColor, int textColor) {
        messageView.performOnThemeChange(themeColor,textColor);
    }


    public void setOnMessageClickListener(OnMessageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void showMessageView(String text, int themeColor, int textColor,Handler handler) {
        this.handler = handler;
        messageText = text;
        messageView.performShowView(text, themeColor, textColor);
        String key = TIMESTAMP_KEY + AppSecurityUtils.getEncryptUserId(PluginRely.getUserName());
        long timestamp;
        // The key with the encrypted user id wins; the older plain-name key is read only when it
        // is absent, and the write below always uses the encrypted key.
        if (SPHelperTemp.getInstance().containKey(key)) {
            timestamp = SPHelperTemp.getInstance().getLong(key, 0);
        } else {
            // 兼容旧的未加密用户名的记录
            timestamp = SPHelperTemp.getInstance().getLong(TIMESTAMP_KEY + PluginRely.getUserName(), 0);
        }
        final long DAY_TIME_24 = 24 * 3600000L;
        // Zero means no record, so the animation plays. With stored time T, a current time of
        // exactly T plus 24 hours is not greater and shows the settled look; one millisecond later
        // the animation plays and the time is stored again.
        if (timestamp == 0 || PluginRely.getServerTimeOrPhoneTime() > timestamp + DAY_TIME_24) {
            SPHelperTemp.getInstance().setLong(key, PluginRely.getServerTimeOrPhoneTime());
            messageView.playExpandAnimation();
            if(handler != null) {
                // Collapse runs 15 seconds later on the caller's Handler; with a null Handler it
                // is never scheduled. The lookup through getMessageView skips the call once
                // destroy has cleared the child.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getMessageView(FloatMessageLayout.this) != null){
                            getMessageView(FloatMessageLayout.this).playCollapseAnimation();
                        }
                    }
                },15*1000);
            }
        } else {
            messageView.showViewAsExpandedState();
        }
    }

    public static FloatMessageView getMessageView(FloatMessageLayout messageLayout) {
        return messageLayout.messageView;
    }

    public interface OnMessageClickListener {
        void onClick(View view);
    }

}
