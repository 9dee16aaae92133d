package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.huawei.reader.hrcommon.R;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * PopupWindow 工具
 */
public final class PopupWindowUtil {
    /**
     * 日志标识
     */
    public static final String TAG = "HRWidget_PopupWindowUtil";

    /**
     * 单例模式
     */
    public static final PopupWindowUtil INSTANCE = new PopupWindowUtil();

    /**
     * 高度
     */
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * 宽度
     */
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * PopupWindow内容的视图
     */
    public View contentView;

    /**
     * 动画style
     */
    public int animationStyle = com.huawei.reader.hrcommon.R.style.animTeanslate;

    /**
     * 是否可外部点击
     */
    public boolean outsideTouchable = true;

    /**
     * 是否可操作
     */
    public boolean touchable = true;

    /**
     * 找到View 的监听
     */
    public OnFindViewListener onFindViewListener;

    /**
     * PopupWindow
     */
    public PopupWindow popupWindow;

    /**
     * 背景Drawable对象
     */
    public Drawable background;

    /**
     * 是否正在显示
     */
    public boolean showing = false;

    /**
     * Clears only the content view and listener and restores the default animation. Width, height,
     * background, both touch flags and any tracked window keep the values an earlier caller left.
     */
    private void reset() {
        contentView = null;
        onFindViewListener = null;
        animationStyle = com.huawei.reader.hrcommon.R.style.animTeanslate;
    }

    /**
     * 获取实例
     *
     * @return PopupWindowUtil
     */
    public static PopupWindowUtil getInstance() {
        // Every caller shares this one instance, and each call resets it. A second getInstance()
        // call therefore drops content and listener set by a chain still being configured.
        INSTANCE.reset();
        return INSTANCE;
    }

    /**
     * 构建PopupWindow
     *
     * @return PopupWindow
     */
    public PopupWindow builder() {
        // Without content no window is created and null is returned.
        if (contentView == null) {
            Logger.w(TAG, "content view is null");
            return null;
        }
        PopupWindow pw = new PopupWindow(contentView, width, height);
        pw.setWidth(width);
        pw.setHeight(height);
        if (background != null) {
            pw.setBackgroundDrawable(background);
        }
        // Always focusable, whatever the touchable and outsideTouchable flags say.
        pw.setFocusable(true);
        pw.setOutsideTouchable(outsideTouchable);
        pw.setTouchable(touchable);
        pw.setAnimationStyle(animationStyle);
        // However the window closes, the shared content view is cleared, so the next build needs
        // new content.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getContentOf(PopupWindowUtil.this) != null) {
                    setContentOf(PopupWindowUtil.this,null);
                }
                if (PopupWindowUtil.this.popupWindow == pw) {
                    showing = false;
                    PopupWindowUtil.this.popupWindow = null;
                }
            }
        });
        return pw;
    }

    /**
     * Static accessor used by the dismiss listener above to reach the enclosing instance.
     */
    public static View getContentOf(PopupWindowUtil popupUtil) {
        return popupUtil.contentView;
    }

    public static View setContentOf(PopupWindowUtil popupUtil,View view) {
        popupUtil.contentView = view;
        return view;
    }

    /**
     * 消失
     */
    public void dismiss() {
        // Acts only on the window built by showAtLocation. A window returned straight from
        // builder() is not tracked here.
        if (null != popupWindow) {
            popupWindow.dismiss();
            showing = false;
            popupWindow = null;
            contentView = null;
        }
    }

    /**
     * 获取背景Drawable对象
     *
     * @return Drawable
     */
    public Drawable getBackground() {
        return background;
    }

    /**
     * 获取PopupWindow内容的视图
     *
     * @return View
     */
    public View getContent() {
        return contentView;
    }

    /**
     * 获取高度
     *
     * @return int
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获取宽度
     *
     * @return int
     */
    public int getWidth() {
        return width;
    }

    /**
     * 是否显示中
     *
     * @return boolean
     */
    public boolean isShow() {
        return showing;
    }

    /**
     * 释放
     */
    public void release() {
        // Besides closing the window, drops the listener; all other settings stay on the shared
        // instance.
        dismiss();
        onFindViewListener = null;
    }

    /**
     * 设置显示或隐藏动画
     *
     * @param style 显示动画style
     * @return PopupWindowUtil
     */
    public PopupWindowUtil setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }


    /**
     * 设置PopupWindow背景Drawable对象
     *
     * @param background 背景Drawable对象
     * @return PopupWindowUtil
     */
    public PopupWindowUtil setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    /**
     * 设置PopupWindow内容的视图
     *
     * @param contentView 内容的视图
     * @return PopupWindowUtil
     */
    public PopupWindowUtil setContent(View contentView) {
        // The listener runs at once with the new view, so it must be set before this call to see
        // it.
        this.contentView = contentView;
        if (onFindViewListener != null) {
            onFindViewListener.onFindView(contentView);
        }
        return this;
    }

    /**
     * 设置PopupWindow的高度
     *
     * @param height 高度
     * @return PopupWindowUtil
     */
    public PopupWindowUtil setHeight(int height) {
        this.height = height;
        return this;
    }


    /**
     * 设置监听，找到View 子View等
     *
     * @param onFindViewListener OnFindViewListener
     * @return PopupWindowUtil
     */
    public PopupWindowUtil setOnPopupUtilListener(OnFindViewListener onFindViewListener) {
        this.onFindViewListener = onFindViewListener;
        return this;
    }

    /**
     * 设置是否可外部点击
     *
     * @param outsideTouchable true 可外部点击，false不可以
     * @return PopupWindowUtil
     */
    public PopupWindowUtil setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * 设置是否可以操作
     *
     * @param touchable true 可操作，false不可以
     * @return PopupWindowUtil
     */
    public PopupWindowUtil setTouchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    /**
     * 设置PopupWindow的宽度
     *
     * @param width 宽度
     * @return PopupWindowUtil
     */
    public PopupWindowUtil setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 显示PopupWindow
     *
     * @param parent  相对显示位置的视图
     * @param gravity {@link android.view.Gravity} the gravity which controls the placement of the popup window 相对显示位置的视图的重力分部
     * @param x       the popup's x location offset
     * @param y       the popup's y location offset
     * @return PopupWindowUtil
     */
    public PopupWindowUtil showAtLocation(View parent, int gravity, int x, int y) {
        // Each call builds a new window and replaces popupWindow; the earlier window is dismissed
        // first.
        if (parent != null) {
            if (popupWindow != null) {
                View current = contentView;
                popupWindow.dismiss();
                contentView = current;
            }
            popupWindow = builder();
            if (popupWindow != null) {
                popupWindow.showAtLocation(parent, gravity, x, y);
                showing = true;
            }
        } else {
            Logger.w(TAG, "showAtLocation: parent can not is null");
        }
        return this;
    }

    /**
     * 通过布局 设置内容的视图
     *
     * @param context 上下文
     * @param resId   布局对象
     * @return PopupWindowUtil
     */
    public PopupWindowUtil setContent(Context context, int resId) {
        if (context != null) {
            // Inflated with a null root, so the layout root's own layout_ attributes are not
            // applied.
            contentView = LayoutInflater.from(context).inflate(resId, null);
            if (onFindViewListener != null) {
                onFindViewListener.onFindView(contentView);
            }
        } else {
            Logger.w(TAG, "context is null");
        }
        return this;
    }


    /**
     * 设置View已找到的监听
     */
    public interface OnFindViewListener {
        /**
         * OnFindView
         *
         * @param view 找到的view
         */
        void onFindView(View view);
    }


}
