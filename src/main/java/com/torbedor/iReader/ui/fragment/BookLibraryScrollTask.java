/*
 * A Runnable that syncs BookLibraryFragment state for one tab from the current linkage item. It
 * saves half of the item's custom scroll, copies the tab strip's spread state into the fragment
 * and sets the header's can-spread flag and offset. It then installs a new
 * BookLibraryScrollListener, using this task and that scroll value as its threshold. If there is
 * no current item, it does nothing.
 */
package com.torbedor.iReader.ui.fragment;

public class BookLibraryScrollTask implements Runnable{

	public final BookLibraryFragment fragment;
	public final int position;
	public BookLibraryScrollTask(BookLibraryFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}
	@Override
	public void run() {
		if (BookLibraryFragment.getCurrentLinkageItem(fragment) == null) {
			return;
		}
        final int customScrollY = BookLibraryFragment.getCurrentLinkageItem(fragment).getCustomScrollY() / 2;
		BookLibraryFragment.saveTabScrollY(fragment, position, customScrollY);
        boolean isSpread = BookLibraryFragment.getTabLayout(fragment).tabIsSpread();
        BookLibraryFragment.setTabSpread(fragment, isSpread);
        BookLibraryFragment.setScrollY(fragment, customScrollY);

        if (BookLibraryFragment.isTabSpread(fragment)) {
            BookLibraryFragment.getHeaderView(fragment).setIsCanSpread(true);
            // While spread, the offset is the header height minus the scroll capped at that
            // height. For example, a header of 300 and a scroll of 120 give 180.
            BookLibraryFragment.setHeaderOffset(fragment, BookLibraryFragment.getHeaderHeight(fragment) - (customScrollY > BookLibraryFragment.getHeaderHeight(fragment) ? BookLibraryFragment.getHeaderHeight(fragment) : customScrollY));
        } else {
            // While collapsed, the header may spread only once the scroll reaches the header
            // height.
            if (customScrollY < BookLibraryFragment.getHeaderHeight(fragment)) {
                BookLibraryFragment.getHeaderView(fragment).setIsCanSpread(false);
            } else {
                BookLibraryFragment.getHeaderView(fragment).setIsCanSpread(true);
            }
        }

        BookLibraryFragment.updateHeaderTranslation(fragment, (int)(BookLibraryFragment.getHeaderView(fragment).getTranslationY() - BookLibraryFragment.getHeaderHeight(fragment)));
        // The listener ignores later events whose absolute currentY equals this saved scroll
        // value.
        BookLibraryFragment.getCurrentLinkageItem(fragment).setOnScrollChangedListener(new BookLibraryScrollListener(this, customScrollY));
	}
}
