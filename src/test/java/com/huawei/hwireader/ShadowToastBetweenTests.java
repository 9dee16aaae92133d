package com.huawei.hwireader;

import android.widget.Toast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The test runtime's toast (robolectric.properties), as Robolectric's records it, but for a toast that a test's
 * background work (a download, a request that ends late) posts to the main thread after that test has ended: it runs
 * while the next test is set up, before there is an application to record it on, and belongs to no test, so it is
 * dropped; Robolectric's own toast would fail that next test with a NullPointerException.
 */
@Implements(Toast.class)
public class ShadowToastBetweenTests extends ShadowToast {
    @Implementation
    @Override
    protected void show() {
        if (RuntimeEnvironment.getApplication() != null) {
            super.show();
        }
    }
}
