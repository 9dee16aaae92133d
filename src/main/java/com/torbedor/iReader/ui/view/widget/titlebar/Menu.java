/*
 * Base for title-bar menu items: it holds the click listener, margins, padding and a weak
 * reference to the context, and subclasses implement getMenuView to build and cache the view.
 * setContextRef must run before getMenuView can create anything. The static resetMenuRightMargin
 * enforces a minimum right margin on an item already placed in a TitleBar.
 */
package com.torbedor.iReader.ui.view.widget.titlebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import java.lang.ref.WeakReference;

/**
 * 标题栏菜单的抽象类
 * 
 */
public abstract class Menu<T extends View>
{

    /** 菜单项的边距，默认为 3dip */
    public static final int     DEFAULT_MARGIN  = 3;
    /** 菜单项内部当边距，默认为 8dip */
    public static final int     DEFAULT_PADDING = 8;

    /**
     * Held weakly so a menu item does not keep its context alive; the subclasses here drop their
     * cached view once it is cleared.
     */
    public WeakReference<Context>   mContextRef;

    /** 菜单项点击事件监听器 */
    public OnMenuItemListener        mOnMenuItemListener;

    /** 菜单项的视图 */
    public T                 mView;

    public int               mLeftMargin, mRightMargin;
    /** 菜单项内部的左上右下边距 */
    public int               mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;

    public int mTopMargin;

    public int                 mBottomMargin;

    public void setContextRef(Context context)
    {
        mContextRef = new WeakReference<Context>(context);
    }
    
    /** 菜单项视图的获取 */
    public abstract T getMenuView();

    public Menu()
    {
    }

    /**
     * Top and bottom margins default to 0.
     */
    public Menu(OnMenuItemListener l, int left, int right)
    {
        this(l, left, 0, right, 0);
    }

    public Menu(OnMenuItemListener l, int left, int top, int right, int bottom)
    {
        this.mOnMenuItemListener = l;
        this.mLeftMargin = left;
        this.mRightMargin = right;
        this.mTopMargin = top;
        this.mBottomMargin = bottom;
    }
    
    public int getBottomMargin()
    {
        return mBottomMargin;
    }

    public int getLeftMargin()
    {
        return mLeftMargin;
    }

    public int getRightMargin()
    {
        return mRightMargin;
    }

    public int getTopMargin()
    {
        return mTopMargin;
    }

    public boolean hasPadding()
    {
        // True only when all four sides are nonzero, so items that set only left and right padding
        // report false.
        return mPaddingLeft != 0 && mPaddingTop != 0 && mPaddingRight != 0 && mPaddingBottom != 0;
    }

    /** 重置右边距 */
    public static void resetMenuRightMargin(View menu)
    {
        if (menu != null)
        {
            ViewGroup.LayoutParams lp = menu.getLayoutParams();
            // Views whose layout params are not TitleBar.LayoutParams are left unchanged.
            if (TitleBar.LayoutParams.class.isInstance(lp))
            {
                TitleBar.LayoutParams titleLp = (TitleBar.LayoutParams) lp;
                // Raises the margin to at least the DEFAULT_MARGIN conversion and never lowers it:
                // 0 becomes that value, a larger margin is kept. setLayoutParams is called again
                // so the new value takes effect.
                titleLp.rightMargin = Math.max(titleLp.rightMargin, Util.dipToPixel(APP.getAppContext(), DEFAULT_MARGIN));
                menu.setLayoutParams(titleLp);
            }
        }
    }

    /** 菜单项点击事件监听器 */
    public static interface OnMenuItemListener
    {
        void onMenuItemClick(View v);
    }
}
