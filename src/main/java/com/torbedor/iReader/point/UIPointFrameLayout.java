/*
 * Shows a red badge as a plain dot, a dot with a count, or nothing. The setPoint and setSlidePoint
 * variants turn a number, a tag or a RedDotState into pointType and pointNum, then redraw. A
 * pointType of -1 hides the whole view. The child views are looked up once in initView and reused
 * by every redraw.
 */
package com.torbedor.iReader.point;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.PointManager;
import unnamed.RedDotState;

/**
 * ui中的红点布局
 */
public class UIPointFrameLayout extends FrameLayout {
    public FrameLayout pointContainer;
    public ImageView pointImage;
    public TextView numberText;

    public int pointSize;
    /**
     * -1 means hidden, and 0 means a plain dot whatever pointNum is; any other value allows a
     * count.
     */
    public int pointType;
    public int pointNum;
    public String moreText;
    public boolean tintEnabled;

    public UIPointFrameLayout(Context context) {
        this(context, null);
    }

    public UIPointFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        try {
            // Index 0 is the first attribute of the UIPointFrameLayout styleable. On failure the
            // error is logged and tintEnabled stays false.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIPointFrameLayout);
            tintEnabled = typedArray.getBoolean(0, false);
            typedArray.recycle();
        } catch (Exception e) {
            LOG.e(e);
        }
        LayoutInflater.from(context).inflate(com.huawei.hwireader.R.layout.point_frame_layout, this, true);
        pointContainer = (FrameLayout) findViewById(com.huawei.hwireader.R.id.point_fl);
        pointImage = (ImageView) findViewById(com.huawei.hwireader.R.id.point_iv);
        numberText = (TextView) findViewById(com.huawei.hwireader.R.id.point_tv);

        pointType = -1;
        pointNum = 0;
        moreText = "...";
        pointSize = Util.dipToPixel2(context, 8);
        if (tintEnabled)
            pointImage.setColorFilter(ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_image_color2), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * 刷新红点显示
     */
    public void onInvalidate() {
        pointImage.setPadding(0, 0, 0, 0);
        if (pointType != -1) {
            setVisibility(View.VISIBLE);
            // A zero count shows the plain dot even when pointType allows numbers, and clears any
            // old digits.
            if (pointType == 0 || pointNum == 0) {
                if (!TextUtils.isEmpty(numberText.getText())) {
                    numberText.setText("");
                }
                pointImage.setImageResource(com.huawei.hwireader.R.drawable.redpoint_one);
            } else {
                String showNum = String.valueOf(pointNum);
                // Counts below 10 use redpoint_num, and 10 to 99 use redpoint_two. Above 99,
                // moreText is shown instead: 7 shows 7, 42 shows 42, and 150 shows ... by default.
                if (pointNum < 10) {
                    pointImage.setImageResource(com.huawei.hwireader.R.drawable.redpoint_num);
                } else {
                    if (pointNum > 99) showNum = moreText;
                    pointImage.setImageResource(com.huawei.hwireader.R.drawable.redpoint_two);
                }
                numberText.setText(showNum);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 设置数量超过99时显示的文字
     * @param more
     */
    public void setMoreShowing(String more){
        // Takes effect only on the next onInvalidate; nothing is redrawn here.
        this.moreText = more;
    }

    public void setPoint(int state){
        pointNum = state;
        // For example, setPoint(3) sets type 1 and count 3 and shows 3, while setPoint(0) hides
        // the badge.
        pointType = state == 0 ? -1 : 1; //state为0的时候红点隐藏
        onInvalidate();
    }

    /**
     * 设置红点状态
     * @param tag
     */
    public void setPoint(String tag){
        setPoint(PointManager.getInstance().getPoint(tag));
    }

    /**
     * 设置红点状态
     * @param state
     */
    public void setPoint(RedDotState state){
        pointType = state == null ? -1 : state.state;
        // Without isShowNum the count becomes 1, so a state other than 0 or -1 shows the digit 1
        // and a state of 0 shows the plain dot. A null state hides the badge.
        pointNum = state == null ? 0 : state.isShowNum() ? state.count : 1;
        onInvalidate();
    }

    /**
     * 设置滑动样式的红点
     */
    public void setSlidePoint(RedDotState state){
        pointType = state == null ? -1 : state.state;
        pointNum = state == null ? 0 : state.isShowNum() ? state.count : 1;
        // The count is computed, but applySlidePoint never shows it; any visible state gives the
        // plain dot.
        applySlidePoint();
    }

    public void setSlidePointHor(RedDotState state){
        pointType = state == null ? -1 : state.state;
        pointNum = state == null ? 0 : state.isShowNum() ? state.count : 1;
        applyHorizontalPoint();
    }

    private void applySlidePoint(){
        pointImage.setPadding(0,0,0,0);
        // These casts assume pointImage and numberText sit directly in a FrameLayout. The image is
        // resized to a pointSize square.
        LayoutParams imgParam = (LayoutParams) pointImage.getLayoutParams();
        imgParam.width = pointSize;
        imgParam.height = pointSize;
        pointImage.setLayoutParams(imgParam);
        pointContainer.setPadding(0,0,0,0);
        LayoutParams params = (LayoutParams) numberText.getLayoutParams();
        // Places the text one and a half dots to the right; with a pointSize of 24 pixels the
        // margin is 36.
        params.leftMargin = (int)(pointSize * 1.5);
        if(pointType != -1){
            setVisibility(View.VISIBLE);
            numberText.setText("");
            numberText.setLayoutParams(params);
            pointImage.setImageResource(com.huawei.hwireader.R.drawable.redpoint_one);
        }else{
            setVisibility(View.GONE);
        }
    }

    /**
     * Unlike applySlidePoint, this leaves sizes, margins and the number text as they are, and only
     * shows or hides the plain dot.
     */
    private void applyHorizontalPoint() {
        pointImage.setPadding(0,0,0,0);
        if(pointType != -1){
            setVisibility(View.VISIBLE);
            pointImage.setImageResource(com.huawei.hwireader.R.drawable.redpoint_one);
        }else{
            setVisibility(View.GONE);
        }
    }
}
