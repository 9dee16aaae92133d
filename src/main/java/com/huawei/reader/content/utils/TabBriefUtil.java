/*
 * Keeps one shared in-memory list of tab briefs, fills it from the network (cache first), and
 * answers lookups by method or tab id. getTabBrief answers from memory when the list is non-empty;
 * otherwise it calls getTabBriefsFromNet(true, ...). That method retries once without the cache
 * when the cached answer fails or is empty. On success it stores the list and reports true; if the
 * cache was used, it then starts getTabBriefs4Refresh. That refresh re-requests without the cache
 * and, through refreshTabBrief, replaces the list and posts EVENT_ACTION_TAB_BRIEF_REFRESHED only
 * when the contents differ. Every write goes through updateTabBriefList, which drops null items.
 */
package com.huawei.reader.content.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.bean.TabBrief;
import com.huawei.reader.http.event.GetTabBriefEvent;
import com.huawei.reader.http.request.GetTabBriefReq;
import com.huawei.reader.http.response.GetTabBriefResp;
import com.huawei.reader.utils.base.FilterFunction;
import com.huawei.reader.utils.base.FilterFunctions;
import com.huawei.reader.utils.base.ListUtils;
import unnamed.ResultCallback11;
import com.huawei.reader.utils.tools.CallbackNonNull;
import unnamed.Cancelable;
import com.huawei.reader.utils.tools.SimpleCancelable;

import java.util.ArrayList;
import java.util.List;

/**
 * tab摘要信息工具
 *
 */
public class TabBriefUtil {

    public static final String TAG = "Content_TabBriefUtil";

    /**
     * 书城频道摘要信息列表刷新
     */
    public static final String EVENT_ACTION_TAB_BRIEF_REFRESHED = "event_action_tab_brief_refreshed";

    /**
     * Static list shared by every caller; an empty list means "not loaded yet", which is how
     * getTabBrief and setTabBriefList decide whether to fetch or fill it.
     */
    public static final List<TabBrief> TAB_BRIEF_LIST = new ArrayList<>();

    /**
     * 从内存获取
     *
     * @param method 跳转方式
     * @return 频道摘要信息
     */
    public static TabBrief findByMethod(String method) {
        // Searches only the in-memory list, so before any load succeeds there is nothing to match,
        // and the callers in getTabBrief pass on whatever ListUtils.tryFind yields.
        return ListUtils.tryFind(TAB_BRIEF_LIST, new FilterFunction<TabBrief>() {
            @Override
            public boolean apply(@NonNull TabBrief tabBrief) {
                return StringUtils.isEqual(tabBrief.getMethod(), method);
            }
        });
    }

    /**
     * 请求频道摘要信息
     * 内存中已有列表时直接回调，否则先从网络（优先缓存）获取列表后再回调。
     *
     * @param method   跳转方式
     * @param callback 结果回调
     * @return 可用于取消回调的对象，直接从内存回调时为null
     */
    @Nullable
    public static Cancelable getTabBrief(@NonNull final String method, @NonNull final ResultCallback11<TabBrief> callback) {
        Logger.d(TAG, "getTabBrief:" + method);
        // A loaded list short-circuits the network entirely; the callback runs synchronously and
        // may receive null if no tab has this method, and null is returned because there is no
        // request to cancel.
        if (!TAB_BRIEF_LIST.isEmpty()) {
            Logger.d(TAG, "getTabBrief from memory:" + method);
            callback.callback(findByMethod(method));
            return null;
        }

        // Holds the callback so the caller can cancel; when getObject() later yields nothing the
        // result is only logged and dropped.
        final SimpleCancelable<ResultCallback11<TabBrief>> cancelable = new SimpleCancelable<>(callback);
        getTabBriefsFromNet(true, new CallbackNonNull<Boolean>() {
            @Override
            public void callback(@NonNull Boolean result) {
                ResultCallback11<TabBrief> cb = cancelable.getObject();
                if (cb != null) {
                    // False means both the cached and the uncached attempt failed or came back
                    // empty, so the caller is told with null.
                    if (result) {
                        cb.callback(findByMethod(method));
                    } else {
                        cb.callback(null);
                    }
                } else {
                    Logger.w(TAG, "getTabBrief canceled");
                }
            }
        });

        return cancelable;
    }

