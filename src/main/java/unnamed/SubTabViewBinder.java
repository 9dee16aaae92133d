/*
 * Links an HrSubTabView to a ViewPager. The tab view is given the pager, and a page change
 * listener is added that forwards each scroll state change, scroll offset and page selection to
 * the tab view first and then, when one is set, to its operation callback.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.hrwidget.viewpagerindicator.HrSubTabView;

public class SubTabViewBinder {
    public static void bind(@NonNull final HrSubTabView tabView, @NonNull ViewPager viewPager){
        tabView.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                tabView.onPageScrollStateChanged(state);
                // The operation callback is read again on every event, so a callback set or
                // cleared after binding is still honoured.
                if (tabView.getOperationCallBack() != null) {
                    tabView.getOperationCallBack().onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                tabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (tabView.getOperationCallBack() != null) {
                    tabView.getOperationCallBack().onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                tabView.onPageSelected(position);
                if (tabView.getOperationCallBack() != null) {
                    tabView.getOperationCallBack().onPageSelected(position);
                }
            }
        });
    }
}
