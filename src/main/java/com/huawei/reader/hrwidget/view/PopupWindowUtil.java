/*
 * Holds one shared PopupWindow builder. Chained setters store the content view, size, background,
 * touch flags and animation, and showAtLocation builds a new window from those settings and shows
 * it, after dismissing any window it showed before. getInstance clears only the content, listener
 * and animation, so size, background and touch flags carry over from earlier callers. Each built
 * window's dismiss listener clears the content and, if it is still the stored window, the stored
 * reference and the showing flag.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.R;

public final class PopupWindowUtil {
    /**
     * Every caller shares this one object, so settings left by one caller are seen by the next.
     */
    public static final PopupWindowUtil instance = new PopupWindowUtil();

    public static final String TAG = "HRWidget_PopupWindowUtil";

    public PopupWindow popupWindow;

    public OnPopupUtilListener listener;

    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int animation = R.style.animTeanslate;

    public boolean outsideTouchable = true;

    public boolean touchable = true;

    public View content;

    public boolean isShowing = false;

    public Drawable background;

    public static PopupWindowUtil getInstance() {
        // Width, height, background and both touch flags are not reset here and keep whatever the
        // previous caller set.
        instance.reset();
        return instance;
    }

    private void reset() {
        content = null;
        listener = null;
        animation = R.style.animTeanslate;
    }

    /**
     * 建立PopupWindow
     *
     * @return 返回PopupWindow
     */
    public PopupWindow builder() {
        // With no content nothing can be built, so showAtLocation gets null and shows nothing.
        if (content == null) {
            Logger.w(TAG, "content view is null");
            return null;
        }
        final PopupWindow popupWindow = new PopupWindow(content, width, height);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        if (background != null) {
            popupWindow.setBackgroundDrawable(background);
        }
        // 设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow以外部分可点击
        popupWindow.setOutsideTouchable(outsideTouchable);
        // 设置PopupWindow可触摸
        popupWindow.setTouchable(touchable);
        popupWindow.setAnimationStyle(animation);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Content is cleared on every dismiss, so each new show needs setContent again.
                if (content != null) {
                    content = null;
                }
                // The identity check stops the dismissal of an older window from clearing the
                // state of the window that replaced it.
                if (PopupWindowUtil.this.popupWindow == popupWindow) {
                    isShowing = false;
                    PopupWindowUtil.this.popupWindow = null;
                }
            }
        });
        return popupWindow;
    }

    
    /**
     * 关闭PopupWindow
     */
    public void dismiss() {
        // Does nothing when no window is stored; windows from builder() that the caller showed
        // itself are not reached here.
        if (popupWindow != null) {
            popupWindow.dismiss();
            isShowing = false;
            popupWindow = null;
            content = null;
        }
    }

    public Drawable getBackground() {
        return this.background;
    }

    public View getContent() {
        return content;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Only reflects windows shown through showAtLocation, not ones the caller built and showed
     * directly.
     */
    public boolean isShow() {
        return isShowing;
    }

    public PopupWindowUtil setAnimationStyle(int animation) {
        this.animation = animation;
        return this;
    }

    public PopupWindowUtil setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public PopupWindowUtil setContent(View content) {
        this.content = content;
        // The listener is called at once, so it must be set before setContent to be told about the
        // view.
        if (this.listener != null)
            listener.onFindView(content);
        return this;
    }

    public PopupWindowUtil setContent(Context context, int resLayoutId) {
        if (context == null) {
            Logger.w(TAG, "context is null");
            return this;
        }
        // Inflating with no parent means the root view's layout attributes are not applied; size
        // comes from width and height.
        this.content = LayoutInflater.from(context).inflate(resLayoutId, null);
        if (this.listener != null) {
            listener.onFindView(content);
        }
        return this;
    }

    public PopupWindowUtil setHeight(int height) {
        this.height = height;
        return this;
    }

    public PopupWindowUtil setOnPopupUtilListener(OnPopupUtilListener listener) {
        this.listener = listener;
        return this;
    }

    public PopupWindowUtil setOutsideTouchable(boolean outside) {
        this.outsideTouchable = outside;
        return this;
    }

    public PopupWindowUtil setTouchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public PopupWindowUtil setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 设置PopupWindow位置
     * 
     * @param parent PopupWindow所依附的父控件
     * @param gravity 设置PopupWindow重心方向
     * @param x 距离x轴
     * @param y 距离y轴
     * 
     */
    public PopupWindowUtil showAtLocation(View parent, int gravity, int x, int y) {
        if (parent != null) {
            // Builds a new window on each call and replaces the stored one; the earlier window is
            // dismissed first.
            if (popupWindow != null) {
                // The dismiss listener nulls content, so it is saved and put back for the new
                // window to reuse.
                View current = content;
                popupWindow.dismiss();
                content = current;
            }
            popupWindow = builder();
            // The window is built and shown and isShowing set only when content exists.
            if (popupWindow != null) {
                popupWindow.showAtLocation(parent, gravity, x, y);
                isShowing = true;
            }
        } else {
            Logger.w(TAG, "showAtLocation: parent can not is null");
        }

        return this;
    }

    /**
     * 设置监听接口回调
     * 
     */
    public interface OnPopupUtilListener {
        /**
         * 在popupWindow中查找控件
         */
        void onFindView(View content);
    }
}
