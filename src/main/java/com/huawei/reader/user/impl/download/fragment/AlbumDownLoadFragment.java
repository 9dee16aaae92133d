/*
 * Shows the album download tasks, with a bottom button that pauses all tasks or restarts them, and
 * per-chapter pause, continue and restart actions. AlbumDownLoadPresenter is created in initData.
 * It loads the list and calls back into the view methods here (onShowRecycleList, onEnterEditMode,
 * onShowNetWorkChangedDialog). When NetworkDialogHelper asks for the mobile-network prompt, an
 * action opens NetworkDialog with a numeric code instead of running at once. On confirm,
 * checkListener passes the result to handlePromptResult, which runs the action that matches that
 * code. A connectivity receiver is registered in initData and removed in onDestroyView, and it
 * re-enables PluginManager2 dialogs when Wi-Fi connects.
 */
package com.huawei.reader.user.impl.download.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.user.impl.R;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.user.impl.download.view.DownLoadChapterBottomView;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import unnamed.AlbumDownLoadPresenter;
import unnamed.BasePresenter;
import unnamed.BaseCustomDialog;
import unnamed.ChapterOperateListener;
import unnamed.PluginManager2;
import unnamed.DownLoadView;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkDialog;
import unnamed.NetworkDialogHelper;
import unnamed.NetworkUtils2;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.SpHelper;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;