    /**
     * 从网络获取频道摘要信息列表
     * 如果从缓存中读取成功，需要另外再请求更新一次
     *
     * @param useCache true 使用缓存；false 忽略缓存
     * @param callback 回调结果
     */
    public static void getTabBriefsFromNet(boolean useCache, final ResultCallback11<Boolean> callback) {
        Logger.d(TAG, "getTabBrief from net:" + useCache);
        GetTabBriefReq req = new GetTabBriefReq(new BaseHttpCallBackListener<GetTabBriefEvent, GetTabBriefResp>() {

            @Override
            public void onComplete(GetTabBriefEvent event, GetTabBriefResp resp) {
                // An empty or missing tab list is treated the same as a request error below.
                List<TabBrief> tabs = resp.getTab();
                if (CollectionUtils.isEmpty(tabs)) {
                    Logger.w(TAG, "getTabBriefsFromNet fail: tabs is empty");
                    // A failed cached attempt retries once with useCache false; the uncached
                    // attempt never retries, so at most two requests are made per call.
                    if (useCache) {
                        getTabBriefsFromNet(false, callback);
                    } else {
                        callback.callback(false);
                    }
                } else {
                    Logger.d(TAG, "getTabBriefsFromNet success");
                    // The list is stored before the callback runs, so findByMethod inside
                    // getTabBrief's callback sees the new data.
                    updateTabBriefList(tabs);
                    callback.callback(true);
                    // Cached data may be stale, so after reporting success a cache-bypassing
                    // request checks for newer tabs.
                    if (useCache) {
                        getTabBriefs4Refresh();
                    }
                }
            }

            @Override
            public void onError(GetTabBriefEvent event, String errorCode, String errorMsg) {
                Logger.e(TAG, "getTabBriefsFromNet failed, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                if (useCache) {
                    getTabBriefsFromNet(false, callback);
                } else {
                    callback.callback(false);
                }
            }
        });

        // The flag decides whether the request may be answered from the cache.
        req.getTabBriefAsync(useCache);
    }

    public static void updateTabBriefList(List<TabBrief> tabs) {
        // Replaces the list wholesale rather than merging, then removes null entries so
        // findByMethod and indexOf can call getters on every element.
        TAB_BRIEF_LIST.clear();
        TAB_BRIEF_LIST.addAll(tabs);
        if (ListUtils.removeIf(TAB_BRIEF_LIST, FilterFunctions.<TabBrief>isNull())) {
            Logger.w(TAG, "updateTabBriefList remove some null item");
        }
    }

    /**
     * 忽略缓存重新请求频道摘要信息列表，有变化时刷新并通知
     */
    public static void getTabBriefs4Refresh() {
        // Failures are only logged; the current list is kept unchanged.
        new GetTabBriefReq(new BaseHttpCallBackListener<GetTabBriefEvent, GetTabBriefResp>() {
            @Override
            public void onComplete(GetTabBriefEvent event, GetTabBriefResp resp) {
                refreshTabBrief(resp.getTab());
            }

            @Override
            public void onError(GetTabBriefEvent event, String errorCode, String errorMsg) {
                Logger.e(TAG, "getTabBriefs4Refresh failed, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            }
        }).getTabBriefAsync(false);
    }

    public static void refreshTabBrief(List<TabBrief> newTabs) {
        // Does nothing when no list is loaded yet or the response is empty, so a refresh never
        // fills an unloaded list and an empty answer never wipes a loaded one.
        if (CollectionUtils.isEmpty(TAB_BRIEF_LIST) || CollectionUtils.isEmpty(newTabs)) {
            Logger.w(TAG, "refreshTabBrief TAB_BRIEF_LIST or list is empty");
            return;
        }

        // The list is replaced and the event posted only when CollectionUtils.arrayEquals reports
        // a difference, so listeners reload only on real changes.
        if (!CollectionUtils.arrayEquals(TAB_BRIEF_LIST, newTabs)) {
            updateTabBriefList(newTabs);

            GlobalEventBus.getInstance().getPublisher().post(new EventMessage(EVENT_ACTION_TAB_BRIEF_REFRESHED));

        }
    }

    /**
     * 内存列表为空时赋值
     *
     * @param tabBriefList 频道摘要信息列表
     */
    public static void setTabBriefList(@NonNull List<TabBrief> tabBriefList) {
        // Fills memory only when it is empty and the given list is not; already loaded data is
        // never overwritten here.
        if (TAB_BRIEF_LIST.isEmpty() && !tabBriefList.isEmpty()) {
            Logger.d(TAG, "setTabBriefList");
            updateTabBriefList(tabBriefList);
        }
    }

    /**
     * Linear scan that returns the position of the first tab whose id matches, or -1 for a blank
     * id or no match.
     */
    public static int indexOf(String tabId) {
        if (StringUtils.isBlank(tabId)) {
            return -1;
        }

        for (int i = 0; i < TAB_BRIEF_LIST.size(); i++) {
            if (StringUtils.isEqual(TAB_BRIEF_LIST.get(i).getTabId(), tabId)) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(@NonNull TabBrief tabBrief) {
        // Uses List.indexOf, so the match depends on TabBrief's equals; -1 when absent.
        return TAB_BRIEF_LIST.indexOf(tabBrief);
    }
}
