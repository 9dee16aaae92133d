/*
 * Keeps the home tab list in static memory with the country code and account type current when it
 * was stored. getTabBrief answers from memory while both still match; otherwise it clears the
 * list, fetches from the network and, when the fetch reports success, looks the tab up by method.
 * A fallback-enabled fetch retries once without fallback on an error or empty response. After a
 * success it starts a refresh request that replaces the list and posts a refreshed event only when
 * the data differs.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.http.event.GetTabBriefEvent;
import com.huawei.reader.http.response.GetTabBriefResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 标签信息获取
 */
public class TabBriefUtil2 {
    private static final String TAG = "Content_TabBriefUtil";

    /**
     * 首页标签信息列表
     */
    public static final List<TabItem3> tabBriefs = new ArrayList<>();

    /**
     * 请求网络获取首页标签信息列表时，当时的手机国家码
     */
    public static String countryCode;

    /**
     * 当时的手机账号类型
     */
    public static int accountType;

    /**
     * 从网络请求数据
     */
    public static void fetchTabBriefsFromNet(boolean canFullFallback, ResultCallback11<Boolean> result) {
        AppLog2.info3(TAG, "getTabBrief from cache:" + canFullFallback);
        // Created before the request is sent, so updateTabBriefList can consult its isChanged when
        // the response arrives.
        TabBriefSource requester = new TabBriefSource("TabBriefUtil#getTabBriefsFromNet");
        GetTabBriefRequest getTabBriefRequest = new GetTabBriefRequest(new InnerEventListener<GetTabBriefEvent, GetTabBriefResp>() {
            @Override
            public void onComplete(GetTabBriefEvent event, GetTabBriefResp response) {
                // A null tab list counts as empty.
                List<TabItem3> tabs = CollectionUtils.getNonNullList(response.getTab());
                if (CollectionUtils.isEmpty(tabs)) {
                    AppLog2.warn3(TAG, "getTabBriefsFromNet fail: tabs is empty");
                    if (canFullFallback) {
                        // The retry passes false, so it reports its own failure instead of
                        // retrying again.
                        fetchTabBriefs(false, result);
                    } else {
                        result.callback(false);
                    }
                } else {
                    AppLog2.info3(TAG, "getTabBriefsFromNet success");
                    applyTabBriefList(requester, tabs);
                    // Reports true even when applyTabBriefList declined the data because it was
                    // unchanged or the requester changed.
                    result.callback(true);
                    if (canFullFallback) {
                        // Only the first-level call triggers the follow-up refresh, since retries
                        // pass false.
                        reloadTabBriefs();
                    }
                }
            }

            @Override
            public void onError(GetTabBriefEvent event, String errorCode, String errorMsg) {
                AppLog2.warn3(TAG, "getTabBriefsFromNet fail, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                if (canFullFallback) {
                    fetchTabBriefs(false, result);
                } else {
                    result.callback(false);
                }
            }
        });
        getTabBriefRequest.getTabBriefAsync(canFullFallback);
    }

    /**
     * 更新首页标签信息列表
     *
     * @return false 表示数据未变化，或请求网络时内存缓存已经变了，不拿本次数据刷新
     */
    public static boolean updateTabBriefList(TabBriefSource requester, List<TabItem3> tabs) {
        AppLog2.info3(TAG, "updateTabBriefList where:" + requester.getWhere());
        if (CollectionUtils.arrayEquals(tabBriefs, tabs)) {
            AppLog2.warn3(TAG, "updateTabBriefList BUT cache not change");
            return false;
        }
        if (requester.isChanged()) {
            AppLog2.warn3(TAG, "updateTabBriefList BUT requestThen changed");
            return false;
        }
        // The list is replaced as a whole, then nulls are stripped, so a response of [A, null]
        // leaves [A].
        tabBriefs.clear();
        tabBriefs.addAll(tabs);
        countryCode = requester.getCountryCode();
        accountType = requester.getAccountType();
        if (ListUtils2.removeIf(tabBriefs, Predicates.isNull())) {
            AppLog2.warn3(TAG, "updateTabBriefList remove some null item");
        }
        return true;
    }

    /**
     * Never fills an empty cache: both lists must be non-empty, and listeners get the refreshed
     * event only when the update was applied.
     */
    public static void refreshTabBriefList(TabBriefSource requester, List<TabItem3> tabs) {
        if (CollectionUtils.isEmpty(tabBriefs) || CollectionUtils.isEmpty(tabs)) {
            AppLog2.warn3(TAG, "refreshTabBrief TAB_BRIEF_LIST or list is empty");
            return;
        }
        if (updateTabBriefList(requester, tabs)) {
            EventMessage msg = new EventMessage("event_action_tab_brief_refreshed");
            EventBus2.getInstance().getPublisher().post(msg);
        }
    }

