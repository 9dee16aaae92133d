/*
 * Bottom status strip for the comic reader that inflates a layout holding chapter position, clock,
 * network type and a BatteryView. Its update methods are called from outside. Each one only sets
 * text or a level on one child, and the clock does not tick on its own.
 */
package com.torbedor.iReader.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.Util;

/**
 * Description: 显示章节位置、时间、网络类型和电量
 */
public class CartoonInfoView extends LinearLayout {

    public TextView chapterTv;
    public TextView timeTv;
    public TextView networkTv;
    public BatteryView batteryView;

    public CartoonInfoView(Context context) {
        super(context);
        initView(context);
    }

    public CartoonInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(getResources().getColor(R.color.cartoon_bottom_info_bg));
        setGravity(Gravity.CENTER_VERTICAL);
        View.inflate(context, R.layout.cartoon_bottom_info_layout, this);
        chapterTv = (TextView) this.findViewById(R.id.cartoon_bottom_info_chapter_tv);
        chapterTv.setIncludeFontPadding(false);
        timeTv = (TextView) this.findViewById(R.id.cartoon_bottom_info_time_tv);
        networkTv = (TextView) this.findViewById(R.id.cartoon_bottom_info_network_tv);
        batteryView = (BatteryView) this.findViewById(R.id.cartoon_bottom_info_battery);
        // The time is set once here; it stays stale until updateInforTime is called.
        timeTv.setText(DATE.getDateHM());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is always forced to 16dp, whatever the parent asked for, while the measured
        // width is kept.
        setMeasuredDimension(getMeasuredWidth(), Util.dipToPixel2(this.getContext(), 16));
    }

    public void updateChapterPosition(String position) {
        chapterTv.setText(position);
    }

    public void updateNetworkType(String netType) {
        // The network label becomes visible on its first update and then stays visible.
        if (this.networkTv.getVisibility() != VISIBLE) {
            this.networkTv.setVisibility(VISIBLE);
        }
        networkTv.setText(netType);
    }

    public void updateInforTime() {
        if (null != this.timeTv) {
            this.timeTv.setText(DATE.getDateHM());
        }
    }

    public void updateInforBattery(int batteryLevel, int batteryScall) {
        // Float maths gives the percentage before truncation: level 45 on scale 50 gives 90.
        int percent = (int) (batteryLevel * 100f / batteryScall);
        if (this.batteryView != null) {
            this.batteryView.setValue(percent);
        }
    }

}
