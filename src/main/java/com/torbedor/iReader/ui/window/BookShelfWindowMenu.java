/*
 * A window listing three import entries (Wi-Fi, local and cloud) in a rounded panel under a title
 * bar, with enter and exit animations. build inflates the panel and wires every item, and the
 * panel itself, to menuClickListener. That listener closes the window and then hands the clicked
 * view to bottomClickListener. onEnterAnimation and onCloseAnimation each return at once while
 * animating is set, and only the end of the enter animation clears it. showIpenOnClose decides
 * whether closing slides the optional icon from setMenuIpenIv back into view. A menu click clears
 * the flag, and a finished enter animation restores it.
 */
package com.torbedor.iReader.ui.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.NightShadowLinearLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import unnamed.BottomClickListener;
import unnamed.ViewAnimations;

public class BookShelfWindowMenu extends WindowBase {

    /**
     * 55dp converted to pixels once, when the class loads, with the application context's density.
     */
    public static final int MENU_ITEM_HEIGHT = Util.dipToPixel(APP.getAppContext(), 55);

    public BottomClickListener bottomClickListener;

    public TextView menuItemText = null;
    public TextView wifiItem;
    public TextView localItem;
    public TextView cloudItem;
    public NightShadowLinearLayout menuLayout = null;
    public ViewGroup menuRoot = null;
    /**
     * Optional icon; while null, closing runs no icon animation.
     */
    public View menuIpenView = null;
    // 是否需要关闭是弹出ipen动画
    public boolean showIpenOnClose = true;
    /** 动画中 */
    public boolean animating = false;

    public BookShelfWindowMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookShelfWindowMenu(Context context) {
        super(context);
    }

    public BookShelfWindowMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressLint("InflateParams")
    public void build(int theme) {
        super.build(theme);
        enableAnimation();
        menuLayout = (NightShadowLinearLayout) LayoutInflater.from(APP.getAppContext()).inflate(R.layout.bookshelf_menu, null);
        // The same dialog_menu_radius dimension is used for both the x and y corner radius.
        menuLayout.setRxRy(APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.dialog_menu_radius), APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.dialog_menu_radius));
        // A 0dp radius gives square top corners on the black fill.
        int radius = Util.dipToPixel2(PluginRely.getAppContext(), 0);
        ZyShape shape = ZyShape.create().solid(getResources().getColor(com.apm.applog.R.color.black)).tlCorners(radius).trCorners(radius);
        menuLayout.setBackgroundDrawable(shape.build());
        // The whole panel also carries menuClickListener, so a tap on it outside the items closes
        // the menu and forwards the panel view, with its tag, to bottomClickListener.
        menuLayout.setTag(-100);
        menuLayout.setOnClickListener(menuClickListener);
        menuRoot = (ViewGroup) menuLayout.findViewById(R.id.menu_root);
        // >>> wifi导入 >>>
        wifiItem = (TextView) menuLayout.findViewById(R.id.bookshelf_menu_wifi);
        // Each item's tag goes with the view to bottomClickListener, and is the only thing here
        // that sets the three items apart.
        wifiItem.setTag(8);
        wifiItem.setOnClickListener(menuClickListener);
        // <<< wifi导入 <<<
        // >>> 本地图书 >>>
        localItem = (TextView) menuLayout.findViewById(R.id.bookshelf_menu_local);
        localItem.setTag(9);
        localItem.setOnClickListener(menuClickListener);
        // <<< 本地图书 <<<
        // >>> 云端图书 >>>
        cloudItem = (TextView) menuLayout.findViewById(R.id.bookshelf_menu_cloud);
        cloudItem.setTag(10);
        cloudItem.setOnClickListener(menuClickListener);
        // <<< 云端图书 <<<
        LinearLayout.LayoutParams cvParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000);
        cvParam.topMargin = Util.dipToPixel2(getContext(), 80);
        addTitleBar(menuLayout, cvParam);
    }

    public View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            /** 菜单点击不弹起iPen */
            showIpenOnClose = false;
            close();
            if (bottomClickListener != null) {
                bottomClickListener.onClick(v);
            }
        }
    };

    public void setIBottomClickListener(BottomClickListener listener) {
        bottomClickListener = listener;
    }


    @Override
    public void onCloseAnimation() {
        // Stops a second exit animation from starting; nothing shown here clears the flag after an
        // exit.
        if (animating) return;
        animating = true;
        Animation aniMenu = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bookshelf_add_exit);
        menuRoot.startAnimation(aniMenu);
        // The title bar fades from fully opaque to transparent over 1500 ms, alongside the panel's
        // exit animation.
        ViewAnimations.alphaView(mTitleBarLayout, 1f, 0f, 1500, false, null);
        if (menuIpenView != null && showIpenOnClose) {
            // After a 250 ms delay the icon slides up from 60dp below its place over 250 ms, with
            // an anticipate-overshoot curve. It is made visible only when the slide ends.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    TranslateAnimation ta = new TranslateAnimation(0, 0, Util.dipToPixel(APP.getAppContext(), 60), 0);
                    ta.setDuration(250);
                    ta.setInterpolator(new AnticipateOvershootInterpolator());
                    ta.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            menuIpenView.setVisibility(View.VISIBLE);
                        }
                    });
                    menuIpenView.startAnimation(ta);
                }
            }, 250);
        }
    }

    @Override
    public void onEnterAnimation() {
        // Ignored while an animation is flagged; the listener below clears the flag once the panel
        // has finished entering.
        if (animating) return;
        animating = true;
        Animation am = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bookshelf_add_enter);
        am.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animating = false;
                /** 恢复默认，退出待机还弹ipen图标 */
                showIpenOnClose = true;
            }
        });
        menuRoot.startAnimation(am);
        // The title bar fades in from 0 to 1 over 1500 ms, mirroring the exit fade.
        ViewAnimations.alphaView(mTitleBarLayout, 0, 1f, 1500, false, null);
    }

    public void setMenuIpenIv(View icon) {
        menuIpenView = icon;
    }
}
