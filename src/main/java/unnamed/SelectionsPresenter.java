/*
 * Drives a batch-download chapter selection screen. It reads book and request parameters from the
 * fragment arguments, or from a url argument's query when they are missing. It loads the chapter
 * list through a plugin bridge for request types 26 and 27, or through a cartoon paint-list thread
 * for type 28, wraps the rows in a DownloadDataManager and hands them to the SelectionsFragment.
 * Selection changes arrive as action broadcasts and are applied to the shared mDataManager before
 * the view redraws. Buying either opens a cartoon fee page or queues VoiceDownloadTask lists with
 * BatchDownloaderManager, whose observer callbacks post to the UI thread to update rows and the
 * bubble count.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.model.DownloadDataManager;
import com.torbedor.iReader.batch.model.OnDownloadStateChangedAbsListener;
import com.torbedor.iReader.batch.model.VoiceAlbumInfo;
import com.torbedor.iReader.batch.ui.DownloadFragment;
import com.torbedor.iReader.batch.ui.SelectionsFragment;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.exception.JSONCodeException;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.idea.ActionObservable;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.voice.down.DownloadStatus;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Presenter state lives in public fields set in onCreate and by the load callbacks. mDataManager
 * is replaced with a new instance on every successful list load or state restore, and the
 * accessors below return zero defaults while it is still null.
 */