public class AlbumDownLoadFragment extends DownLoadBaseFragment implements ChapterOperateListener, DownLoadView,
        DownLoadChapterBottomView.Callback2 {
    private static final String TAG = "User_AlbumDownLoadFragment";

    private static final String KEY_MOBILE_DATA_USAGE_SETTING = "key_mobile_data_usage_setting";

    private static final String USER_SP_NAME = "user_sp";

    public ViewGroup taskGroup;

    public TextView taskText;

    public ImageView bottomImage;

    public EmptyLayoutView emptyView;

    public View bottomGroup;

    /**
     * Created once per fragment. initData registers it with the activity and onDestroyView
     * unregisters it, so both calls must use this same object.
     */
    public final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver();

    /**
     * Keeps the most recent prompt, so a new prompt can dismiss the old one first and this
     * fragment tracks at most one open dialog.
     */
    public NetworkDialog networkDialog;

    public AlbumDownLoadPresenter albumDownLoadPresenter;

    /**
     * Filled from a string resource in initData and shown by updateTitleBar each time edit mode is
     * left.
     */
    public String downLoadTitle = "";

    /**
     * Installed on bottomGroup while the presenter reports a loading task. After pausing,
     * updatePauseContinueButton re-reads hasLoadingTask and swaps the icon, text and listener to
     * match.
     */
    public View.OnClickListener pauseClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if (albumDownLoadPresenter != null) {
                // 停止全部任务
                albumDownLoadPresenter.pauseAllTask();
                updatePauseContinueButton();
            } else {
                Logger.e(TAG, "pauseClickListener albumDownLoadPresenter is null");
            }
        }
    };

    /**
     * Receives the NetworkDialog buttons. A ticked check box is stored before the result is
     * dispatched, so it is saved even when the result is not a PromptResult. Cancel only logs, and
     * every task is left as it is.
     */
    public BaseCustomDialog.CheckListener checkListener = new BaseCustomDialog.CheckListener() {
        @Override
        public void clickCancel() {
            Logger.i(TAG, "checkListener clickCancel");
        }

        @Override
        public void clickConfirm(Object result, boolean isChecked) {
            if (isChecked) {
                Logger.i(TAG, "checkListener clickConfirm");
                SpHelper.put(USER_SP_NAME, KEY_MOBILE_DATA_USAGE_SETTING, false);
            }

            if (result instanceof NetworkDialog.PromptResult) {
                Logger.i(TAG, "checkListener clickConfirm handlePromptDialog");
                handlePromptResult((NetworkDialog.PromptResult) result);
            }
        }
    };

    /**
     * Installed on bottomGroup when no task is loading. When the mobile prompt is needed, it opens
     * the dialog with code 4099 and the presenter's total size, and the restart happens later in
     * handlePromptResult. Otherwise it restarts all tasks at once.
     */
    public View.OnClickListener continueClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if (albumDownLoadPresenter != null) {
                Logger.i(TAG, "continueClickListener click");
                // 只对wifi状态直接下载
                if (NetworkDialogHelper.shouldPromptMobileNetworkDialog()) {
                    // 先消除再次弹框
                    if (networkDialog != null) {
                        networkDialog.dismiss();
                    }
                    // 显示提示继续下载Dialog
                    onShowNetWorkChangedDialog(4099, null,
                            albumDownLoadPresenter.getTotalSize());
                } else {
                    // wifi下，直接重新开始所有任务
                    albumDownLoadPresenter.restartAllTask();
                    updatePauseContinueButton();
                }
            } else {
                Logger.e(TAG, "continueClickListener albumDownLoadPresenter is null");
            }
        }
    };

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_download_loading, container, false);
    }

    @Override
    public void initViews(View view) {
        // titleBarView, recyclerView and bottomView are inherited fields. They are set here and
        // later used without null checks by the callbacks and the edit-mode methods.
        titleBarView = view.findViewById(R.id.download_manage_title);
        recyclerView = view.findViewById(R.id.download_loading_albumlist);
        emptyView = view.findViewById(R.id.download_manage_empty);
        emptyView.showCustomLocalNoData(R.drawable.user_icon_download, R.string.download_empty);
        bottomView = view.findViewById(R.id.download_manage_bottomview);
        taskGroup = view.findViewById(R.id.download_manage_taskgroup);
        bottomImage = view.findViewById(R.id.download_manage_bottom_img);
        taskText = view.findViewById(R.id.download_manage_task);
        FontUtils.setHwChineseMediumFonts(taskText);
        bottomGroup = view.findViewById(R.id.download_manage_bottom_group);

        CurvedScreenUtils.offsetViewEdge(true, titleBarView);
        CurvedScreenUtils.offsetViewEdge(false, recyclerView);
        titleBarView.setLeftImageTint(ResourceUtils.getColor(R.color.user_download_text_title));
        titleBarView.setRightImageTint(ResourceUtils.getColor(R.color.user_download_text_title));
    }

    @Override
    public void initData(View view) {
        downLoadTitle = getString(R.string.user_download_title);
        // Every handler below null-checks this field, because it stays null until initData runs.
        albumDownLoadPresenter = new AlbumDownLoadPresenter(this);
        albumDownLoadPresenter.prepareListener();

        // 注册网络状态广播监听
        Activity activity = getActivity();
        if (activity != null) {
            // Registered only when an activity is attached. If registration is skipped, the
            // unregister in onDestroyView throws IllegalArgumentException, which is caught there.
            activity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        // 打开开关
        PluginManager2.enableDialogShow();
        // 设置列表适配器
        albumDownLoadPresenter.setRecyclerAdapter(this, recyclerView, this, this);

        // 加载数据
        albumDownLoadPresenter.loadData();
        bottomView.setCallBack(this);
    }

    /**
     * Runs the action named by the dialog's result code. 4097 comes from onReStart and 4098 from
     * onContinue; both resume their single chapter through PluginManager2 and refresh the adapter.
     * 4099 comes from continueClickListener; it restarts every task and redraws the bottom button.
     * A chapter case with no chapter extra does nothing, and unknown codes only log.
     */
    private void handlePromptResult(NetworkDialog.PromptResult result) {
        if (result != null) {
            switch (result.getCode()) {
                case 4097:
                    // 重新下载
                    DownLoadChapter downLoadChapter = result.getExtras();
                    if (downLoadChapter != null) {
                        PluginManager2.getInstance().onDownLoadContinue(downLoadChapter);
                        if (albumDownLoadPresenter != null) {
                            albumDownLoadPresenter.updateAdapter();
                        }
                        Logger.i(TAG, "handlePromptDialog DIALOG_ACTION_RESTART");
                    }
                    break;
                case 4098:
                    // 继续下载
                    DownLoadChapter downLoadChapter1 = result.getExtras();
                    if (downLoadChapter1 != null) {
                        PluginManager2.getInstance().onDownLoadContinue(downLoadChapter1);
                        if (albumDownLoadPresenter != null) {
                            albumDownLoadPresenter.updateAdapter();
                        }
                        Logger.i(TAG, "handlePromptDialog DIALOG_ACTION_CONTINUE");
                    }
                    break;
                case 4099:
                    // 重新开始所有任务
                    if (albumDownLoadPresenter != null) {
                        albumDownLoadPresenter.restartAllTask();
                        updatePauseContinueButton();
                        Logger.i(TAG, "handlePromptDialog DIALOG_ACTION_RESTART_ALL");
                    }
                    break;
                default:
                    Logger.w(TAG, "handlePromptDialog other");
                    break;
            }
        } else {
            Logger.e(TAG, "result is null");
        }
    }

    /**
     * Makes the task bar visible and picks its mode from the presenter. With a loading task it
     * shows the suspended icon and the pause-all text, and a click pauses. With none it shows the
     * start icon and the start-all text, and a click continues. It is called after each bulk pause
     * or restart and when edit mode is left.
     */
    private void updatePauseContinueButton() {
        taskGroup.setVisibility(View.VISIBLE);
        if (albumDownLoadPresenter != null) {
            boolean hasLoadingTask = albumDownLoadPresenter.hasLoadingTask();
            if (hasLoadingTask) {
                bottomGroup.setOnClickListener(pauseClickListener);
                bottomImage.setImageResource(R.drawable.user_ic_download_suspended);
                taskText.setText(R.string.download_album_pause_all);
            } else {
                bottomGroup.setOnClickListener(continueClickListener);
                bottomImage.setImageResource(R.drawable.user_ic_download_start);
                taskText.setText(R.string.download_album_start_all);
            }
        } else {
            Logger.e(TAG, "checkIconShowMode albumDownLoadPresenter is null");
        }
    }

    /**
     * The receiver is removed before super.onDestroyView. A repeated or unmatched unregister
     * raises IllegalArgumentException, which is logged so teardown carries on.
     */
    @Override
    public void onDestroyView() {
        Activity activity = getActivity();
        if (activity != null) {
            try {
                activity.unregisterReceiver(connectivityReceiver);
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "onDestroyView caused IllegalArgumentException unregisterReceiver repeat");
            }
        }
        super.onDestroyView();
    }

    /**
     * Passes selection count changes from the list straight to the base fragment's
     * onItemCountChanged.
     */
    @Override
    public void onItemCountSelectChanged(boolean isEditMode, int itemCount, boolean isSelectAll) {
        super.onItemCountChanged(isEditMode, itemCount, isSelectAll);
    }

    /**
     * Dismisses any open prompt before showing the new one, so networkDialog always holds the
     * visible dialog. It then reloads the list so the rows match the current task state. Without
     * an activity, no dialog is shown and the list is not reloaded.
     */
    @Override
    public void onShowNetWorkChangedDialog(int action, DownLoadChapter downLoadChapter, long totalSize) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // 显示提示继续下载Dialog
            if (networkDialog != null) {
                networkDialog.dismiss();
            }
            networkDialog = NetworkDialogHelper.showDialog(activity, checkListener, action, downLoadChapter, totalSize);
            // 更新列表页
            if (albumDownLoadPresenter != null) {
                albumDownLoadPresenter.loadData();
            } else {
                Logger.e(TAG, "onShowNetWorkChangedDialog albumDownLoadPresenter is null");
            }
        } else {
            Logger.e(TAG, "onShowNetWorkChangedDialog activity is null");
        }
    }

    /**
     * Pausing needs no network prompt, so PluginManager2 is called directly and the rows are then
     * refreshed. The pause is sent even when the presenter is null.
     */
    @Override
    public void onPause(DownLoadChapter chapter) {
        // 单独暂停每一项下载
        PluginManager2.getInstance().onDownLoadPause(chapter);
        if (albumDownLoadPresenter != null) {
            albumDownLoadPresenter.updateAdapter();
        } else {
            Logger.e(TAG, "onPause albumDownLoadPresenter is null");
        }
    }

    /**
     * When the prompt is needed, the chapter's own total size goes into the dialog with code 4098,
     * and resuming waits for confirm. Otherwise the chapter resumes at once, but only while the
     * presenter exists.
     */
    @Override
    public void onContinue(DownLoadChapter chapter) {
        if (NetworkDialogHelper.shouldPromptMobileNetworkDialog()) {
            // 展示提示继续下载Dialog
            onShowNetWorkChangedDialog(4098, chapter, chapter.getChapterTotalSize());
        } else {
            if (albumDownLoadPresenter != null) {
                PluginManager2.getInstance().onDownLoadContinue(chapter);
                albumDownLoadPresenter.updateAdapter();
            } else {
                Logger.i(TAG, "albumDownLoadPresenter is null skip");
            }
        }
    }

    /**
     * Same flow as onContinue, but with code 4097. On confirm, handlePromptResult also calls
     * onDownLoadContinue for the chapter.
     */
    @Override
    public void onReStart(DownLoadChapter chapter) {
        if (NetworkDialogHelper.shouldPromptMobileNetworkDialog()) {
            // 显示提示继续下载Dialog
            onShowNetWorkChangedDialog(4097, chapter, chapter.getChapterTotalSize());
        } else {
            if (albumDownLoadPresenter != null) {
                PluginManager2.getInstance().onDownLoadContinue(chapter);
                albumDownLoadPresenter.updateAdapter();
            } else {
                Logger.w(TAG, "albumDownLoadPresenter is null skip");
            }
        }
    }

    @Override
    public BasePresenter getBasePresenter() {
        return albumDownLoadPresenter;
    }

    @Override
    public void updateTitleBar() {
        titleBarView.setTitle(downLoadTitle);
    }

    /**
     * Entering edit mode shows the selection bar, swaps the back arrow for a close icon, and hides
     * the edit icon and the task bar. Leaving clears select-all, restores the back arrow and
     * title, shows the edit icon only when downLoadAlbumNum is above zero, and rebuilds the
     * pause/continue button.
     */
    @Override
    public void onEnterEditMode(boolean isEditMode, int downLoadAlbumNum) {
        ViewUtils.setVisibility(bottomView, isEditMode ? View.VISIBLE : View.GONE);
        if (isEditMode) {
            titleBarView.setLeftImageRes(R.drawable.user_ic_close);
            titleBarView.setLeftIconOnClickListener(exitEditListener);
            titleBarView.setTitle(getString(R.string.user_select_noe));
            titleBarView.setRightIconVisibility(View.INVISIBLE);
            taskGroup.setVisibility(View.GONE);
        } else {
            bottomView.setAllSelectViewStatus(false);
            titleBarView.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
            titleBarView.setLeftIconOnClickListener(finishListener);
            updateTitleBar();
            titleBarView.setRightIconVisibility(downLoadAlbumNum == 0 ? View.INVISIBLE : View.VISIBLE);
            updatePauseContinueButton();
        }
    }

    /**
     * On this screen an empty list closes the page instead of showing the empty view.
     */
    @Override
    public void onHideRecycleList() {
        finish();
    }

    /**
     * In edit mode the task bar becomes invisible but keeps its space, and the selection title is
     * shown. Outside edit mode, zero albums closes the page through onHideRecycleList, and any
     * other count refreshes the pause/continue button. For example, onShowRecycleList(0, false)
     * hides the empty view, shows the edit icon and then finishes.
     */
    @Override
    public void onShowRecycleList(int downLoadAlbumNum, boolean isEditMode) {
        emptyView.hide();
        recyclerView.setVisibility(View.VISIBLE);
        titleBarView.setRightIconOnClickListener(enterEditListener);
        titleBarView.setRightIconVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);
        if (isEditMode) {
            taskGroup.setVisibility(View.INVISIBLE);
            titleBarView.setTitle(getString(R.string.user_select_noe));
        } else if (downLoadAlbumNum == 0) {
            onHideRecycleList();
        } else {
            updatePauseContinueButton();
        }
    }

    @Override
    public void onSelectAll(boolean isSelectAll) {
        bottomView.setAllSelectViewStatus(isSelectAll);
    }

    /**
     * Static, so it holds no reference to the fragment. On a Wi-Fi connection it re-enables
     * PluginManager2 dialogs; other changes leave that switch as it is.
     */
    public static class ConnectivityReceiver extends SafeBroadcastReceiver {
        /**
         * Acts only on CONNECTIVITY_ACTION intents. A null intent or any other action is ignored,
         * and a non-Wi-Fi change leaves the dialog switch unchanged.
         */
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // 网络变化广播收取时刷新UI
            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // 是否为WIFI连接
                if (NetworkUtils2.isWifiConn()) {
                    PluginManager2.enableDialogShow();
                }
            }
        }
    }
}
