// Stand-in for the Huawei support library interface OnPageChangeListener: a pager's scroll and selection.
package huawei.support.v4.widget;

public interface OnPageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
