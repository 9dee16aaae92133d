/*
 * Collects click details for an ad material: the click point, the size of the view that holds it
 * as "width*height", a timestamp, the screen density and an sld value. The fill methods write
 * these into a MaterialClickInfo that the caller supplies. The relative variant first asks
 * ClickableViewChecker whether a known ad view is among the nearest ancestors. If one is, it
 * reports the point in that ancestor's coordinates along with the ancestor's size. The plain
 * variant uses the touched view's own coordinates and size.
 */
package com.huawei.openalliance.ad;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.huawei.openalliance.ad.constant.Constants;
import com.huawei.openalliance.ad.inter.data.MaterialClickInfo;
import com.huawei.openalliance.ad.utils.pageView;

public class ClickInfoCollector extends ClickableViewChecker {
    public static void fillClickInfo(View view, MotionEvent motionEvent, Integer num, MaterialClickInfo materialClickInfo) {
        fillClickInfoInternal(view, motionEvent, num, materialClickInfo, false);
    }

    /**
     * Does nothing if the view, the event or the target info is null. A non-null num replaces any
     * sld already set. Otherwise an existing sld is kept, and only a null one becomes
     * Constants.SLD_CLIKE.
     */
    public static void fillClickInfoInternal(View view, MotionEvent motionEvent, Integer num, MaterialClickInfo materialClickInfo, boolean relative) {
        MaterialClickInfo collectedInfo;
        if (!(materialClickInfo == null || view == null || motionEvent == null)) {
            materialClickInfo.setClickTime(Long.valueOf(System.currentTimeMillis()));
            materialClickInfo.setDensity(Float.valueOf(pageView.getDensity(view.getContext())));
            if (num != null) {
                materialClickInfo.setSld(num);
            }
            if (materialClickInfo.getSld() == null) {
                materialClickInfo.setSld(Constants.SLD_CLIKE);
            }
            if (relative) {
                collectedInfo = collectRelativeClickInfo(view, motionEvent);
            } else {
                collectedInfo = collectClickInfo(view, motionEvent);
            }
            // Only the x and y are copied from the collected info. Its creative size and timestamp
            // are not carried over.
            if (collectedInfo != null) {
                materialClickInfo.setClickX(collectedInfo.getClickX());
                materialClickInfo.setClickY(collectedInfo.getClickY());
            }
        }
    }

    /**
     * Falls back to the touched view's own size and point when no known ad view is among its first
     * five ancestors.
     */
    public static MaterialClickInfo collectRelativeClickInfo(View view, MotionEvent motionEvent) {
        if (view == null || motionEvent == null) {
            return new MaterialClickInfo();
        }
        StringBuilder sb = new StringBuilder();
        int width = view.getWidth();
        int height = view.getHeight();
        if (ClickableViewChecker.hasClickableParent(view)) {
            return collectParentClickInfo(view, motionEvent);
        }
        // MotionEvent.getX and getY are relative to the touched view, and the int cast truncates
        // them, so 12.7 becomes 12.
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        sb.append(width);
        sb.append("*");
        sb.append(height);
        // The creative size is written as "width*height", so a 300 by 250 view gives "300*250".
        return new MaterialClickInfo.Builder().setClickX(Integer.valueOf((int) x)).setClickY(Integer.valueOf((int) y)).setCreativeSize(sb.toString()).setTimestamp(Long.valueOf(System.currentTimeMillis())).build();
    }

    public static void fillRelativeClickInfo(View view, MotionEvent motionEvent, Integer num, MaterialClickInfo materialClickInfo) {
        fillClickInfoInternal(view, motionEvent, num, materialClickInfo, true);
    }

    /**
     * Uses the event's view-local point and the view's own size, with no ancestor lookup.
     */
    public static MaterialClickInfo collectClickInfo(View view, MotionEvent motionEvent) {
        if (view == null || motionEvent == null) {
            return new MaterialClickInfo();
        }
        int width = view.getWidth();
        int height = view.getHeight();
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        StringBuilder sb = new StringBuilder();
        sb.append(width);
        sb.append("*");
        sb.append(height);
        return new MaterialClickInfo.Builder().setClickX(Integer.valueOf((int) x)).setClickY(Integer.valueOf((int) y)).setCreativeSize(sb.toString()).setTimestamp(Long.valueOf(System.currentTimeMillis())).build();
    }

    /** Maps the touch point into the coordinates of the nearest known ad view ancestor. */
    public static MaterialClickInfo collectParentClickInfo(View view, MotionEvent motionEvent) {
        // Starts from the point in the parent's coordinates: the view's left and top offset inside
        // its parent plus the event's local x and y. For example, left 20 plus x 5 gives 25.
        float left = ((float) view.getLeft()) + motionEvent.getX();
        float top = ((float) view.getTop()) + motionEvent.getY();
        StringBuilder sb = new StringBuilder();
        ViewParent parent = view.getParent();
        // Walks at most five ancestors, the same depth hasClickableParent checks, so the two agree
        // on whether an ad view is found.
        for (int i = 0; i < 5 && parent != null; i++) {
            // The match is tested before that ancestor's own offset is added, so the point ends up
            // in the matching ancestor's coordinates and fits the size reported with it.
            if (isClickableView(parent)) {
                ViewGroup viewGroup = (ViewGroup) parent;
                int width = viewGroup.getWidth();
                int height = viewGroup.getHeight();
                sb.append(width);
                sb.append("*");
                sb.append(height);
                return new MaterialClickInfo.Builder().setClickX(Integer.valueOf((int) left)).setClickY(Integer.valueOf((int) top)).setCreativeSize(sb.toString()).setTimestamp(Long.valueOf(System.currentTimeMillis())).build();
            }
            // A non-matching ancestor adds its own left and top, which moves the point into its
            // parent's space. For example, 25 in ancestor A, with A at left 10, becomes 35 in A's
            // parent. If that parent is the ad view, clickX is 35.
            if (parent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parent;
                left += (float) parentGroup.getLeft();
                top += (float) parentGroup.getTop();
            }
            parent = parent.getParent();
        }
        // Returns an empty info when no match appears within five levels or the chain of parents
        // ends first.
        return new MaterialClickInfo();
    }

    public static int getActionMasked(MotionEvent motionEvent) {
        // Keeps the low eight bits of the action and drops the pointer-index bits, as
        // MotionEvent.getActionMasked does.
        return motionEvent.getAction() & 255;
    }
}
