/*
 * Supplies empty default bodies for two DataLoaderListener events, so calling either one does
 * nothing.
 */
package unnamed;

import com.ss.ttvideoengine.DataLoaderListener;

public final class DataLoaderListenerDefaults {
    public static void onMultiNetworkSwitch(DataLoaderListener dataLoaderListener, String oldNetworkTag, String newNetworkTag) {
    }

    public static void onStartComplete(DataLoaderListener dataLoaderListener) {
    }
}
