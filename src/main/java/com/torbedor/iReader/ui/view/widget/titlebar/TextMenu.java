/*
 * Builds a title-bar menu item that shows text in a centered TextView. TextMenuBuilder collects
 * text, size, color, typeface, margins, padding and a click listener, fills in black when no color
 * was given, and hands everything to the full constructor. setContextRef must be called before
 * getMenuView creates the view; the view is then cached in mView and dropped once the context is
 * reclaimed, and its clicks go to the OnMenuItemListener.
 */
package com.torbedor.iReader.ui.view.widget.titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

/**
 * 标题栏文字菜单
 * 
 */
public class TextMenu extends Menu<TextView>
{

    /**
     * Used, in sp, whenever mSize is 0 or negative.
     */
    public static final int DEFAULT_TEXT_SIZE = 16;

    public float           mSize;

    public ColorStateList   mColor;

    public CharSequence    mText;

    public Typeface        mTypeface;

    /**
     * Every margin and padding side is explicit here; the shorter constructor below leaves top and
     * bottom margins and paddings at 0.
     */
    public TextMenu(CharSequence text, float size, int left, int top, int right, int bottom, int paddingLeft,
            int paddingTop, int paddingRight, int paddingBottom, ColorStateList textColor, Typeface typeface,
            OnMenuItemListener l)
    {
        super(l, left, top, right, bottom);
        this.mPaddingLeft = paddingLeft;
        this.mPaddingRight = paddingRight;
        this.mPaddingTop = paddingTop;
        this.mPaddingBottom = paddingBottom;
        this.mText = text;
        this.mSize = size;
        this.mColor = textColor;
        this.mTypeface = typeface;
    }

    public TextMenu(CharSequence text, float size, int left, int right, int paddingLeft, int paddingRight,
            ColorStateList textColor, Typeface typeface, OnMenuItemListener l)
    {
        super(l, left, right);
        this.mPaddingLeft = paddingLeft;
        this.mPaddingRight = paddingRight;
        this.mText = text;
        this.mSize = size;
        this.mColor = textColor;
        this.mTypeface = typeface;
    }

    @Override
    public TextView getMenuView()
    {
        // With no context reference set, nothing is created and mView is returned as is.
        if (mContextRef != null)
        {
            Context context = mContextRef.get();   //弱引用的引用拿到值
            if (context != null)
            {
                if (mView != null)    //已创建过视图则直接返回
                {
                    return mView;
                }
                mView = new TextView(context);
                mView.setGravity(Gravity.CENTER);
                // Padding, text, size and color are applied once at creation; later edits to these
                // fields do not reach a view already built.
                mView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);

                mView.setText(mText);

                // A size of 0, the builder's default, or below falls back to DEFAULT_TEXT_SIZE:
                // mSize 14 gives 14 sp, mSize 0 gives 16 sp.
                if (mSize > 0)
                {
                    mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSize);
                }
                else
                {
                    mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
                }
                // The color is passed as given; only the builder fills in black when no textColor
                // call was made, so direct constructor callers supply it themselves.
                mView.setTextColor(mColor);

                if (mTypeface != null)
                {
                    mView.setTypeface(mTypeface);
                }
                if (mOnMenuItemListener != null)
                {
                    mView.setOnClickListener(new View.OnClickListener()   //点击事件转给 mOnMenuItemListener
                    {
                        @Override
                        public void onClick(View v)
                        {
                            mOnMenuItemListener.onMenuItemClick(v);
                        }
                    });
                }
                return mView;
            }
            else
            {
                if (mView != null)   //Context 已被回收时释放视图
                {
                    mView = null;
                }
            }
        }
        // Reached when there is no context reference, or when the context was reclaimed, in which
        // case this is null.
        return mView;
    }

    /**
     * 标题菜单的建造者类，使用建造者模式
     *
     */
    public static class TextMenuBuilder
    {
        public float            mSize;

        public ColorStateList    mColor;

        /**
         * Records whether either textColor overload ran, so build() can tell an unset color from
         * one set explicitly.
         */
        public boolean          mHasTextColor;

        public CharSequence     mText;

        public int              marginLeft;

        public int              marginRight;

        public int marginTop;

        public int marginBottom;

        /**
         * Computed once when the builder is created; paddingRight copies this value at that
         * moment, so a later paddingLeft call does not change paddingRight.
         */
        public int              paddingLeft = Util.dipToPixel(APP.getAppContext(), 8);

        public int              paddingRight = paddingLeft;

        /**
         * Top and bottom padding default to 0.
         */
        public int              paddingTop;

        public int paddingBottom;

        public Typeface         mTypeface;

        public OnMenuItemListener mOnMenuItemListener;

        public TextMenuBuilder()
        {

        }

        public TextMenu build()
        {
            // Without a textColor call the item uses solid black in every state.
            if (!mHasTextColor)
            {
                mColor = ColorStateList.valueOf(Color.BLACK);
            }
            // Arguments follow the full constructor's order: margins left, top, right, bottom,
            // then paddings in the same order.
            return new TextMenu(mText, mSize, marginLeft,marginTop, marginRight,marginBottom, paddingLeft,paddingTop, paddingRight,paddingBottom, mColor,
                    mTypeface, mOnMenuItemListener);
        }

        public TextMenuBuilder marginBottom(int bottom)
        {
            this.marginBottom = bottom;
            return this;
        }
        public TextMenuBuilder marginLeft(int left)
        {
            this.marginLeft = left;
            return this;
        }

        public TextMenuBuilder marginRight(int right)
        {
            this.marginRight = right;
            return this;
        }

        public TextMenuBuilder marginTop(int top)
        {
            this.marginTop = top;
            return this;
        }

        public TextMenuBuilder menuItemClick(OnMenuItemListener l)
        {
            this.mOnMenuItemListener = l;
            return this;
        }

        public TextMenuBuilder paddingButtom(int bottom)
        {
            this.paddingBottom = bottom;
            return this;
        }
        public TextMenuBuilder paddingLeft(int left)
        {
            this.paddingLeft = left;
            return this;
        }

        public TextMenuBuilder paddingRight(int right)
        {
            this.paddingRight = right;
            return this;
        }

        public TextMenuBuilder paddingTop(int top)
        {
            this.paddingTop = top;
            return this;
        }

        public TextMenuBuilder text(CharSequence text)
        {
            this.mText = text;
            return this;
        }

        /**
         * Wraps a single color into a ColorStateList, so the text uses it in every state.
         */
        public TextMenuBuilder textColor(int color)
        {
            this.mColor = ColorStateList.valueOf(color);
            this.mHasTextColor = true;
            return this;
        }

        public TextMenuBuilder textColor(ColorStateList color)
        {
            this.mColor = color;
            this.mHasTextColor = true;
            return this;
        }

        public TextMenuBuilder textSize(float size)
        {
            this.mSize = size;
            return this;
        }

        public TextMenuBuilder typeFace(Typeface face)
        {
            this.mTypeface = face;
            return this;
        }
    }
}
