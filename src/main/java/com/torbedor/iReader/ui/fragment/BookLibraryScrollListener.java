/*
 * Reacts to scroll changes of a library tab's content and keeps the fragment's header and tab
 * strip in step. Each event's custom scroll is halved into dy and saved per tab; dy then drives
 * the header offset and decides whether the tab strip is spread or collapsed. All state lives in
 * BookLibraryFragment and is reached through its static accessors, with the fragment and tab
 * position taken from the owning task. lastScrollY keeps the previous currentY between events.
 */
package com.torbedor.iReader.ui.fragment;

import com.torbedor.iReader.ui.view.widget.ILibraryTabLinkageItem;
import com.torbedor.iReader.ui.view.widget.OnScrollChangedListener;

public class BookLibraryScrollListener implements OnScrollChangedListener{
	
	public final BookLibraryScrollTask task;
	public final int threshold;
	public int lastScrollY;
	
	public BookLibraryScrollListener(BookLibraryScrollTask task, int threshold) {
		this.task = task;
		this.threshold = threshold;
		lastScrollY = 0;
	}

	@Override
	public void onScrollChanged(ILibraryTabLinkageItem who, int oldY, int currentY) {
		
		// No adjustment is made while a pull-to-refresh is running.
		if (BookLibraryFragment.getRefreshLayout(task.fragment) != null) {
			if (BookLibraryFragment.getRefreshLayout(task.fragment).isRefreshing()) {
				return;
			}
		}
		// Events within 5 of the header height, or exactly equal to the threshold, are ignored.
		// For example, with a header of 300, a currentY of -298 gives a difference of 2 and
		// returns.
		if (Math.abs(Math.abs(currentY) - BookLibraryFragment.getHeaderHeight(task.fragment)) < 5 || Math.abs(currentY) == threshold) {
			return;
		}
		
        // The custom scroll is halved, matching the value the task saves in run.
        int dy = who.getCustomScrollY() / 2;
        BookLibraryFragment.saveTabScrollY(task.fragment, task.position, dy);

        // 回到顶部或未滚过头部时收起状态复位
        if (((oldY == -1
                && currentY == -1)
                || (dy < BookLibraryFragment.getHeaderHeight(task.fragment)
                && BookLibraryFragment.getHeaderView(task.fragment).isCanSpread()))
                && !BookLibraryFragment.isTabSpread(task.fragment)) {
			BookLibraryFragment.setTabSpread(task.fragment, true);
			BookLibraryFragment.getTabLayout(task.fragment).setOffset(0);
			BookLibraryFragment.saveTabScrollY(task.fragment, task.position, 0);
			BookLibraryFragment.setScrollY(task.fragment, 0);
			return;
		}

		BookLibraryFragment.setScrollY(task.fragment, dy);
		
		if (BookLibraryFragment.getHeaderView(task.fragment).isCanSpread()) {
			// The offset update is skipped when currentY is ±1 and exactly reverses the previous
			// value, for example a last value of 1 followed by -1.
			if (!(Math.abs(currentY) == 1 && currentY == -lastScrollY)) {
				// The offset is the header height minus dy capped at that height. With a header of
				// 300, dy 100 gives 200 and dy 400 gives 0.
				BookLibraryFragment.setHeaderOffset(task.fragment, BookLibraryFragment.getHeaderHeight(task.fragment) - (dy > BookLibraryFragment.getHeaderHeight(task.fragment) ? BookLibraryFragment.getHeaderHeight(task.fragment) : dy));
			}
		}
		
		// 向上滚动
		if (currentY > 0 && currentY > BookLibraryFragment.getScrollThreshold(task.fragment)) {
			if (dy >= BookLibraryFragment.getHeaderHeight(task.fragment)) {
                BookLibraryFragment.getTabLayout(task.fragment).setOffset(BookLibraryFragment.getHeaderHeight(task.fragment));
				BookLibraryFragment.getHeaderView(task.fragment).setIsCanSpread(true);
                BookLibraryFragment.setTabSpread(task.fragment, false);
                BookLibraryFragment.saveTabScrollY(task.fragment, task.position, BookLibraryFragment.getHeaderHeight(task.fragment));
			} else if(BookLibraryFragment.getHeaderView(task.fragment).isCanSpread()) {
                BookLibraryFragment.getTabLayout(task.fragment).setOffset(0);
                BookLibraryFragment.setTabSpread(task.fragment, true);
				BookLibraryFragment.saveTabScrollY(task.fragment, task.position, 0);
			}
			// 向下滚动
		} else if (currentY < 0 && currentY < -BookLibraryFragment.getScrollThreshold(task.fragment)) {
			if (dy >= BookLibraryFragment.getHeaderHeight(task.fragment)) {
                BookLibraryFragment.getTabLayout(task.fragment).setOffset(0);
                BookLibraryFragment.setTabSpread(task.fragment, true);
				BookLibraryFragment.getHeaderView(task.fragment).setIsCanSpread(true);
				BookLibraryFragment.saveTabScrollY(task.fragment, task.position, 0);
			}
		}
		
        BookLibraryFragment.updateHeaderTranslation(task.fragment, (int)(BookLibraryFragment.getHeaderView(task.fragment).getTranslationY() - BookLibraryFragment.getHeaderHeight(task.fragment)));
		
		// This is stored last, so the ±1 check above compares against the previous event.
		lastScrollY = currentY;
	}

}
