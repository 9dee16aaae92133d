/*
 * Helpers that set layout margins and change view visibility, returning whether anything changed
 * where they report a result. Visibility values are the Android constants 0 for VISIBLE and 8 for
 * GONE.
 */
package com.huawei.openalliance.ad.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.HarmonyChecker;

public class ViewUtils {
    public static void applyTopRightMargins(Context context, int layoutDirection, int clickRegionType, boolean micotrexclusive, int rightMarget, int topMargin, RelativeLayout.LayoutParams layoutParams) {
        // Rules 10 and 21 are ALIGN_PARENT_TOP and ALIGN_PARENT_END, pinning the view to the top
        // end corner.
        layoutParams.addRule(10);
        layoutParams.addRule(21);
        layoutParams.rightMargin = rightMarget;
        // Right and end margins are set together and kept equal at each step below.
        layoutParams.setMarginEnd(rightMarget);
        layoutParams.topMargin = topMargin;
        if (clickRegionType == 0) {
            // Unless micotrexclusive is set, layoutDirection is added to the end margin as an
            // extra offset.
            if (!micotrexclusive) {
                layoutParams.setMarginEnd(layoutParams.rightMargin + layoutDirection);
                layoutParams.rightMargin += layoutDirection;
            }
            if (HarmonyChecker.check(context)) {
                layoutParams.setMarginEnd(layoutParams.rightMargin + DisplayUtil.getEndMargin(context));
                layoutParams.rightMargin += DisplayUtil.getEndMargin(context);
            } else {
                // When the HarmonyChecker check fails, the DisplayUtil end margin replaces the
                // margin outright, discarding rightMarget and any offset added above; when it
                // passes, the margin is added on top.
                layoutParams.setMarginEnd(DisplayUtil.getEndMargin(context));
                layoutParams.rightMargin = DisplayUtil.getEndMargin(context);
            }
            layoutParams.topMargin += BroadcastUtil.dpToPx(context, 12.0f);
            return;
        }
        // For any other clickRegionType, layoutDirection moves the view down instead, and the
        // horizontal margins stay at rightMarget.
        layoutParams.topMargin += layoutDirection;
    }

    // Shows the group when any child is visible, hides it when none is
    public static void updateGroupVisibility(ViewGroup view) {
        if (view != null && view.getChildCount() > 0) {
            boolean isVisible = false;
            int childCount = view.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View pchild = view.getChildAt(i);
                if (pchild != null && pchild.getVisibility() == 0) {
                    isVisible = true;
                    break;
                }
            }
            // setVisibility is called only on a change: a visible child with the group not VISIBLE
            // gives VISIBLE, and no visible child with the group not GONE gives GONE. INVISIBLE
            // children count as hidden, and null or empty groups are left untouched.
            if (!isVisible || view.getVisibility() != 0) {
                if (isVisible || view.getVisibility() != 8) {
                    int visibility = 0;
                    if (!isVisible) {
                        visibility = 8;
                    }
                    view.setVisibility(visibility);
                }
            }
        }
    }

    public static void setProgress(ProgressBar progressBar, int progress) {
        if (progressBar != null) {
            // At 100 the bar is hidden and the progress value is not written.
            if (progress == 100) {
                progressBar.setVisibility(8);
                return;
            }
            // Only a GONE bar is shown again; an INVISIBLE one stays invisible.
            if (progressBar.getVisibility() == 8) {
                progressBar.setVisibility(0);
            }
            progressBar.setProgress(progress);
        }
    }

    public static boolean isSwipeDistanceReached(int swipDirection, int swipeDistanceThreshold, float dx, float dy) {
        // Direction 0 measures only dy, so it needs movement toward positive y. Direction 1 uses
        // straight-line distance, so dx 30 and dy 40 give 50. Any other direction never reaches
        // the threshold.
        if (swipDirection == 0 && dy >= swipeDistanceThreshold) {
            return true;
        }
        if (1 != swipDirection || Math.sqrt(dx * dx + dy * dy) < swipeDistanceThreshold) {
            return false;
        }
        return true;
    }

    public static boolean setVisibilityWithAnimation(View v, int state, int durationMillis, int offsetMillis) {
        if (v == null || v.getVisibility() == state) {
            return false;
        }
        // Visibility changes at once and the alpha animation only plays over it; any state other
        // than 0 fades out.
        v.setVisibility(state);
        boolean isFadeIn = state == 0;
        float fromAlpha = isFadeIn ? 0.0f : 1.0f;
        float toAlpha = isFadeIn ? 1.0f : 0.0f;
        Animation oldAnimation = v.getAnimation();
        if (oldAnimation != null) {
            oldAnimation.cancel();
        }
        AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
        anim.setDuration(durationMillis);
        anim.setInterpolator(new DecelerateInterpolator());
        // A zero or negative offset starts the fade immediately.
        if (offsetMillis > 0) {
            anim.setStartOffset(offsetMillis);
        }
        v.startAnimation(anim);
        return true;
    }

    public static boolean setVisible(View v, boolean visible) {
        int state;
        if (visible) {
            state = 0;
        } else {
            state = 8;
        }
        // Returns true only when the visibility actually changed.
        if (v == null || v.getVisibility() == state) {
            return false;
        }
        v.setVisibility(state);
        return true;
    }
}
