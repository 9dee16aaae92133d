/*
 * Implements every PageEventListener callback shown with an empty body, for callers that need a
 * listener but ignore item clicks, reselection, scroll and page selection events.
 */
package unnamed;

public class EmptyPageListener implements PageEventListener {

    public EmptyPageListener() {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onReselected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
