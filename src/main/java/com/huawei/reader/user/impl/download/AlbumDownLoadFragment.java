/*
 * Shows the chapters that are still downloading, lets the user pause, continue or restart one
 * chapter, and offers a pause-all or start-all button at the bottom. setListeners relies on the
 * views found in initViews. It creates the AlbumDownLoadPresenter, registers a connectivity
 * receiver, hands the presenter the RecyclerView with this fragment wrapped by LiveDataHandler as
 * its callbacks, and starts loading. The presenter answers through onShowRecycleList,
 * onHideRecycleList and onEnterEditMode, which set the title bar, list and bottom views. When
 * DownloadViewUtils.shouldPromptMobileNetworkDialog says so, a download action first opens
 * onShowNetWorkChangedDialog, and the user's confirmation comes back to handlePromptDialog keyed
 * by reason code 4097, 4098 or 4099.
 */
package com.huawei.reader.user.impl.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.user.impl.download.view.DownLoadChapterBottomView;
import com.huawei.reader.utils.handler.LiveDataHandler;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.AlbumDownLoadPresenter;
import unnamed.BasePresenter4;
import unnamed.ChapterHintDialog;
import unnamed.CustomDialogBusiness;
import unnamed.DownLoadListCallback;
import unnamed.DownloadViewUtils;
import unnamed.FontUtils;
import unnamed.InputBottomDialog;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkChangeMonitor;
import unnamed.PadLayoutUtils;
import unnamed.PluginManager2;
import unnamed.RecycleListListener;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.SpUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AlbumDownLoadFragment extends DownLoadBaseFragment implements RecycleListListener, DownLoadListCallback,
        DownLoadChapterBottomView.Callback2 {

    private static final String TAG = "User_AlbumDownLoadFragment";

    /**
     * Receives connectivity broadcasts. PluginManager2.enableDialogShow() is called only when the
     * action is CONNECTIVITY_ACTION and NetworkChangeMonitor reports a Wi-Fi connection; any other
     * intent, including null, is ignored.
     */
    public static class ConnectivityReceiver extends SafeBroadcastReceiver {
        public ConnectivityReceiver() {
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                    && NetworkChangeMonitor.isWifiConn()) {
                PluginManager2.enableDialogShow();
            }
        }
    }

    /**
     * A single instance per fragment, so the same object is passed to registerReceiver in
     * setListeners and to unregisterReceiver in onDestroyView.
     */
    public final BroadcastReceiver mReceiver  = new ConnectivityReceiver();

    public ImageView                bottomImageView;

    public TextView                 taskTextView;

    public View                     bottomGroupView;

    /**
     * Stays empty until setListeners loads the page title from resources; refreshTitle reapplies
     * it whenever edit mode ends.
     */
    public String                   title      = "";

    public RecyclerView             albumListView;

    public AlbumDownLoadPresenter   presenter;

    public HwProgressBar            loadingProgressBar;

    public EmptyLayoutView          emptyLayoutView;

    /**
     * Holds the current mobile-network prompt. Each call to onShowNetWorkChangedDialog dismisses
     * the previous dialog and replaces it, so at most one of these dialogs is tracked at a time.
     */
    public InputBottomDialog        networkDialog;

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.user_fragment_download_loading, viewGroup, false);
    }

    @Override
    public void setListeners(View view) {
        title = getString(R.string.user_my_download_title);

        presenter = new AlbumDownLoadPresenter(this);
        presenter.prepareListener();

        Activity activity = getActivity();
        // Registration is skipped when there is no activity. onDestroyView catches the
        // IllegalArgumentException that unregistering a never-registered receiver raises.
        if (activity != null) {
            activity.registerReceiver(mReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        // Sets the same PluginManager2 flag that the receiver sets on Wi-Fi, but here
        // unconditionally on every setup.
        PluginManager2.enableDialogShow();
        // Each callback is this fragment wrapped by LiveDataHandler.get with its interface type
        // and TAG, so the presenter reaches the fragment through these wrappers.
        presenter.setRecyclerAdapter(getActivity(), albumListView,
            LiveDataHandler.get(this, DownLoadListCallback.class, TAG, this),
            LiveDataHandler.get(this, RecycleListListener.class, TAG, this));

        // The spinner stays up until onShowRecycleList hides it.
        ViewUtils.setVisibility(loadingProgressBar, View.VISIBLE);
        presenter.loadData();
        // bottomView is assigned in initViews, so initViews must have run before this line or it
        // fails on null.
        bottomView.setCallback(this);
    }

    @Override
    public void initViews(View view) {
        // titleBar and bottomView are inherited fields that the edit-mode and list callbacks below
        // rely on.
        titleBar = view.findViewById(R.id.download_manage_title);
        albumListView = view.findViewById(R.id.download_loading_albumlist);
        emptyLayoutView = view.findViewById(R.id.download_manage_empty);
        bottomView = view.findViewById(R.id.download_manage_bottomview);
        bottomImageView = view.findViewById(R.id.download_manage_bottom_img);
        taskTextView = view.findViewById(R.id.download_manage_task);
        loadingProgressBar = view.findViewById(R.id.download_loading_view);

        FontUtils.setHwChineseMediumFonts(taskTextView);

        bottomGroupView = view.findViewById(R.id.download_manage_bottom_group);
        CurvedScreenUtils.offsetViewEdge(true, titleBar);
        CurvedScreenUtils.offsetViewEdge(false, albumListView);

        // Same layout call as refreshLayout, so the list gets its screen-dependent layout both at
        // creation and after rotation or multi-window changes.
        PadLayoutUtils.updateViewLayoutByScreen(getActivity(),
                ViewUtils.findViewById(view, R.id.download_loading_albumlist),
                -1, true);

        titleBar.setLeftImageTint(ResUtils.getColor(R.color.user_download_text_title));
        titleBar.getRightImageView().setContentDescription(ResUtils.getString(R.string.user_book_comments_edit));
        // 取消 RecyclerView 的条目动画
        albumListView.setItemAnimator(null);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        refreshLayout();
    }

    @Override
    public void onContinue(DownLoadChapter item) {
        if (DownloadViewUtils.shouldPromptMobileNetworkDialog(item.getChapterTotalSize())) {
            onShowNetWorkChangedDialog(4098, item,
                    item.getChapterTotalSize(), true);
        } else if (presenter != null) {
            PluginManager2.getInstance().onDownLoadContinue(item);
            presenter.updateAdapter();
        } else {
            Logger.i(TAG, "albumDownLoadPresenter is null skip");
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered before the base class tears down the view.
        Activity activity = getActivity();
        if (activity != null) {
            try {
                activity.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "onDestroyView caused IllegalArgumentException unregisterReceiver repeat");
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onEnterEditMode(boolean isEditMode, int itemCount) {
        ViewUtils.setVisibility(bottomView, isEditMode ? View.VISIBLE : View.GONE);
        if (isEditMode) {
            titleBar.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
            titleBar.setLeftIconOnClickListener(exitEditListener);
            titleBar.setTitle(getString(R.string.user_select_noe));
            titleBar.setRightIconVisibility(View.INVISIBLE);

            bottomGroupView.setVisibility(View.GONE);
        } else {
            bottomView.setAllSelectViewStatus(false);
            titleBar.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
            titleBar.setLeftIconOnClickListener(finishListener);
            refreshTitle();
            titleBar.setRightIconVisibility(itemCount != 0 ? View.VISIBLE : View.INVISIBLE);

            updateBottomButton();
        }
    }

    @Override
    public void onHideRecycleList() {
        // An empty list closes this page instead of showing an empty view.
        finish();
    }

    @Override
    public void onItemCountSelectChanged(boolean isSelect, int selectCount, boolean isAllSelect) {
        // Forwards selection changes to the base class's onItemCountChanged.
        super.onItemCountChanged(isSelect, selectCount, isAllSelect);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        refreshLayout();
    }

    @Override
    public void onPause(DownLoadChapter item) {
        // The pause is always sent and never prompts; only the adapter refresh depends on a
        // presenter.
        PluginManager2.getInstance().onDownLoadPause(item);
        if (presenter != null) {
            presenter.updateAdapter();
        }
    }

    @Override
    public void onReStart(DownLoadChapter item) {
        if (DownloadViewUtils.shouldPromptMobileNetworkDialog(item.getChapterTotalSize())) {
            onShowNetWorkChangedDialog(4097, item,
                    item.getChapterTotalSize(), true);
        } else if (presenter != null) {
            PluginManager2.getInstance().onDownLoadContinue(item);
            presenter.updateAdapter();
        } else {
            Logger.w(TAG, "albumDownLoadPresenter is null skip");
        }
    }

    @Override
    public void onSelectAll(boolean isSelectAll) {
        bottomView.setAllSelectViewStatus(isSelectAll);
    }

    @Override
    public void onShowNetWorkChangedDialog(int showDialogReason, DownLoadChapter item, long itemCount,
            boolean isOnLy) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (networkDialog != null) {
            networkDialog.dismiss();
        }

        networkDialog = new InputBottomDialog(getContext(), 7);
        if (isOnLy) {
            networkDialog.setSumFileSize(itemCount);
        }

        networkDialog.setInputBottomListener(new CustomDialogBusiness.InputBottomListener() {
            @Override
            public void onCancel() {

                networkDialog.dismiss();
            }

            @Override
            public void onPermanent() {
                // Stores false under key_mobile_data_usage_setting in the user_sp preferences,
                // then takes the same action as onSure.
                SpUtils.put("user_sp", "key_mobile_data_usage_setting", false);

                ChapterHintDialog.ChapterHintResult result =
                        new ChapterHintDialog.ChapterHintResult(showDialogReason, item);
                handlePromptDialog(result);
            }

            @Override
            public void onSure() {
                ChapterHintDialog.ChapterHintResult result =
                        new ChapterHintDialog.ChapterHintResult(showDialogReason, item);
                handlePromptDialog(result);
            }
        });
        networkDialog.show(activity);
        // The list reloads as soon as the dialog is shown, before the user makes a choice.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void onShowRecycleList(int itemCount, boolean isEditMode) {
        ViewUtils.setVisibility(loadingProgressBar, View.GONE);
        emptyLayoutView.hide();
        albumListView.setVisibility(View.VISIBLE);

        titleBar.setRightIconOnClickListener(enterEditListener);
        titleBar.setRightIconVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);
        if (isEditMode) {
            bottomGroupView.setVisibility(View.INVISIBLE);
            titleBar.setTitle(getString(R.string.user_select_noe));
        } else {
            if (itemCount == 0) {
                onHideRecycleList();
            } else {
                updateBottomButton();
            }
        }
    }

    @Override
    public void scrollToTop() {
        // A presenter total size greater than zero serves as the non-empty check before scrolling.
        if (albumListView != null && presenter != null && presenter.getTotalSize() > 0) {
            albumListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public BasePresenter4 getEditController() {
        return presenter;
    }

    /**
     * Runs the action confirmed in the network dialog. Codes 4097 and 4098 both continue the
     * single chapter carried in the extras and refresh the adapter. Code 4099 restarts every task
     * and redraws the bottom button. Any other code, a null result or a null chapter does nothing.
     * Example: start-all on mobile data passes 4099 with a null item, so only restartAllTask runs.
     */
    private void handlePromptDialog(ChapterHintDialog.ChapterHintResult targetObject) {
        Logger.i(TAG, "handlePromptDialog. ");
        if (targetObject == null) {
            return;
        }

        switch (targetObject.getCode()) {
            case 4097:
                // 重新开始
                DownLoadChapter item = targetObject.getExtras();
                if (item != null) {
                    PluginManager2.getInstance().onDownLoadContinue(item);
                    if (presenter != null) {
                        presenter.updateAdapter();
                    }
                }

                break;

            case 4098:
                // 继续
                DownLoadChapter chapter = targetObject.getExtras();
                if (chapter != null) {
                    PluginManager2.getInstance().onDownLoadContinue(chapter);
                    if (presenter != null) {
                        presenter.updateAdapter();
                    }
                }
                break;

            case 4099:
                // 全部开始
                if (presenter != null) {
                    presenter.restartAllTask();
                    updateBottomButton();
                }

                break;

            default:
                break;
        }
    }

    private void refreshLayout()
    {
        // Looks the list up through getView() and reapplies the screen-dependent layout. It then
        // rebinds all rows, but only when the list and its adapter are set.
        PadLayoutUtils.updateViewLayoutByScreen(getActivity(),
                ViewUtils.findViewById(getView(), R.id.download_loading_albumlist),
                -1, true);
        if (albumListView != null && albumListView.getAdapter() != null) {
            albumListView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void refreshTitle() {
        titleBar.setTitle(title);
    }

    private void updateBottomButton() {
        // Shows the bottom group and chooses its action from the presenter: pause-all while any
        // task is loading, otherwise start-all. Without a presenter the group becomes visible with
        // whatever listener, icon and text it already had.
        bottomGroupView.setVisibility(View.VISIBLE);
        if (presenter != null) {
            if (presenter.hasLoadingTask()) {
                bottomGroupView.setOnClickListener(pauseAllListener);
                bottomImageView.setImageResource(R.drawable.user_ic_download_suspended);
                taskTextView.setText(R.string.download_album_pause_all);
            } else {
                bottomGroupView.setOnClickListener(startAllListener);
                bottomImageView.setImageResource(R.drawable.user_ic_download_start);
                taskTextView.setText(R.string.download_album_start_all);
            }
        }
    }

    /**
     * Pauses every task, then redraws the button, which switches to start-all once hasLoadingTask
     * reports none.
     */
    public View.OnClickListener pauseAllListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if (presenter != null) {
                presenter.pauseAllTask();
                updateBottomButton();
            }
        }
    };

    /**
     * Starts every task. The combined size of all tasks decides whether to prompt. If a prompt is
     * needed, reason 4099 is sent with no single item, and the size is shown only when the
     * presenter reports exactly one download. Otherwise all tasks restart immediately and the
     * button is redrawn.
     */
    public View.OnClickListener startAllListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if (presenter != null) {
                long totalSize = presenter.getTotalSize();
                if (DownloadViewUtils.shouldPromptMobileNetworkDialog(totalSize)) {
                    if (networkDialog != null) {
                        networkDialog.dismiss();
                    }

                    onShowNetWorkChangedDialog(4099, null,
                            totalSize, presenter.isOnlyOneDownload());
                } else {
                    presenter.restartAllTask();
                    updateBottomButton();
                }
            }
        }
    };
}
