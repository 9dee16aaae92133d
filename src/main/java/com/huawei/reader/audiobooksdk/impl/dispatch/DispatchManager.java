/*
 * Publish-subscribe hub that keeps one manager per TopicType. Each manager holds subscriber
 * callbacks grouped by ThreadMode, plus an ASYNC, POST and MAIN handler. register and unregister
 * change the callback lists under registerLock and can attach an IDispatchControl to a callback.
 * post walks each thread mode that has subscribers and hands that mode's list and the CallbackInfo
 * to the handler for that mode. The static destroy shuts down the handlers of every manager
 * created so far.
 */
package com.huawei.reader.audiobooksdk.impl.dispatch;

import com.huawei.reader.common.account.constant.ThreadMode;
import com.huawei.reader.common.dispatch.IDispatchCallback;
import com.huawei.reader.audiobooksdk.impl.dispatch.impl.AsyncEventHandler;
import com.huawei.reader.audiobooksdk.impl.dispatch.impl.DefaultEventHandler;
import com.huawei.reader.audiobooksdk.impl.dispatch.impl.UiThreadEventHandler;
import com.huawei.hvi.ability.component.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DispatchManager {
    private static final String TAG = "DispatchManager";
    /**
     * One manager per topic, created on demand by getInstance and never removed.
     */
    private static final ConcurrentHashMap<TopicType, DispatchManager> INSTANCEMAP =
            new ConcurrentHashMap<>();
    /**
     * Serializes register and unregister so the read-modify-write of callBackMap lists and of the
     * control map cannot interleave.
     */
    private final Object registerLock = new Object();
    private final Map<ThreadMode, CopyOnWriteArrayList<IDispatchCallback>> callBackMap =
            new ConcurrentHashMap<>();
    /**
     * Filled only in the constructor and only read afterwards.
     */
    private final Map<ThreadMode, IDispatchHandler> dispatchHandlerMap = new HashMap<>();
    /**
     * Maps each callback to the control it was registered with; only the three-argument register
     * adds entries, and for a given callback the first control is kept.
     */
    private final ConcurrentHashMap<IDispatchCallback, IDispatchControl> controlConcurrentHashMap = new ConcurrentHashMap<>();

    private DispatchManager() {
        init();
    }

    /**
     * Handlers are destroyed but managers stay in INSTANCEMAP, so later getInstance calls return
     * the same managers. An exception stops the whole loop and is only logged.
     */
    public static void destroy() {
        try {
            for (Iterator<Map.Entry<TopicType, DispatchManager>> iterator =
                 INSTANCEMAP.entrySet().iterator(); iterator.hasNext(); ) {
                Map<ThreadMode, IDispatchHandler> dispatchHandlerMap =
                        iterator.next().getValue().dispatchHandlerMap;
                for (Map.Entry<ThreadMode, IDispatchHandler> dispatchHandlerEntry :
                        dispatchHandlerMap.entrySet()) {
                    if (null == dispatchHandlerEntry.getValue()) {
                        continue;
                    }
                    dispatchHandlerEntry.getValue().destroy();
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "destroy error ", ex);
        }
    }

    public static DispatchManager getInstance(TopicType topicType) {
        // A null topic yields null, so callers that chain a call on the result need a non-null
        // topic.
        if (topicType == null) {
            return null;
        }

        DispatchManager newDispatchManager = INSTANCEMAP.get(topicType);
        // Two threads may each build a manager; putIfAbsent keeps whichever was stored first and
        // the other thread switches to it, so all callers for a topic get one instance.
        if (null == newDispatchManager) {
            newDispatchManager = new DispatchManager();
            DispatchManager oldDispatchManager = INSTANCEMAP.putIfAbsent(topicType,
                    newDispatchManager);
            if (null != oldDispatchManager) {
                newDispatchManager = oldDispatchManager;
            }
        }
        return newDispatchManager;
    }

    /**
     * A null thread mode or callback is ignored. A callback already in that mode's list is not
     * added again, though the same callback can sit in the lists of several modes.
     */
    public void register(ThreadMode threadMode, IDispatchCallback iDispatchCallback) {
        if (null == threadMode) {
            return;
        }
        if (null == iDispatchCallback) {
            return;
        }
        synchronized (registerLock) {
            addToMap(threadMode, iDispatchCallback);
        }
    }

    public void register(ThreadMode threadMode, IDispatchCallback iDispatchCallback, IDispatchControl iDispatchControl) {
        if (null == threadMode) {
            return;
        }
        if (null == iDispatchCallback) {
            return;
        }
        // Without a control nothing is registered, not even the callback.
        if (null == iDispatchControl) {
            return;
        }
        synchronized (registerLock) {
            addToMap(threadMode, iDispatchCallback);
            controlConcurrentHashMap.putIfAbsent(iDispatchCallback, iDispatchControl);
        }
    }

    public void unregister(IDispatchCallback iDispatchCallback) {
        if (iDispatchCallback == null) {
            return;
        }
        synchronized (registerLock) {
            removeFromMap(iDispatchCallback);
            controlConcurrentHashMap.remove(iDispatchCallback);
        }
    }

    public void post(CallbackInfo callbackInfo) {
        if (null == callbackInfo) {
            return;
        }
        // Modes with no subscribers have no entry in callBackMap, so their handlers are not
        // called.
        for (Map.Entry<ThreadMode, CopyOnWriteArrayList<IDispatchCallback>> callbackEntrySet :
                callBackMap.entrySet()) {
            IDispatchHandler dispatchHandler = dispatchHandlerMap.get(callbackEntrySet.getKey());
            if (null == dispatchHandler) {
                continue;
            }
            dispatchHandler.dispatch(callbackEntrySet.getValue(), callbackInfo);
        }
    }

    public void post(CallbackInfo callbackInfo, String packageName) {
        if (null == callbackInfo) {
            return;
        }
        for (Map.Entry<ThreadMode, CopyOnWriteArrayList<IDispatchCallback>> callbackEntrySet :
                callBackMap.entrySet()) {
            IDispatchHandler dispatchHandler = dispatchHandlerMap.get(callbackEntrySet.getKey());
            if (null == dispatchHandler) {
                continue;
            }
            // This variant also passes the handler the control map and the package name.
            dispatchHandler.dispatch(callbackEntrySet.getValue(), callbackInfo, controlConcurrentHashMap, packageName);
        }
    }

    /**
     * A new list is made for a mode's first registration and put into the map only after the
     * callback is added, so registration never leaves an empty list in callBackMap.
     */
    private void addToMap(ThreadMode threadMode, IDispatchCallback callback) {
        CopyOnWriteArrayList<IDispatchCallback> callbackList = callBackMap.get(threadMode);
        if (null == callbackList) {
            callbackList = new CopyOnWriteArrayList<>();
        }
        if (callbackList.contains(callback)) {
            return;
        }
        callbackList.add(callback);
        callBackMap.put(threadMode, callbackList);
    }

    /**
     * Removes the callback and any null entries from every mode's list, then drops lists left
     * empty. For example, MAIN [a, b] and ASYNC [a] become MAIN [b] after unregistering a, and
     * ASYNC is removed.
     */
    private void removeFromMap(IDispatchCallback callback) {
        for (Iterator<CopyOnWriteArrayList<IDispatchCallback>> iterator =
             callBackMap.values().iterator(); iterator.hasNext(); ) {
            CopyOnWriteArrayList<IDispatchCallback> callbackList = iterator.next();
            if (null != callbackList) {
                List<Object> deleteList = new LinkedList<>();
                // Matches are collected first and removed in one removeAll; iterating the
                // copy-on-write list reads a snapshot, so this cannot fail mid-loop.
                for (IDispatchCallback callObject : callbackList) {
                    if (isObjectsEqual(callObject, callback) || null == callObject) {
                        deleteList.add(callObject);
                    }
                }
                callbackList.removeAll(deleteList);
            }
            if (null == callbackList || 0 == callbackList.size()) {
                // ConcurrentHashMap value iterators support remove, which deletes that mode's
                // whole entry.
                iterator.remove();
            }
        }
    }

    private boolean isObjectsEqual(Object obj1, Object obj2) {
        // Matching uses the stored callback's equals; a null stored entry never matches here.
        return null != obj1 && obj1.equals(obj2);
    }

    private void init() {
        dispatchHandlerMap.put(ThreadMode.ASYNC, new AsyncEventHandler());
        dispatchHandlerMap.put(ThreadMode.POST, new DefaultEventHandler());
        dispatchHandlerMap.put(ThreadMode.MAIN, new UiThreadEventHandler());
    }

    public enum TopicType {
        LOGIN, ACCOUNT_CHANGE
    }
}
