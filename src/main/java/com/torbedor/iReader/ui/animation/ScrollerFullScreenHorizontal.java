/*
 * Pages horizontally through its visible children, which are laid out side by side at their
 * measured sizes. Dragging follows the finger between the first and last page. On release, the
 * horizontal fling velocity is compared with maxWidth to step one page, and otherwise the nearest
 * page is chosen. switchScreen animates to the page through the base-class scroller, records
 * scrollIndex and reports the change to the OnSwitchChangeListener. Both touch paths set APP's
 * scroll-to-right flag to true while a drag moves rightward on the first page, and to false
 * otherwise.
 */
package com.torbedor.iReader.ui.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torbedor.iReader.app.APP;

import unnamed.OnSwitchChangeListener;

public class ScrollerFullScreenHorizontal extends AbsHScroller {
	/**
	 * Count of non-GONE children, recomputed on every layout; page bounds and indices count only
	 * these children.
	 */
	public int visibleCount;
	/**
	 * Index of the current or target page, updated as soon as an animated switch starts.
	 */
	public int scrollIndex;
	public VelocityTracker velocityTracker;
	public OnSwitchChangeListener switchListener;

	public ScrollerFullScreenHorizontal(Context context) {
		super(context);
	}

	public ScrollerFullScreenHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollerFullScreenHorizontal(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canScroll(int oldX, int oldY, float x, float y, int dx) {
		// Blocks dragging left of the first page or right of the last. This bound counts only
		// visible pages.
		if (oldX <= 0 && dx < 0) {
			return false;
		}
		if (oldX >= (visibleCount - 1) * screenWidth && dx > 0) {
			return false;
		}
		return true;
	}

	@Override
	public void onTouchRelease(int action, int x, int y, int dx) {
		// Here dx is the X fling velocity in pixels per second, passed from onTouchEvent. With
		// maxWidth 540, a rightward fling faster than 540 px/s goes back one page and a leftward
		// one faster than that goes forward one. Anything slower snaps to the nearest page.
		if (dx > maxWidth && scrollIndex > 0) {
			switchScreen(scrollIndex - 1);
		} else if (dx < -maxWidth && scrollIndex < visibleCount - 1) {
			switchScreen(scrollIndex + 1);
		} else {
			switchDestination();
		}
	}

	public int getScrollIndex() {
		return scrollIndex;
	}

	public int getVisibleCount() {
		return visibleCount;
	}

	public void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			APP.setEnableScrollToRight(false);
			lastTouchX = x;
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Negative means the finger moved right, as in the base class; lastTouchX is updated
			// before the base intercept logic runs.
			int dx = (int) (lastTouchX - x);
			lastTouchX = x;
			if (scrollIndex == 0 && dx < 0) {
				APP.setEnableScrollToRight(true);
			} else {
				APP.setEnableScrollToRight(false);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int left = 0;
		visibleCount = 0;
		for (int i = 0; i < childCount; ++i) {
			View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE) {
				int right = left + child.getMeasuredWidth();
				// Unless a value was set earlier, the first visible child sets maxWidth to half
				// its width, e.g. 540 for a 1080 px page.
				if (maxWidth == 0) {
					int width = child.getMeasuredWidth();
					this.maxWidth = width >> 1;
				}
				int bottom = child.getMeasuredHeight();
				// Each page starts at y 0 and is placed right after the previous one; the l, t, r
				// and b arguments are not used.
				child.layout(left, 0, right, bottom);
				left = right;
				visibleCount++;
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = getChildAt(i);
			// Each child gets this view's own measure specs, so the pages are measured to its
			// size.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Realigns to the current page after measuring; for example, page 2 at width 1080 scrolls
		// to x 2160.
		scrollTo(scrollIndex * width, 0);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Initialize the velocity tracker
			if (velocityTracker == null) {
				// The DOWN event is recorded only when a new tracker is obtained here.
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(ev);
			}
			if (!scroller.isFinished()) {
				abortScroll();
			}
			lastTouchX = x;
			APP.setEnableScrollToRight(false);
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (lastTouchX - x);
			setScrollingCacheEnabled(true);
			// With one page or none, nothing scrolls. lastTouchX advances only when a scroll
			// happens, so after a bound is hit the next dx is measured from where scrolling
			// stopped.
			if (visibleCount > 1 && canScroll(getScrollX(), getScrollY(), x, y, dx)) {
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				}
				velocityTracker.addMovement(ev);
				lastTouchX = x;
				scrollBy(dx, 0);
			}
			if (scrollIndex == 0 && dx < 0) {
				APP.setEnableScrollToRight(true);
			} else {
				APP.setEnableScrollToRight(false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int velocity = 0;
			if (velocityTracker != null) {
				velocityTracker.addMovement(ev);
				// The 1000 unit gives the velocity in pixels per second.
				velocityTracker.computeCurrentVelocity(1000);
				velocity = (int) velocityTracker.getXVelocity();
			}
			if (visibleCount > 1) {
				onTouchRelease(action, (int) x, (int) y, velocity);
			}
			resetScrollState();
			recycleVelocityTracker();
			break;
		default:
			break;
		}
		return true;
	}

	public void setOnChangeViewListener(OnSwitchChangeListener listener) {
	    switchListener = listener;
	}

	public void switchDestination() {
		// Adding maxWidth before dividing rounds to the nearest page when maxWidth is half a page.
		// For example, scrollX 1700 at width 1080 gives 2240 / 1080 = 2, and scrollX 1500 gives 1.
		int destination = (getScrollX() + maxWidth) / screenWidth;
		switchScreen(destination);
	}

	public void switchScreen(int destination) {
		// Clamped to the range 0 to visibleCount - 1; with no visible pages the result is 0.
		destination = Math.max(0, Math.min(destination, visibleCount - 1));
		int oldX = getScrollX();
		int newX = screenWidth * destination;
		if (oldX != newX) {
			int delta = getWidth() * destination - oldX;
			// The duration in milliseconds equals the distance in pixels, e.g. 1080 px takes 1080
			// ms.
			startHScroll(oldX, delta, Math.abs(delta));
			scrollIndex = destination;
            if (switchListener != null) switchListener.onSwitchChange(destination, getVisibleChild(destination));
		} else if (switchListener != null && oldX != 0) {
			switchListener.onSwitchEnd(getVisibleChild(scrollIndex));
		}
	}

	private View getVisibleChild(int index) {
		for (int i = 0, n = getChildCount(); i < n; ++i) {
			View child = getChildAt(i);
			// The post-decrement counts visible children down, so the index-th non-GONE child is
			// returned; the method returns null if there are fewer.
			if (child != null && child.getVisibility() != GONE && index-- == 0) {
				return child;
			}
		}
		return null;
	}

}
