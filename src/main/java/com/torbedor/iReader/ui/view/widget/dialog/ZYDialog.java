/*
 * A Dialog whose window and content are set up entirely from a ZYDialogBuilder in the constructor.
 * It either uses the builder's own root view, or the base container layout, into which the
 * content, header and footer views are moved. Views tagged through setTagOnZYClick or
 * setTagOnZYItemClick get listeners that forward to the builder's ZY callbacks; a recursive walk
 * finds them before each view is inserted. Window attributes take the builder's values, except
 * where a value equals -9527. Cancel and dismiss listeners are wrapped in weak-reference delegates
 * that also post an APP message. show and dismiss log throwables instead of raising them.
 */
package com.torbedor.iReader.ui.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.lang.ref.WeakReference;

import unnamed.GrayStyleHelper;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;

/**
 * 对话框容器
 * 用于承载文案,控件等数据内容
 */
public class ZYDialog extends Dialog implements OnThemeChangedListener {

    public static final String TAG = "ZYDialog";

    /**
     * 设置点击事件
     * setTag(R.id.zydialog_tag_listener, 1);
     */
    public static final int LISTENER_ZY_ONCLICK = 1;

    /**
     * 设置点击事件
     * setTag(R.id.zydialog_tag_listener, 2);
     */
    public static final int LISTENER_ZY_ONITEMCLICK = 2;


    // 支持设置 双边样式
    public boolean mSupportDoubleStyle = false;

    /**
     * A second builder used only for the double-sided layout; its gravity replaces the window
     * gravity when isEnoughDoubleStyle holds.
     */
    public ZYDialogBuilder mAnotherBuilder = null;

    /**
     * Must be an Activity, because show casts it to check isFinishing.
     */
    public final Context mContext;
    public final Object mExtInfo;
    /**
     * Not final: when the builder supplies no root view, it is looked up in the base container
     * after setContentView.
     */
    public View mRootView;
    public final View mContentView;
    public final View mHeaderView;
    public final View mFooterView;
    public CustomOnCancelListener mCustomOnCancelListener;
    public CustomDismissListener mCustomOnDismissListener;
    /**
     * Strong references to the listeners passed in. They keep the listeners alive while the
     * wrapper objects hold them only weakly.
     */
    private OnCancelListener mOnCancelListenerHolder;
    private OnDismissListener mOnDismissListenerHolder;

    /**
     * These callbacks are copied from the builder once, at construction; later changes to the
     * builder do not reach an existing dialog.
     */
    public final OnZYClickListener mOnZYClickListener;
    public final OnZYItemClickListener mOnZYItemClickListener;
    public final OnZYShowListener mOnZYShowListener;
    public final OnZYKeyListener mOnZYKeyListener;
    public final OnZYCommonListener mOnZYCommonListener;

    /**
     * The drawable resource set as the root background at construction and set again on each theme
     * change.
     */
    public int mBackgroundResource;
    public ZYDialogBuilder mDialogBuilder;


    /**
     * Returns a new builder; the dialog itself is created later from that builder.
     */
    public static ZYDialogBuilder newDialog(Context context) {
        ZYDialogBuilder builder = new ZYDialogBuilder(context);
        return builder;
    }

    /**
     * True only when double style is enabled, a second builder exists, and the screen is either an
     * unfolded foldable or a tablet.
     */
    private boolean isEnoughDoubleStyle() {
        //  dialog 本身需要可以设置 双边样式
        if (mSupportDoubleStyle && mAnotherBuilder != null
                && (ScreenUtil.foldedScreenUnfolded() || ScreenUtil.isTablet())) {
            return true;
        }
        return false;
    }


