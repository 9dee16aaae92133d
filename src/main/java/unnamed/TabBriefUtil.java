/*
 * Keeps a process-wide in-memory list of tab briefs and answers lookups by method or tab id from
 * it. getTabBrief serves from the list when it was filled under the current country code and
 * account mode. Otherwise it clears the list and loads briefs through getTabBriefsFromNet, which
 * tries a cached response first and falls back once to a network request when that fails or is
 * empty. After a cached success, refreshTabBriefs runs in the background. updateTabBriefList is
 * the only method that adds to the list; it records the country code and kid mode that later
 * lookups compare against.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.http.event.GetTabBriefEvent;
import com.huawei.reader.http.response.GetTabBriefResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class TabBriefUtil {
    public static final String TAB_BRIEF_REFRESHED_ACTION = "event_action_tab_brief_refreshed";
    /**
     * Country code recorded when the list was last filled; a different current code makes
     * getTabBrief discard the list.
     */
    public static String countryCode = null;
    public static final List<TabItem3> tabBriefList = new ArrayList();
    /**
     * Holds 1 when kid mode was on at the last fill, else 0. getTabBrief compares it with the
     * account type from the common request config.
     */
    public static int kidMode = 0;

    public static void applyTabBriefs(List list) {
        updateTabBriefList(list);
    }

    /**
     * Returns whatever ListUtils2.tryFind gives for the first item whose method equals the
     * argument.
     */
    public static TabItem3 findByMethod(final String method) {
        return ListUtils2.tryFind(tabBriefList, new Predicate<TabItem3>() {
            @Override
            public boolean apply(@NonNull TabItem3 tabItem) {
                return StringUtils4.isEqual(tabItem.getMethod(), method);
            }
        });
    }

    /**
     * With fromCache true, an empty result or an error retries once with fromCache false, and a
     * success delivers TRUE and then refreshes from the network. With fromCache false, a failure
     * delivers FALSE. A cached failure followed by a network failure therefore yields a single
     * FALSE.
     */
    public static void getTabBriefsFromNet(boolean fromCache, final ResultCallback11<Boolean> resultCallback) {
        AppLog2.i("Hr_Content_TabBriefUtil", "getTabBriefsFromNet, from cache:" + fromCache);
        new GetTabBriefRequest(new InnerEventListener<GetTabBriefEvent, GetTabBriefResp>() {
            @Override
            public void onComplete(GetTabBriefEvent getTabBriefEvent, GetTabBriefResp getTabBriefResp) {
                // A null tab list becomes empty and fails the same way an empty one does.
                List nonNullList = CollectionUtils.getNonNullList(getTabBriefResp.getTab());
                if (CollectionUtils.isEmpty(nonNullList)) {
                    AppLog2.w("Hr_Content_TabBriefUtil", "getTabBriefsFromNet fail: tabs is empty");
                    if (fromCache) {
                        TabBriefUtil.retryTabBriefsFromNet(false, resultCallback);
                        return;
                    } else {
                        resultCallback.callback(Boolean.FALSE);
                        return;
                    }
                }
                AppLog2.i("Hr_Content_TabBriefUtil", "getTabBriefsFromNet success");
                TabBriefUtil.applyTabBriefs(nonNullList);
                resultCallback.callback(Boolean.TRUE);
                // The cached data is used at once; refreshTabBriefs may replace it later and
                // announce the change.
                if (fromCache) {
                    TabBriefUtil.refreshTabBriefs();
                }
            }

            @Override
            public void onError(GetTabBriefEvent getTabBriefEvent, String errorCode, String errorMsg) {
                AppLog2.w("Hr_Content_TabBriefUtil", "getTabBriefsFromNet fail, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                if (fromCache) {
                    TabBriefUtil.retryTabBriefsFromNet(false, resultCallback);
                    return;
                }
                resultCallback.callback(Boolean.FALSE);
            }
        }).getTabBriefAsync(fromCache);
    }

    @Nullable
    public static Cancelable2 getTabBrief(final String method, ResultCallback11<TabItem3> callback) {
        // An empty method or a null callback returns null without calling back.
        if (!StringUtils4.isEmpty(method) && callback != null) {
            List<TabItem3> list = tabBriefList;
            if (!list.isEmpty()) {
                // Either a changed country code or an account type different from the stored
                // kidMode invalidates the memory copy, which is then reloaded.
                if (!StringUtils4.isEqual(countryCode, CountryManager.getInstance().getCountryCode()) || kidMode != HrRequestSdk.getCommonRequestConfig().getAccountType()) {
                    list.clear();
                    AppLog2.i("Hr_Content_TabBriefUtil", "getTabBrief country code changed clear cache");
                } else {
                    AppLog2.i("Hr_Content_TabBriefUtil", "getTabBrief from memory:" + method);
                    callback.callback(findByMethod(method));
                    // Answered synchronously, so there is nothing to cancel and null is returned.
                    return null;
                }
            }
            // The holder wraps the caller's callback. When it yields null at delivery time, the
            // result is dropped and logged as canceled.
            final CancelableHolder cancelableHolder = new CancelableHolder(callback);
            getTabBriefsFromNet(true, new ResultCallback12<Boolean>() {
                @Override
                public void callback(@NonNull Boolean bool) {
                    ResultCallback11 heldCallback = (ResultCallback11) cancelableHolder.getObject();
                    if (heldCallback != null) {
                        if (bool.booleanValue()) {
                            heldCallback.callback(findByMethod(method));
                            return;
                        } else {
                            heldCallback.callback(null);
                            return;
                        }
                    }
                    AppLog2.w("Hr_Content_TabBriefUtil", "getTabBrief canceled");
                }
            });
            return cancelableHolder;
        }
        AppLog2.w("Hr_Content_TabBriefUtil", "getTabBrief method is empty or callback is null");
        return null;
    }

    /**
     * Returns a copy, so callers cannot change the shared list.
     */
    public static List<TabItem3> getTabBriefs() {
        return new ArrayList(tabBriefList);
    }

    public static int indexOf(TabItem3 tabItem) {
        return tabItem == null ? -1 : tabBriefList.indexOf(tabItem);
    }

    public static void onTabBriefsRefreshed(List list) {
        refreshTabBriefList(list);
    }

    public static void refreshTabBriefList(List<TabItem3> list) {
        List<TabItem3> currentList = tabBriefList;
        // A refresh only replaces a list that is already filled; an empty current list or an empty
        // response leaves everything as it is.
        if (CollectionUtils.isEmpty(currentList) || CollectionUtils.isEmpty(list)) {
            AppLog2.w("Hr_Content_TabBriefUtil", "refreshTabBrief TAB_BRIEF_LIST or list is empty");
            return;
        }
        // Equal contents leave the list, country code and kid mode untouched, and no event is
        // posted.
        if (!CollectionUtils.arrayEquals(currentList, list)) {
            updateTabBriefList(list);
            EventMessage eventMessage = new EventMessage(TAB_BRIEF_REFRESHED_ACTION);
            DefaultHolder.getInstance().getPublisher().post(eventMessage);
        }
    }

    public static void refreshTabBriefs() {
        new GetTabBriefRequest(new InnerEventListener<GetTabBriefEvent, GetTabBriefResp>() {
            @Override
            public void onComplete(GetTabBriefEvent getTabBriefEvent, GetTabBriefResp getTabBriefResp) {
                TabBriefUtil.onTabBriefsRefreshed(getTabBriefResp.getTab());
            }

            @Override
            public void onError(GetTabBriefEvent getTabBriefEvent, String errorCode, String errorMsg) {
                AppLog2.w("Hr_Content_TabBriefUtil", "getTabBriefs4Refresh fail:" + errorCode);
            }
        }).getTabBriefAsync(false);
    }

    public static void retryTabBriefsFromNet(boolean fromCache, ResultCallback11<Boolean> callback) {
        getTabBriefsFromNet(fromCache, callback);
    }

    /**
     * As setTabBriefList(list), logging which request delivered the briefs.
     */
    public static void setTabBriefList(TabBriefTrace trace, List<TabItem3> list) {
        AppLog2.i("Hr_Content_TabBriefUtil", "setTabBriefList from " + trace);
        setTabBriefList(list);
    }

    public static void setTabBriefList(List<TabItem3> list) {
        // Fills only an empty list, so it never overwrites briefs already loaded.
        if (tabBriefList.isEmpty() && CollectionUtils.isNotEmpty(list)) {
            AppLog2.i("Hr_Content_TabBriefUtil", "setTabBriefList");
            updateTabBriefList(list);
        }
    }

    public static void updateTabBriefList(List<TabItem3> list) {
        List<TabItem3> currentList = tabBriefList;
        // The list is refilled in place because tabBriefList is a final field.
        currentList.clear();
        currentList.addAll(list);
        countryCode = CountryManager.getInstance().getCountryCode();
        kidMode = PersonalizedHelper.getInstance().isKidMode() ? 1 : 0;
        // Null items are removed after copying, so lookups can call methods on every item.
        if (ListUtils2.removeIf(currentList, Predicates.isNull())) {
            AppLog2.w("Hr_Content_TabBriefUtil", "updateTabBriefList remove some null item");
        }
    }

    /**
     * Linear search by tab id; a blank id or one not found gives -1.
     */
    public static int indexOf(String tabId) {
        if (StringUtils4.isBlank(tabId)) {
            return -1;
        }
        int index = 0;
        while (true) {
            List<TabItem3> list = tabBriefList;
            if (index >= list.size()) {
                return -1;
            }
            if (StringUtils4.isEqual(list.get(index).getTabId(), tabId)) {
                return index;
            }
            index++;
        }
    }
}
