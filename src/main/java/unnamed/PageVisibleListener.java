/*
 * Callback interface notified when a page becomes visible or hidden.
 */
package unnamed;

public interface PageVisibleListener {

    /**
     * 页面可见时为true, 页面不可见为false
      */
    void onPageVisibleChanged(boolean isVisible);
}
