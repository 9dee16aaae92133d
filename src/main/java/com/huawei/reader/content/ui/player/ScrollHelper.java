package com.huawei.reader.content.ui.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.huawei.hvi.ability.component.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Scrolling of the audio player page. While the page scrolls, the title bar shows the title of the
 * section (recommendations, comments) that has reached it. Pulled down from its top by more than a
 * quarter of its height, the page slides out and the activity finishes; isScrollOut then tells the
 * activity to skip its own exit animation.
 */
public class ScrollHelper {
    private static final String TAG = "Content_Audio_ScrollHelper";

    private static final float CLOSE_RATIO = 0.25f;

    private static final long ANIMATION_DURATION = 200L;

    private final WeakReference<Activity> activityRef;

    private final ViewGroup parentView;

    private final NestedScrollView scrollView;

    private final View titleLayout;

    private final TextView titleView;

    private final List<WeakReference<TextView>> sectionTitles;

    private boolean scrollOut;

    private float downY = -1f;

    public ScrollHelper(Activity activity, ViewGroup parentView, NestedScrollView scrollView, View titleLayout,
        TextView titleView, List<WeakReference<TextView>> sectionTitles) {
        this.activityRef = new WeakReference<>(activity);
        this.parentView = parentView;
        this.scrollView = scrollView;
        this.titleLayout = titleLayout;
        this.titleView = titleView;
        this.sectionTitles = sectionTitles;
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldX, oldY) -> updateTitle());
            bindPullDown();
        }
    }

    /**
     * @return whether the page was pulled down and slid out
     */
    public boolean isScrollOut() {
        return scrollOut;
    }

    private void updateTitle() {
        if (titleView == null || titleLayout == null || sectionTitles == null) {
            return;
        }
        int[] barLocation = new int[2];
        titleLayout.getLocationOnScreen(barLocation);
        int barBottom = barLocation[1] + titleLayout.getHeight();
        CharSequence title = null;
        int[] location = new int[2];
        // The lowest section title that has reached the bar wins.
        int reachedTop = Integer.MIN_VALUE;
        for (WeakReference<TextView> ref : sectionTitles) {
            TextView section = ref == null ? null : ref.get();
            if (section == null || section.getVisibility() != View.VISIBLE || !section.isShown()) {
                continue;
            }
            section.getLocationOnScreen(location);
            if (location[1] <= barBottom && location[1] > reachedTop) {
                reachedTop = location[1];
                title = section.getText();
            }
        }
        if (title == null) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindPullDown() {
        scrollView.setOnTouchListener((view, event) -> {
            if (parentView == null || scrollOut) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return onPull(event.getRawY());
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    return onRelease();
                default:
                    return false;
            }
        });
    }

    private boolean onPull(float rawY) {
        if (downY < 0) {
            downY = rawY;
        }
        if (scrollView.getScrollY() > 0) {
            // The content still scrolls; the pull is counted from where the top is reached.
            downY = rawY;
            return false;
        }
        float distance = rawY - downY;
        // Only a page at its top follows the finger down; otherwise the content scrolls.
        if (distance <= 0) {
            if (parentView.getTranslationY() != 0) {
                parentView.setTranslationY(0);
            }
            return false;
        }
        parentView.setTranslationY(distance);
        return true;
    }

    private boolean onRelease() {
        float translation = parentView.getTranslationY();
        downY = -1f;
        if (translation <= 0) {
            return false;
        }
        int height = parentView.getHeight();
        if (height > 0 && translation > height * CLOSE_RATIO) {
            scrollOut = true;
            Logger.i(TAG, "page pulled down, finish");
            parentView.animate().translationY(height).setDuration(ANIMATION_DURATION).withEndAction(() -> {
                Activity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }).start();
        } else {
            parentView.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        }
        return true;
    }
}
