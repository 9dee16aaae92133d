/*
 * Per-topic message dispatcher: getInstance returns one manager per TopicType, created lazily and
 * shared through a static concurrent map. Callbacks register under a DispatchMode, optionally with
 * an IDispatchControl, and post hands the CallbackInfo to the handler for each mode that has
 * callbacks, which performs the delivery. Each manager creates its async, default and UI-thread
 * handlers in its constructor. Registration changes are serialized on registerLock, while post
 * reads the concurrent maps and copy-on-write lists without taking that lock. The static destroy
 * tears down the handlers of every manager created so far.
 */
package com.huawei.reader.common.dispatch;

import com.huawei.reader.common.dispatch.impl.AsyncEventHandler;
import com.huawei.reader.common.dispatch.impl.DefaultEventHandler;
import com.huawei.reader.common.dispatch.impl.UiThreadEventHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.DispatchMode;

/**
 * 消息分发
 * <p>
 * 将消息分发至不同线程
 */
public final class DispatchManager {
    public static final String TAG = "ReaderCommon_DispatchManager";

    /**
     * Shared by all topics; nothing here removes entries, so once a topic has been requested, its
     * manager stays in this map.
     */
    public static final ConcurrentHashMap<TopicType, DispatchManager> INSTANCE_MAP = new ConcurrentHashMap<TopicType, DispatchManager>();

    /**
     * Maps each mode to its subscribers; a mode is kept only while its list is non-empty, because
     * add2Map stores lists after adding a callback and removeFromMap drops lists that become
     * empty.
     */
    public final Map<DispatchMode, CopyOnWriteArrayList<IDispatchCallback>> callBackMap = new ConcurrentHashMap<>();

    /**
     * Written only during construction and read afterwards by post and destroy.
     */
    public final Map<DispatchMode, IDispatchHandler> dispatchHandlerMap = new HashMap<>();

    /**
     * Per-callback filters, passed only by the post overload that takes exceptAttributes;
     * callbacks registered without a control have no entry.
     */
    public final ConcurrentHashMap<IDispatchCallback, IDispatchControl> concurrentHashMap = new ConcurrentHashMap<>();

    public final Object registerLock = new Object();

    public DispatchManager() {
        init();
    }

    /**
     * Calls destroy on each manager's handlers, but managers and registrations stay in their maps;
     * an exception ends the whole loop and is only logged, so handlers after the failing one are
     * not destroyed.
     */
    public static void destroy() {
        try {
            Iterator<Map.Entry<TopicType, DispatchManager>> iterator = INSTANCE_MAP.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<TopicType, DispatchManager> nextInstance = iterator.next();
                Map<DispatchMode, IDispatchHandler> innerMap = nextInstance.getValue().dispatchHandlerMap;
                Iterator<Map.Entry<DispatchMode, IDispatchHandler>> innerIterator = innerMap.entrySet().iterator();
                while (innerIterator.hasNext()) {
                    IDispatchHandler next = innerIterator.next().getValue();
                    if (next == null) {
                        continue;
                    }
                    next.destroy();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "destroy error ", e);
        }
    }

    /**
     * Tolerates races: two threads may both build a manager, but putIfAbsent keeps the first one
     * stored and the other thread adopts it, so each topic maps to one instance. A null topic
     * yields null.
     */
    public static DispatchManager getInstance(TopicType topicType) {
        if (null == topicType) {
            return null;
        }

        DispatchManager instance = INSTANCE_MAP.get(topicType);
        if (null == instance) {
            instance = new DispatchManager();
            DispatchManager old = INSTANCE_MAP.putIfAbsent(topicType, instance);
            if (null != old) {
                instance = old;
            }
        }
        return instance;
    }

    /**
     * Called only under registerLock. Registering the same callback twice under one mode has no
     * effect, but one callback can sit under several modes and is then passed to each of those
     * modes' handlers.
     */
    private void add2Map(DispatchMode threadType, IDispatchCallback callback) {
        CopyOnWriteArrayList<IDispatchCallback> list = callBackMap.get(threadType);
        if (null == list) {
            list = new CopyOnWriteArrayList<>();
        }
        if (list.contains(callback)) {
            return;
        }
        list.add(callback);
        callBackMap.put(threadType, list);
    }

    /**
     * Each manager gets its own handler instances, one each for ASYNC, POST and MAIN; callbacks
     * under any other mode are skipped by post because no handler is found.
     */
    private void init() {
        IDispatchHandler dispatchHandler = new AsyncEventHandler();
        IDispatchHandler dispatchHandler1 = new DefaultEventHandler();
        IDispatchHandler dispatchHandler2 = new UiThreadEventHandler();
        dispatchHandlerMap.put(DispatchMode.ASYNC, dispatchHandler);
        dispatchHandlerMap.put(DispatchMode.POST, dispatchHandler1);
        dispatchHandlerMap.put(DispatchMode.MAIN, dispatchHandler2);
    }

