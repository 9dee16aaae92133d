/*
 * Auto-scroll menu panel: build inflates a bottom bar with a speed seek bar, a run control and two
 * mode buttons, and wires each one to shared click and seek listeners. Speed, limits and mode live
 * in public fields that init sets, and build reads speed and scrollMode, so init should run before
 * build. Seek-bar changes and the run control report to the ListenerAutoScroll. The mode buttons
 * update scrollMode, forward the click to the separate autoScrollListener and refresh which button
 * is selected. Held-button stepping clamps speed through onAjust and reports the final value
 * through a delayed handler message.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.View.box.Line_SeekBar;
import com.torbedor.iReader.View.box.listener.ListenerSeek;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;

/**
 * 自动阅读菜单
 *
 */
public class WindowAutoScroll extends WindowBase {

    /**
     * 滚屏最大速度
     */
    public static final int SCROLL_MAX_SPPEED = 100;
    /**
     * 滚屏最小速度
     */
    public static final int SCROLL_MIN_SPPEED = 1;

    /**
     * What code of the only message the handler acts on; it pushes the current speed to the
     * listener.
     */
    public static final int MSG_SCROLL_SPEED = 2;
    public int speed;   //速率
    public int maxSpeed; //最大速率
    public int minSpeed; //最小速率
    public int scrollMode; //模式: 1 整屏滚动, 0 叠屏滚动
    public ListenerAutoScroll listenerAutoScroll;
    public View runScrollStateView;

    public Line_SeekBar speedSeekBar;
    public View scrollScreenButton;
    public View overlayScreenButton;
    public View.OnClickListener autoScrollListener;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the two mode buttons set isClick; the run control reports straight to the
            // listener and skips the selection refresh below.
            boolean isClick = false;
            switch (view.getId()) {
                case R.id.run_scroll_state:
                    if (null != listenerAutoScroll) {
                        listenerAutoScroll.changeScrollStatus(true);
                    }
                    break;
                case R.id.button_scroll_screen:
                    scrollMode = 1;
                    isClick = true;
                    break;
                case R.id.button_overlay_screen:
                    scrollMode = 0;
                    isClick = true;
                    break;
            }
            // autoScrollListener must also be set whenever listenerAutoScroll is, since it is
            // called here without its own null check; afterwards exactly one mode button is marked
            // selected.
            if (isClick && null != listenerAutoScroll) {
                autoScrollListener.onClick(view);
                scrollScreenButton.setSelected(scrollMode == 1);
                overlayScreenButton.setSelected(scrollMode != 1);
            }
        }
    };

    /**
     * Uses the Looper of the thread that created the window; MSG_SCROLL_SPEED sends the speed
     * field as it is at delivery time, not at send time.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SCROLL_SPEED:
                    if (listenerAutoScroll != null) {
                        listenerAutoScroll.changeSpeed(speed);
                    }
                    break;
            }
        }
    };

    public ListenerSeek seekListener = new ListenerSeek() {
        // Only the adjust callback changes speed; onSeek is ignored.
        @Override
        public void onSeek(View view, int progress, int max) {
        }

        @Override
        public void adjust(View view, int progress, int max) {
            // The top value is reported one lower, e.g. progress 100 gives speed 99 while progress
            // 42 stays 42.
            if (SCROLL_MAX_SPPEED == progress) {
                progress--;
            }
            speed = progress;
            if (null != listenerAutoScroll) {
                listenerAutoScroll.changeSpeed(speed);
            }
        }
    };

    public WindowAutoScroll(Context context) {
        super(context);
    }

    public WindowAutoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowAutoScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void build(int popType) {
        // Base build runs first so the bottom bar exists for addButtom; horizontal padding comes
        // from the left and right entries (indexes 0 and 2) of the screen-shape array, vertical
        // padding is zero.
        super.build(popType);
        enableAnimation();
        ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.pop_auto_scroll, null);
        int[] paddingArray = DiffShapeScreenUtil.getPaddingArray();
        layout.setPadding(paddingArray[0], 0, paddingArray[2], 0);
        speedSeekBar = (Line_SeekBar) layout.findViewById(R.id.scroll_speed_seek_bar);
        // Step markers for the seek bar: the decelerate marker carries -1 and the accelerate
        // marker +1 as their aliquot values.
        Aliquot aliquotJian = new Aliquot(getResources().getString(R.string.decelerate), 0, 0);
        Aliquot aliquotJia = new Aliquot(getResources().getString(R.string.accelerate), 0, 1);
        aliquotJian.mAliquotValue = -1;
        aliquotJia.mAliquotValue = 1;
        // The starting position is the speed field, so init must have set it beforehand.
        speedSeekBar.build(SCROLL_MAX_SPPEED, 1, speed, aliquotJian, aliquotJia, false);
        speedSeekBar.setListenerSeek(seekListener);
        runScrollStateView = layout.findViewById(R.id.run_scroll_state);
        runScrollStateView.setOnClickListener(clickListener);
        addButtom(layout);
        //整屏滚动
        scrollScreenButton = findViewById(R.id.button_scroll_screen);
        scrollScreenButton.setSelected(scrollMode == 1);
        scrollScreenButton.setOnClickListener(clickListener);
        //叠屏滚动
        overlayScreenButton = findViewById(R.id.button_overlay_screen);
        overlayScreenButton.setSelected(scrollMode != 1);
        overlayScreenButton.setOnClickListener(clickListener);
    }

    /**
     * Stores limits, speed and mode without touching any views; call before build so the seek bar
     * and button selection start from these values.
     */
    public void init(int maxSpeed, int minSpeed, int speed, int scrollMode) {
        this.maxSpeed = maxSpeed;
        this.minSpeed = minSpeed;
        this.speed = speed;
        this.scrollMode = scrollMode;
    }

    /**
     * Adds jump to speed and clamps it to [minSpeed, maxSpeed], returning true when clamping
     * happened; e.g. speed 95, jump 10, max 100 gives 100 and true. It does not notify the
     * listener.
     */
    public boolean onAjust(int jump) {
        boolean flag = false;
        speed += jump;
        if (speed > maxSpeed) {
            speed = maxSpeed;
            flag = true;
        } else if (speed < minSpeed) {
            speed = minSpeed;
            flag = true;
        }
        return flag;
    }

    /**
     * Repeats a step every 100 ms while the view stays pressed; once it is released, schedules one
     * speed message instead of notifying on each step.
     */
    private void scheduleSpeedAdjust(final View v, final int jump) {
        onAjust(jump);
        if (v.isPressed()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleSpeedAdjust(v, jump);
                }
            }, 100);
        } else {
            sendSpeedMessage();
        }
    }

    private void sendSpeedMessage() {
        // Dropping any pending message first merges rapid calls into a single notification 100 ms
        // after the last one.
        handler.removeMessages(MSG_SCROLL_SPEED);
        handler.sendEmptyMessageDelayed(MSG_SCROLL_SPEED, 100);
    }

    public void setAutoScrollListener(View.OnClickListener listener) {
        autoScrollListener = listener;
    }

    public void setListenerAutoScroll(ListenerAutoScroll listenerAutoScroll) {
        this.listenerAutoScroll = listenerAutoScroll;
    }
}
