/*
 * Backs a message-list fragment for one message type. Server-backed types are fetched page by page
 * into dataList, a list of row maps, with endId as the cursor for the next page. The "push" type
 * reads stored push items from PushManager2 instead. Selection, unread count and the loaded flag
 * are plain fields changed both by the view-facing methods and by the callbacks. Every network
 * callback hops to the UI thread and checks isViewAttached before touching the view, so replies
 * that arrive after detach are dropped. Single deletes and read marks report through
 * DeleteCallback and MsgStateCallback, which hold this presenter.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.MessageBaseFragment;
import com.torbedor.iReader.ui.fragment.MessageFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class MessageBasePresenter extends FragmentPresenter<MessageBaseFragment> {

    public static final String TAG = "MessageBasePresenter";

    public static final String KEY_IS_SELECTED = "is_selected";

    public static final String REFRESH_TYPE_BY_USER = "refresh_type_by_user";
    public static final String REFRESH_TYPE_BY_DELETE = "refresh_type_by_delete";

    /**
     * Last page returned by a refresh or load-more. getTotalCount reads the total record count
     * from it and returns 0 until the first page arrives.
     */
    public ValueHolder2<MessagePageResult> msgResult;

    /**
     * Set after the first successful refresh or push load; autoRefresh does nothing once it is
     * true.
     */
    public boolean loaded;

    public int unreadCount;
    /**
     * Number of selected rows. setAllChecked and setIsChecked keep it in step with the
     * KEY_IS_SELECTED flags, and it is reset to 0 after a successful batch delete.
     */
    public int checkedCount;

    public static final int PAGE_SIZE = 10;
    /**
     * Rows produced by ArticleMapper. onListItemClick reads their "id", "is_read", "url" and
     * "type" keys, and selection adds KEY_IS_SELECTED. A refresh replaces the rows and a load-more
     * appends to them.
     */
    public List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    /**
     * Starts as a CopyOnWriteArrayList but is replaced by whatever list PushManager2 returns
     * whenever push items are loaded or all marked read.
     */
    public List<PushItem> pushItems = new CopyOnWriteArrayList<PushItem>();
    /**
     * Paging cursor for "up" requests, taken from each page's end id; a refresh always asks from
     * "0" instead.
     */
    public String endId = "0";

    public MessageBasePresenter(MessageBaseFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void loadMore() {
        // Push messages come from local storage and have no further pages.
        if (currentMsgType().equals("push")) {
            return;
        }

        checkRedHatFragment();

        HashMap<String, String> map = new HashMap<>();
        map.put("type", (currentTabId() + ""));
        BEvent.event("news_refresh", map);

        MessageListRequest listRequest = new MessageListRequest();
        // Fetches the page after endId; loadMoreCallback appends it and moves the cursor on.
        listRequest.fetch("?ca=ClientApi_Message.List", currentMsgType(), "up", endId, PAGE_SIZE, loadMoreCallback);
    }

    public void refresh() {
        // Push items are reread locally; other types start a user refresh with no deleted ids.
        if (currentMsgType().equals("push")) {
            loadPushItems();
        } else {
            refresh(REFRESH_TYPE_BY_USER, "");
        }
    }

    /**
     * refreshType tells RefreshCallback how to report. REFRESH_TYPE_BY_DELETE with deletedIds lets
     * a failed refresh still drop those ids from the local list. The unread count is requested
     * alongside the first page.
     */
    public void refresh(String refreshType, String deletedIds) {
        if (!isViewAttached()) {
            return;
        }

        checkRedHatFragment();

        HashMap<String, String> map = new HashMap<>();
        map.put("type", (currentTabId() + ""));
        BEvent.event("news_pulldown", map);

        MessageListRequest listRequest = new MessageListRequest();
        // refreshCallback is one shared instance, so its type and ids must be set before the
        // fetch, and they hold the values of the most recent call.
        refreshCallback.setmType(refreshType);
        refreshCallback.setmIds(deletedIds);
        listRequest.fetch("?ca=ClientApi_Message.List", currentMsgType(), "down", "0", PAGE_SIZE, refreshCallback);

        requestUnreadMessage(getView().getMsgType());
    }

    public void autoRefresh() {
        // Only the first load is automatic; later loads need an explicit refresh or loadMore.
        if (loaded) {
            return;
        }

        if (!isViewAttached()) {
            return;
        }

        // Turns on the refresh indicator before loading starts.
        getView().setRefreshing(true);
        refresh();
    }

    public void cancelCheckedAll() {
        setAllChecked(false);
    }

    public void checkedAll() {
        setAllChecked(true);
    }

    /**
     * Writes the flag into every row and sets the count to match. For example, selecting 7 loaded
     * rows gives checkedCount 7, and clearing them gives 0.
     */
    private void setAllChecked(boolean b) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).put(KEY_IS_SELECTED, b);
        }

        if (b) {
            setCheckedCount(dataList.size());
        } else {
            setCheckedCount(0);
        }
    }

    public void setCheckedCount(int n) {
        checkedCount = n;
    }

    public void setIsChecked(int position) {
        if (dataList != null && position < dataList.size() && position >= 0) {
            // Toggles the row's flag. A row without the key counts as unselected, so the first
            // toggle selects it. Positions outside dataList are ignored.
            Object obj = dataList.get(position).get(KEY_IS_SELECTED);
            setIsChecked(position, !((Boolean) (obj == null ? Boolean.FALSE : obj)).booleanValue());
        }
    }

    public void setIsChecked(int position, boolean checked) {
        if (dataList != null && position < dataList.size() && position >= 0) {
            dataList.get(position).put(KEY_IS_SELECTED, checked);
            // The count moves by one per call, so callers pass the opposite of the row's current
            // flag, as the toggling overload does.
            if (checked) {
                setCheckedCount(getCheckedCount() + 1);
            } else {
                setCheckedCount(getCheckedCount() - 1);
            }
        }
    }

    public void clearMsg(final String msgType) {
        checkRedHatFragment();

        // The progress dialog is hidden here only on failure; on success the result goes to
        // onClearMsgSuccess on the UI thread.
        APP.showProgressDialog(APP.getString(R.string.message_clear_process));
        HashMap<String, String> map = new HashMap<>();
        map.put("type", (currentTabId() + ""));
        BEvent.event("newsEmpty", map);
        MessageRequest request = new MessageRequest();
        request.fetch("?ca=ClientApi_Message.DelAll", msgType, new ActionCallback<Object>() {
            @Override
            public void onActionSuccess(final Object result) {
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewAttached()) {
                            return;
                        }

                        getView().onClearMsgSuccess(msgType, result);
                    }
                });
            }

            @Override
            public void onActionFailed(Object result) {
                APP.hideProgressDialog();
                APP.showToast(APP.getString(R.string.message_clear_fail));
            }
        });
    }

    public void deleteMsg(final String msgType, final int position, final String id) {
        checkRedHatFragment();

        APP.showProgressDialog(APP.getString(R.string.message_delete_process));
        MessageRequest request = new MessageRequest();
        // DeleteCallback carries position and id so the view can update that row on success or
        // failure.
        request.fetch("?ca=ClientApi_Message.DelOne", msgType, id, false, new DeleteCallback(this, position, id));
    }

    public void deleteCheckedMsg(final String msgType) {
        // Joins the string form of each selected row's id with commas. For example, selected ids 5
        // and 9 give "5,9" once the trailing comma is cut.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            Map<String, Object> m = dataList.get(i);
            Object obj = m.get(KEY_IS_SELECTED);
            if (obj != null && (Boolean) obj) {
                sb.append(String.valueOf(m.get("id")));
                sb.append(",");
            }
        }

        // No selected rows means no request and no callback to the view.
        if (TextUtils.isEmpty(sb.toString())) {
            return;
        }

        final String ids = sb.substring(0, sb.length() - 1);
        checkRedHatFragment();

        MessageRequest request = new MessageRequest();
        request.fetch("?ca=ClientApi_Message.DelBatch", msgType, ids, new ActionCallback<Object>() {
            @Override
            public void onActionFailed(Object result) {
                if (!isViewAttached()) {
                    return;
                }

                getView().onDeleteCheckedMsgFailed();
            }

            @Override
            public void onActionSuccess(final Object result) {
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewAttached()) {
                            return;
                        }

                        // A completed request with index 0 in the result holder counts as success;
                        // any other index is reported as a failure.
                        if (((ValueHolder2) result).index == 0) {
                            // The selection count resets to 0 and the joined ids string goes to
                            // the view.
                            setCheckedCount(0);
                            getView().onDeleteCheckedMsgSuccess(ids);
                        } else {
                            getView().onDeleteCheckedMsgFailed();
                        }
                    }
                });
            }
        });
    }

    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Push rows are opened from pushItems, not from dataList.
        if (currentMsgType().equals("push")) {
            openPushItem(position);
            return;
        }

        checkRedHatFragment();

        // Positions at or beyond dataList's size are ignored.
        if (position >= dataList.size()) {
            return;
        }
        Map<String, Object> itemMap = dataList.get(position);
        String _id = (String) itemMap.get("id");
        int is_read = (int) itemMap.get("is_read");
        String url = (String) itemMap.get("url");
        String type = (String) itemMap.get("type");
        // Unread rows are marked read on the server with state 1, and MsgStateCallback reports the
        // change back to the view.
        if (is_read == 0) {
            changeMsgState(currentMsgType(), position, _id, 1);
        }
        if ("off_more".equals(type)) {
            BreakPayDialogHelper.allowShowNotification();
        }
        // Adds tracking parameters with the right separator. For tab 2, "a/b" becomes
        // "a/b?pk=client_news&tab=2" and "a?x=1" becomes "a?x=1&pk=client_news&tab=2".
        if (url.indexOf('?') >= 0) {
            url = url + "&pk=client_news&tab=" + currentTabId();
        } else {
            url = url + "?pk=client_news&tab=" + currentTabId();
        }
        // A launch=outside marker, in any letter case, opens the system browser; everything else
        // goes through PageRouter.
        if (url.toLowerCase().contains("launch=outside")) {
            APP.openURLByBrowser(url);
        } else {
            PageRouter.startActivityOrFragment(getView().getActivity(), url, null);
        }
    }

    public void readAllMessage(final String msgType) {
        // Push messages are marked read locally, saved back through updatePushItemList and the
        // unread count zeroed, with no server call.
        if (msgType.equals("push")) {
            List<PushItem> items = PushManager2.getInstance().getPushItemList();
            this.pushItems = items;
            Iterator iterator = items.iterator();
            PushItem temp = null;
            while (iterator.hasNext()) {
                temp = (PushItem) iterator.next();
                temp.setMarkRead(true);
                if (null != getView()) {
                    getView().onRefreshPush(this.pushItems);
                }
            }
            PushManager2.getInstance().updatePushItemList(this.pushItems);
            setUnreadMessage(0);

            APP.hideProgressDialog();
            return;
        }

        checkRedHatFragment();

        MessageRequest request = new MessageRequest();
        request.fetch("?ca=ClientApi_Message.ReadAll", msgType, new ActionCallback<Object>() {
            @Override
            public void onActionSuccess(final Object result) {
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewAttached()) {
                            return;
                        }

                        // Index 0 means the server accepted the request; the red-point count for
                        // this type is then zeroed.
                        if (((ValueHolder2) result).index == 0) {
                            MessageRedPointManager.getInstance().saveMsgNum(0, msgType);
                            getView().onReadALlMessagesSuccess();
                        } else {
                            getView().onReadALlMessagesFailed();
                        }
                    }
                });
            }

            @Override
            public void onActionFailed(Object result) {
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewAttached()) {
                            return;
                        }

                        getView().onReadALlMessagesFailed();
                    }
                });
            }
        });
    }

    /**
     * state is not sent in the request. MsgStateCallback only hands it back to the view on
     * success, after lowering the stored red-point count.
     */
    public void changeMsgState(final String msgType, final int position, final String id, final int state) {
        MessageRequest request = new MessageRequest();
        request.fetch("?ca=ClientApi_Message.Read", msgType, id, false, new MsgStateCallback(this, msgType, position, state));
    }

    /**
     * Removes every row whose id, in string form, matches any listed id; for example, "3,8" drops
     * all rows with id 3 or 8. Iterating backwards keeps removals from shifting rows not yet
     * checked.
     */
    private void removeMsgByIds(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return;
        }

        String[] arr_ids = ids.split(",");
        if (arr_ids.length < 1) {
            return;
        }

        for (String id : arr_ids) {
            for (int i = dataList.size() - 1; i >= 0; i--) {
                String id1 = String.valueOf(dataList.get(i).get("id"));
                if (id.equals(id1)) {
                    dataList.remove(i);
                }
            }
        }
    }

    private void loadPushItems() {
        List<PushItem> lists = PushManager2.getInstance().getPushItemList();
        this.pushItems = lists;
        getView().onRefreshPush(lists);
        // The unread count is the number of items not marked read; for example, 5 items with 2
        // read gives 3.
        int pushMessage = 0;
        for (PushItem item : lists) {
            if (!item.isMarkRead()) {
                pushMessage++;
            }
        }
        setUnreadMessage(pushMessage);
        loaded = true;
    }

    public void showGuideView(View info, String guideID) {
        // Each guide id shows once: the flag defaults to true and is cleared before showing, so a
        // failed show is not retried.
        if (PluginRely.getSPBoolean(guideID, true)) {
            PluginRely.setSPBoolean(guideID, false);
            // 新手引导
            if (guideView == null) {
                guideView = new GuideManager();
            }
            try {
                guideView.postShow(PluginRely.getCurrActivity(), info, guideID);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

    private String currentMsgType() {
        return getView().getMsgType();
    }

    private int currentTabId() {
        return getView().getTabId();
    }

    private void checkRedHatFragment() {
        if (!isViewAttached()) {
            return;
        }

        // The cast requires the parent fragment to be a MessageFragment; without an attached view
        // the call is skipped.
        MessageFragment messageFragment = (MessageFragment) getView().getParentFragment();
        messageFragment.checkRedHat();
    }

    public void requestUnreadMessage(final String msgType) {
        MessageRequest request = new MessageRequest();
        // Uses the GET variant of the request; the reply is raw JSON text parsed below.
        request.fetchByGet("?ca=ClientApi_Message.HasNew", msgType, new ActionCallback<String>() {
            @Override
            public void onActionSuccess(final String result) {
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewAttached()) {
                            return;
                        }

                        try {
                            JSONObject iCodeObj = new JSONObject(result);
                            int code = iCodeObj.optInt("code", -1);
                            // Code 0 reads body.<msgType>.num, so
                            // {"code":0,"body":{"x":{"num":3}}} gives 3 for type "x". Any other
                            // code, a missing object or a parse error falls back to an unread
                            // count of 0.
                            if (code == 0) {
                                JSONObject bodyObj = iCodeObj.optJSONObject("body");
                                JSONObject msgObj = bodyObj.optJSONObject(msgType);
                                int num = msgObj.optInt("num", 0);
                                // For "common" the unread count comes from the refreshed rows
                                // instead, so only the red-point store is updated.
                                if (!currentMsgType().equals("common")) {
                                    setUnreadMessage(num);
                                }
                                MessageRedPointManager.getInstance().saveMsgNum(num, msgType);
                                getView().requestUnreadMessageSuccess();
                            } else {
                                setUnreadMessage(0);
                                getView().requestUnreadMessageFailed();
                            }
                        } catch (Exception e) {
                            LOG.e(e);
                            setUnreadMessage(0);
                            getView().requestUnreadMessageFailed();
                        }
                    }
                });
            }

            @Override
            public void onActionFailed(final String result) {
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewAttached()) {
                            return;
                        }

                        setUnreadMessage(0);
                        getView().requestUnreadMessageFailed();
                    }
                });
            }
        });
    }

    private void openPushItem(int position) {
        // Out-of-range positions and items whose endtime, in milliseconds, has already passed do
        // nothing.
        if (null == pushItems || pushItems.size() <= position) {
            return;
        }

        if (pushItems.get(position).endtime < System.currentTimeMillis()) {
            return;
        }

        String uri = pushItems.get(position).jumpUrl;
        int pushIDToInt = -1;
        try {
            // A push id that is not a number skips cancelling its notification but still opens the
            // item.
            pushIDToInt = Integer.parseInt(pushItems.get(position).mPushID);
            PushManager2.getInstance().cancelNotification(pushIDToInt);
        } catch (Exception e) {
            LOG.e(e);
        }

        // 是否需要进入阅读页
        boolean isReader = false;
        // |= evaluates both checks even when the first is true. If either reports a reader page,
        // no other navigation happens here.
        isReader |= SchemeUtil2.needEnterReadPage(getView().getActivity(), uri, "push");
        isReader |= SchemeUtil2.needEnterLightReadFirstPage(getView().getActivity(), uri);// 需要进入轻阅读的首页。
        if (!isReader) {
            // Branch order matters because the first match wins, so a browser-launch URL that also
            // contains select_key still goes to the browser.
            if (uri.toLowerCase().contains("launch=outside")) {
                APP.openURLByBrowser(uri);
            } else if (uri.contains("select_key")) {
                SchemeUtil2.startOnlineURLnew(getView().getActivity(), uri, false, 0);
                BSUtil.selectChannelAndBottom(uri);
            } else if (uri.contains("pluginwebdiff_lightglancehuawei")) {
                LightReadPushHelper.startOnLightReadPage(getView().getActivity(), BSUtil.LightReadConvertUrl(uri));
            } else {
                PageRouter.startActivityOrFragment(getView().getActivity(), uri, null);
            }
        }
        // Marking read happens whether or not navigation ran, and is persisted through
        // PushManager2.
        pushItems.get(position).setMarkRead(true);
        PushManager2.getInstance().updateMarkRead(pushItems.get(position));

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("actionType", "3");  //点击行为
        map.put("showPos", "3");   //消息中心

        map.put("pushID", pushItems.get(position).mPushID);
        map.put("pushName", pushItems.get(position).mPushTitle);
        map.put("url", uri);
        long nowTime = System.currentTimeMillis();
        map.put("pushTime", "" + nowTime);
        // showTime is the time since receipt in milliseconds; for example, an item received 1000
        // ms before now gives "1000".
        map.put("showTime", nowTime - pushItems.get(position).getmReceiptTime() + "");

        EventReporter.onEvent(getView().getActivity(), "V024", map);

        // The unread count drops by one but never below 0.
        if (getUnreadMessage() > 0) {
            setUnreadMessage(getUnreadMessage() - 1);
        }
        if (null != getView()) {
            getView().onRefreshPart();
            getView().refreshReadAllMessageUI();
        }
    }

    public int getTotalCount() {
        if (currentMsgType().equals("push")) {
            return this.pushItems == null ? 0 : this.pushItems.size();
        } else {
            // The non-push total is the server's total record count, not the number of rows loaded
            // so far, which getLoadCount gives.
            return msgResult == null ? 0 : ((MessagePageResult) msgResult.value).getMsgPageData().getTotalRecord();
        }
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public int getLoadCount() {
        return dataList.size();
    }

    public int getUnreadMessage() {
        return unreadCount;
    }

    public void setUnreadMessage(int n) {
        // Negative counts are clamped to 0.
        if (n < 0) {
            n = 0;
        }

        unreadCount = n;
    }

    /**
     * Created on first use by showGuideView and reused for later guides.
     */
    public GuideManager guideView = null;


    /*-----------------------实现各个回调-------------------------------*/
    public ResultCallback<ValueHolder2<MessagePageResult>> loadMoreCallback = new ResultCallback<ValueHolder2<MessagePageResult>>() {
        @Override
        public void onFail(final Exception exception) {
            IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isViewAttached()) {
                        return;
                    }

                    getView().onLoadMoreFailed(exception);
                }
            });
        }

        @Override
        public void onComplete(final ValueHolder2<MessagePageResult> messagePageResult) {
            IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isViewAttached()) {
                        return;
                    }

                    // Keeps the latest page, advances endId and appends the mapped rows; the view
                    // gets both the new rows and the whole list.
                    msgResult = messagePageResult;
                    List<NewsItem> msgList = msgResult.value.getMsgList();
                    PageInfo pageData = msgResult.value.getMsgPageData();
                    endId = pageData.getEndId();
                    List<Map<String, Object>> data = ArticleMapper.transformToMap(msgList);
                    dataList.addAll(data);
                    getView().onLoadMoreComlete(msgResult, data, dataList);
                }
            });
        }
    };

    public RefreshCallback refreshCallback = new RefreshCallback();

    /**
     * Result handler for refresh. type and ids are read when the reply arrives, so they reflect
     * the last refresh call.
     */
    public class RefreshCallback implements ResultCallback<ValueHolder2<MessagePageResult>> {

        public String type = REFRESH_TYPE_BY_USER;
        public String ids;

        public String getmType() {
            return type;
        }

        public String getmIds() {
            return ids;
        }

        public void setmType(String s) {
            type = s;
        }

        public void setmIds(String s) {
            ids = s;
        }

        @Override
        public void onFail(final Exception exception) {
            IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isViewAttached()) {
                        return;
                    }

                    if (REFRESH_TYPE_BY_USER.equals(type)) {
                        getView().onRefreshFailed(exception);
                    } else if (REFRESH_TYPE_BY_DELETE.equals(type)) {
                        removeMsgByIds(ids);
                        getView().onRefreshFailedByDelete();
                    }
                }
            });
        }

        @Override
        public void onComplete(final ValueHolder2<MessagePageResult> messagePageResult) {
            LOG.D(TAG, "refreshCallback onComplete");
            IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isViewAttached()) {
                        return;
                    }

                    LOG.D(TAG, "refreshCallback onComplete2");
                    msgResult = messagePageResult;
                    List<NewsItem> msgList = msgResult.value.getMsgList();
                    PageInfo pageData = msgResult.value.getMsgPageData();
                    endId = pageData.getEndId();
                    List<Map<String, Object>> data = ArticleMapper.transformToMap(msgList);
                    // Clearing first replaces the whole list with the first page, which also drops
                    // every row's selection flag.
                    dataList.clear();
                    dataList.addAll(data);
                    // For "common" the unread count is the number of rows in this page whose
                    // is_read is the Integer 0; for example, 4 of 10 rows gives 4.
                    if (currentMsgType().equals("common")) {
                        if (data != null) {
                            int new_num = 0;
                            for (Map<String, Object> item : data) {
                                if (item != null && item.containsKey("is_read") && item.get("is_read") instanceof Integer && (int) item.get("is_read") == 0) {
                                    new_num++;
                                }
                            }
                            setUnreadMessage(new_num);
                        }
                    }
                    LOG.D(TAG, "refreshCallback onComplete3");
                    getView().onRefreshComplete(messagePageResult, data, type);
                    // Set only after the view has the result, so autoRefresh stops repeating once
                    // a first page has loaded.
                    loaded = true;

                }
            });
        }

    }

}
