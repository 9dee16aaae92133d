/*
 * Distributes system status changes to observers through one static notifier shared by the whole
 * process. Observers register and unregister through getSystemNotifier(), and notifyIPCC on the
 * singleton passes its bundle to each of them under the FAK_IPCC key. Register, unregister and
 * dispatch all lock the observer list itself, so they do not interleave.
 */
package com.huawei.phoneservice.faq.base.business;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统事件管理器，向已注册的观察者分发系统状态变化
 */
public final class FaqSystemManager {
    /**
     * Created lazily by getInstance; the instance holds no state, since all observer state lives
     * in the static notifier.
     */
    private static FaqSystemManager mInstance = null;

    /**
     * 系统状态类型
     */
    public interface FAQSystemStatus {
        int FAK_IPCC = 0;
    }

    /**
     * 公共的通知管理器，维护观察者列表并分发通知
     */
    private static FaqSystemNotifier systemNotifier = new FaqSystemNotifier() {

        // Insertion order is the dispatch order.
        private final List<FaqSystemObserver> observerIdList = new ArrayList<>();

        @Override
        public void unRegisterObserver(FaqSystemObserver l) {
            synchronized (observerIdList) {
                observerIdList.remove(l);
            }
        }

        @Override
        public synchronized void registerObserver(FaqSystemObserver l) {
            synchronized (observerIdList) {
                // A null observer is ignored, and an observer already in the list (by equals) is
                // not added again, so each observer is called at most once per notification.
                if (l != null) {
                    if (!observerIdList.contains(l)) {
                        observerIdList.add(l);
                    }
                }
            }
        }

        @Override
        public void notifyObservers(int key, Bundle data) {
            synchronized (observerIdList) {
                // Callbacks run on the caller's thread while the lock is held, so a slow observer
                // delays register and unregister calls from other threads.
                for (FaqSystemObserver observerId : observerIdList) {
                    observerId.onSystemStatusChanged(key, data);
                }
            }
        }
    };

    /**
     * 获取通知服务
     * @return 通知服务
     */
    public static FaqSystemNotifier getSystemNotifier() {
        return systemNotifier;
    }

    private FaqSystemManager() {
    }

    /**
     * 获取系统管理器
     * @return 系统管理器
     */
    public static synchronized FaqSystemManager getInstance() {
        if (mInstance == null) {
            mInstance = new FaqSystemManager();
        }

        return mInstance;
    }

    /**
     * 通知观察者IPCC状态变化
     * @param bundle 需要传递的数据
     */
    public void notifyIPCC(Bundle bundle) {
        systemNotifier.notifyObservers(FAQSystemStatus.FAK_IPCC, bundle);
    }
}
