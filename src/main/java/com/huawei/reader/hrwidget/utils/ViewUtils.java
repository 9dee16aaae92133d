/*
 * Static helpers for Android views. Null-tolerant wrappers cover finding, reparenting, sizing,
 * margins, visibility and layout direction. Tree walks flatten descendants or collect
 * RecyclerViews, and other helpers scroll RecyclerViews and apply bitmap effects. The bitmap path
 * works in stages: captureView snapshots a view; cropBottom and cropScaleBlur keep its bottom
 * strip, shrink it and blur it with RenderScript's intrinsic blur; changeTransparency fades the
 * lower half. makeShadow and getImageToChange combine these stages. Scrolling to an item beyond
 * the attached children is retried on the main thread through ScrollToPositionRunnable until the
 * item is attached or the retries run out.
 */
package com.huawei.reader.hrwidget.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.ClassUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;

import huawei.android.hwcolorpicker.HwColorPicker;

import java.util.ArrayList;
import java.util.List;
import unnamed.SafeClickListener;

public final class ViewUtils {
    /**
     * Measures with both specs 0 (UNSPECIFIED, size 0), lays the view out at its current left and
     * top with the measured size, and returns the view's own drawing cache bitmap; makeShadow
     * enables the cache before calling and copies the result.
     */
    public static Bitmap captureView(View viewRoot) {
        viewRoot.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));

        viewRoot.layout(viewRoot.getLeft(), viewRoot.getTop(),
                viewRoot.getLeft() + viewRoot.getMeasuredWidth(), viewRoot.getTop() + viewRoot.getMeasuredHeight());
        viewRoot.buildDrawingCache();
        Bitmap bitmapCache = viewRoot.getDrawingCache();
        return bitmapCache;
    }

    /**
     * Does nothing when the child is already a direct child of newParent. Otherwise the child is
     * first removed from its current ViewGroup parent, because addView throws if the view still
     * has a parent.
     */
    public static void adjustParent(View child, ViewGroup newParent) {
        if (child == null || newParent == null) {
            return;
        }

        if (newParent.indexOfChild(child) != -1) {
            return;
        }

        ViewGroup parent = getParent(child);
        if (parent != null) {
            parent.removeView(child);
        }

        newParent.addView(child);
    }

    /**
     * The passed bitmap may be recycled, because cropBottom recycles its input whenever it creates
     * a new bitmap.
     */
    public static Bitmap cropAndBlur(Bitmap bitmap, int shadowHeightHalf, Context context) {
        return cropScaleBlur(bitmap, shadowHeightHalf, context);
    }

    @RequiresApi(api = 17)
    public static Bitmap blur(Bitmap bitmap, Context context) {
        if (bitmap == null || context == null) {
            Logger.e("HRWidget_ViewUtils", "bitmap or context is null");
            return null;
        }

        long startTime = System.currentTimeMillis();

        // Width is halved and height scaled by 0.6, so a 400x300 bitmap becomes 200x180; the
        // blurred result keeps that smaller size, not the input's.
        Bitmap tempScaledBitmap =
                Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.5f),
                        Math.round(bitmap.getHeight() * 0.6f), false);
        Bitmap output = Bitmap.createBitmap(tempScaledBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allocationIn = Allocation.createFromBitmap(rs, tempScaledBitmap);
        Allocation allocationOut = Allocation.createFromBitmap(rs, output);
        // 24.8 is just below 25, the largest radius ScriptIntrinsicBlur accepts.
        intrinsicBlur.setRadius(24.8f);
        intrinsicBlur.setInput(allocationIn);
        intrinsicBlur.forEach(allocationOut);
        allocationOut.copyTo(output);

        // Each RenderScript object is destroyed after the pixels are copied out, which releases
        // its native resources on every call.
        intrinsicBlur.destroy();
        allocationIn.destroy();
        allocationOut.destroy();
        rs.destroy();

        // The scaled intermediate is recycled unless createScaledBitmap returned the input itself,
        // so the caller's bitmap is not recycled here.
        if ((tempScaledBitmap != bitmap) && (!tempScaledBitmap.isRecycled())) {
            tempScaledBitmap.recycle();
        }
        long endTime = System.currentTimeMillis();
        Logger.i("HRWidget_ViewUtils", "blur delay = " + (endTime - startTime));
        return output;
    }

    /**
     * Copies pixel by pixel into a new ARGB_8888 bitmap. Rows in the top half keep their own
     * alpha; rows below the middle get an alpha that replaces the original and falls linearly from
     * 255 toward 0 at the bottom.
     */
    public static Bitmap changeTransparency(Bitmap mBitmap) {
        if (mBitmap == null) {
            Logger.e("HRWidget_ViewUtils", "mBitmap is null!");
            return null;
        }
        Bitmap versionBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();

        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int pixel = mBitmap.getPixel(i, j);
                int alpha = Color.alpha(pixel);
                int red = Color.red(pixel);
                int blue = Color.blue(pixel);
                int green = Color.green(pixel);
                // Example with h = 100: row 50 is kept, since 0.5 is not above 0.5. Row 75 gets
                // 255 - (int) (25 * 2 / 100 * 255) = 255 - 127 = 128. Row 99 gets 255 - 249 = 6.
                if ((1.0f * j / h) > 0.5) {
                    alpha = (255 - (int) ((j - h / 2.0f) * 2 / h * 255));
                }
                versionBitmap.setPixel(i, j, Color.argb(alpha, red, green, blue));
            }

        }
        return versionBitmap;
    }

    /**
     * The generic return type lets callers assign without a cast; if the found view has another
     * type, the ClassCastException appears at the caller's assignment.
     */
    public static <T extends View> T findViewById(View rootView, int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        }
        return null;
    }

    public static <T extends View> T findViewById(Activity rootView, int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        }
        return null;
    }

    /**
     * Inflates with no parent, so the root's XML layout params are not applied; returns null
     * instead of throwing when the inflated root is not an instance of clazz.
     */
    public static <T> T findViewInflateById(LayoutInflater layoutInflater, int id, Class<T> clazz) {
        if ((layoutInflater == null) || (clazz == null)) {
            return null;
        }
        View view = layoutInflater.inflate(id, null);
        return clazz.isInstance(view) ? clazz.cast(view) : null;
    }

    /**
     * Returns 0 for a null or recycled bitmap, or when HwColorPicker cannot be loaded; the
     * Class.forName probe turns a missing class into a ClassNotFoundException that is caught
     * below.
     */
    public static int getDomainColor(Bitmap bitmap) {
        int domainColor = 0;
        if (bitmap == null || bitmap.isRecycled()) {
            Logger.w("HRWidget_ViewUtils", "bitmap is null or isRecycled");
            return domainColor;
        }
        try {
            Class.forName("huawei.android.hwcolorpicker.HwColorPicker");
            domainColor = HwColorPicker.processBitmap(bitmap).get(HwColorPicker.ResultType.Domain);
        }
		catch (ClassNotFoundException e) {
			Logger.w("HRWidget_ViewUtils", "getDomainColor class HwColorPicker not found");
			return domainColor;
		}
        return domainColor;
    }

    /**
     * Layer 0 is the blurred bitmap, shrunk to half width and 0.6 height; layer 1 is the original
     * with its bottom half faded, centred and inset by the given amounts.
     */
    @RequiresApi(api = 23)
    public static Drawable getImageToChange(Bitmap mBitmap, Context context, int left, int top, int right, int bottom) {
        if (mBitmap == null || context == null) {
            Logger.e("HRWidget_ViewUtils", "mBitmap or context is null!");
            return null;
        }
        LayerDrawable layerDrawable =
                new LayerDrawable(new Drawable[]{new BitmapDrawable(context.getResources(), blur(mBitmap, context)),
                        new BitmapDrawable(context.getResources(), changeTransparency(mBitmap))});
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
        layerDrawable.setLayerInset(1, left, top, right, bottom);
        return layerDrawable;
    }

    /**
     * Returns null for missing params or params that are not of clazz. Subclasses match, so a
     * request for MarginLayoutParams accepts LinearLayout.LayoutParams.
     */
    public static <T> T getLayoutParams(View view, Class<T> clazz) {
        if ((view == null) || (clazz == null)) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        return clazz.isInstance(layoutParams) ? clazz.cast(layoutParams) : null;
    }

    public static ViewGroup getParent(View child) {
        if (child == null) {
            return null;
        }

        ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            return (ViewGroup) parent;
        }

        return null;
    }

    public static View getViewChild(ViewGroup parent, List<Class<? extends View>> targetClazz) {
        return getViewChild(parent, targetClazz, true);
    }

    /**
     * Flattens the whole subtree depth first and returns the first view whose class is a subclass
     * of any target, so tree order matters more than target order. With checkVisible, only the
     * view's own visibility flag is checked, so a VISIBLE view under a hidden ancestor still
     * qualifies.
     */
    public static View getViewChild(ViewGroup parent, List<Class<? extends View>> targetClazz, boolean checkVisible) {
        if (parent == null || CollectionUtils.isEmpty(targetClazz)) {
            return null;
        }
        List<View> viewList = new ArrayList<>();
        getViewChildren(parent, viewList);
        if (CollectionUtils.isEmpty(viewList)) {
            return null;
        }
        for (View cVal : viewList) {
            if (checkVisible && !isVisibility(cVal)) {
                continue;
            }
            Class<? extends View> clazz = cVal.getClass();
            for (Class<? extends View> cMatch : targetClazz) {
                if (ClassUtils.isSubClassOf(clazz, cMatch)) {
                    return cVal;
                }
            }
        }
        return null;
    }

    /**
     * Appends in pre-order: each ViewGroup child comes before its own descendants, and parent
     * itself is not added.
     */
    public static void getViewChildren(ViewGroup parent, List<View> viewList) {
        if (viewList == null || parent == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int cIndex = 0; cIndex < childCount; cIndex++) {
            View cVal = parent.getChildAt(cIndex);
            viewList.add(cVal);
            if (cVal instanceof ViewGroup) {
                getViewChildren((ViewGroup) cVal, viewList);
            }
        }
    }

    /**
     * Returns -1 when the view is missing, not shown, has a global visible rect whose top is not
     * below y 0 or whose left lies past the display width, or has zero area. Example: a 1080x400
     * view with a visible rect of 1080x100 gives 108000 / 432000 * 100 = 25.
     */
    public static int getVisiblePercent(View contentView) {
        int percent = -1;
        if (contentView != null && contentView.isShown()) {
            DisplayMetrics displayMetrics = contentView.getContext().getResources().getDisplayMetrics();
            int displayWidth = displayMetrics.widthPixels;

            Rect rect = new Rect();
            contentView.getGlobalVisibleRect(rect);
            if (rect.top > 0 && rect.left < displayWidth) {
                double visibleArea = rect.width() * rect.height();
                double totalArea = contentView.getWidth() * contentView.getHeight();
                if (0 < totalArea) {
                    percent = (int) (visibleArea / totalArea * 100);
                }
            }
        }
        return percent;
    }

    public static boolean isContainChild(ViewGroup parent, View child) {
        return parent != null
                && child != null
                && parent.indexOfChild(child) != -1;
    }

    /**
     * Reads only the night bits of the resource configuration's uiMode; both "undefined" and "no"
     * return false.
     */
    public static boolean isNightMode() {
        Configuration configuration = ResUtils.getResources().getConfiguration();
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Uses only completely visible items. Direction 0 checks both ways, a negative direction
     * checks only toward the start, and a positive one only toward the end. Example: with 20 items
     * and positions 3 to 8 fully visible, a negative direction returns true because the first is
     * not 0, and a positive one returns true because the last is not 19.
     */
    public static boolean isRecyclerViewCanScroll(RecyclerView recyclerView, int direction) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return false;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition(); // 当前list中可见范围第一个view的索引
        int lastPos = layoutManager.findLastCompletelyVisibleItemPosition(); // 当前list中可见范围最后一个view的索引
        int totalCount = recyclerView.getAdapter().getItemCount(); // recyclerView中累计的view的总数
        boolean canScrollUp = false;
        boolean canScrollDown = false;

        if (direction == 0) {
            canScrollUp = true;
            canScrollDown = true;
        }
        else if (direction < 0) {
            canScrollUp = true;
            canScrollDown = false;
        }
        else {
            canScrollUp = false;
            canScrollDown = true;
        }
        if (canScrollUp && firstPos != 0) {
            return true;
        }
        if (canScrollDown) {
            return lastPos != totalCount - 1;
        }
        return false;
    }

    /**
     * Checks only the view's own flag, not whether its ancestors are visible.
     */
    public static boolean isVisibility(View child) {
        if (child == null) {
            return false;
        }
        return child.getVisibility() == View.VISIBLE;
    }

    /**
     * The radius argument is used as the height of the bottom strip to crop, not as the blur
     * radius. The blur runs on a pool thread against a copy of the snapshot, and view.post applies
     * the result on the main thread.
     */
    public static void makeShadow(final View view, final ImageView imageView, final int radius) {
        if (view == null || imageView == null) {
            Logger.d("HRWidget_ViewUtils", "viewRoot or ivShadow is null");
            return;
        }
        view.setDrawingCacheEnabled(true);

        Bitmap bitmap = captureView(view);
        if (bitmap != null) {
            final Bitmap copy = Bitmap.createBitmap(bitmap);

            ThreadPoolUtil.submit(new Runnable() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                public void run() {
                    // cropAndBlur may recycle copy, since cropBottom recycles its input when it
                    // creates a new bitmap.
                    final Bitmap blurBitmap = cropAndBlur(copy, radius, view.getContext());
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setBackground(
                                    new BitmapDrawable(view.getContext().getResources(), blurBitmap));
                        }
                    });
                }
            });
        }
        // The cache is disabled right after capture, while the pool task may still be running;
        // that task only uses copy.
        view.setDrawingCacheEnabled(false);
    }

    public static void removeViewFromParent(View view) {
        if (view == null) {
            return;
        }

        ViewGroup parent = getParent(view);
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * RecyclerView is moved by adapter position because it does not support absolute scrollTo;
     * other views have their scroll offset reset.
     */
    public static void scrollToOriginPosition(View view) {
        if (view != null) {
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).scrollToPosition(0);
            }
            else {
                view.scrollTo(0, 0);
            }
        }
    }

    public static void scrollToPosition2(RecyclerView recyclerView, int adapterPos, boolean smooth) {
        if (smooth) {
            recyclerView.smoothScrollToPosition(adapterPos);
        }
        else {
            recyclerView.scrollToPosition(adapterPos);
        }
    }

    /**
     * Tries to bring adapterPos to the top. It compares adapterPos with the layout positions of
     * the first and last attached children. If the target comes before them, scrollToPosition
     * brings it on screen. If it lies among them, that child is scrolled up by its top offset. If
     * it comes after them, the view scrolls toward it and, while maxRetryTime is above 0, checks
     * again 100 ms later with one fewer retry, by which time the child may be attached and can be
     * aligned. Example: children at positions 10 to 17 and a target of 13 give child index 3.
     */
    public static boolean scrollToPositionFirst(RecyclerView recyclerView, int adapterPos, int maxRetryTime,
            boolean smooth) {
        int childCount = recyclerView.getChildCount();
        // A negative position, an empty view or a child without a layout position returns false
        // without scrolling.
        if (adapterPos < 0 || childCount == 0) {
            return false;
        }
        int firstPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(childCount - 1));
        if (firstPos == -1 || lastPos == -1) {
            return false;
        }
        if (adapterPos < firstPos) {
            scrollToPosition2(recyclerView, adapterPos, smooth);
            return true;
        }
        else if (adapterPos <= lastPos) {
            int curChildIndex = adapterPos - firstPos;
            return scrollChildIntoView(recyclerView, curChildIndex, childCount, smooth);
        }
        else {
            scrollToPosition2(recyclerView, adapterPos, smooth);
            if (maxRetryTime > 0) {
                new Handler(Looper.getMainLooper()).postDelayed(
                        new ScrollToPositionRunnable(recyclerView, adapterPos, maxRetryTime - 1, smooth), 100L);
            }
            return true;
        }
    }

    /**
     * Scrolls vertically by the child's top so that its top meets the RecyclerView's top; a child
     * partly above the top has a negative dy and scrolls back up. Returns false when the index is
     * out of range or when dy is 0.
     */
    public static boolean scrollChildIntoView(RecyclerView recyclerView, int childIndex, int childCount,
            boolean smooth) {
        if (0 <= childIndex && childIndex < childCount) {
            View view = recyclerView.getChildAt(childIndex);
            int dy = view.getTop();
            if (smooth) {
                recyclerView.smoothScrollBy(0, dy);
            }
            else {
                recyclerView.scrollBy(0, dy);
            }
            return dy != 0;
        }
        return false;
    }

    public static void setLayoutParams(View view, ViewGroup.LayoutParams lpSet) {
        if (view == null || lpSet == null) {
            return;
        }

        view.setLayoutParams(lpSet);
    }

    public static void setSafeClickListener(View view, SafeClickListener safeClickListener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(safeClickListener);
    }

    /**
     * Skips setLayoutParams, which requests a new layout, when both the width and the height
     * already match.
     */
    public static void setViewDimen(View view, int w, int h) {
        ViewGroup.LayoutParams lp = getLayoutParams(view, ViewGroup.LayoutParams.class);
        if (lp == null) {
            return;
        }
        int widthRaw = lp.width;
        int heightRaw = lp.height;

        if (widthRaw == w && heightRaw == h) {
            return;
        }
        lp.width = w;
        lp.height = h;
        setLayoutParams(view, lp);
    }

    /**
     * Left and right map to the start and end margins, so in RTL the value passed as left ends up
     * on the right. Only params that are MarginLayoutParams are changed, and only when some margin
     * differs.
     */
    public static void setViewMargin(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        ViewGroup.MarginLayoutParams lp = getLayoutParams(view, ViewGroup.MarginLayoutParams.class);
        if (lp == null) {
            return;
        }

        int leftMarginRaw = lp.getMarginStart();
        int topMarginRaw = lp.topMargin;
        int rightMarginRaw = lp.getMarginEnd();
        int bottomMarginRaw = lp.bottomMargin;

        if (!(leftMarginRaw != leftMargin || topMarginRaw != topMargin || rightMarginRaw != rightMargin
                || bottomMarginRaw != bottomMargin)) {
            return;
        }

        lp.setMarginStart(leftMargin);
        lp.topMargin = topMargin;
        lp.setMarginEnd(rightMargin);
        lp.bottomMargin = bottomMargin;
        setLayoutParams(view, lp);
    }

    public static void setVisibility(View child, int visibility) {
        if (child == null) {
            return;
        }

        child.setVisibility(visibility);
    }

    public static void setVisibility(View child, boolean visible) {
        if (child == null) {
            return;
        }

        // A false value uses GONE, so the view also gives up its space in layout.
        child.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Smooth scrolls with up to 10 retries, 100 ms apart, when the target lies beyond the attached
     * items.
     */
    public static boolean smoothScrollToPosition(RecyclerView recyclerView, int adapterPos) {
        return scrollToPositionFirst(recyclerView, adapterPos, 10, true);
    }

    /**
     * 裁剪渲染
     **/
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap cropScaleBlur(Bitmap bitmap, int shadowHeightHalf, Context context) {
        long startTime = System.currentTimeMillis();

        // cropBottom recycles the input when it creates a new bitmap, so callers should not use
        // bitmap after this call.
        Bitmap croppedBitmap = cropBottom(bitmap, shadowHeightHalf);

        // Uses the same 0.5 x 0.6 scale as blur, so the output is smaller than the cropped strip.
        Bitmap scalcdBitmap = Bitmap.createScaledBitmap(croppedBitmap, Math.round(croppedBitmap.getWidth() * 0.5f),
                Math.round(croppedBitmap.getHeight() * 0.6f), false);
        // The cropped intermediate is recycled once scaled, unless scaling returned the same
        // object.
        if (!croppedBitmap.equals(scalcdBitmap) && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
        }

        Bitmap output = Bitmap.createBitmap(scalcdBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allocationIn = Allocation.createFromBitmap(rs, scalcdBitmap);
        Allocation allocationOut = Allocation.createFromBitmap(rs, output);
        intrinsicBlur.setRadius(24.8f);
        intrinsicBlur.setInput(allocationIn);
        intrinsicBlur.forEach(allocationOut);
        allocationOut.copyTo(output);

        intrinsicBlur.destroy();
        allocationIn.destroy();
        allocationOut.destroy();
        rs.destroy();

        long endTime = System.currentTimeMillis();
        Logger.i("HRWidget_ViewUtils", "blur delay = " + (endTime - startTime));
        return output;
    }

    /**
     * Keeps the bottom h rows, or the whole bitmap when it is h rows tall or shorter. Example: a
     * bitmap 300 rows tall with h 80 keeps rows 220 to 299. h must be positive, because
     * createBitmap rejects a height of 0 or less. The source is recycled whenever a different
     * bitmap is returned.
     */
    public static Bitmap cropBottom(Bitmap bitmap, int h) {
        if (bitmap == null) {
            return null;
        }
        int croppedHeight = bitmap.getHeight();
        int startY = 0;
        if (croppedHeight > h) {
            croppedHeight = h;
            startY = bitmap.getHeight() - h;
        }
        Bitmap croppedBitmap =
                Bitmap.createBitmap(bitmap, 0, startY, bitmap.getWidth(), croppedHeight, null, false);
        if (!bitmap.equals(croppedBitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return croppedBitmap;
    }

    public static boolean isViewIdValid(int id) {
        // -1 equals View.NO_ID, and 0 is also treated as "no id".
        return id != 0 && id != -1;
    }

    /**
     * Carries the arguments of one retry of scrollToPositionFirst; each run may schedule the next
     * with remainingCount reduced by one, and retries stop at 0. It holds the RecyclerView until
     * it runs.
     */
    public static class ScrollToPositionRunnable implements Runnable {
        public RecyclerView recyclerView;

        public int position;

        public int remainingCount;

        public boolean smooth;

        public ScrollToPositionRunnable(RecyclerView recyclerView, int position, int remainingCount, boolean smooth) {
            this.recyclerView = recyclerView;
            this.position = position;
            this.remainingCount = remainingCount;
            this.smooth = smooth;
        }

        @Override
        public void run() {
            ViewUtils.scrollToPositionFirst(this.recyclerView, this.position, this.remainingCount, this.smooth);
        }
    }

    public static void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Lays the child out at the given LTR bounds inside its parent; in RTL the horizontal bounds are
     * mirrored against the parent's width.
     */
    public static void layoutRelative(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // When the parent is not a View, the LTR bounds are used as given. Example: in a parent
        // 1000 wide, bounds 100 to 300 become 700 to 900.
        if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL && parent instanceof View) {
            int parentWidth = ((View) parent).getWidth();
            view.layout(parentWidth - right, top, parentWidth - left, bottom);
        } else {
            view.layout(left, top, right, bottom);
        }
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its wanted size.
     */
    public static void measureView(View view) {
        if (view == null) {
            return;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /**
     * The drawable of the resource, mirrored automatically in RTL layouts.
     */
    public static Drawable getAutoMirroredDrawable(int resId) {
        Drawable drawable = ResUtils.getDrawable(resId);
        if (drawable != null) {
            drawable.setAutoMirrored(true);
        }
        return drawable;
    }

    /**
     * Inflates the layout with the parent's context and layout params, without attaching it.
     */
    public static View inflateView(View parent, int layoutId) {
        if (parent == null) {
            return null;
        }
        // Using the parent as root gives the inflated view layout params of the parent's type; a
        // parent that is not a ViewGroup inflates with no root, so the XML layout params are
        // dropped.
        ViewGroup root = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, false);
    }

    /**
     * Collects the RecyclerViews in the view tree (the view itself included), depth first.
     */
    public static List<RecyclerView> tryFindRecyclerView(View view) {
        List<RecyclerView> result = new ArrayList<>();
        collectRecyclerViews(view, result);
        return result;
    }

    /**
     * Stops at the first RecyclerView on each branch, so a RecyclerView nested inside another is
     * not collected; a null view yields an empty list.
     */
    private static void collectRecyclerViews(View view, List<RecyclerView> result) {
        if (view instanceof RecyclerView) {
            result.add((RecyclerView) view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectRecyclerViews(group.getChildAt(i), result);
            }
        }
    }

    /**
     * Blurs a copy of the bitmap with the given radius (RenderScript accepts up to 25). The caller's
     * bitmap is not recycled.
     */
    public static Bitmap blurBackground(Bitmap bitmap, Context context, float radius) {
        if (bitmap == null || context == null) {
            Logger.e("HRWidget_ViewUtils", "blurBackground bitmap or context is null");
            return null;
        }
        // The output is a mutable copy with the source's config; the blur reads from an allocation
        // over the source and writes into one over the copy.
        Bitmap output = bitmap.copy(bitmap.getConfig(), true);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allocationIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allocationOut = Allocation.createFromBitmap(rs, output);
        // Clamps the radius to the range 0.1 to 25, so 40 becomes 25 and 0 becomes 0.1.
        intrinsicBlur.setRadius(Math.max(0.1f, Math.min(25f, radius)));
        intrinsicBlur.setInput(allocationIn);
        intrinsicBlur.forEach(allocationOut);
        allocationOut.copyTo(output);
        intrinsicBlur.destroy();
        allocationIn.destroy();
        allocationOut.destroy();
        rs.destroy();
        return output;
    }
}
