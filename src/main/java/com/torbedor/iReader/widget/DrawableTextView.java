/*
 * TextView that forces its compound drawables to one fixed width and height instead of their own
 * bounds. The size comes from styled attributes or from the setters. updateDrawables reapplies it
 * when the view attaches, and whenever drawables or size change while the view is attached. While
 * either dimension is zero, no resizing happens and drawables keep the bounds they were given.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.vellelor.iReaderFree.R;

/**
 * 带有指定大小 Drawables 的 TextView
 */
public final class DrawableTextView extends AppCompatTextView {

    public int drawableWidth;
    public int drawableHeight;

    public DrawableTextView(@NonNull Context context) {
        this(context, null);
    }

    public DrawableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads two dimensions from the DrawableTextView styleable, at indices 1 and 0. Each
        // defaults to 0, which leaves resizing off.
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        this.drawableWidth =
                typed.getDimensionPixelSize(1, 0);
        this.drawableHeight =
                typed.getDimensionPixelSize(0, 0);
        typed.recycle();
        // The view is not attached yet, so this call resizes drawables set from XML right away
        // instead of waiting for onAttachedToWindow.
        updateDrawables();
    }

    /**
     * Sets the drawable's own bounds in place. Null passes through, so empty slots stay empty;
     * with either size at zero, the bounds are left unchanged.
     */
    private Drawable applyBounds(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawableWidth != 0 && drawableHeight != 0) {
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        }
        return drawable;
    }

    private void updateDrawables() {
        if (drawableWidth != 0 && drawableHeight != 0) {
            final Drawable[] compoundDrawables = getCompoundDrawables();
            Drawable[] drawables = getCompoundDrawablesRelative();
            // If no start or end drawable exists, the absolute set is resized. Otherwise the
            // relative set (start/top/end/bottom) is resized, so the set the caller used is kept.
            if (drawables[0] == null && drawables[2] == null) {
                // Calls super rather than this class's override, so setting the resized drawables
                // does not run updateDrawables again and recurse.
                super.setCompoundDrawables(
                        applyBounds(compoundDrawables[0]),
                        applyBounds(compoundDrawables[1]),
                        applyBounds(compoundDrawables[2]),
                        applyBounds(compoundDrawables[3])
                );
            } else {
                super.setCompoundDrawablesRelative(
                        applyBounds(drawables[0]),
                        applyBounds(drawables[1]),
                        applyBounds(drawables[2]),
                        applyBounds(drawables[3])
                );
            }
        }
    }

    /**
     * 设置要绘制的 drawable 的尺寸。
     */
    public void setDrawableSize(int width, int height) {
        // Passing 0 for either dimension stops further resizing but leaves the bounds already
        // applied in place.
        this.drawableWidth = width;
        this.drawableHeight = height;
        // While detached only the size is stored. Bounds are applied when the view is attached.
        if (!isAttachedToWindow()) {
            return;
        }
        updateDrawables();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateDrawables();
    }

    /**
     * Overridden so that drawables set after attachment get the fixed size too; drawables set
     * before attachment are handled by onAttachedToWindow.
     */
    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        if (!isAttachedToWindow()) {
            return;
        }
        updateDrawables();
    }

    /**
     * Same rule as setCompoundDrawables, for the start/end variant; updateDrawables then keeps
     * using the relative set when start or end is present.
     */
    @Override
    public void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        if (!isAttachedToWindow()) {
            return;
        }
        updateDrawables();
    }

    /**
     * 设置 drawable 的宽。
     */
    public void setDrawableWidth(int width) {
        // Setting one dimension has no visible effect until the other is also nonzero, because
        // updateDrawables requires both.
        this.drawableWidth = width;
        if (!isAttachedToWindow()) {
            return;
        }
        updateDrawables();
    }

    /**
     * 设置 drawable 的高。
     */
    public void setDrawableHeight(int height) {
        // Like setDrawableWidth, the new height takes effect only while attached and only when the
        // width is also nonzero.
        this.drawableHeight = height;
        if (!isAttachedToWindow()) {
            return;
        }
        updateDrawables();
    }
}
