/*
 * Forwards pen drawing, erasing, undo and redo, range and note-state calls from one process-wide
 * singleton to a static IHwStylusTool delegate. The delegate lives in a static field shared by
 * every HwStylusTool object. Each constructor call, including the one getInstance makes lazily,
 * replaces it with a new HwStylusToolImpl, and setHwStylusTool can swap it for any other
 * implementation or for null. Every forwarding method first checks the delegate. When it is null,
 * the method does nothing or returns a neutral default (false, an empty list or an empty Rect), so
 * a missing delegate never causes a NullPointerException here.
 */
package com.huawei.featurelayer.sharedfeature.stylus.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.penkit.impl.adapter.HwStylusToolImpl;

import java.util.ArrayList;
import java.util.List;

public class HwStylusTool {
    /**
     * Shared by all instances and read by the static getter; while it is null, every forwarding
     * method falls back to its default.
     */
    public static IHwStylusTool hwStylusTool;
    /**
     * Created lazily by getInstance; it is public, so other code can also read or set it directly.
     */
    public static HwStylusTool instance;
    public static final String TAG = "HwStylusTool";

    /**
     * Because the delegate is static, creating a second HwStylusTool replaces the delegate that
     * every existing instance was using.
     */
    public HwStylusTool() {
        hwStylusTool = new HwStylusToolImpl();
    }

    /**
     * Returns the current delegate, possibly null, without creating the singleton; before any
     * HwStylusTool has been constructed it is null.
     */
    public static IHwStylusTool getHwStylusTool() {
        return hwStylusTool;
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both saw null from each building an instance and replacing
     * the delegate twice.
     */
    public static HwStylusTool getInstance() {
        if (instance == null) {
            synchronized (HwStylusTool.class) {
                if (instance == null) {
                    instance = new HwStylusTool();
                }
            }
        }
        return instance;
    }

    public boolean canRedo() {
        // The static field is copied into a local once, so the null test and the call use the same
        // reference even if setHwStylusTool changes it in between; the other forwarding methods
        // follow the same pattern.
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            return iHwStylusTool.canRedo();
        }
        // With no delegate, redo is reported as unavailable.
        return false;
    }

    public boolean canUndo() {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            return iHwStylusTool.canUndo();
        }
        return false;
    }

    public void destroy() {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.destroy();
        }
    }

    public void drawStroke(Canvas canvas) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.drawStroke(canvas);
        }
    }

    public boolean eraseAll() {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            return iHwStylusTool.eraseAll();
        }
        return false;
    }

    public void eraseDown(float f, float f2, float f3) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.eraseDown(f, f2, f3);
        }
    }

    public void eraseMove(float f, float f2, float f3) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.eraseMove(f, f2, f3);
        }
    }

    public void eraseUp(float f, float f2, float f3) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.eraseUp(f, f2, f3);
        }
    }

    public List<StrokePath> getAllStroke() {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            return iHwStylusTool.getAllStroke();
        }
        // With no delegate this returns a fresh mutable ArrayList, so callers may add to the
        // result.
        return new ArrayList<>();
    }

    public Rect getContentRange() {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            return iHwStylusTool.getContentRange();
        }
        // With no delegate the range is an empty Rect with all four edges at 0.
        return new Rect();
    }

    /**
     * The bitmap is supplied by the caller; with no delegate it is left untouched.
     */
    public void getThumbnail(Bitmap bitmap, RectF rectF) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.getThumbnail(bitmap, rectF);
        }
    }

    public Rect getVisibleRange() {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            return iHwStylusTool.getVisibleRange();
        }
        return new Rect();
    }

    public void init(Context context, int i, int i2) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.init(context, i, i2);
        }
    }

    /**
     * A null context is dropped here and never reaches the delegate.
     */
    public void initViewImpl(Context context) {
        IHwStylusTool iHwStylusTool;
        if (!(context == null || (iHwStylusTool = hwStylusTool) == null)) {
            iHwStylusTool.initViewImpl(context);
        }
    }

    public boolean isNoteChanged() {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            return iHwStylusTool.isNoteChanged();
        }
        return false;
    }

    public boolean isNoteEmpty() {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            return iHwStylusTool.isNoteEmpty();
        }
        // With no delegate this returns false, so a missing delegate reads as a note that is not
        // empty.
        return false;
    }

    /**
     * A null list is ignored, so passing null cannot clear strokes through this path.
     */
    public void loadPathInfo(List<StrokePath> list) {
        IHwStylusTool iHwStylusTool;
        if (list != null && (iHwStylusTool = hwStylusTool) != null) {
            iHwStylusTool.loadPathInfo(list);
        }
    }

    public void onCancel(float f, float f2) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.onCancel(f, f2);
        }
    }

    public void onDown(float f, float f2, float f3) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.onDown(f, f2, f3);
        }
    }

    public void onMove(float f, float f2, float f3) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.onMove(f, f2, f3);
        }
    }

    public void onSizeChanged(int i, int i2, int i3, int i4) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.onSizeChanged(i, i2, i3, i4);
        }
    }

    public void onUp(float f, float f2) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.onUp(f, f2);
        }
    }

    public void onVisibilityChanged(View view, int i) {
    }

    public void redo() {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.redo();
        }
    }

    public void resetChangedState() {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.resetChangedState();
        }
    }

    public void setActionMode(int i) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.setActionMode(i);
        }
    }

    /**
     * Sets the static field, so the new delegate, or null, applies to every HwStylusTool instance
     * and to getHwStylusTool.
     */
    public void setHwStylusTool(IHwStylusTool iHwStylusTool) {
        hwStylusTool = iHwStylusTool;
    }

    /**
     * Forwards to setPenViewListener; a null listener is ignored, so passing null here cannot
     * remove an existing listener.
     */
    public void setListener(IHwStylusToolListener iHwStylusToolListener) {
        IHwStylusTool iHwStylusTool;
        if (iHwStylusToolListener != null && (iHwStylusTool = hwStylusTool) != null) {
            iHwStylusTool.setPenViewListener(iHwStylusToolListener);
        }
    }

    public void setMaxPages(int i, int i2) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.setMaxPages(i, i2);
        }
    }

    public void setPenColor(int i) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.setPenColor(i);
        }
    }

    public void setPenType(int i) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.setPenType(i);
        }
    }

    public void setPenWidth(float f) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.setPenWidth(f);
        }
    }

    public void undo() {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.undo();
        }
    }

    /**
     * Overload that passes the raw MotionEvent and a boolean flag through to the delegate
     * unchanged, together with the three floats.
     */
    public void onMove(boolean z, MotionEvent motionEvent, float f, float f2, float f3) {
        IHwStylusTool iHwStylusTool = hwStylusTool;
        if (iHwStylusTool != null) {
            iHwStylusTool.onMove(z, motionEvent, f, f2, f3);
        }
    }
}
