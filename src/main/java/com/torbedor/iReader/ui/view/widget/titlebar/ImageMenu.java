/*
 * Builds a title-bar menu item that shows one drawable in an ImageView. ImageMenuBuilder collects
 * the drawable, margins, padding, click listener and background, and build() passes them to the
 * constructor. The caller must give the item a context through setContextRef before getMenuView
 * can create the view, which is then cached in mView and forwarded clicks to the
 * OnMenuItemListener.
 */
package com.torbedor.iReader.ui.view.widget.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

/**
 * 标题栏图片菜单
 * 
 */
public class ImageMenu extends Menu<ImageView>
{

    /**
     * Only left and right margins and paddings are taken: top and bottom margins stay 0 through
     * the three-argument Menu constructor, and top and bottom padding are never set.
     */
    public ImageMenu(Drawable drawable, int left, int right, int paddingLeft, int paddingRight, OnMenuItemListener l,
            int resid)
    {
        super(l, left, right);
        this.mDrawable = drawable;
        this.mPaddingLeft = paddingLeft;
        this.mPaddingRight = paddingRight;
        this.mBackgroundResource = resid;
        // A resid of 0 falls back to the default button selector, so the later nonzero check only
        // skips when the public field is set to 0 afterwards.
        if (mBackgroundResource == 0)
        {
            mBackgroundResource = R.drawable.selector_btn_txt_45;
        }
    }

    public Drawable     mDrawable;

    public int          mPaddingLeft, mPaddingRight;

    public int          mBackgroundResource;

    @Override
    public ImageView getMenuView()
    {
        // Without setContextRef no view is built. Once the weakly held context is gone, the cached
        // view is dropped and null is returned, so callers must handle null.
        if (mContextRef != null)
        {
            Context context = mContextRef.get();
            if (context != null)
            {
                // Later calls return this same instance, so changes to mDrawable or padding after
                // the first call never reach the view.
                if (mView != null)
                {
                    return mView;
                }
                mView = new ImageView(context);
                mView.setImageDrawable(mDrawable);
                mView.setPadding(mPaddingLeft, 0, mPaddingRight, 0);
                if (mOnMenuItemListener != null)
                {
                    mView.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            mOnMenuItemListener.onMenuItemClick(v);
                        }
                    });
                }
                if (mBackgroundResource != 0)
                {
                    mView.setBackgroundResource(mBackgroundResource);
                }
                return mView;
            }
            else
            {
                if (mView != null)
                {
                    mView = null;
                }
            }
        }
        return mView;
    }

    public static class ImageMenuBuilder
    {
        public Drawable         mDrawable;

        public int              marginLeft;

        public int              marginRight;

        public int              paddingLeft = Util.dipToPixel(APP.getAppContext(), 8);

        /**
         * Field initializers run in order, so this copies the default left padding at creation; a
         * later paddingLeft call leaves it unchanged.
         */
        public int              paddingRight = paddingLeft;

        public OnMenuItemListener mOnMenuItemListener;

        public int				 mBackgroundResource;

        public ImageMenuBuilder()
        {

        }

        public ImageMenu build()
        {
            return new ImageMenu(mDrawable, marginLeft, marginRight, paddingLeft, paddingRight, mOnMenuItemListener,mBackgroundResource);
        }

        public ImageMenuBuilder drawable(Drawable drawable)
        {
            this.mDrawable = drawable;
            return this;
        }

        public ImageMenuBuilder drawable(int drawableRes)
        {
            // mutate() gives this menu its own drawable state, so changing it does not alter other
            // drawables loaded from the same resource.
            this.mDrawable = APP.getResources().getDrawable(drawableRes).mutate();
            return this;
        }

        public ImageMenuBuilder marginLeft(int left)
        {
            this.marginLeft = left;
            return this;
        }

        public ImageMenuBuilder marginRight(int right)
        {
            this.marginRight = right;
            return this;
        }

        public ImageMenuBuilder menuItemClick(OnMenuItemListener l)
        {
            this.mOnMenuItemListener = l;
            return this;
        }

        public ImageMenuBuilder paddingLeft(int left)
        {
            this.paddingLeft = left;
            return this;
        }

        public ImageMenuBuilder paddingRight(int right)
        {
            this.paddingRight = right;
            return this;
        }
        
        public ImageMenuBuilder setBackgroundResource(int resid)
        {
        	this.mBackgroundResource = resid;
        	return this;
        }

    }
}