    /**
     * Null-safe equality in which a null first argument never matches; null list entries are
     * caught by the separate null check in removeFromMap.
     */
    private boolean isObjectsEqual(Object a, Object b) {
        return a != null && a.equals(b);
    }

    /**
     * Collects matches first and then removes them with removeAll; matching uses equals, so every
     * mode's list loses the callback and any null entries.
     */
    private void removeFromMap(IDispatchCallback callback) {
        Iterator<CopyOnWriteArrayList<IDispatchCallback>> it = callBackMap.values().iterator();
        while (it.hasNext()) {
            CopyOnWriteArrayList<IDispatchCallback> list = it.next();
            if (null != list) {
                List<IDispatchCallback> obList = new LinkedList<>();
                for (IDispatchCallback dispatchCallback : list) {
                    if (isObjectsEqual(dispatchCallback, callback) || dispatchCallback == null) {
                        obList.add(dispatchCallback);
                    }
                }
                list.removeAll(obList);
            }

            // Dropping emptied modes keeps post from visiting modes that have no subscribers.
            if (null == list || list.size() == 0) {
                it.remove();
            }
        }
    }

    /**
     * Hands the message to every mode that has subscribers, without attribute filtering; a mode
     * with no handler is skipped. A null message is ignored.
     */
    public void post(CallbackInfo callbackInfo) {
        if (null == callbackInfo) {
            return;
        }
        Set<Map.Entry<DispatchMode, CopyOnWriteArrayList<IDispatchCallback>>> set = callBackMap.entrySet();
        Iterator<Map.Entry<DispatchMode, CopyOnWriteArrayList<IDispatchCallback>>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<DispatchMode, CopyOnWriteArrayList<IDispatchCallback>> entry = iterator.next();
            IDispatchHandler dispatchHandler = dispatchHandlerMap.get(entry.getKey());
            if (dispatchHandler == null) {
                continue;
            }
            dispatchHandler.dispatch(entry.getValue(), callbackInfo);
        }
    }

    /**
     * A null mode or callback is ignored silently.
     */
    public void register(DispatchMode threadType, IDispatchCallback callback) {
        if (null == threadType || null == callback) {
            return;
        }
        synchronized (registerLock) {
            add2Map(threadType, callback);
        }
    }

    public void unregister(IDispatchCallback callback) {
        if (null == callback) {
            return;
        }
        synchronized (registerLock) {
            // Removes the callback's control filter as well as its entry in every mode list.
            concurrentHashMap.remove(callback);
            removeFromMap(callback);
        }
    }

    /**
     * Filtering variant: each handler also receives the control map and exceptAttributes, so it
     * can consult each callback's IDispatchControl; how the attributes are applied is left to the
     * handler.
     */
    public void post(CallbackInfo callbackInfo, List<String> exceptAttributes) {
        if (null == callbackInfo) {
            return;
        }
        Set<Map.Entry<DispatchMode, CopyOnWriteArrayList<IDispatchCallback>>> set = callBackMap.entrySet();
        Iterator<Map.Entry<DispatchMode, CopyOnWriteArrayList<IDispatchCallback>>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<DispatchMode, CopyOnWriteArrayList<IDispatchCallback>> entry = iterator.next();
            IDispatchHandler dispatchHandler = dispatchHandlerMap.get(entry.getKey());
            if (dispatchHandler == null) {
                continue;
            }
            dispatchHandler.dispatch(entry.getValue(), callbackInfo, concurrentHashMap, exceptAttributes);
        }
    }

    /**
     * A null control means nothing is registered. Because putIfAbsent keeps the first control,
     * registering the same callback again with a different control leaves the original filter in
     * place.
     */
    public void register(DispatchMode threadType, IDispatchCallback callback, IDispatchControl dispatchControl) {
        if (null == threadType || null == callback || null == dispatchControl) {
            return;
        }
        synchronized (registerLock) {
            add2Map(threadType, callback);
            concurrentHashMap.putIfAbsent(callback, dispatchControl);
        }
    }

    /**
     * Keys for getInstance; each value gets its own manager, subscriber lists and handlers.
     */
    public enum TopicType {
        LOGIN, ACCOUNT_CHANGE, PLARRECORD, PLAYSWITCH, HWID_LOGIN, PLAYER_SERVICE, DOWNLOAD_NOTIFY, PLAYER, BOOK_SWITCH
    }
}
