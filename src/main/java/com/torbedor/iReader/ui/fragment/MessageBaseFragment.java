/*
 * Abstract fragment that shows one type of message list with pull-to-refresh, a paging footer, an
 * edit mode with check boxes, and delete and mark-read actions. Each user action is forwarded to
 * the MessageBasePresenter created in the constructor. Results come back through the public on...
 * methods, which update the footer state, the adapter, the empty view and the unread-count
 * listener. The presenter's dataList is shared state: several callbacks change it directly and
 * then redraw the adapter. Most methods use views and the adapter without null checks, so
 * onCreateView must have run first; an auto refresh requested before the view exists is deferred
 * to onViewCreated. Subclasses supply the adapter, message type, page title and tab id.
 */
package com.torbedor.iReader.ui.fragment;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.extend.swipeRefreshLayout.MultiSwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.exception.JSONCodeException;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.message.FooterView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseListAdapter;
import unnamed.LoginManager4;
import unnamed.MessageBasePresenter;
import unnamed.MessagePageResult;
import unnamed.PushItem;
import unnamed.ValueHolder2;

/**
 * 消息列表 基类
 */
abstract public class MessageBaseFragment extends BaseFragment<MessageBasePresenter> {
    public static final String TAG = "MessageBaseFragment";

    /**
     * Values for getMsgType; showListGuide and the long-click handler compare against them, and
     * presenter calls receive them.
     */
    public static final String PUSH = "push";// 推送
    public static final String COMMON = "common";// 通用
    public static final String REMIND = "remind";// 提醒
    public static final String RECOMMEND = "recommend";// 推荐

    // 回调给Activity 是否有未读消息
    public interface MsgCountListener {
        /**
         * Called only from refreshReadAllMessageUI, with true only when the presenter's unread
         * count is above 0 and the adapter is not empty.
         */
        void changed(boolean has);
    }

    // 编辑时Check消息个数的监听器
    public interface CheckCountListener {
        /**
         * Arguments come from the presenter in this order: total count, loaded count, checked
         * count.
         */
        void onCheckCountChange(int totalCount, int loadCount, int checkCount);
    }

    public interface LongClickListener {
        /**
         * Receives the long-pressed row position, but only outside edit mode and never for the
         * RECOMMEND type.
         */
        void onItemClick(int paramInt);
    }

    /**
     * Each listener stays null until its setter is called; every use checks for null first.
     */
    public MsgCountListener msgCountListener;
    public CheckCountListener checkListener;
    public LongClickListener longClickListener;

    /**
     * View fields are assigned once, in the first onCreateView, and are null before that.
     */
    public RelativeLayout listParent;
    public RelativeLayout rootLayout;
    public ListView listView;
    public ImageView emptyImage;

    public MultiSwipeRefreshLayout refreshLayout;
    public LinearLayout emptyView;
    public FooterView footerView;

    /**
     * Created by getListAdapter in onCreateView; many callbacks dereference it unguarded.
     */
    public BaseListAdapter adapter;
    public View rootView;
    /**
     * Changed only through setEditStatus; while true, it blocks item clicks, long-click forwarding
     * and scroll-triggered loading.
     */
    public boolean editMode = false;
    /**
     * Holds only the most recent deferred request; onViewCreated runs it once and then clears it.
     */
    public Runnable pendingAutoRefresh;

    public MessageBaseFragment() {
        setPresenter(new MessageBasePresenter(this));
    }

    /**
     * Called only while rootView is still null, so a retained fragment reuses one adapter across
     * view recreations.
     */
    abstract public BaseListAdapter getListAdapter();

    abstract public String getMsgType();

    abstract public String getPageTitle();

    /**
     * Sent as the "type" value of the long-press analytics event.
     */
    abstract public int getTabId();

