/*
 * A Runnable that hands its stored index to the host's page view when it runs, and does nothing if
 * that view is null at that moment.
 */
package unnamed;

public class DelayedCallback implements Runnable {
    public final PageCallbackHost host;
    public final int index;

    public DelayedCallback(PageCallbackHost host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void run() {
        // The view is read at run time, not at construction, so a view replaced or cleared after
        // posting is the one used; the cast requires it to be an IndexedCallbackHolder.
        CallbackHolder callback = host.pageView;
        if (callback != null) {
            ((IndexedCallbackHolder) callback).onCallback(index);
        }
    }
}
