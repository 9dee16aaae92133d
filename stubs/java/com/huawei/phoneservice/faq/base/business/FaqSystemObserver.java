// Stand-in for the FAQ SDK interface FaqSystemObserver: told when a system status (FaqSystemManager.FAQSystemStatus)
// changes, with the data that came with it.
package com.huawei.phoneservice.faq.base.business;

import android.os.Bundle;

public interface FaqSystemObserver {
    void onSystemStatusChanged(int key, Bundle data);
}
