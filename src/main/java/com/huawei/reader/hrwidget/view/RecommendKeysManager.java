/*
 * Cycles through a list of recommended search keys, posting one on the global event bus every five
 * seconds from the main thread. onTabChanged starts a cache-backed hot-keys fetch when there are
 * no keys and no request is running, and every cache-backed fetch, once it succeeds, comes back
 * empty or fails, starts one network fetch. setKeys replaces the list and runs the loop at once;
 * pause and resume stop and restart the timer, and release ends it. The last constructed instance
 * is kept in a static field so loopImmediate can advance it.
 */
package com.huawei.reader.hrwidget.view;

import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.array.Acceptor;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.CancelableCallback;
import com.huawei.reader.http.bean.SearchHotKey;
import com.huawei.reader.http.event.GetHotKeysEvent;
import com.huawei.reader.http.request.GetHotKeysReq;
import com.huawei.reader.http.response.GetHotKeysResp;
import unnamed.Cancelable;

import java.util.ArrayList;
import java.util.List;

public class RecommendKeysManager {
    private static final String TAG = "Content_RecommendKeysManager";
    public static final String EVENT_KEY_RECOMMEND_KEY = "key_recommend_key";
    public static final String EVENT_ACTION_RECOMMEND_KEY_CHANGE = "action_recommend_key_change";
    /**
     * Set by each constructor call and cleared by release.
     */
    public static RecommendKeysManager instance;
    public List<String> keys = new ArrayList<>();
    /**
     * Starts at -1 so the first run moves to index 0.
     */
    public int index = -1;
    public Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns without rescheduling, so the loop stays stopped until resume posts it again.
            if (paused) {
                return;
            }

            // Cancels any queued run so a direct call from loopImmediate or setKeys does not leave
            // two timers going.
            unnamed.Cancelable task = pendingTask;
            if (task != null) {
                task.cancel();
            }
            if (!released && !keys.isEmpty()) {
                // Wraps to the start; with 3 keys the index goes 0, 1, 2, 0. It is not reset when
                // keys change, so index 4 with a new 2-key list becomes 5 and wraps to 0.
                if (++index >= keys.size()) {
                    index = 0;
                }

                String key = keys.get(index);
                EventMessage msg = new EventMessage();
                msg.setAction(EVENT_ACTION_RECOMMEND_KEY_CHANGE);
                msg.putExtra(EVENT_KEY_RECOMMEND_KEY, key);
                GlobalEventBus.getInstance().getPublisher().post(msg);
                pendingTask = ThreadPoolUtil.postToMainDelayed(this, 5000);
            }
        }
    };
    public boolean released;
    public boolean paused;
    public Cancelable hotKeysRequest;
    public unnamed.Cancelable pendingTask;

    public RecommendKeysManager() {
        instance = this;
    }

    /**
     * Runs on the calling thread, showing the next key now and restarting the five-second wait.
     */
    public static void loopImmediate() {
        RecommendKeysManager manager = instance;
        if (manager != null) {
            manager.loopRunnable.run();
        }
    }

    public void onTabChanged() {
        Logger.d(TAG, "onTabChanged");
        // Skips fetching when keys exist or a request is already in flight.
        if (keys.isEmpty() && hotKeysRequest == null) {
            fetchHotKeys(true);
        }
    }

    public void pause() {
        paused = true;
        unnamed.Cancelable task = this.pendingTask;
        if (task != null) {
            task.cancel();
        }
    }

    public void release() {
        instance = null;
        released = true;
        // While a request is in flight only it is cancelled; any queued run then sees released and
        // posts nothing more.
        if (hotKeysRequest != null) {
            hotKeysRequest.cancel();
        } else {
            unnamed.Cancelable task = this.pendingTask;
            if (task != null) {
                task.cancel();
            }
        }
    }

    public void resume() {
        paused = false;
        // The runnable checks released and an empty list, so resuming before keys arrive or after
        // release posts nothing further.
        pendingTask = ThreadPoolUtil.postToMainDelayed(loopRunnable, 5000);
    }

    // 缓存请求结束后再从网络请求一次
    private void fetchIfNeeded(boolean fromCache) {
        // Only a cache-backed fetch is followed by a network fetch, so the chain stops after one
        // network request.
        if (fromCache) {
            fetchHotKeys(false);
        }
    }

    private void fetchHotKeys(boolean fromCache) {
        CancelableCallback cancelable = new CancelableCallback<>(
                new BaseHttpCallBackListener<GetHotKeysEvent, GetHotKeysResp>() {
                    @Override
                    public void onComplete(GetHotKeysEvent event, GetHotKeysResp response) {
                        // Cleared first so onTabChanged can start a new fetch after this one ends.
                        hotKeysRequest = null;
                        List<SearchHotKey> searchHotKey = response.getSearchHotKey();
                        if (CollectionUtils.isEmpty(searchHotKey)) {
                            Logger.w(TAG, "getHotKey searchHotKey is empty");
                            fetchIfNeeded(fromCache);
                            return;
                        }

                        // Only the first hot-key group in the response is used.
                        SearchHotKey searchHotKeyObj = searchHotKey.get(0);
                        List<String> hotKeyList = searchHotKeyObj.getHotKeys();
                        List<String> nonEmptyHotKeys = CollectionUtils.filter(hotKeyList, new Acceptor<String>() {
                            @Override
                            public boolean accept(String param) {
                                return StringUtils.isNotBlank(param);
                            }
                        });
                        if (CollectionUtils.isEmpty(nonEmptyHotKeys)) {
                            Logger.w(TAG, "getHotKey hotKeys is empty");
                            fetchIfNeeded(fromCache);
                            return;
                        }

                        List<String> dstList = new ArrayList<>(nonEmptyHotKeys.size());
                        for (String hotKey : nonEmptyHotKeys) {
                            // Each key is trimmed; keys that come back empty are dropped.
                            String hotKey2 = StringUtils.trimNonBlankStr(hotKey, null);
                            if (StringUtils.isNotEmpty(hotKey2)) {
                                dstList.add(hotKey2);
                            }
                        }
                        setKeys(dstList);
                        fetchIfNeeded(fromCache);
                    }

                    @Override
                    public void onError(GetHotKeysEvent event, String errorCode, String errorMsg) {
                        hotKeysRequest = null;
                        Logger.w(TAG, "getHotKey error:" + errorCode + ":" + errorMsg);
                        fetchIfNeeded(fromCache);
                    }
                });
        // Stored before sending so release can cancel it.
        this.hotKeysRequest = cancelable;
        GetHotKeysEvent getHotKeysEvent = new GetHotKeysEvent();
        // Cache and network fetches use different data-source values, and only the cache fetch
        // asks for caching.
        getHotKeysEvent.setDataFrom(fromCache ? 1001 : 1003);
        getHotKeysEvent.setNeedCache(fromCache);
        new GetHotKeysReq(cancelable).getHotKeysAsync(getHotKeysEvent);
    }

    private void setKeys(List<String> keys) {
        // An empty result keeps the previous keys and the running loop.
        if (CollectionUtils.isEmpty(keys)) {
            Logger.w(TAG, "onGetRecommendKeys keys is empty");
            return;
        }

        unnamed.Cancelable task = pendingTask;
        if (task != null) {
            task.cancel();
        }

        // Copies into the manager's own list rather than keeping the caller's list.
        this.keys.clear();
        this.keys.addAll(keys);
        // Posted immediately so a key from the new list appears without waiting five seconds.
        pendingTask = ThreadPoolUtil.postToMain(loopRunnable);
    }
}