public class SelectionsPresenter<T extends DownloadData> extends FragmentPresenter<SelectionsFragment>
        implements Serializable {
    /**
     * Used as the log tag when the asset query fails.
     */
    public static final String TAG = SelectionsPresenter.class.getSimpleName();
    public String mBookName;
    /**
     * Chooses the loading and buying path: 26 and 27 use the chapter-list listener and
     * BatchDownloaderManager, and 28 uses the cartoon paint list and DownloadManager2. A value of
     * 0 after the arguments are read lets the url's reqType fill it in.
     */
    public int mReqType;
    /**
     * 来自参数或url中的type参数
     */
    public int mLoadType;
    /**
     * For type 28 it is parsed from a string argument, otherwise read as an int; 0 lets the url id
     * fill it in. It also filters onCancelFee events and goes into the cartoon fee url.
     */
    public int mBookId;
    public int mChapterId;
    /**
     * Taken from the arguments, then from the url query when still 0.
     */
    public int mTotalCount;

    // 漫画章节范围
    public int mStartCpId;
    /**
     * Set from the first and last paint of the loaded cartoon list and passed to
     * CartoonAssetLoader in h() before the asset query; both stay 0 until a cartoon list loads.
     */
    public int mEndCpId;

    /**
     * Shared BatchDownloaderManager instance; null until onActivityCreated assigns it.
     */
    public BatchDownloaderManager mDownloadManager;
    /**
     * Holds the chapter rows and their selection counts; null until a list loads or saved state is
     * restored.
     */
    public DownloadDataManager mDataManager;
    /**
     * Created by ProcesserFactory from the final request type and book id at the end of onCreate.
     * It loads chapters and book info, queries assets, buys chapters, adds the book to the shelf,
     * and may be null.
     */
    public PluginBridge mProcessor;
    /**
     * When it is not empty, the audio branch of loadData builds chapters from it with
     * loadChapterListFromJson instead of loading the directory from the network.
     */
    public String mProgramList;
    /**
     * Kept as a string. loadData parses it into the channel total and falls back to -1 when it is
     * empty or not a number, so "12" gives 12 and "abc" gives -1.
     */
    public String mChannelTotalCount;
    /**
     * Starts empty and is filled from the book info reply or from saved state; it is passed to
     * every insertBookShelf call.
     */
    public String mAuthor = "";

    public SelectionsPresenter(SelectionsFragment view) {
        super(view);
    }

    public int getReqType() {
        return mReqType;
    }

    public String getBookName() {
        return mBookName;
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        // Type 28 gets the cartoon title string and every other type the default title. It needs
        // the view attached to an activity.
        if (mReqType != 28) {
            return getView().getActivity().getString(R.string.selections_title);
        } else {
            return getView().getActivity().getString(R.string.selections_title_cattoon);
        }
    }

    /**
     * 点击购买并下载
     */
    public void clickBuyAndDownload() {
        // The cartoon path only gathers chapter ids and opens a fee page through b(), after a
        // network check. The other path either starts a batch purchase or queues download tasks,
        // never both in one call.
        if (28 == mReqType) {
            //漫画下载时计费检查流程
            DownloadDataManager mDataManager = this.mDataManager;
            if (mDataManager != null && mDataManager.getChapterList() != null) {
                // A net type of -1 only shows a toast and stops. Type 3 takes the wifi branch, and
                // any other type runs b() only if mobile data is already allowed or once the user
                // confirms the dialog.
                int type = Device.getNetType();
                if (type == -1) {
                    APP.showToast(R.string.reminder_update_fail);
                } else if (type != 3) {
                    //非wifi
                    if (!DownloadManager2.mobileDataAllowed) {
                        // b() runs later from the dialog's Runnable and reads the field
                        // mDataManager itself, not this local copy.
                        DownloadManager2.getInstance().showCartNetTypeDialog(new Runnable() {
                            @Override
                            public void run() {
                                b();
                            }
                        });
                    } else {
                        b();
                    }
                } else {
                    //wifi
                    b();
                }
            }
        } else {
            if (mDataManager == null) {
                return;
            }
            // When no list has loaded yet, nothing happens, not even the click report.
            List chapterList = mDataManager.getChapterList();
            if (chapterList == null) {
                return;
            }

            //上报
            DownloadTracker.downloadClick(mReqType, mBookId);

            List<VoiceDownloadTask> taskList = new ArrayList<>();
            ArrayList<Integer> needBatchBuy = new ArrayList<>();
            // Checked rows that are assets are marked downloadable, and checked rows that are not
            // assets are collected for purchase. Example: rows 5, 6 and 7 checked with only 6 not
            // an asset gives needBatchBuy [6].
            for (DownloadData data : (List<DownloadData>) chapterList) {
                if (data.getCheckedStatus() == 1) {
                    //免费,或已购买,直接下载
                    if (data.isAsset()) {
                        if (data instanceof ChapterBean) {
                            ((ChapterBean) data).canDownload = true;
                        }
                    } else {
                        //付费
                        needBatchBuy.add(data.getChapterId());
                    }
                }
            }

            //批量订阅
            if (!needBatchBuy.isEmpty() && mProcessor != null) {
                // If any checked row still needs buying, the purchase starts instead and the call
                // returns without queuing downloads. A null mProcessor skips the purchase and lets
                // every checked row be queued.
                mDownloadManager.multiFeeWithCheckNetwork(mProcessor, needBatchBuy, mDataManager.getChapterList());
                return;
            }
            //启动批量下载
            for (DownloadData data : (List<DownloadData>) chapterList) {
                // Only rows whose checked status is exactly 1 are queued. Rows set to 2 by the
                // chapter loader, because they are downloaded or already have a task, are skipped.
                if (data.getCheckedStatus() == 1) {
                    VoiceDownloadTask task = new VoiceDownloadTask(mBookId, mBookName, data.getChapterId(),
                            data.getChapterName(), mReqType);
                    task.isBatchTask = true;
                    taskList.add(task);
                }
            }
            // The task-added toast shows only on network type 3; other types get no toast here.
            if (Device.getNetType() == 3) {
                PluginRely.showToast(R.string.response_download_task_added);
            }
            mDownloadManager.startDownloadListWithCheckNetwork(taskList);

            // The book is added to the shelf after the tasks are handed over, with the author from
            // mBookInfoListener, or empty if that reply has not arrived.
            if (mProcessor != null) {
                mProcessor.insertBookShelf(mBookId, mBookName, mReqType, mAuthor);
            }
        }
    }

    /**
     * Builds a comma-separated list of checked chapter ids that have no DownloadManager2 task and
     * no file at the type-28 resource path, then opens the cartoon fee page for them. Example: ids
     * 3, 4 and 9 pass, giving "3,4,9" once the trailing comma is removed. Both callers check
     * mDataManager and its chapter list first.
     */
    private void b() {
        List chapterList = mDataManager.getChapterList();
        StringBuilder builder = new StringBuilder();
        for (DownloadData data : (List<DownloadData>) chapterList) {
            if (data.getCheckedStatus() == 1) {
                if (!DownloadManager2.getInstance().isHavaTask(data.getBookId(), data.getChapterId())) {
                    if (!FILE.isExist(DownloadPathManager.instance().createPath(28).getResourcePath(data.getBookId(), data.getChapterId()))) {
                        //以上校验通过，说明此话没有下载过
                        data.isAsset();
                        int chapterId = data.getChapterId();
                        builder.append(chapterId);
                        builder.append(",");
                    }
                }
            }
        }

        // Drops the trailing comma; the length check keeps deleteCharAt from throwing on an empty
        // builder.
        int sloeLength = builder.length();
        if (sloeLength > 0) {
            builder.deleteCharAt(sloeLength - 1);
        }

        // The fee page needs an activity, so a detached view skips it after the ids have been
        // gathered.
        if (isViewAttached() && getView() != null && getView().getActivity() != null) {
            String cu = URL.URL_CARTOON_BATCH + "&bid=" + mBookId + "&chapters=" + builder.toString();
            cu = URL.appendURLParam(cu);
            CartoonUtil.onStartFee(getView().getActivity(), cu);
        }
    }

    /**
     * Delegates the select-all for the tab at position, then pushes the manager's updated group
     * and chapter lists to the view before redrawing the current tab.
     */
    public void checkAll(int position, boolean isSelected) {
        if (mDataManager != null) {
            mDataManager.checkAll(position, isSelected);
            getView().updateSelectionStatus(mDataManager.getGroupChapterList(), mDataManager.getChapterList());
            getView().refreshCurrTab();
        }
    }

    /**
     * Like the getters below, returns zero, or an all-zero array, while mDataManager is null.
     */
    public int getCheckedStatus() {
        return mDataManager != null ? mDataManager.getCheckedStatus() : 0;
    }

    /**
     * 热更新查询选中数目
     */
    public int[] getHotFixSelectCount() {
        return mDataManager != null ? mDataManager.getHotFixSelectCount() : new int[]{0, 0, 0, 0};
    }

    public int getBuyCount() {
        return mDataManager != null ? mDataManager.getNeedBuyCount() : 0;
    }

    public long getSelectionStorage() {
        return mDataManager != null ? mDataManager.getHotFixSelectStorageSpace() : 0;
    }

    public int getSelectionCount() {
        return mDataManager != null ? mDataManager.mSelectCount : 0;
    }

    public int getBookId() {
        return mBookId;
    }

    /**
     * Opens the download list fragment for the same request type. The click is reported first, and
     * nothing happens while detached.
     */
    public void jumpDownloadFragment() {
        if (!isViewAttached()) {
            return;
        }
        //上报
        DownloadTracker.downloadingClick(mReqType, mBookId);

        DownloadFragment f = new DownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("reqType", mReqType);
        f.setArguments(bundle);
        getView().getCoverFragmentManager().startFragment(f);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mProcessor != null) {
            mProcessor.pause();
        }
    }

    //登录广播
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Registered for action_login in onCreate. A successful login re-runs the asset query h();
        // a false or missing isLogin extra changes nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("action_login")) {
                boolean isLogin = intent.getBooleanExtra("isLogin", false);
                //登录 变更资源后 更新下状态
                if (isLogin) {
                    h();
                }
            }
        }
    };
    //动作广播
    public ActionObservable.ActionReceiver mActionReceiver = new ActionObservable.ActionReceiver() {
        // Handles the five actions registered in onCreate. A single check reports through its
        // return value whether the bubble count changed: true redraws the whole current tab, false
        // only the bottom bar.
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean updateBubbleCount = false;
            switch (intent.getAction()) {
                //组选中
                case "action_batch_download_group_check":
                    int groupPosition = 0;
                    boolean isChecked = false;
                    // If reading the extras throws, the error is logged and the group check goes
                    // ahead with the defaults, group 0 unchecked.
                    try {
                        groupPosition = intent.getIntExtra("groupPosition", 0);
                        isChecked = intent.getBooleanExtra("isChecked", false);
                    } catch (Throwable e) {
                        LOG.e(e);
                    }
                    //组选中
                    if (mDataManager != null) {
                        mDataManager.checkSingleGroup(groupPosition, isChecked);
                    }
                    //更新ui中的选中状态
                    if (isViewAttached()) {
                        getView().refreshCurrTab();
                    }
                    break;
                //单选中
                case "action_batch_download_check":
                    if (mDataManager != null) {
                        updateBubbleCount = mDataManager.check();
                    }
                    if (isViewAttached()) {
                        if (updateBubbleCount) {
                            getView().refreshCurrTab();
                        } else {
                            getView().refreshBottom();
                        }
                    }
                    break;
                // Cartoon rows use their own action but get the same handling as a single check.
                case "action_cartoon_check":
                    if (mDataManager != null) {
                        updateBubbleCount = mDataManager.check();
                    }
                    if (isViewAttached()) {
                        if (updateBubbleCount) {
                            getView().refreshCurrTab();
                        } else {
                            getView().refreshBottom();
                        }
                    }
                    break;
                //查询有效性
                case "action_batch_download_query_asset":
                    h();
                    break;
                // Adds the book to the shelf on request, with whatever author is known at that
                // moment.
                case "action_batch_download_add_bookshelf":
                    if (mProcessor != null) {
                        mProcessor.insertBookShelf(mBookId, mBookName, mReqType, mAuthor);
                    }
                    break;
            }
        }
    };

    /**
     * Shows the loading view, then starts the load for the request type. Results arrive later
     * through mChapterListener or mCartoonPaintListListener, which hide it again; types other than
     * 26, 27 and 28 leave it showing.
     */
    public void loadData() {
        if (getView() == null) {
            return;
        }
        getView().showLoadingView(true, false);
        switch (mReqType) {
            case 26:
            case 27:
                // A program list passed in takes precedence over the network directory load; both
                // use the cache-then-network request type.
                if (!StringUtil.isEmptyNull(mProgramList)) {
                    if (mProcessor != null) {
                        int channelTotal = -1;
                        try {
                            if (!StringUtil.isEmptyNull(mChannelTotalCount)) {
                                channelTotal = Integer.parseInt(mChannelTotalCount);
                            }
                        } catch (NumberFormatException e) {
                        }
                        mProcessor.loadChapterListFromJson(CachedHttpRequest.CachePolicy.CACHE_THEN_NET.getRequstType(), channelTotal, mProgramList, mChapterListener);
                    }
                } else if (mProcessor != null) {
                    //从网络加载目录
                    mProcessor.loadChapterList(CachedHttpRequest.CachePolicy.CACHE_THEN_NET.getRequstType(), mChapterListener);
                }
                // The bubble shows the unfinished task count at once, before the chapter list
                // arrives.
                final int count = mDownloadManager.getNoneFinishTaskCount();
                getView().updateBubbleCount(count);
                break;
            case 28:
                // Loads this book's paint list on its own thread; mCartoonPaintListListener
                // receives the events there.
                CartoonPaintListThread.CartoonPaintListOptions option = new CartoonPaintListThread.CartoonPaintListOptions(true, false, String.valueOf(mBookId));
                CartoonPaintListThread thread = new CartoonPaintListThread(option);
                thread.setCaroontPaintListListener(mCartoonPaintListListener);
                thread.start();
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mDownloadManager is assigned before loadData() runs below, because the audio branch of
        // loadData() reads it for the bubble count. It is also assigned before any download
        // callback can call updateAudioBubbleCount().
        mDownloadManager = BatchDownloaderManager.instance();
        mDownloadManager.addDownloadObserver(mDownloadCallback);
        mDownloadManager.addTaskEnqueuObserver(mOperationListener);
        // On restore, the saved rows and counts rebuild the manager instead of loading again. A
        // missing or empty saved list shows the empty state.
        if (savedInstanceState != null) {
            List serializable = (List) savedInstanceState.getSerializable("data");
            mDataManager = new DownloadDataManager<>(serializable);
            if (isViewAttached()) {
                if ((serializable == null || serializable.isEmpty()) && getView() != null) {
                    getView().showLoadingView(false, true);
                } else {
                    getView().updateDataSet(mDataManager.getGroupChapterList(), serializable);
                    getView().notifyDataSetChanged();
                }
            }

            // The counts are set on the new manager from the bundle, under the same keys
            // onSaveInstanceState writes.
            mDataManager.setSelectCount(savedInstanceState.getInt("SelectCount"));
            mDataManager.setNeedBuyCount(savedInstanceState.getInt("NeedBuyCount"));
            mDataManager.setSelectStorageSpace(savedInstanceState.getLong("SelectStorageSpace"));
            mAuthor = savedInstanceState.getString("author");
        } else {
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getView() != null && getView().getArguments() != null) {
            mBookName = getView().getArguments().getString("name");
            mReqType = getView().getArguments().getInt("reqType");
            mLoadType = getView().getArguments().getInt("type");
            mProgramList = getView().getArguments().getString("programList");
            mTotalCount = getView().getArguments().getInt("totalCount");
            mChannelTotalCount = getView().getArguments().getString("realCounts");
            if (28 == mReqType) {
                String bid = getView().getArguments().getString("id");
                if (!StringUtil.isEmptyNull(bid)) {
                    try {
                        // An id string that does not parse leaves mBookId at 0, so the url id can
                        // still fill it.
                        mBookId = Integer.parseInt(bid);
                    } catch (NumberFormatException e) {
                    }
                }
            } else {
                mBookId = getView().getArguments().getInt("id");
            }
            //缺少的参数通过URL查询
            String url = getView().getArguments().getString("url");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (mReqType == 0) {
                    String reqType = uri.getQueryParameter("reqType");
                    if (!TextUtils.isEmpty(reqType)) {
                        try {
                            mReqType = Integer.parseInt(reqType);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                if (mBookId == 0) {
                    String id = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(id)) {
                        try {
                            mBookId = Integer.parseInt(id);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                if (mLoadType == 0) {
                    String type = uri.getQueryParameter("type");
                    if (!TextUtils.isEmpty(type)) {
                        try {
                            mLoadType = Integer.parseInt(type);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                if (mTotalCount == 0) {
                    String totalCount = uri.getQueryParameter("totalCount");
                    if (!TextUtils.isEmpty(totalCount)) {
                        try {
                            mTotalCount = Integer.parseInt(totalCount);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                if (TextUtils.isEmpty(mBookName)) {
                    mBookName = uri.getQueryParameter("name");
                }
                if (TextUtils.isEmpty(mProgramList)) {
                    mProgramList = uri.getQueryParameter("programList");
                }
                if (TextUtils.isEmpty(mChannelTotalCount)) {
                    mChannelTotalCount = uri.getQueryParameter("realCounts");
                }
            }
        }
        // The processor is made only after the url has filled any missing values, so those values
        // take part in choosing it.
        mProcessor = ProcesserFactory.createProcesser(mReqType, mBookId);
        // Registers the action receiver for the five selection actions; onDestroy unregisters it.
        IntentFilter i = new IntentFilter();
        i.addAction("action_batch_download_check");
        i.addAction("action_batch_download_group_check");
        i.addAction("action_batch_download_query_asset");
        i.addAction("action_batch_download_add_bookshelf");
        i.addAction("action_cartoon_check");
        ActionManager.registerBroadcastReceiver(mActionReceiver, i);
        //上报
        if (28 != mReqType) {
            // The screen show is reported, with a separate report for cartoons.
            DownloadTracker.showBatchDownload(mReqType, mBookId);
        } else {
            DownloadTracker.showCartDownloadSelections(mBookId);
        }
        // The login receiver is registered only while an activity is present; onDestroy repeats
        // the same check before unregistering.
        if (getView() != null && getView().getActivity() != null) {
            LocalBroadcastHelper.registerReceiver(mReceiver, new IntentFilter(
                    "action_login"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionManager.unregisterBroadcastReceiver(mActionReceiver);
        if (getView() != null && getView().getActivity() != null) {
            LocalBroadcastHelper.unregisterReceiver(mReceiver);
        }
        mDownloadManager.removeDownloadObserver(mDownloadCallback);
        mDownloadManager.removeTaskEnqueuObserver(mOperationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mProcessor != null) {
            mProcessor.resume();
        }
        if (28 == mReqType) {
            updateCartoonBubbleCount();
        } else if (26 == mReqType || 27 == mReqType) {
            updateAudioBubbleCount();
        }
        //更新一下下载状态
        if (mDataManager != null) {
            mDataManager.updateDownloadStatusOnResume();
            getView().notifyDataSetChanged();
        }
        h();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putString("author", mAuthor);
        if (mDataManager != null) {
            if (mDataManager.getChapterList() != null) {
                outState.putSerializable("data", (ArrayList) mDataManager.getChapterList());
            }
            outState.putInt("SelectCount", mDataManager.getSelectCount());
            outState.putInt("NeedBuyCount", mDataManager.getNeedBuyCount());
            outState.putLong("SelectStorageSpace", mDataManager.getSelectStorageSpace());
        }
    }

    //有声章节列表监听
    public PluginRely.OnChapterLoadListener mChapterListener = new PluginRely.OnChapterLoadListener() {
        // Receives the audio chapter list; an error shows the empty state when the view is
        // attached.
        @Override
        public void onError(Exception e) {
            if (isViewAttached() && getView() != null) {
                getView().showLoadingView(false, true);
            }
        }

        @Override
        public void onFinish(int enginCode, int resultCode, String msg,
                             List list) {
            if (!isViewAttached()) {
                return;
            }
            //需要处理list为空的情况
            if (list != null) {
                List<ChapterBean> tempList = list;
                for (ChapterBean bean : tempList) {
                    if (bean == null) {
                        continue;
                    }
                    bean.mBookName = mBookName;
                    // Each row is matched against the download manager. Downloaded rows become
                    // finished and get 2. Otherwise an existing task keeps or sets 2, a row at 2
                    // without a task drops to 0, and any other row keeps its checked status.
                    // Example: status 2, not downloaded and no task gives 0.
                    if (BatchDownloaderManager.instance().isDownloaded(bean.mBookId,
                            bean.mChapterId, bean.mType)) {
                        bean.mStatus = DownloadStatus.FINISH;
                        bean.mCheckStatus = 2;
                    } else {
                        boolean isTaskExist = BatchDownloaderManager.instance()
                                .isTaskExist(bean.mBookId, bean.mChapterId, bean.mType);
                        if (bean.mCheckStatus == 2) {
                            bean.mCheckStatus = isTaskExist ? 2 : 0;
                        } else {
                            bean.mCheckStatus = isTaskExist ? 2 : bean.getCheckedStatus();
                        }
                    }
                }
                // The rows are wrapped in a new manager and handed to the view before the asset
                // query, because h() applies its result to mDataManager.
                mDataManager = new DownloadDataManager(tempList);
                if (getView() != null) {
                    getView().updateDataSet(mDataManager.getGroupChapterList(), tempList);
                    getView().showLoadingView(false, false);
                }

                h();

                // Book info is requested with the first chapter's id; its reply only sets mAuthor.
                if (tempList.size() > 0) {
                    if (mProcessor != null) {
                        mProcessor.loadBookInfo(tempList.get(0).mChapterId, mBookInfoListener);
                    }
                }

            } else {
                // A null list shows the empty state, while an empty list goes through the branch
                // above and shows an empty table.
                if (getView() != null) {
                    getView().showLoadingView(false, true);
                }
            }
        }
    };
    //详情监听
    public PluginRely.OnLoadBookInfoListener mBookInfoListener = new PluginRely.OnLoadBookInfoListener() {
        // Errors leave mAuthor at its previous value.
        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onFinish(int enginCode, int resultCode, String msg) {
            //记录作者，加入书架时使用
            try {

                // A parse failure is ignored and leaves mAuthor unchanged.
                VoiceAlbumInfo info = PluginRely.jsonToObject(msg, VoiceAlbumInfo.class);
                mAuthor = info.mAuthor;
            } catch (JSONException | JSONCodeException e) {
            }
        }
    };
    /**
     * 有声的
     */
    public PluginRely.OnDownloadStateChangedListener mDownloadCallback = new OnDownloadStateChangedAbsListener() {
        // Every state change refreshes the audio bubble count, which posts to the UI thread
        // itself. Completion also marks the row finished, on the UI thread.
        @Override
        public void onStart(int bookId, int chapterId, int type) {
            updateAudioBubbleCount();
        }

        @Override
        public void onLoadTasker(int enginCode, int resultCode, int type) {
            updateAudioBubbleCount();
        }

        @Override
        public void onProgressChanged(int bookId, int chapterId, int rate, long size, int type) {
            updateAudioBubbleCount();
        }

        @Override
        public void onCompleted(final int bookId, final int chapterId, int type) {
            updateAudioBubbleCount();
            if (!isViewAttached()) {
                return;
            }

            // Attachment is checked again inside the Runnable because the view can detach before
            // the posted work runs.
            getView().getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (mDataManager != null) {
                        mDataManager.updateDownloadStatus(String.valueOf(bookId), chapterId);
                        getView().notifyDataSetChanged();
                    }

                }
            });

        }

        @Override
        public void onWait(int bookId, int chapterId, int type) {
            updateAudioBubbleCount();
        }

        @Override
        public void onStop(int msg1, int chapterId, int type, int reason) {
            updateAudioBubbleCount();
        }

        @Override
        public void onError(int bookId, int chapterId, Exception e, int type) {
            updateAudioBubbleCount();
        }

        @Override
        public void onCancelFee(int bookId, int chapterId, int type) {
            // Only fee cancellation filters by book; the other callbacks refresh the count for any
            // book.
            if (bookId != mBookId) {
                return;
            }
            updateAudioBubbleCount();
        }
    };

    public BatchDownloaderManager.TaskEnqueueObserver mOperationListener = new BatchDownloaderManager.TaskEnqueueObserver() {
        // Task-queue events from BatchDownloaderManager. Each one posts to the UI thread and
        // checks attachment again there.
        @Override
        public void onTaskEnqueued(final List<VoiceDownloadTask> taskList) {
            if (!isViewAttached()) {
                return;
            }

            getView().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (mDataManager != null) {
                        // Newly queued tasks mark their rows with true; onAllTaskCleared passes
                        // false for the cleared ones.
                        mDataManager.updateSelectionStatus(taskList, true);
                        getView().notifyDataSetChanged();
                    }

                }
            });
        }

        @Override
        public void onTaskCleared(int bookId, int chapterId) {
            if (!isViewAttached()) {
                return;
            }
            getView().getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!isViewAttached()) {
                        return;
                    }

                    if (mDataManager != null) {
                        mDataManager.updateSelectionStatus(bookId, chapterId);
                        getView().notifyDataSetChanged();
                    }
                    getView().updateBubbleCount(mDownloadManager.getNoneFinishTaskCount());
                }
            });
        }

        @Override
        public void onAllTaskCleared(final ArrayList<VoiceDownloadTask> taskList) {
            if (!isViewAttached()) {
                return;
            }
            getView().getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (mDataManager != null) {
                        mDataManager.updateSelectionStatus(taskList, false);
                        getView().notifyDataSetChanged();
                    }
                    // Clearing every task sets the bubble to 0 without asking the manager.
                    getView().updateBubbleCount(0);
                }
            });
        }

        @Override
        public void onTaskAlreadyExist(final List<VoiceDownloadTask> taskList) {
            if (!isViewAttached()) {
                return;
            }
            getView().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().onTaskAlreadyExist();
                }
            });
        }
    };

    //漫画章节列表监听
    public CartoonPaintListener mCartoonPaintListListener = new CartoonPaintListener() {

        // Only event types 2, 3 and 4 are handled. showCartoonPaintList() runs on the UI thread while addCachedPaintTasks() runs at
        // once on the calling thread, and neither waits for the other.
        @Override
        public void onEventCartoonPaintList(int eventType, final CartoonDownload paintList,
                                            String message) {
            switch (eventType) {
                case 2:
                case 3:
                case 4: {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // 界面已被释放则不处理
                            if (!isViewAttached()) {
                                return;
                            }
                            showCartoonPaintList(paintList);
                        }
                    });
                    // addCachedPaintTasks only submits its work to ThreadPool, so the cache pass
                    // can run before the posted display does.
                    addCachedPaintTasks(paintList);
                }
                break;
            }
        }
    };

    /**
     * Must run on the UI thread. Rows whose paint file exists are marked downloaded, and the first
     * and last chapter ids then bound the asset query in h(). Example: paints with chapter ids 11
     * to 40 set mStartCpId 11 and mEndCpId 40.
     */
    private void showCartoonPaintList(CartoonDownload paintList) {
        if (!isViewAttached()) {
            return;
        }
        if (getView() != null) {
            getView().showLoadingView(false, false);
        }
        List<CartoonPaintDownloadData> data = paintList == null ? null : paintList.getPaints();
        // With the view present, a null or empty list shows the empty state and returns before
        // data.get(0) below.
        if ((data == null || data.isEmpty()) && getView() != null) {
            getView().showLoadingView(false, true);
            return;
        }
        for (CartoonPaintDownloadData downloadData : data) {
            if (FILE.isExist(PATH.getPaintPath(String.valueOf(mBookId), String.valueOf(downloadData.mPaintId)))) {
                downloadData.setDownloaded();
            }
        }
        mStartCpId = data.get(0).getChapterId();
        mEndCpId = data.get(data.size() - 1).getChapterId();
        mDataManager = new DownloadDataManager(data);
        // Download status is refreshed right after the manager is built, the same way onResume
        // does.
        mDataManager.updateDownloadStatusOnResume();
        getView().updateDataSet(mDataManager.getGroupChapterList(), data);
        updateCartoonBubbleCount();
        h();
    }

    /**
     * On a pool thread it initialises the chapter cache for the book. For each paint with no
     * DownloadManager2 task but cached chapter text, it builds a controller, and all found
     * controllers are added in one call. Paints without cached text are skipped.
     */
    private void addCachedPaintTasks(final CartoonDownload paintList) {
        ThreadPool.submit(new Runnable() {

            @Override
            public void run() {
                String bookId = String.valueOf(mBookId);
                List<CartoonPaintDownloadData> data = null;
                if (paintList != null) {
                    data = paintList.getPaints();
                }
                int dataSize = data != null ? data.size() : 0;
                ArrayList<PaintDownloadController> list = new ArrayList<PaintDownloadController>();
                PaintChapterCache.getInstance().init(bookId);
                for (int index = 0; index < dataSize; index++) {
                    CartoonPaintDownloadData chapterBean = data.get(index);
                    if (!DownloadManager2.getInstance().isHavaTask(bookId, chapterBean.mPaintId)) {
                        String chapterTxt = PaintChapterCache.getInstance().hasChapter(bookId, chapterBean.mPaintId);
                        if (!TextUtils.isEmpty(chapterTxt)) {
                            list.add(DownloadManager2.getInstance().build(bookId, chapterBean.mPaintId, "", chapterTxt));
                        }
                    }
                }
                if (list.size() > 0) {
                    DownloadManager2.getInstance().add(bookId, list, 2);
                }
            }
        });
    }

    /**
     * 查询有效性
     */
    private void h() {
        // Asks the processor which chapters are assets. On success the list goes to the manager
        // and the view redraws; failures are only logged and cancels do nothing. The cartoon
        // loader gets the chapter range first, so a call before a cartoon list loads passes 0 and
        // 0.
        if (mProcessor != null) {
            if (mProcessor instanceof CartoonAssetLoader) {
                ((CartoonAssetLoader) mProcessor).setStartIdAndEndId(mStartCpId, mEndCpId);
            }
            mProcessor.queryAsset(new ActionCancelCallback<List<Integer>>() {

                @Override
                public void onActionSuccess(List<Integer> list) {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (mDataManager != null) {
                        mDataManager.updateAsset(list);
                        getView().notifyDataSetChanged();
                    }
                }

                @Override
                public void onActionFailed(List<Integer> list) {
                    if (!isViewAttached()) {
                        return;
                    }
                    LOG.E(TAG, "onActionFailed ");
                }

                @Override
                public void onActionCancel(List<Integer> list) {
                    if (!isViewAttached()) {
                        return;
                    }
                }
            });
        }
    }

    /**
     * 有声 更新数目
     */
    private void updateAudioBubbleCount() {
        // Can be called from any thread: the count is read and shown inside a Runnable posted to
        // the activity's UI thread.
        if (!isViewAttached()) {
            return;
        }
        getView().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!isViewAttached()) {
                    return;
                }
                getView().updateBubbleCount(mDownloadManager.getNoneFinishTaskCount());
            }
        });
    }

    /**
     * 漫画 更新数目
     */
    private void updateCartoonBubbleCount() {
        // Unlike the audio version, it reads the DownloadManager2 unfinished task count and
        // updates the view directly on the calling thread.
        if (!isViewAttached()) {
            return;
        }
        final int count = DownloadManager2.getInstance().getNoneFinishTaskers().size();
        getView().updateBubbleCount(count);
    }

    /**
     * 漫画 下载状态变化后更新记录
     */
    private void updateCartoonDownloadRecord(CartoonPageInfo message) {
        // Only messages for this book change anything. Status 1 returns with no redraw. Status 4
        // marks the paint downloaded before the redraw and updates the time stamp after the
        // recount; other statuses only redraw and recount.
        if (message == null) {
            return;
        }
        //必须是当前定检，否则直接走
        if (String.valueOf(mBookId).equals(message.mCartoonId)) {
            if (mDataManager == null) {
                return;
            }
            if (message.mDOWNLOAD_INFO == null) {
                return;
            }
            if (message.mDOWNLOAD_INFO.downloadStatus == 1) {
                return;
            }
            if (message.mDOWNLOAD_INFO.downloadStatus == 4) {
                mDataManager.updateDownloadStatus(message.mCartoonId, message.mPaintId);
            }
            if (isViewAttached()) {
                getView().refreshCurrTab();
            }
            updateCartoonBubbleCount();
            if (message.mDOWNLOAD_INFO.downloadStatus == 4) {
                mDataManager.updateTimeStamp(message.mCartoonId);
            }
        }
    }

    /**
     * 204 cancels the cartoon download for the book id in obj and the chapter in arg1. 910003 and
     * 910004 reach DownloadManager2 before updateCartoonDownloadRecord() updates the rows. 910005 to 910007 only update the
     * rows. Any other message goes to super.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
            case 204:
                String bid = (String) msg.obj;
                DownloadManager2.getInstance().cancel(bid, msg.arg1);
                result = true;
                break;
            case 910003:
                CartoonPageInfo infoFinish = (CartoonPageInfo) msg.obj;
                DownloadManager2.getInstance().onUIFinish(infoFinish);
                updateCartoonDownloadRecord(infoFinish);
                result = true;
                break;
            case 910004:
                CartoonPageInfo infoError = (CartoonPageInfo) msg.obj;
                DownloadManager2.getInstance().onUIError(infoError);
                updateCartoonDownloadRecord(infoError);
                result = true;
                break;
            case 910005:
            case 910006:
            case 910007:
                CartoonPageInfo info = (CartoonPageInfo) msg.obj;
                updateCartoonDownloadRecord(info);
                result = true;
                break;
            default:
                break;
        }
        // Handled messages return true without reaching super, because || stops at the first true
        // operand.
        return result || super.handleMessage(msg);
    }
}
