/*
 * A FrameLayout wrapper that can freeze a fragment's window content and tint it for night mode.
 * detachAllViewsFromParentExt switches off every invalidate and layout request on this view. On
 * API 21 and above it also removes any RecyclerViews in the subtree from IreaderGapWorker,
 * detaches all children, and uses reflection to set the parent's mAdded field to false.
 * resetIsAddedInViewrootImplClass sets that field back to true. Drawing can be cancelled frame by
 * frame through a pre-draw listener, and this view consumes every touch event.
 */
package com.torbedor.iReader.ui.fragment.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.IreaderGapWorker;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.lang.reflect.Field;

public class FragmentWindowWrapView extends FrameLayout {

    /**
     * Static, so it is shared by all instances. It is looked up once, from the class of the first
     * non-null parent seen. If that lookup finds nothing, it stays null and is never tried again.
     */
    public static Field addedField;
    public static boolean addedFieldResolved;

    public ViewTreeObserver.OnPreDrawListener preDrawListener = null;
    public boolean invalidationEnabled = true;
    public Paint overlayPaint;
    public boolean nightOverlayEnabled = true;

    public FragmentWindowWrapView(@NonNull Context context) {
        super(context);
        overlayPaint = new Paint();
        overlayPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Alpha is round(255 * 0.6) = 153, which gives a 60% black layer.
        overlayPaint.setColor(Color.argb(Math.round(255 * 0.6f), 0, 0, 0));
    }

    // 在 detach 之前，将子树中所有 RecyclerView 从 IreaderGapWorker 中移除
    private void removeRecyclerViewsRecursively(View view) {
        // Views that are not ViewGroups end the walk. A RecyclerView is removed without its own
        // children being visited. Other groups are walked from the last child to the first.
        if (view == null
                || !Util.instanceOfClass(view.getClass(), ViewGroup.class)) {
            return;
        }
        if (Util.instanceOfClass(view.getClass(), RecyclerView.class)) {
            IreaderGapWorker.removeRecyclerView((RecyclerView) view);
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            removeRecyclerViewsRecursively(group.getChildAt(i));
        }
    }

    // 停止刷新与布局，移除全部子 View，并通过反射将父节点的 mAdded 置为 false
    public void detachAllViewsFromParentExt() {
        // Cleared first, so the child detachment below cannot trigger invalidate or requestLayout
        // on this view.
        invalidationEnabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            removeRecyclerViewsRecursively(this);
        }
        super.detachAllViewsFromParent();
        // The flag is set only when a parent exists. A call made while there is no parent
        // therefore defers the lookup to a later call.
        if (!addedFieldResolved && getParent() != null) {
            addedFieldResolved = true;
            addedField = Util.getFieldInClass(getParent().getClass(), "mAdded");
        }
        if (addedField != null) {
            try {
                // Any failure of the reflective write, including having no parent, is logged
                // rather than thrown.
                addedField.set(getParent(), false);
            } catch (Throwable t) {
                LOG.e(t);
            }
        }
    }

    /**
     * Writes true back to the same parent field. It does nothing if the field was never resolved.
     */
    public void resetIsAddedInViewrootImplClass() {
        if (addedField != null) {
            try {
                addedField.set(getParent(), true);
            } catch (Throwable t) {
                LOG.e(t);
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (preDrawListener != null) {
            boolean cancel = preDrawListener.onPreDraw();
            // If the listener returns true, both the children and the night overlay are skipped
            // for this frame.
            if (cancel) {
                return;
            }
        }
        super.dispatchDraw(canvas);
        // The tint is drawn after the children so that it covers them. setSwitch can turn it off
        // even when night mode is on.
        if (nightOverlayEnabled && ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        }
    }

    public void setSwitch(boolean on) {
        nightOverlayEnabled = on;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returns true without calling super, so touch events never reach the children.
        return true;
    }

    public void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        preDrawListener = listener;
    }

    @Override
    public void invalidate() {
        // Every invalidate, layout and postInvalidateOnAnimation override below uses this same
        // gate and returns early while it is false.
        if (!invalidationEnabled) {
            return;
        }
        super.invalidate();
    }

    @Override
    public void invalidate(Rect dirty) {
        if (!invalidationEnabled) {
            return;
        }
        super.invalidate(dirty);
    }

    @Override
    public void postInvalidateOnAnimation() {
        if (!invalidationEnabled) {
            return;
        }
        super.postInvalidateOnAnimation();
    }

    @Override
    public void postInvalidateOnAnimation(int left, int top, int right, int bottom) {
        if (!invalidationEnabled) {
            return;
        }
        super.postInvalidateOnAnimation(left, top, right, bottom);
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        if (!invalidationEnabled) {
            return;
        }
        super.invalidate(l, t, r, b);
    }

    @Override
    public void requestLayout() {
        if (!invalidationEnabled) {
            return;
        }
        super.requestLayout();
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        if (!invalidationEnabled) {
            // Returning null stops the invalidation from travelling up past this view.
            return null;
        }
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    public void forceLayout() {
        if (!invalidationEnabled) {
            return;
        }
        super.forceLayout();
    }
}
