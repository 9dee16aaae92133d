package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * Told the page changes of a sub-tab pager, and the taps on its tabs: a tap on another tab, and a tap on the tab
 * that is already selected.
 */
public interface PageEventListener extends ViewPager.OnPageChangeListener {
    void onItemClick(int position);

    void onReselected(int position);
}