    /**
     * 显示空view
     */
    private void updateEmptyState() {
        // Posts to the current plugin activity's UI thread, which may differ from this fragment's
        // activity; if that activity is null, neither the visibility nor the unread indicator is
        // updated.
        final Activity activity = PluginRely.getCurrActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    refreshReadAllMessageUI();
                }
            });
        }
    }

    /**
     * 校验是否有未读消息
     */
    private void requestUnreadMessage() {
        // Forwards this fragment's message type to the presenter's unread-count request.
        mPresenter.requestUnreadMessage(getMsgType());
    }

    /**
     * 取消所有选中列表
     */
    public void cancelCheckedAll() {
        // Order matters: presenter check state changes first, so both the redraw and the listener
        // see the new counts.
        mPresenter.cancelCheckedAll();
        adapter.notifyDataSetChanged();
        notifyCheckCountChanged();
    }

    /**
     * 选中所有列表
     */
    public void checkedAll() {
        mPresenter.checkedAll();
        adapter.notifyDataSetChanged();
        notifyCheckCountChanged();
    }

    /**
     * 选中某个列表
     *
     * @param position
     * @param isChecked
     */
    public void checkedByPosition(int position, boolean isChecked) {
        // Uses the two-argument setIsChecked to set an explicit state, unlike the check-box
        // callback in setEditStatus, which passes only the position.
        mPresenter.setIsChecked(position, isChecked);

        adapter.notifyDataSetChanged();
        notifyCheckCountChanged();
    }

    /**
     * 删除选中消息
     */
    public void deleteCheckedMsg() {
        // This progress dialog is hidden by onDeleteCheckedMsgFailed, onRefreshFailedByDelete, or
        // the labelled onRefreshComplete after a successful delete.
        APP.showProgressDialog(APP.getString(R.string.message_delete_process));
        mPresenter.deleteCheckedMsg(getMsgType());
    }

    /**
     * 获取已加载的消息条数
     *
     * @return 消息列表条数
     */
    public int getDataCount() {
        // Counts only the rows loaded so far, which can be fewer than getMessageTotalCount.
        return mPresenter.dataList.size();
    }

    /**
     * 获取消息总数
     *
     * @return 消息总数
     */
    public int getMessageTotalCount() {
        return mPresenter.getTotalCount();
    }

    /**
     * 获取未读消息数
     *
     * @return 消息未读数
     */
    public int getMessageUnReadCount() {
        return mPresenter.getUnreadMessage();
    }

    /**
     * 编辑模式
     *
     * @return true，可对列表中的消息进行删除操作
     */
    public boolean isEdit() {
        return editMode;
    }

    public void onAutoRefresh() {
        // 若视图尚未attach，则延迟到onViewCreated中执行一次
        if (mPresenter.isViewAttached()) {
            mPresenter.autoRefresh();
        } else {
            pendingAutoRefresh = new Runnable() {
                @Override
                public void run() {
                    mPresenter.autoRefresh();
                }
            };
        }
    }

    /**
     * 清空消息列表
     */
    public void onClearClick() {
        mPresenter.clearMsg(getMsgType());
    }

    /**
     * 清空消息列表回调
     */
    public void onClearMsgSuccess(String msg, Object errorCode) {
        // The arguments are not used; clearing the shared dataList and zeroing unread lets
        // updateEmptyState show the empty view and report no unread messages.
        APP.hideProgressDialog();
        if (adapter.getCount() > 0) {
            mPresenter.dataList.clear();
        }
        adapter.notifyDataSetChanged();
        mPresenter.setUnreadMessage(0);
        updateEmptyState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same tree without
        // rebinding listeners or recreating the adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_msg_list_common, container, false);
            rootLayout = (RelativeLayout) findViewById(R.id.message_root);
            listView = (ListView) rootView.findViewById(R.id.list_view);
            listParent = (RelativeLayout) rootView.findViewById(R.id.listview_parent);
            refreshLayout = (MultiSwipeRefreshLayout) rootView.findViewById(R.id.pull_to_refresh);
            refreshLayout.setColorSchemeResources(R.color.color_common_text_accent);
            emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
            emptyImage = (ImageView) rootView.findViewById(R.id.empty_iv);
            // In dark mode the empty image gets a SRC_ATOP tint; passing null removes any tint in
            // light mode.
            emptyImage.setColorFilter(
                    Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP)
                            : null);
            // Both children are registered so the pull gesture works whether the list or the empty
            // view is showing.
            refreshLayout.setSwipeableChildren(listView);
            refreshLayout.setSwipeableChildren(emptyView);
            footerView = new FooterView(getActivity());
            // State 0 is the only state in which scrolling to the end starts loadMore.
            footerView.setFooterState(0);
            listView.addFooterView(footerView);
            // This call replaces the color scheme set from resources above, so the theme font
            // color wins.
            refreshLayout.setColorSchemeColors(ThemeManager.getInstance().getColor(R.color.theme_color_font));
            // Both stay hidden until the first result reaches updateEmptyState, which shows
            // exactly one of them.
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

            adapter = getListAdapter();
            listView.setAdapter(adapter);
            bindListeners();
            // Called with true regardless of the current mode; the dark check for the empty image
            // comes from Util.isDarkMode instead.
            onThemeChanged(true);
        }

        return rootView;
    }

    public void onDeleteCheckedMsgFailed() {
        // The dialog shown by deleteCheckedMsg is closed here; the rows are left as they were.
        APP.hideProgressDialog();
        APP.showToast(APP.getString(R.string.message_checked_delete_fail));
    }

    public void onDeleteCheckedMsgSuccess(String pageTitle) {
        // The "refresh_type_by_delete" label is what the three-argument onRefreshComplete checks
        // to show the delete-success toast and close the progress dialog.
        mPresenter.refresh("refresh_type_by_delete", pageTitle);
    }

    /**
     * 长按列表消息在出现的Dialog
     *
     * @param adapterView
     * @param view
     * @param paramInt
     * @param paramLong
     */
    public void onListItemLongClick(final AdapterView<?> adapterView, View view, final int paramInt, long paramLong) {
        // Logs an analytics event tagged with the tab id, then offers a two-item menu, where item
        // 0 is delete and item 1 is cancel.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "" + getTabId());
        BEvent.event("news_neDel", map);
        Map<Integer, String> itemsMap = new HashMap();
        itemsMap.put(0, APP.getString(R.string.message_delete));
        itemsMap.put(1, APP.getString(R.string.message_cancel));
        mListDialogHelper = new ListDialogHelper(view.getContext(), itemsMap);
        OnZYItemClickListener listener = new OnZYItemClickListener() {
            @Override
            public void onItemClick(ZYDialog paramPluginDialog, AdapterView<?> paramAdapterView, View paramView,
                                    int itemPosition, long itemId) {
                mListDialogHelper.updateView(paramInt);
                mListDialogHelper.tryDimissAlertDialog();
                // The item id is cast to int; only 0 leads to a confirmation dialog, and every
                // other id just closes the menu.
                switch ((int) itemId) {
                    case 0:
                        APP.showDialog(APP.getString(R.string.delete_message), APP.getString(R.string.message_delete_tip),
                                new IDefaultFooterListener() {

                            @Override
                            public void onEvent(int index, Object msg) {
                                // 点击取消 删除
                                if (index == 1) {
                                    return;
                                }
                                // 点击确定 删除
                                if (index == 11) {
                                    // The row's "id" value must be a String. The position captured
                                    // at long-press time is also sent, so onMsgDeleteSuccess can
                                    // remove that same row.
                                    String msgId = (String) mPresenter.dataList.get(paramInt).get("id");
                                    mPresenter.deleteMsg(getMsgType(), paramInt, msgId);
                                }
                            }

                        }, null);
                        break;
                    default:
                        return;
                }
            }
        };
        mListDialogHelper.buildDialogSys(getActivity(), listener).show();
    }

    public void onLoadMoreComlete(ValueHolder2<MessagePageResult> res, List<Map<String, Object>> dataList,
                                  List<Map<String, Object>> preDataList) {
        LOG.D(TAG, getClass().getSimpleName() + "onLoadMoreComlete");
        // An empty page sets footer state 2, so no further scroll loading happens, and leaves the
        // adapter untouched.
        if (dataList.size() == 0) {
            footerView.setFooterState(2);
            return;
        } else {
            // hasNext 0 stops paging with state 2; any other value returns the footer to 0 so the
            // next scroll to the end loads again.
            if (res.value.getMsgPageData().getHasNext() == 0) {
                footerView.setFooterState(2);
            } else {
                footerView.setFooterState(0);
            }
            // The adapter receives preDataList, not the page that just arrived in dataList.
            adapter.setData(preDataList);
            adapter.notifyDataSetChanged();
        }

    }

    public void onLoadMoreFailed(Exception e) {
        LOG.D(TAG, getClass().getSimpleName() + "onLoadMoreFailed");
        APP.showToast(APP.getString(R.string.message_load_fail));
        LOG.D(TAG, "加载失败");
        // State 3 stops scroll-triggered loading, because only state 0 loads; the footer click
        // listener retries loadMore only in this state.
        footerView.setFooterState(3);
    }

    /**
     * 删除指定消息回调
     *
     * @param position
     * @param msg
     */
    public void onMsgDeleteFailed(int position, String msg) {
        // The position and message arguments are ignored; the list is kept and only the empty
        // state and unread indicator are refreshed.
        APP.hideProgressDialog();
        APP.showToast(APP.getString(R.string.message_delete_fail));
        updateEmptyState();
    }

    /**
     * 删除指定消息回调
     *
     * @param position
     * @param msg
     */
    public void onMsgDeleteSuccess(int position, String msg) {
        APP.hideProgressDialog();
        int size = mPresenter.dataList.size();
        // Returns when the list is empty or the position is past its end, for example position 5
        // with size 5; the progress dialog has already been hidden.
        if (mPresenter.dataList == null || size <= 0 || position >= size) {
            return;
        }
        Map<String, Object> map = mPresenter.dataList.remove(position);
        adapter.notifyDataSetChanged();
        // is_read must hold an Integer; a deleted unread row lowers the count, for example from 3
        // to 2, before updateEmptyState reports it.
        int statues = (Integer) map.get("is_read");
        if (statues == 0) { // 为未读消息
            int unreadMsg = mPresenter.getUnreadMessage() - 1;
            mPresenter.setUnreadMessage(unreadMsg);
        }
        updateEmptyState();
    }

    /**
     * 改变指定消息状态回调
     *
     * @param position
     * @param isRead
     */
    public void onMsgStateChanged(int position, int isRead) {
        // Negative or out-of-range positions are ignored, so a late callback after the list
        // changed cannot throw here.
        if (mPresenter.dataList == null || position >= mPresenter.dataList.size() || position < 0) {
            return;
        }
        Map<String, Object> map = mPresenter.dataList.get(position);
        int statues = (Integer) map.get("is_read");
        // Only a 0 to 1 transition lowers the unread count, for example from 4 to 3; marking an
        // already-read row, or setting a row back to unread, leaves the count unchanged.
        if ((statues == 0) && (isRead == 1)) { // 0表示为未读
            int unreadMsg = mPresenter.getUnreadMessage() - 1;
            mPresenter.setUnreadMessage(unreadMsg);
            refreshReadAllMessageUI();
        }
        // The new value is stored even when the count did not change, and the redraw is posted to
        // the list's UI queue.
        map.put("is_read", isRead);
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.invalidateViews();
            }
        });
    }

    public void onReadALlMessagesFailed() {
        APP.hideProgressDialog();
        APP.showToast(APP.getString(R.string.message_has_been_read_fail));
    }

    public void onReadALlMessagesSuccess() {
        APP.hideProgressDialog();
        // Marks every loaded row as read; rows that are not loaded yet are covered by resetting
        // the unread count to 0.
        for (int index = 0; index < mPresenter.dataList.size(); index++) {
            mPresenter.dataList.get(index).put("is_read", 1);
        }
        adapter.notifyDataSetChanged();
        mPresenter.setUnreadMessage(0);
        // 更新已读消息UI
        refreshReadAllMessageUI();
    }

    public void onRefreshComplete(ValueHolder2<MessagePageResult> netData, List<Map<String, Object>> list,
                                  String label) {
        // Always does the normal refresh handling first; only the delete label adds the count
        // notification, dialog close and success toast.
        onRefreshComplete(netData, list);
        if ("refresh_type_by_delete".equals(label)) {
            notifyCheckCountChanged();
            APP.hideProgressDialog();
            APP.showToast(APP.getString(R.string.message_checked_delete_success));
        }
    }

    public void onRefreshFailed(Exception e) {
        LOG.D(TAG, getClass().getSimpleName() + "onRefreshFailed");
        // The spinner is stopped and the empty state refreshed before the error handling, so the
        // UI settles even when login is started.
        refreshLayout.setRefreshing(false);
        updateEmptyState();
        // A JSONCodeException with code 50000 starts LoginManager4.login with a runnable that
        // auto-refreshes again; every other failure shows a toast.
        if (e instanceof JSONCodeException && ((JSONCodeException) e).mCode == 50000) {
            LoginManager4.login(getActivity(), new Runnable() {
                @Override
                public void run() {
                    mPresenter.autoRefresh();
                }
            });
        } else {
            APP.showToast(APP.getString(R.string.message_refresh_fail));
        }
    }

    public void onRefreshFailedByDelete() {
        // Redraws from the current dataList, refreshes check counts, and closes the dialog shown
        // by deleteCheckedMsg.
        adapter.notifyDataSetChanged();
        updateEmptyState();
        notifyCheckCountChanged();
        APP.hideProgressDialog();
        APP.showToast(APP.getString(R.string.message_checked_delete_fail));
    }

    public void onRefreshPart() {
        adapter.notifyDataSetChanged();
    }

    public void onRefreshPush(List<PushItem> pushList) {
        // Push data is never paged, so the footer is set to state 2, which keeps scrolling from
        // calling loadMore.
        footerView.setFooterState(2);
        adapter.setPushData(pushList);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        updateEmptyState();
    }

    @Override
    public void onThemeChanged(boolean dark) {
        super.onThemeChanged(dark);
        // The null checks let this run safely from the base class before onCreateView; the
        // refreshLayout call, however, assumes the view already exists.
        if (rootView != null) {
            rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        }
        refreshLayout.setColorSchemeColors(ThemeManager.getInstance().getColor(R.color.theme_color_font));
        if (emptyImage != null) {
            emptyImage.setColorFilter(
                    Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP)
                            : null);
        }
        if (footerView != null) {
            footerView.onThemeChanged(dark);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the deferred auto refresh at most once, now that the presenter can see an attached
        // view.
        if (pendingAutoRefresh != null) {
            pendingAutoRefresh.run();
            pendingAutoRefresh = null;
        }
    }

    /**
     * 编辑消息
     */
    public void editMessages() {
    }

    /**
     * 将消息列表设置为 编辑/非编辑状态
     *
     * @param isEdit true,列表变为编辑状态，每列显示CheckBox
     */
    public void setEditStatus(boolean isEdit) {
        // Acting only on a real change keeps the footer from being added or removed twice.
        if (editMode != isEdit) { // 编辑状态变化了
            editMode = isEdit;
            adapter.setIsEdit(isEdit);
            // Pull-to-refresh is disabled while editing, so the checked rows cannot be replaced by
            // a reload.
            refreshLayout.setEnabled(!isEdit);
            if (isEdit) {
                adapter.setOnCheckBoxClickListener(new BaseListAdapter.CheckBoxClickListener() {

                    @Override
                    public void OnClick(int position) {
                        // The single-argument setIsChecked is used here, unlike the explicit-state
                        // call in checkedByPosition.
                        mPresenter.setIsChecked(position);
                        notifyCheckCountChanged();
                    }
                });
                // 编辑模式下取消footerview
                listView.removeFooterView(footerView);
            } else {
                adapter.setOnCheckBoxClickListener(null);
                listView.addFooterView(footerView);
                // Leaving edit mode clears every check, and this also notifies the check-count
                // listener.
                cancelCheckedAll();
            }
            refreshReadAllMessageUI();
        }
    }

    public void setOnLongClickListener(LongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnMsgCountChanged(MsgCountListener listener) {
        msgCountListener = listener;
    }

    public boolean setRefreshing(boolean needRefresh) {
        // Returns false when the view has not been created, so callers know the request was
        // ignored.
        if (refreshLayout != null) {
            if (needRefresh) {
                refreshLayout.setRefreshing(true);
            } else {
                refreshLayout.setRefreshing(false);
            }
            return true;
        } else {
            return false;
        }
    }

    public void showGuideView(View view, String key) {
        // Does nothing when no presenter is set.
        if (mPresenter != null)
            mPresenter.showGuideView(view, key);
    }

    /**
     * 显示列表第一条消息的“长按遮罩”
     */
    public void showListGuide() {
        // The preference defaults to true, so the guide is shown until that key is stored as
        // false.
        if (!PluginRely.getSPBoolean("guide_msg_center_long_click", true)) {
            return;
        }
        // The guide anchors on the first visible child, which exists only after the list has laid
        // out rows.
        if (adapter != null && adapter.getCount() > 0 && listView != null && listView.getChildCount() > 0) {
            View view = listView.getChildAt(0);
            if (view != null) {
                View v = null;
                // Only COMMON and REMIND rows have an anchor view; other types never show the
                // guide.
                if (getMsgType().equals(MessageBaseFragment.COMMON)) {
                    v = view.findViewById(R.id.common_title);
                } else if (getMsgType().equals(MessageBaseFragment.REMIND)) {
                    v = view.findViewById(R.id.remind_content);
                }
                if (v != null) {
                    showGuideView(v, "guide_msg_center_long_click");
                }
            }
        }
    }

    /**
     * 网络请求 刷新消息回调 刷新消息列表、设置footerview状态
     *
     * @param response
     * @param dataList
     */
    public void onRefreshComplete(ValueHolder2<MessagePageResult> response, List<Map<String, Object>> dataList) {
        LOG.D(TAG, getClass().getSimpleName() + "onRefreshComplete");
        // hasNext 0 puts the footer in state 2 (no more messages); any other value resets it to 0
        // so scrolling can load the next page.
        if (response.value.getMsgPageData().getHasNext() == 0) {
            footerView.setFooterState(2); // 无更多消息
        } else {
            footerView.setFooterState(0);
        }
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);// 结束下拉刷新
        updateEmptyState();
        // Runs after the list has new data, so showListGuide can find a first row.
        showListGuide();
    }

    /**
     * 刷新标记已全部阅读的UI
     */
    public void refreshReadAllMessageUI() {
        // Reports true only when there is at least one unread message and the adapter shows rows;
        // an empty list reports false even with a positive count.
        if (mPresenter.getUnreadMessage() > 0 && !adapter.isEmpty()) {// 未读消息大于0,并且列表有数据
            if (msgCountListener != null) {
                msgCountListener.changed(true);
            }
        } else {
            if (msgCountListener != null) {
                msgCountListener.changed(false);
            }
        }
    }

    /**
     * 标记已读全部消息
     */
    public void readAllMessage() {
        APP.showProgressDialog(APP.getString(R.string.message_has_been_read_process));
        // The progress dialog shown here is closed by onReadALlMessagesSuccess or
        // onReadALlMessagesFailed.
        mPresenter.readAllMessage(getMsgType());
    }

    public void requestUnreadMessageFailed() {
        refreshReadAllMessageUI();
    }

    public void requestUnreadMessageSuccess() {
        refreshReadAllMessageUI();
    }

    public void setCheckListener(CheckCountListener listener) {
        this.checkListener = listener;
    }

    /**
     * 发送编辑个数变化的回调
     */
    public void notifyCheckCountChanged() {
        // Reads all three counts from the presenter at call time, so presenter state must be
        // updated before this runs.
        if (checkListener != null) {
            checkListener.onCheckCountChange(mPresenter.getTotalCount(), mPresenter.getLoadCount(), mPresenter.getCheckedCount());
        }
    }

    /**
     * 绑定footerview，列表item滑动事件，点击，长按事件的监听器
     */
    private void bindListeners() {
        // A footer tap retries only in state 3, the load failure state; taps in any other state
        // are ignored.
        footerView.setOnFooterClickListener(new FooterView.FooterClickListener() {
            @Override
            public void onFooterViewClick(int state) {
                // FooterState: 3，加载失败
                if (state == 3) {
                    mPresenter.loadMore();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int paramInt, long paramLong) {
                // In edit mode, row taps do not reach the presenter.
                if (editMode) {
                    return;
                }
                mPresenter.onListItemClick(adapterView, view, paramInt, paramLong);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int paramInt, long paramLong) {
                // Always returns true, which consumes the long press even when nothing is
                // forwarded.
                if (!editMode && !(getMsgType().equals(RECOMMEND))) {
                    if (longClickListener != null) {
                        longClickListener.onItemClick(paramInt);
                    }
                }
                return true;
            }
        });
        APP.setPauseOnScrollListener(listView, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
                if (editMode) {
                    return;
                }
                if (adapter.getCount() == 0) {
                    return;
                }
                // 在非编辑模式下, 滑到最后一个item时加载更多的消息
                if (paramInt2 == 0) {
                    return;
                }
                int footState = footerView.getFooterState();
                if (footState == 0) {
                    if (paramInt1 + paramInt2 == paramInt3) {
                        // Setting state 1 before loadMore stops later scroll events from starting
                        // duplicate loads until the result changes the state again.
                        footerView.setFooterState(1);
                        mPresenter.loadMore();
                    }
                }
            }

        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts an unlabelled refresh, which is handled by the two-argument
                // onRefreshComplete or by onRefreshFailed.
                mPresenter.refresh();
            }
        });
    }
}
