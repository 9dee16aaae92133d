/*
 * Defines an action that says whether it is available and can show itself on an activity.
 */
package com.huawei.openalliance.ad;

import android.app.Activity;
import unnamed.ActionListener;

public interface ActivityAction {
    boolean isAvailable();

    void show(Activity activity, ActionListener listener, ActionConfig config);
}
