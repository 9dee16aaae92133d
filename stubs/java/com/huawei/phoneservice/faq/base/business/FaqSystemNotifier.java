// Stand-in for the FAQ SDK interface FaqSystemNotifier: keeps the observers of system status changes and tells
// them of one.
package com.huawei.phoneservice.faq.base.business;

import android.os.Bundle;

public interface FaqSystemNotifier {
    void registerObserver(FaqSystemObserver observer);

    void unRegisterObserver(FaqSystemObserver observer);

    void notifyObservers(int key, Bundle data);
}
