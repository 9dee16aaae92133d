/*
 * Base class for reader menu windows that stack a title bar and a bottom bar, taken from the
 * window_base layout. init inflates that layout and caches both bars; build then calls the parent
 * build and gives the bottom bar the default menu color unless setButtomBackground stored a
 * resource id. Subclasses fill the bars through addTitleBar and addButtom, which also make them
 * visible. Enter and close animations run on the bottom bar and are skipped while animing is set;
 * the enter animation clears it when it ends.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

public abstract class WindowBase extends AbsWindow {
    /**
     * Zero means no custom bottom background; a nonzero id blocks the default color in both
     * addBottomBackground methods.
     */
    public int mBackgroundId;
    public LinearLayout mTitleBarLayout;
    public LinearLayout mButtomLayout;
    /**
     * Set when an enter or close animation starts; within this class only the enter animation's
     * end callback clears it.
     */
    public boolean animing = false;

    public WindowBase(Context context) {
        super(context);
    }

    public WindowBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否需要投影
     */
    public boolean isNeedShadow() {
        return true;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mInflater.inflate(R.layout.window_base, this, true);
        mTitleBarLayout = (LinearLayout) findViewById(R.id.window_title_bar);
        mButtomLayout = (LinearLayout) findViewById(R.id.window_buttom_bar);
    }

    @Override
    public void build(int clickRootCloseType) {
        // Lets onDraw run for this view group, which subclasses such as the edit window rely on
        // for their own painting.
        setWillNotDraw(false);
        super.build(clickRootCloseType);
        addBottomBackground();
    }

    public void addBottomBackground() {
        if (mBackgroundId == 0) {
            mButtomLayout.setBackgroundColor(APP.getResources().getColor(R.color.read_menu_bg));
        }
    }

    public void addBottomBackground(View view) {
        if (mBackgroundId == 0) {
            view.setBackgroundColor(APP.getResources().getColor(R.color.read_menu_bg));
        }
    }

    public void addButtom(View button) {
        // Index -1 appends the view after the existing children.
        addButtom(button, -1);
    }

    public void addButtom(View button, int index) {
        mButtomLayout.setVisibility(View.VISIBLE);
        mButtomLayout.addView(button, index);
    }

    public void addTitleBar(View titlebar) {
        mTitleBarLayout.setVisibility(View.VISIBLE);
        // Replaces any previous title view, so the bar holds only the new one.
        mTitleBarLayout.removeAllViews();
        mTitleBarLayout.addView(titlebar);
    }

    public void addTitleBar(View titlebar, LinearLayout.LayoutParams param) {
        mTitleBarLayout.setVisibility(View.VISIBLE);
        mTitleBarLayout.removeAllViews();
        mTitleBarLayout.addView(titlebar, param);
        // 阴影
        if (isNeedShadow()) {
            // Adds a top-to-bottom fading strip, dp_6 tall, below the title when isNeedShadow
            // allows it.
            GradientDrawable shadowGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x19000000, 0});
            View viewShadow = new View(getContext());
            viewShadow.setBackgroundDrawable(shadowGradientDrawable);
            LinearLayout.LayoutParams lap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, APP.getResources().getDimensionPixelSize(R.dimen.dp_6));
            mTitleBarLayout.addView(viewShadow, lap);
        }

        // Clears any background left by earlier calls; addTitleBarAndBg sets its color after this,
        // so the order matters there.
        if (mTitleBarLayout.getBackground() != null) {
            mTitleBarLayout.setBackground(null);
        }

    }

    public void addTitleBarAndBg(View titlebar, LinearLayout.LayoutParams param) {
        addTitleBar(titlebar, param);
        mTitleBarLayout.setBackgroundColor(Color.parseColor("#252020"));
    }

    public void setTitleBarBackground(int background) {
        mTitleBarLayout.setBackgroundResource(background);
    }

    public void setButtomBackground(int id) {
        mBackgroundId = id;
        mButtomLayout.setBackgroundResource(mBackgroundId);
    }

    @Override
    public boolean contains(float x, float y) {
        // True over the title bar (when visible) or at and below the bottom bar's content top;
        // e.g. title height 120, bottom top 800 with padding 0: y 50 and y 850 give true, y 400
        // gives false.
        int titleHeight = 0;
        if (mTitleBarLayout.getVisibility() == View.VISIBLE)
            titleHeight = mTitleBarLayout.getMeasuredHeight();
        int buttomHeight = mButtomLayout.getTop() + mButtomLayout.getPaddingTop();
        if (y <= titleHeight || y >= buttomHeight) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View getBottomView() {
        return mButtomLayout;
    }

    public View getTopView() {
        return mTitleBarLayout;
    }

    @Override
    public void onEnterAnimation() {
        if (animing)
            return;
        animing = true;

        Context context = getContext();
        Animation anim;
        anim = AnimationUtils.loadAnimation(context, R.anim.options_panel_enter);
        // The listener is attached before the start so animing is reset when the enter slide ends.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        onStartButtomAnimation(anim);
    }

    @Override
    public void onCloseAnimation() {
        if (animing)
            return;
        animing = true;

        Context context = getContext();
        Animation anim;
        anim = AnimationUtils.loadAnimation(context, R.anim.options_panel_exit);
        // The close path gives the bottom bar animation the inherited mAnimationListener instead
        // of a local listener.
        onCloseButtomAnimation(anim);
    }

    public void onStartButtomAnimation(Animation animation) {
        mButtomLayout.startAnimation(animation);
    }

    public void onCloseButtomAnimation(Animation animation) {
        animation.setAnimationListener(mAnimationListener);
        mButtomLayout.startAnimation(animation);
    }

    public void onStartTitleAnimation(Animation animation) {
        mTitleBarLayout.startAnimation(animation);
    }

    public void onCloseTitleAnimation(Animation animation) {
        mTitleBarLayout.startAnimation(animation);
    }



}
