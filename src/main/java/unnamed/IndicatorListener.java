package unnamed;

/**
 * Receives the attach and detach notifications from an indicator, plus data-set and page change
 * events.
 */
public interface IndicatorListener {
    /**
     * Called when attached to the indicator.
     */
    void onAttachToIndicator();

    /**
     * Called when detached from the indicator.
     */
    void onDetachFromIndicator();

    void notifyDataSetChanged();

    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
