/*
 * Builds a bottom-anchored window that holds a title bar, a close icon and a WindowWebView,
 * inflated from common_window in initView. setSize sets both the web view height and the slide
 * duration. setMaskArea marks the screen region the window owns, and dispatchTouchEvent then uses
 * dismissByTouchMask and penetrateMask to decide what happens to touches outside it. Every
 * dismissal path here goes through closeIconListener.doDimiss, so the owner must set that listener
 * for the close icon or mask touches to close anything.
 */
package com.torbedor.iReader.ui.view.bookCityWindow;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;

import unnamed.DialogDismissible;

public class CommonWindow extends AbsCommonWindow {
    public ImageView closeIcon;
    public TextView titleView;
    public RelativeLayout titleBar;
    public RelativeLayout rootLayout;
    public LayoutInflater layoutInflater;
    public WindowWebView webView;
    public boolean showMask = true;
    public boolean showTitleBar = true;
    public int windowSize;
    public int tagId;
    public boolean showCloseBtn = true;
    public boolean dismissByTouchMask;
    public boolean penetrateMask;
    public Rect maskArea;

    public CommonWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonWindow(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // Being clickable makes this view consume taps that reach it, so they do not fall through
        // to views behind the window.
        this.setClickable(true);

        // With attachToRoot true, inflate returns the root passed in, so rootLayout is this window
        // itself and the lookups below search its inflated children.
        rootLayout = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_window, this, true);
        titleBar = (RelativeLayout) rootLayout.findViewById(R.id.rl_window_title);
        closeIcon = (ImageView) rootLayout.findViewById(R.id.iv_window_close);
        titleView = (TextView) rootLayout.findViewById(R.id.tv_title);
        webView = (WindowWebView) rootLayout.findViewById(R.id.window_webview);

        bindListeners();
    }

    private void bindListeners() {
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeIconListener != null)
                    closeIconListener.doDimiss();
            }
        });

        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public Animation createShowAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        // Duration follows the size code: 1 gives 500 ms, 2 gives 400 ms, and any other value,
        // including the default 0, gives 300 ms. Y goes from one parent height below to zero,
        // sliding the window up into place.
        animation.setDuration(windowSize == 1 ? 500L : windowSize == 2 ? 400L : 300L);
        return animation;
    }

    @Override
    public Animation createDismissAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        // Uses the same durations as the show animation; Y runs from zero to one parent height,
        // sliding the window down out of view.
        animation.setDuration(windowSize == 1 ? 500L : windowSize == 2 ? 400L : 300L);
        return animation;
    }

    /**
     * 设置是否显示Title
     *
     * @param isShow
     * @param title
     */
    public void setShowTitle(boolean isShow, String title) {
        // When isShow is false the title text is left unchanged; the bar's visibility is
        // controlled separately by setShowTitleBar.
        if (isShow)
            titleView.setText(title);
    }

    public void setShowTitleBar(boolean isShow) {
        showTitleBar = isShow;
        if (isShow)
            titleBar.setVisibility(VISIBLE);
        else
            titleBar.setVisibility(INVISIBLE);
    }

    public void setShowCloseBtn(boolean isShow) {
        showCloseBtn = isShow;
        if (!isShow)
            closeIcon.setVisibility(INVISIBLE);
        else
            closeIcon.setVisibility(VISIBLE);
    }

    /**
     * 设置窗口大小
     *
     * @param windowSize
     */
    public void setSize(int windowSize) {
        this.windowSize = windowSize;
        // webView is assigned in initView, so this relies on construction having finished.
        webView.setSize(windowSize);
    }

    /**
     * 设置是否显示遮罩层
     *
     * @param showMask
     */
    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    public boolean getIsShowMask() {
        return showMask;
    }

    public WindowWebView getWebView() {
        return webView;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getTagId() {
        return tagId;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // A listener is registered only when both dismissByTouchMask and penetrateMask are true.
        // If dismissByTouchMask is true and penetrateMask is false, the call dismisses the window
        // at once instead. If dismissByTouchMask is false, the listener is dropped.
        if (dismissByTouchMask && !penetrateMask) {
            if (closeIconListener != null)
                closeIconListener.doDimiss();
            return;
        }

        if (!dismissByTouchMask)
            return;

        super.setOnClickListener(l);
    }

    public void setIClickCloseIconListener(DialogDismissible listener) {
        this.closeIconListener = listener;
    }

    public void setDismissByTouchMask(boolean listener) {
        dismissByTouchMask = listener;
    }

    public boolean getIsDismissByTouchMask() {
        return dismissByTouchMask;
    }

    public boolean getIsPenetrateMask() {
        return penetrateMask;
    }

    /**
     * 穿透遮罩层
     */
    public void setPenetrateMask(boolean listener) {
        penetrateMask = listener;
    }

    /**
     * 设置遮罩层范围
     */
    public void setMaskArea(int x) {
        maskArea = new Rect();
        if (showTitleBar) {
            int height = (int) APP.getResources().getDimension(R.dimen.default_public_top_hei);
            // Moves the top edge up by the title bar height when the bar is shown; for example, x
            // = 800 with a 48 px bar gives 752.
            x = x - height;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, RelativeLayout.TRUE);
        // The region spans the full display width, from the top edge down to the display height;
        // touches above it count as mask touches.
        maskArea.set(0, x, DeviceInfor.DisplayWidth(), DeviceInfor.DisplayHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No mask handling happens until setMaskArea has been called. For a touch outside the
        // region: without dismissByTouchMask it is swallowed. With penetrateMask the window is
        // closed without animation and the touch still goes on to normal dispatch. Otherwise the
        // window is closed without animation and the touch is swallowed.
        if (maskArea != null && !maskArea.contains((int) ev.getX(), (int) ev.getY())) {
            if (!dismissByTouchMask) {
                return true;
            } else if (penetrateMask) {
                // Clearing showAnimation makes any later dismiss call skip the slide-out and call
                // onDismiss directly; the flag stays off afterwards.
                showAnimation = false;
                if (closeIconListener != null)
                    closeIconListener.doDimiss();
            } else if (!penetrateMask && dismissByTouchMask) {
                showAnimation = false;
                if (closeIconListener != null)
                    closeIconListener.doDimiss();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setNightSwith(boolean listener) {
        setSwitch(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed here and never reaches super.onKeyDown.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
