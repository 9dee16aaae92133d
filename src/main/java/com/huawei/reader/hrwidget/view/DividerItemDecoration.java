/*
 * Draws a divider after each RecyclerView child and reserves room for it through item offsets. The
 * default drawable comes from the theme attribute in LIST_DIVIDER_ATTRS or from setDrawable. An
 * optional DividerDrawableProvider can pick a drawable per item from the view tag under
 * dividerTagKey; a null result means no gap and no divider for that item. In VERTICAL orientation
 * the gap sits below each item and drawHorizontalDivider fills it; in HORIZONTAL orientation it
 * sits to the right and drawVerticalDivider fills it. Offsets and drawing both use
 * getItemDrawable, so the painted band lands inside the reserved gap.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrcommon.R;

import unnamed.AppLog2;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{
    public static final int dividerTagKey = R.id.TAG_ITEM_DIVIDER_KEY;

    public static final int[] LIST_DIVIDER_ATTRS = new int[]{16843284};

    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    /**
     * Scratch rectangle reused for each child's decorated bounds during drawing.
     */
    public final Rect bounds = new Rect();

    public Drawable divider;

    public DividerDrawableProvider dividerProvider;

    public int orientation;

    /**
     * When false, the last attached child gets no divider painted, while getItemOffsets still
     * reserves its gap.
     */
    public boolean showFinalDivider = true;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray typedArray = context.obtainStyledAttributes(LIST_DIVIDER_ATTRS);

        // May be null when the theme defines no value; onDraw then paints nothing until
        // setDrawable supplies one, even with a provider set.
        divider = typedArray.getDrawable(0);
        if (divider == null) {
            AppLog2.w("DividerItem", "divider getDrawable is null");
        }

        typedArray.recycle();
        setOrientation(orientation);
    }

    private Drawable getItemDrawable(View view) {
        Object tag = view.getTag(dividerTagKey);

        // With a provider set, the default divider is not consulted here, so the provider decides
        // for every item, including by returning null.
        return dividerProvider != null ? dividerProvider.getDividerDrawable(tag) : divider;
    }

    private void drawHorizontalDivider(Canvas canvas, RecyclerView recyclerView) {
        canvas.save();

        int left;
        int right;
        int childCount;

        // With clipToPadding the divider spans only the padded width and drawing is clipped to the
        // padded box; e.g. a 360 px list with 16 px side padding gives left 16 and right 344.
        // Otherwise it runs the full width from x = 0.
        if (recyclerView.getClipToPadding()) {
            left = recyclerView.getPaddingLeft();
            right = recyclerView.getWidth() - recyclerView.getPaddingRight();
            canvas.clipRect(left, recyclerView.getPaddingTop(), right, recyclerView.getHeight() - recyclerView.getPaddingBottom());
        } else {
            right = recyclerView.getWidth();
            left = HORIZONTAL;
        }

        if (showFinalDivider) {
            childCount = recyclerView.getChildCount();
        } else {
            childCount = recyclerView.getChildCount() - 1;
        }

        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);

            Drawable itemDrawable = getItemDrawable(childAt);

            if (itemDrawable != null) {
                recyclerView.getDecoratedBoundsWithMargins(childAt, bounds);

                // Anchoring to the decorated bottom plus rounded translation makes the divider
                // follow animated items; e.g. bottom 200, translationY 10.4 and a 2 px drawable
                // paint a band from 208 to 210.
                int bottom = bounds.bottom + Math.round(childAt.getTranslationY());

                itemDrawable.setBounds(left, bottom - itemDrawable.getIntrinsicHeight(), right, bottom);
                itemDrawable.draw(canvas);
            }
        }

        canvas.restore();
    }

    private void drawVerticalDivider(Canvas canvas, RecyclerView recyclerView) {
        canvas.save();

        int top;
        int height;
        int childCount;

        if (recyclerView.getClipToPadding()) {
            top = recyclerView.getPaddingTop();
            height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
            canvas.clipRect(recyclerView.getPaddingLeft(), top, recyclerView.getWidth() - recyclerView.getPaddingRight(), height);
        } else {
            height = recyclerView.getHeight();
            top = HORIZONTAL;
        }
        if (showFinalDivider) {
            childCount = recyclerView.getChildCount();
        } else {
            childCount = recyclerView.getChildCount() - 1;
        }

        for (int i =  0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);

            Drawable itemDrawable = getItemDrawable(childAt);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (itemDrawable != null && layoutManager != null) {
                layoutManager.getDecoratedBoundsWithMargins(childAt, bounds);

                // Mirrors the row case: the band is the drawable's intrinsic width, ending at the
                // item's decorated right edge plus rounded translationX.
                int right = bounds.right + Math.round(childAt.getTranslationX());
                itemDrawable.setBounds(right - itemDrawable.getIntrinsicWidth(), top, right, height);

                itemDrawable.draw(canvas);
            }
        }

        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Drawable drawable = getItemDrawable(view);

        if (drawable == null) {
            rect.set(0, 0, 0, 0);
            return;
        }

        if (orientation == VERTICAL) {
            // HORIZONTAL is 0 here, so this is a bottom-only inset equal to the drawable's height.
            rect.set(HORIZONTAL, HORIZONTAL, HORIZONTAL, drawable.getIntrinsicHeight());
            return;
        }

        rect.set(0, 0, drawable.getIntrinsicWidth(), 0);
    }

    public boolean isFinalDividerItemShow() {
        return showFinalDivider;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        if (recyclerView.getLayoutManager() != null && divider != null) {
            if (orientation == VERTICAL) {
                drawHorizontalDivider(canvas, recyclerView);
            } else {
                drawVerticalDivider(canvas, recyclerView);
            }
        }
    }

    public void setDividerListener(DividerDrawableProvider dividerDrawableProvider) {
        dividerProvider = dividerDrawableProvider;
    }

    public void setDrawable(@NonNull Drawable drawable) {
        divider = drawable;
    }

    public void setFinalDividerItemShow(boolean bl) {
        showFinalDivider = bl;
    }

    public final void setOrientation(int orientation) {
        if (orientation == HORIZONTAL || orientation == VERTICAL) {
            this.orientation = orientation;
            return;
        }
        // Accepts only 0 or 1; the constructor calls this, so an invalid orientation fails
        // construction.
        throw new IllegalArgumentException("INVALID orientation. It should be either HORIZONTAL or VERTICAL");
    }

    public interface DividerDrawableProvider {
        /**
         * getDividerDrawable
         *
         *
         * @param object object
         *
         * @return DivierDrawable
         */
        Drawable getDividerDrawable(Object object);
    }
}