    public static void fetchTabBriefs(boolean canFullFallback, ResultCallback11<Boolean> result) {
        fetchTabBriefsFromNet(canFullFallback, result);
    }

    public static boolean applyTabBriefList(TabBriefSource requester, List<TabItem3> tabs) {
        return updateTabBriefList(requester, tabs);
    }

    public static void refreshTabBriefs(TabBriefSource requester, List<TabItem3> tabs) {
        refreshTabBriefList(requester, tabs);
    }

    public static TabItem3 findByMethod(String method) {
        return ListUtils2.tryFind(tabBriefs, new Predicate<TabItem3>() {
            @Override
            public boolean apply(@NonNull TabItem3 item) {
                return StringUtils4.isEqual(item.getMethod(), method);
            }
        });
    }

    /**
     * 获取标签信息
     */
    public static void fetchTabBriefsForRefresh() {
        TabBriefSource requester = new TabBriefSource("TabBriefUtil#getTabBriefs4Refresh");
        GetTabBriefRequest getTabBriefRequest = new GetTabBriefRequest(new InnerEventListener<GetTabBriefEvent, GetTabBriefResp>() {
            @Override
            public void onComplete(GetTabBriefEvent event, GetTabBriefResp response) {
                refreshTabBriefs(requester, response.getTab());
            }

            @Override
            public void onError(GetTabBriefEvent event, String errorCode, String errorMsg) {
                AppLog2.warn3(TAG, "getTabBriefs4Refresh fail:" + errorCode);
            }
        });
        getTabBriefRequest.getTabBriefAsync(false);
    }

    /**
     * Returns null when answered synchronously from memory, otherwise the holder, through which
     * the caller can cancel the pending answer.
     */
    @Nullable
    public static Cancelable2 getTabBrief(@NonNull String method, @NonNull ResultCallback11<TabItem3> callback) {
        AppLog2.info3(TAG, "getTabBrief : " + method + " ; accountType : " + accountType + " ; HRRequestSDK.getCommonRequestConfig().getAccountType() : " + HrRequestSdk.getCommonRequestConfig().getAccountType());
        // An empty cache falls through to the network fetch below.
        if (tabBriefs.isEmpty()) {// 内存不存在
        } else if (!StringUtils4.isEqual(countryCode, CountryManager.getInstance().getCountryCode()) || accountType != HrRequestSdk.getCommonRequestConfig().getAccountType()) { // 会失效
            tabBriefs.clear();
            AppLog2.info3(TAG, "getTabBrief country code changed clear cache");
        } else { // 内存信息还在有效期
            AppLog2.info3(TAG, "getTabBrief from memory:" + method);
            callback.callback(findByMethod(method));
            return null;
        }
        final CancelableHolder<ResultCallback11<TabItem3>> holder = new CancelableHolder<>(callback);
        fetchTabBriefsFromNet(true, new ResultCallback12<Boolean>() {
            @Override
            public void callback(@NonNull Boolean result) {
                // The callback is read from the holder at completion and skipped when it comes
                // back null.
                ResultCallback11<TabItem3> callback = holder.getObject();
                if (callback != null) {
                    // A failed fetch gives the caller null instead of a tab.
                    callback.callback(result ? findByMethod(method) : null);
                } else {
                    AppLog2.warn3(TAG, "getTabBrief canceled");
                }
            }
        });
        return holder;
    }

    public static List<TabItem3> getTabBriefs() {
        return new ArrayList<>(tabBriefs);
    }

    public static void reloadTabBriefs() {
        fetchTabBriefsForRefresh();
    }

    /**
     * Despite the parameter name, entries are matched on getTabId; a blank argument returns -1
     * without scanning.
     */
    public static int indexOf(String method) {
        if (StringUtils4.isBlank(method)) {
            return -1;
        } else {
            for (int i = 0; i < tabBriefs.size(); i++) {
                if (StringUtils4.isEqual(tabBriefs.get(i).getTabId(), method)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Relies on TabItem3 equality, returning -1 when absent.
     */
    public static int indexOf(@NonNull TabItem3 item) {
        return tabBriefs.indexOf(item);
    }

    /**
     * The parameter shadows the static list of the same name.
     */
    public static boolean setTabBriefList(@NonNull TabBriefSource requester, @NonNull List<TabItem3> tabBriefs) {
        AppLog2.info3(TAG, "setTabBriefList");
        return applyTabBriefList(requester, tabBriefs);
    }
}