    /**
     * Steps run in a fixed order. Listeners and flags come first. Then the content view is set,
     * and findViewById works only after that. Then the root is decorated. Last, the window
     * attributes are computed and written once.
     */
    public ZYDialog(ZYDialogBuilder parent) {
        super(parent.getContext(), parent.getTheme());
        mDialogBuilder = parent;
        mSupportDoubleStyle = parent.isSupportDoubleStyle();
        mAnotherBuilder = parent.getAnotherBuilder();

        mContext = parent.getContext();
        mExtInfo = parent.getExtInfo();
        mRootView = parent.getRootView();
        mContentView = parent.getContentView();
        mHeaderView = parent.getHeaderView();
        mFooterView = parent.getFooterView();
        mBackgroundResource = parent.getBackgroundResource();

        // These calls go through this class's overrides, so the builder's cancel and dismiss
        // listeners end up wrapped.
        setOnKeyListener(parent.getOnKeyListener());
        setOnCancelListener(parent.getOnCancelListener());
        setOnDismissListener(parent.getOnDismissListener());

        mOnZYClickListener = parent.getOnZYClickListener();
        mOnZYItemClickListener = parent.getOnZYItemClickListener();
        mOnZYShowListener = parent.getOnZYShowListener();
        mOnZYKeyListener = parent.getOnZYKeyDownListener();
        mOnZYCommonListener = parent.getOnZYCommonListener();

        setCanceledOnTouchOutside(parent.isCanceledOnTouchOutside());
        setCancelable(parent.isCancelable());

        boolean hasCustomRootView = false;

        // A custom root view is used as it is; the background, padding, content, header and footer
        // steps below are skipped for it.
        if (mRootView != null) {
            setContentView(mRootView);
            hasCustomRootView = true;
        } else {
            setContentView(R.layout.zydialog_base_container);

            // Without a custom root, mRootView comes from the base layout, and the block below
            // then casts it to ZyDialogLayout without a type check.
            mRootView = findViewById(R.id.zydialog_outmost_container);
        }

        // The margin array is read as left, top, right, bottom. Only indices 0 and 2 go into the
        // layout here, and any array whose length is not 4 is ignored.
        if (mRootView != null && mRootView instanceof ZyDialogLayout) {
            if (parent != null) {
                int[] margin = parent.getMargin();
                if (margin == null || margin.length != 4) {

                } else {
                    // 这里需要重新设置一下 边距  --  只限于左边和右边
                    ((ZyDialogLayout) mRootView).setMarginLeft(margin[0]);
                    ((ZyDialogLayout) mRootView).setMarginRight(margin[2]);
                }
            }

        }

        if (!hasCustomRootView) {
            //外部wrapper背景
            try {
                // Night-mode fit resolves the drawable through Util.getDrawable, the same path
                // onThemeChanged uses, instead of setting the resource id directly.
                if (parent.isShouldFitNightMode()) {
                    mRootView.setBackgroundDrawable(Util.getDrawable(mBackgroundResource));
                } else {
                    mRootView.setBackgroundResource(mBackgroundResource);
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
            ((ZyDialogLayout) mRootView).setRxRy(parent.getRadiusX(), parent.getRadiusY());
            // The padding array is applied in the order left, top, right, bottom.
            if (parent.isSetPadding()) {
                int[] paddings = parent.getPadding();
                mRootView.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
            }

            // Content is added first, then the header, then the footer; each one is detached from
            // any earlier parent before insertion.
            addContent(parent.getContentParams());
            addHeader();
            addFooter();
        }

        // 设置包含折叠屏的根元素margin, 针对所有已有类型dialog有效
        if(parent.hasRootLayoutMargin() && mRootView instanceof ZyDialogLayout){
            ((ZyDialogLayout)mRootView).resetFoldScreenMargin(parent.getRootLayoutMargin());
        }
        // 设置窗体参数, -9527 表示未设置
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = parent.getGravity();
        // Example with no width set: a Gravity.CENTER dialog wraps its content, while any other
        // gravity, such as Gravity.BOTTOM, spans the full width.
        if (parent.getWindowWidth() == -9527) {
            if (parent.getGravity() == Gravity.CENTER) {
                params.width = LayoutParams.WRAP_CONTENT;
            } else {
                params.width = LayoutParams.MATCH_PARENT;
            }
        } else {
            params.width = parent.getWindowWidth();
        }
        if (parent.getWindowHeight() == -9527) {
            params.height = LayoutParams.WRAP_CONTENT;
        } else {
            params.height = parent.getWindowHeight();
        }
        if (parent.getWindowFormat() != -9527) {
            params.format = parent.getWindowFormat();
        }
        if (parent.getWindowSoftInputMode() != -9527) {
            params.softInputMode = parent.getWindowSoftInputMode();
        }
        if (parent.getUseAnimation()) {
            params.windowAnimations = parent.getAnimationId();
        }
        // The translucent status flag is applied only on API 19 and above.
        if (parent.isImmersive() && Build.VERSION.SDK_INT >= 19) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // dimAmount is a float, so the unset marker is compared as -9527.0F.
        if (parent.getDimAmount() != -9527.0F) {
            params.dimAmount = parent.getDimAmount();
        }
        if (parent.getOffsetX() != -9527) {
            params.x = parent.getOffsetX();
        }
        if (parent.getOffsetY() != -9527) {
            params.y = parent.getOffsetY();
        }

        // Margins go onto the root's FrameLayout params, which are created as match-parent when
        // the root has none.
        if (parent.isSetMargin()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }

            int[] margin = parent.getMargin();
            // In double style the margin array is not applied. Instead the window width becomes
            // the screen width minus twice the existing left margin. Example: a screen width of
            // 1600 and a leftMargin of 100 give 1400. A zero margin gives 1600, which fails the
            // strict less-than check and leaves the width unchanged.
            if (isEnoughDoubleStyle()) {
                // 考虑之前设置过宽度，之前添加的宽度可能不够， 需要计算一下
                int windowWidth = Util.getWidthOrHeight(mContext, true);

                //   如果设置过左右margin更需要重新调整窗口  --  防止可能设置比较大的宽度，又设置了margin
                int width = windowWidth - lp.leftMargin * 2;
                if (width > 0 && width < windowWidth) {
                    params.width = width;
                }
                // mAnotherBuilder is already known to be non-null here, because
                // isEnoughDoubleStyle requires it.
                params.gravity = mAnotherBuilder != null ? mAnotherBuilder.getGravity() : parent.getGravity();
            } else {
                lp.setMargins(margin[0], margin[1], margin[2], margin[3]);
            }
            mRootView.setLayoutParams(lp);
        }

        // Written once after every adjustment above, so all of them take effect together.
        getWindow().setAttributes(params);

        // 回调点击位置在窗体内部还是外部
        final View container = getWindow().getDecorView().findViewById(android.R.id.content);
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is classified. The raw screen point is compared with the
                // container's on-screen box, edges included. Example: a container at (100,200)
                // sized 400x300 counts x=500, y=500 as inside and x=501 as outside.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 计算落点位置是否在容器之内
                    int location[] = new int[2];
                    if (container != null) {
                        container.getLocationOnScreen(location);
                        int left = location[0];
                        int top = location[1];

                        int width = container.getWidth();
                        int height = container.getHeight();

                        float x = event.getRawX();
                        float y = event.getRawY();

                        boolean isInside = x >= left && x <= left + width && y >= top && y <= top + height;
                        // 在外部点击了
                        if (!isInside) {
                            if (ZYDialog.this.dialogClickListener != null) {
                                // Util.inQuickClick filters rapid repeat taps, so those do not
                                // reach the callback.
                                if (!Util.inQuickClick()) {
                                    ZYDialog.this.dialogClickListener.onOutSideDialogClick();
                                }
                            }
                        } else {
                            // 内部点击
                            if (ZYDialog.this.dialogClickListener != null) {
                                if (!Util.inQuickClick()) {
                                    ZYDialog.this.dialogClickListener.onInSideDialogClick();
                                }
                            }
                        }

                    }
                }
                // Returning false leaves the touch to normal dispatch, so cancel-on-touch-outside
                // and child views still receive it.
                return false;
            }
        });


    }

    /**
     * Does nothing without a content view. The builder's content params replace the view's own
     * params only when they are non-null.
     */
    private void addContent(FrameLayout.LayoutParams contentParams) {
        if (mContentView == null) {
            return;
        }

        ViewGroup container = (ViewGroup) mRootView.findViewById(R.id.zydialog_view_container);
        // Returns false for ACTION_DOWN, so normal handling still sees it, and true for every
        // other action, which consumes it.
        container.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() != MotionEvent.ACTION_DOWN;
            }
        });
        if (contentParams != null) {
            mContentView.setLayoutParams(contentParams);
        }
        // Listeners are attached before the view is moved; the walk only needs the view's own
        // subtree.
        assignClickListenerRecursively(mContentView);
        removeViewFromParent(mContentView);
        container.addView(mContentView);
    }

    private void addFooter() {
        if (mFooterView == null) {
            return;
        }
        ViewGroup container = (ViewGroup) mRootView.findViewById(R.id.zydialog_footer_container);
        assignClickListenerRecursively(mFooterView);
        removeViewFromParent(mFooterView);
        container.addView(mFooterView);
    }

    private void addHeader() {
        if (mHeaderView == null) {
            return;
        }
        ViewGroup container = (ViewGroup) mRootView.findViewById(R.id.zydialog_header_container);
        assignClickListenerRecursively(mHeaderView);
        removeViewFromParent(mHeaderView);
        container.addView(mHeaderView);
    }

    /**
     * Detaching first is needed because a View can have only one parent; addView on a view that
     * still has a parent throws.
     */
    private void removeViewFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent == null) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * Walks depth first, children from last to first, and handles the view itself after its
     * children. AbsListView subtrees are not entered; a list gets item-click handling on the list
     * view itself.
     */
    private void assignClickListenerRecursively(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                assignClickListenerRecursively(parent.getChildAt(i));
            }
        }
        setZYListener(view);
    }

    /**
     * 配置点击事件
     */
    private void setZYListener(View v) {
        // Views whose id equals -9527 are skipped and get no listener.
        if (v.getId() == -9527) {
            return;
        }
        if (v.getTag(R.id.zydialog_tag_listener) != null) {
            // A tag that is not an Integer leaves the type at -1, which matches neither branch, so
            // no listener is set.
            int listenerType = -1;
            try {
                listenerType = (Integer) v.getTag(R.id.zydialog_tag_listener);
            } catch (Exception e) {
                LOG.e(e);
            }
            if (listenerType == LISTENER_ZY_ONCLICK && mOnZYClickListener != null) {
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mOnZYClickListener.onClick(ZYDialog.this, v);
                    }
                });
            } else if (listenerType == LISTENER_ZY_ONITEMCLICK && mOnZYItemClickListener != null) {
                // An item-click tag on a view that is not an AbsListView has no effect.
                if (v instanceof AbsListView) {
                    ((AbsListView) v).setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mOnZYItemClickListener.onItemClick(ZYDialog.this, parent, view, position, id);
                        }
                    });
                }
            }
        }
    }

    /**
     * 设置所有控件点击事件
     */
    public static void setTagOnZYClick(View v) {
        // Tags are read only while the constructor runs, so they must be set before the builder
        // creates the dialog.
        if (v == null) {
            return;
        }
        v.setTag(R.id.zydialog_tag_listener, LISTENER_ZY_ONCLICK);
    }

    /**
     * 设置最外层list控件触发点击事件
     */
    public static void setTagOnZYItemClick(View v) {
        if (v == null) {
            return;
        }
        v.setTag(R.id.zydialog_tag_listener, LISTENER_ZY_ONITEMCLICK);
    }

    public void onConfigurationChanged(Configuration newConfig, View view) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The callback sees each key event here once, before normal dispatch.
        if (mOnZYKeyListener != null && mOnZYKeyListener.onKeyCallback(this, event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwarded after the framework has handled the focus change.
        if (mOnZYCommonListener != null) {
            mOnZYCommonListener.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void show() {
        // 灰阶 使用
        if(true){
            // Gray styling runs on the decor view before the finishing check, so it applies even
            // when show returns early.
            View view = getWindow() != null ? getWindow().getDecorView() : null;
            GrayStyleHelper.executeGrayStyle(view);
        }

        if (((Activity) mContext).isFinishing()) {
            return;
        }
        if (mOnZYShowListener != null) {
            mOnZYShowListener.onBeforeShow(this);
        }
        // show 期间设置不可聚焦
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        try {
            super.show();
            // 显示之后再去掉
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Throwable e) {
            LOG.e(e);
        }


        // EMUI 上状态栏设为浅色模式
        if (Build.VERSION.SDK_INT > 23) {
            // The light status bar is set only above API 23, and only on EMUI.
            if(DeviceInfor.isEMUI()){
                StatusBarUtil.setStatusBarLightMode(getWindow().getDecorView(),true);
            }
        }

        if (mOnZYShowListener != null) {
            mOnZYShowListener.onAfterShow(this);
        }
    }

    @Override
    public void dismiss() {
        // A failure during dismiss is logged, not thrown to the caller.
        try {
            super.dismiss();
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        // The wrapper holds the caller's listener weakly, while the dialog keeps it strongly so it
        // lives as long as the dialog. getOnCancelListener returns the unwrapped listener, or null.
        mOnCancelListenerHolder = listener;
        mCustomOnCancelListener = new CustomOnCancelListener(listener);
        super.setOnCancelListener(mCustomOnCancelListener);
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        // Wrapped the same way as the cancel listener, keeping a strong copy here and a weak one
        // in the wrapper.
        mOnDismissListenerHolder = listener;
        mCustomOnDismissListener = new CustomDismissListener(listener);
        super.setOnDismissListener(mCustomOnDismissListener);
    }

    /**
     * Returns null when no listener was set or when the weak reference has been cleared.
     */
    public OnCancelListener getOnCancelListener() {
        if (mCustomOnCancelListener != null) {
            return mCustomOnCancelListener.get();
        }
        return null;
    }

    public OnDismissListener getOnDismissListener() {
        if (mCustomOnDismissListener != null) {
            return mCustomOnDismissListener.get();
        }
        return null;
    }

    public View getRootView() {
        return mRootView;
    }

    public View getContentView() {
        return mContentView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    public Object getExtInfo() {
        return mExtInfo;
    }

    public ZYDialogBuilder getDialogBuilder() {
        return mDialogBuilder;
    }

    @Override
    public void onThemeChanged(boolean isDarMode) {
        try {
            if (mRootView != null) {
                // Re-resolves the background whatever the night-mode setting, and also for custom
                // root views.
                mRootView.setBackgroundDrawable(Util.getDrawable(mBackgroundResource));
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }


    /**
     * Holds the caller's listener weakly and calls it if it can still be reached. It always posts
     * empty message 920008 through APP, even when no listener was given.
     */
    public static class CustomDismissListener implements OnDismissListener {

        public WeakReference<OnDismissListener> listener;

        public CustomDismissListener(OnDismissListener listener) {
            this.listener = new WeakReference<OnDismissListener>(listener);
        }

        public OnDismissListener get() {
            if (listener != null) {
                return listener.get();
            }
            return null;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (listener != null && listener.get() != null) {
                listener.get().onDismiss(dialog);
            }
            APP.sendEmptyMessage(920008);
        }
    }

    /**
     * Same behavior as CustomDismissListener, for cancel events.
     */
    public static class CustomOnCancelListener implements OnCancelListener {

        public WeakReference<OnCancelListener> listener;

        public CustomOnCancelListener(OnCancelListener listener) {
            this.listener = new WeakReference<OnCancelListener>(listener);
        }

        public OnCancelListener get() {
            if (listener != null) {
                return listener.get();
            }
            return null;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (listener != null && listener.get() != null) {
                listener.get().onCancel(dialog);
            }
            APP.sendEmptyMessage(920008);
        }
    }


    /**
     * Read on every ACTION_DOWN; while it is null, touches are not reported.
     */
    public OnDialogClickListeneDiar dialogClickListener;

    public interface OnDialogClickListeneDiar {
        void onInSideDialogClick();

        void onOutSideDialogClick();
    }

    public void setOnDialogClickListener(OnDialogClickListeneDiar dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    // 设置根布局是否拦截事件
    public void setDialogInterceptSwith(boolean cutOff) {
        // Has an effect only when the root is a ZyDialogLayout; for any other root the call is
        // ignored.
        if (mRootView != null && mRootView instanceof ZyDialogLayout) {
            ((ZyDialogLayout) mRootView).setInterceptSwith(cutOff);
        }
    }

}
