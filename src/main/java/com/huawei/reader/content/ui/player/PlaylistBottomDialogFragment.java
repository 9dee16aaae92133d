/*
 * Shows the audio player's chapter list in a bottom sheet, with buttons for sort, batch download
 * and cancel. onCreate reads the download flag and book id from the arguments and builds a
 * presenter over the player's current item list. onCreateView binds the views, loads the book's
 * stored sort order, and only then asks the presenter for data. The presenter answers through the
 * IPlaylistView methods, which fill the adapter and switch between the loading, error and list
 * states. A chapter tap either resumes playback or hands a PlayerInfo to the PlaylistCallback, and
 * then closes the sheet.
 */
package com.huawei.reader.content.ui.player;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.huawei.reader.content.dao.RecordPlaybackOrder;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.PlaylistBottomDialogAdapter;
import com.huawei.reader.content.ui.download.AudioBatchDownloadActivity;
import com.huawei.reader.content.view.bookdetail.DividerItemDecoration;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.List;

import unnamed.ImmersiveUtils;
import com.huawei.reader.content.ui.download.entity.BookParams;
import unnamed.StringUtils;
import unnamed.PlaybackOrderCallback;
import unnamed.MultiWindowUtils;
import unnamed.DatabaseResult;
import unnamed.CoverFetchTask;
import unnamed.PlayerInfoConverter2;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.common.player.model.PlayerItem;
import unnamed.ListUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.SafeClickListener;
import unnamed.NightModeUtils;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.content.utils.ChapterSourceUtils;
import unnamed.BookInfoListener;
import unnamed.TextViewUtils;
import unnamed.CastUtils;
import unnamed.PlayerItemList;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.reader.content.ui.api.playlist.IPlaylistPresenter;
import com.huawei.reader.content.ui.api.playlist.IPlaylistView;
import com.huawei.reader.content.presenter.PlaylistBottomDialogFragmentPresenter;
import unnamed.PlaylistCallback;
import unnamed.PlaySortRepository;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.FontUtils;
import unnamed.ResourceUtils;

/**
 * 音频播放详情目录页面
 */
public class PlaylistBottomDialogFragment extends BottomSheetDialogFragment
        implements PlaylistBottomDialogAdapter.OnChapterClickListener, IPlaylistView
{
    private static final String TAG = "Content_PlaylistBottomDialogFragment";

    private static final String KEY_IS_FROM_DOWNLOAD = "key_is_from_download";

    private static final String KEY_IS_KOOK_ID = "key_is_kook_id";

    /**
     * Its fixed layout height is subtracted when sizing the content area in updateContentHeight.
     */
    public LinearLayout statusLayout;

    /**
     * 标题栏
     */
    public HwTextView titleView;

    /**
     * 集数总数
     */
    public HwTextView totalEpisodesView;

    /**
     * 目录页面中 "批量下载" 图标.
     */
    public ImageView downloadView;

    /**
     * 目录页面 "按顺序排列" 的图标.
     */
    public ImageView sortView;

    /**
     * 取消按钮
     */
    public TextView cancelView;

    /***
     * 加载中页面
     */
    public EmptyLayoutView emptyLayoutView;

    /**
     * 包裹内容的视图
     */
    public FrameLayout contentLayout;

    /**
     * 分页显示目录的列表.
     */
    public PullLoadMoreRecycleLayout pullLoadMoreLayout;

    /**
     * 批量目录项列表的适配器.
     */
    public PlaylistBottomDialogAdapter adapter;

    /**
     * 构建BottomFragment的上下文
     */
    public Context context;

    /**
     * 播放器回调.
     */
    public PlaylistCallback callback;

    /**
     * Created in onCreate, so it already exists when onCreateView and the sort-order callbacks use
     * it.
     */
    public IPlaylistPresenter presenter;

    /**
     * 当前书籍信息.
     */
    public BookInfo bookInfo;

    /**
     * Cached so onConfigurationChanged can reformat the plural text, for example after a language
     * change.
     */
    public int totalEpisodesNum;

    // 获取书籍Id(本地)
    public String bookId;

    /**
     * 重写方法，绑定布局文件
     *
     * @param inflater           布局创建工具，初始化时从父fragment中所得
     * @param container          包含该布局的ViewGroup
     * @param savedInstanceState 上一次保留的数据
     * @return View
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View lView = inflater.inflate(R.layout.content_fragment_bottom_dialog_playlist, null);

        // bindViews must run before loadSortOrder, because the sort-order callbacks touch sortView
        // and the loading views.
        bindViews(lView);
        loadSortOrder();
        bindListeners();

        updateContentHeight();

        return lView;
    }

    /**
     * Starts as ascending and is replaced by the stored order in loadSortOrder; the presenter, the
     * sort icon and the player's asc flag all follow it.
     */
    public GetBookChaptersEvent.ChaptersSortOrder sortOrder = GetBookChaptersEvent.ChaptersSortOrder.ASC;

    public ImageView.OnClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view)
        {
            if (view.getId() == R.id.tv_playlist_cancel)
            {
                Logger.i(TAG, "onSafeClick:cancel");
                dismiss();
            }
            else if (view.getId() == R.id.iv_playlist_download)
            {
                downloadBook();
            }
            else if (view.getId() == R.id.iv_playlist_sort)
            {
                Logger.i(TAG, "onSafeClick: click sort");
                // Computed before the toggle: if the list is ascending, desc is false, and the
                // stored record is written before triggerResort flips the order to DESC.
                final boolean desc = isDescending();
                if (bookId == null)
                {
                    Logger.e(TAG, "onSafeClick: bookId is null");
                    return;
                }
                // The list is only re-sorted after the database write succeeds; on failure the
                // order and icon stay as they were.
                PlaySortRepository.getInstance().insertOrUpdatePlaySort(new RecordPlaybackOrder(bookId, desc), new PlaybackOrderCallback() {
                    @Override
                    public void onDatabaseFailure(String errorCode)
                    {
                        Logger.e(TAG, "insert or update fail" + errorCode);
                    }

                    @Override
                    public void onDatabaseSuccess(DatabaseResult databaseResult)
                    {
                        Logger.i(TAG, "insert or update success");
                        triggerResort();
                        PlaySortRepository.getInstance().cleanData(null);
                        // 告诉PlayActivity点击了 升序/降序.
                        CastUtils.cast(getActivity(), AudioPlayerActivity.class).setAsc();
                    }
                });
            }
        }
    };

    /**
     * The first data request happens only inside these callbacks, once the order is known, so
     * paging starts in the right direction. With an empty bookId no request is made here.
     */
    private void loadSortOrder()
    {
        if (StringUtils.isEmpty(bookId))
        {
            Logger.e(TAG, "bookid is empty");
            return;
        }

        PlaySortRepository.getInstance().getPlaySortForBookId(bookId, new PlaybackOrderCallback() {
            @Override
            public void onDatabaseFailure(String errorCode)
            {
                Logger.e(TAG, "initAsc getPlaySortForBookId fail");
                sortOrder = GetBookChaptersEvent.ChaptersSortOrder.ASC;
                presenter.setmSort(sortOrder);
                initData();
            }

            @Override
            public void onDatabaseSuccess(DatabaseResult databaseResult)
            {
                // A missing record and a record whose getAsc is true both give ascending; only a
                // false flag gives descending.
                RecordPlaybackOrder mRecordPlaybackOrder = (RecordPlaybackOrder) databaseResult.getData();
                if (null == mRecordPlaybackOrder)
                {
                    sortOrder = GetBookChaptersEvent.ChaptersSortOrder.ASC;
                }
                else if (mRecordPlaybackOrder.getAsc())
                {
                    sortOrder = GetBookChaptersEvent.ChaptersSortOrder.ASC;
                }
                else if (!mRecordPlaybackOrder.getAsc())
                {
                    sortOrder = GetBookChaptersEvent.ChaptersSortOrder.DESC;
                }
                // The down icon marks ascending and the up icon descending, the same mapping
                // toggleSortOrder uses.
                if (GetBookChaptersEvent.ChaptersSortOrder.ASC == sortOrder)
                {
                    sortView.setImageResource(R.drawable.content_ic_sorting_down);
                }
                else
                {
                    sortView.setImageResource(R.drawable.content_ic_sorting_up);
                }
                presenter.setmSort(sortOrder);
                initData();
            }
        });
    }

    /**
     * The adapter is cleared before startSort so items in the old order are not mixed with the
     * re-sorted pages.
     */
    private void triggerResort()
    {
        toggleSortOrder(); // 内部逻辑：已经将sortOrder重置过了；
        showLoadingView();
        adapter.clearDatas();
        presenter.startSort(sortOrder);
    }

    private void downloadBook()
    {
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        // This local bookId is the player's current book, separate from the argument field of the
        // same name, and is used only for the fallback fetch.
        String bookId = null;

        if (playerItemList != null)
        {
            PlayBookInfo playBookInfo = playerItemList.getPlayBookInfo();
            if (playBookInfo != null)
            {
                bookId = playBookInfo.getBookId();
            }
        }

        // Book info from onFetchBookInfoSuccess is tried first; if it is absent or unusable,
        // conversion gives null and the fallback path runs.
        BookParams bookParams = PlayerInfoConverter2.covertBookInfo2BookParams(bookInfo);
        if (bookParams != null)
        {
            AudioBatchDownloadActivity.launchBatchDownloadActivity(getActivity(), bookParams);
            dismiss();
        }
        else
        {
            // Without a player book id there is nothing to fetch, so the tap does nothing.
            // Otherwise a CoverFetchTask loads the book info and retries the conversion in
            // onFinish.
            if (StringUtils.isBlank(bookId))
            {
                Logger.w(TAG, "bookId is null, bookParams not created!");
                return;
            }
            // 根据bookId获取bookInfo，获取成功时获得bookParams.
            CoverFetchTask lCoverFetchItem = new CoverFetchTask(bookId, new BookInfoListener() {

                @Override
                public void onError(String errorCode)
                {
                    ToastUtils.toastShortMsg(R.string.content_toast_network_error);
                    Logger.w(TAG, "llDownload touch, no network, errCode : " + errorCode);
                }

                @Override
                public void onFinish(BookInfo bookInfo)
                {
                    BookParams params = PlayerInfoConverter2.covertBookInfo2BookParams(bookInfo);
                    if (params != null)
                    {
                        AudioBatchDownloadActivity.launchBatchDownloadActivity(getActivity(), params);
                        dismiss();
                    }
                    else
                    {
                        Logger.w(TAG, "BookParams is null");
                    }

                }
            });
            lCoverFetchItem.startTask();
        }
    }

    /**
     * 初始化相关操作(读取数据)
     */
    private void initData()
    {
        // Also used as the retry action of the error view, so every retry shows the loading state
        // again.
        Logger.i(TAG, "initData");
        showLoadingView();
        presenter.initData();
    }

    /**
     * The list is made INVISIBLE rather than gone, so the content area keeps its space while the
     * error view is shown.
     */
    private void showDataErrorView()
    {
        ViewUtils.setVisibility(emptyLayoutView, true);
        emptyLayoutView.showDataGetError();
        ViewUtils.setVisibility(pullLoadMoreLayout, View.INVISIBLE);
    }

    /**
     * Loading and list visibility are swapped together, so only one of them shows at a time.
     */
    private void showLoadingView()
    {
        emptyLayoutView.showLoading();
        ViewUtils.setVisibility(emptyLayoutView, true);
        ViewUtils.setVisibility(pullLoadMoreLayout, View.INVISIBLE);
    }

    private void hideLoadingView()
    {
        ViewUtils.setVisibility(emptyLayoutView, View.INVISIBLE);
        ViewUtils.setVisibility(pullLoadMoreLayout, true);
    }

    /**
     * Only the sort, download and cancel views share clickListener, which tells them apart by view
     * id.
     */
    private void bindListeners()
    {
        // 取消
        cancelView.setOnClickListener(clickListener);

        // 批量下载
        downloadView.setOnClickListener(clickListener);

        // 排序
        sortView.setOnClickListener(clickListener);

        // 目录列表
        pullLoadMoreLayout.setOnPullLoadMoreListener(new PullLoadMoreListener());

        // 加载失败时的重新刷新
        emptyLayoutView.setNetworkRefreshListener(new EmptyLayoutRefreshListener());
    }

    private void bindViews(View lView)
    {
        contentLayout = ViewUtils.findViewById(lView, R.id.content_layout);

        titleView = ViewUtils.findViewById(lView, R.id.tv_playlist_title);

        // 集数总数
        totalEpisodesView = ViewUtils.findViewById(lView, R.id.tv_playlist_total_episodes);

        downloadView = ViewUtils.findViewById(lView, R.id.iv_playlist_download);

        sortView = ViewUtils.findViewById(lView, R.id.iv_playlist_sort);

        emptyLayoutView = ViewUtils.findViewById(lView, R.id.empty_layout_view);

        cancelView = ViewUtils.findViewById(lView, R.id.tv_playlist_cancel);

        statusLayout = ViewUtils.findViewById(lView, R.id.ll_playlist_status);

        // 目录
        pullLoadMoreLayout = ViewUtils.findViewById(lView, R.id.plm_playlist_chapters);
        // Refresh and load-more both start enabled; the fetch callbacks later set hasMore from
        // each page's result.
        pullLoadMoreLayout.setLinearLayout();
        pullLoadMoreLayout.getRecyclerView().addItemDecoration(new DividerItemDecoration(
                ResourceUtils.getDimensionPixelSize(R.dimen.reader_divider_line_height),
                (int) ResourceUtils.getDimension(R.dimen.content_audio_detail_detail_padding),
                (int) ResourceUtils.getDimension(R.dimen.content_audio_detail_detail_padding)));

        adapter = new PlaylistBottomDialogAdapter(this);
        pullLoadMoreLayout.setAdapter(adapter);
        pullLoadMoreLayout.setCanRefresh(true);
        pullLoadMoreLayout.setHasMore(true);

        // 刚开始默认隐藏按钮
        ViewUtils.setVisibility(downloadView, View.INVISIBLE);
        // Both buttons stay hidden until the first chapter data arrives, so they cannot act on an
        // empty list.
        ViewUtils.setVisibility(sortView, View.INVISIBLE);

        FontUtils.setHwChineseMediumFonts(titleView);

        FontUtils.setHwChineseMediumFonts(cancelView);
    }

    private boolean isDescending()
    {
        return (GetBookChaptersEvent.ChaptersSortOrder.ASC != sortOrder);
    }

    /**
     * The icon is switched along with the field so the button always shows the current direction.
     */
    private void toggleSortOrder()
    {
        if (GetBookChaptersEvent.ChaptersSortOrder.ASC == sortOrder)
        {
            sortOrder = GetBookChaptersEvent.ChaptersSortOrder.DESC;
            sortView.setImageResource(R.drawable.content_ic_sorting_up);
        }
        else
        {
            sortOrder = GetBookChaptersEvent.ChaptersSortOrder.ASC;
            sortView.setImageResource(R.drawable.content_ic_sorting_down);
        }
    }

    @Override
    public void onCurrentItemClick()
    {
        // Tapping the chapter already playing just resumes it, with no new PlayerInfo.
        presenter.resumePlay();
        dismiss();
    }

    @Override
    public void onOtherItemClick(ChapterInfo chapterInfo)
    {
        Logger.i(TAG, "onOtherItemClick");
        PlayerInfo playerInfo = presenter.getCurrentPlayerInfo(chapterInfo);
        if (playerInfo != null && callback != null)
        {
            Logger.i(TAG, "onOtherItemClick: call back");
            // The player's order flag is set to match this list before the callback, so playback
            // continues in the order shown.
            PlayerManager.getInstance().getPlayerAudioHelper().setAsc(GetBookChaptersEvent.ChaptersSortOrder.ASC == sortOrder);
            // 无论如何，只需要回调目录即可.
            callback.playListCallback(playerInfo);
        }

        // The sheet closes even when no PlayerInfo or callback is available.
        dismiss();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Logger.i(TAG, "onPause");
        presenter.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logger.i(TAG, "onResume");
        ImmersiveUtils.setDialogNavigationBarColor(getDialog());
        ImmersiveUtils.setStatusBarTranslucent(getDialog().getWindow());

        presenter.onResume();

        // Runs after presenter.onResume, so the highlighted chapter matches whatever played while
        // the sheet was paused.
        presenter.refreshCurrentStatus();

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        presenter.onDestroy();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // titleView
        TextViewUtils.setText(titleView, ResourceUtils.getString(R.string.content_audio_playlist_title_text));

        // cancelView
        TextViewUtils.setText(cancelView, ResourceUtils.getString(R.string.content_audio_playlist_cancel));

        // totalEpisodesView
        if (totalEpisodesNum > 0 && ViewUtils.isVisibility(totalEpisodesView))
        {
            // Reformatted only when a positive count is already showing; for 0 the view was hidden
            // by setTotalEpisodesNum.
            String totalEpisodesStr = ResourceUtils.getQuantityString(R.plurals.content_audio_detail_tab_total2, totalEpisodesNum,
                    totalEpisodesNum);
            totalEpisodesView.setText(totalEpisodesStr);
        }

        adapter.notifyDataSetChanged();
        // Screen height may change with the configuration, so the content height is recomputed.
        updateContentHeight();

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept for onCreateDialog, which runs after onAttach.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.SheetDialog);
        setCancelable(true);

        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        SafeBundle safeBundle = new SafeBundle(getArguments());
        // The flag defaults to false and bookId may be null when no arguments were set;
        // newInstance sets both.
        boolean isFromDownload = CastUtils.castToBoolean(safeBundle.getBoolean(KEY_IS_FROM_DOWNLOAD), false);
        bookId = CastUtils.castToString(safeBundle.getString(KEY_IS_KOOK_ID));
        presenter = new PlaylistBottomDialogFragmentPresenter(this, playerItemList, isFromDownload);
    }

    /**
     * These are the keys onCreate reads back; KEY_IS_KOOK_ID carries the book id.
     */
    public static PlaylistBottomDialogFragment newInstance(boolean isFromDownload, String bookId)
    {
        PlaylistBottomDialogFragment playlistBottomDialogFragment = new PlaylistBottomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_FROM_DOWNLOAD, isFromDownload);
        bundle.putString(KEY_IS_KOOK_ID, bookId);



        playlistBottomDialogFragment.setArguments(bundle);
        return playlistBottomDialogFragment;
    }

    /**
     * 创建Dialog组件.
     * @param savedInstanceState
     * @return dialog
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Uses the custom dialog so the sheet opens to its measured content height instead of a
        // partial peek.
        return new FixHeightBottomSheetDialog(context, R.style.SheetDialog);
    }

    /**
     * Pages from a pull-down refresh are put before the existing items; appendToTail decides
     * whether more can be loaded.
     */
    @Override
    public void onDownFetchChapterInfoSuccess(List<ChapterInfo> chapterInfos, boolean appendToTail)
    {
        ViewUtils.setVisibility(downloadView, true);
        ViewUtils.setVisibility(sortView, true);
        hideLoadingView();
        adapter.addPreData(PlayerInfoConverter2.convertChapters2PlayerItems(chapterInfos));
        pullLoadMoreLayout.setHasMore(appendToTail);
        pullLoadMoreLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void onUpFetchChapterInfoSuccess(List<ChapterInfo> chapterInfos, boolean appendTotail)
    {
        ViewUtils.setVisibility(downloadView, true);
        ViewUtils.setVisibility(sortView, true);
        hideLoadingView();
        // Load-more pages are added after the existing items.
        adapter.addLaterData(PlayerInfoConverter2.convertChapters2PlayerItems(chapterInfos));
        pullLoadMoreLayout.setHasMore(appendTotail);
        pullLoadMoreLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void setLocalData(boolean isLocalData)
    {
        adapter.setLocaleData(isLocalData);
    }

    @Override
    public void setLimitFree(boolean isLimitFree)
    {
        adapter.setLimitFree(isLimitFree);
    }

    @Override
    public void setTotalEpisodesNum(int num)
    {
        // A count of 0 or less hides the total line instead of showing a zero count.
        totalEpisodesNum = num;

        if (num <= 0)
        {
            Logger.w(TAG, "hide total number");
            ViewUtils.setVisibility(totalEpisodesView, false);
            return;
        }
        String totalEpisodes = ResourceUtils.getQuantityString(R.plurals.content_audio_detail_tab_total2, num, num);
        totalEpisodesView.setText(totalEpisodes);
        ViewUtils.setVisibility(totalEpisodesView, true);
    }

    @Override
    public void onFetchUserBookRightSuccess(UserBookRight userBookRight)
    {
        adapter.setUserBookRight(userBookRight);
    }

    @Override
    public void onFetchBookInfoSuccess(BookInfo bookInfo)
    {
        // Stored so downloadBook can build the download parameters without fetching again.
        this.bookInfo = bookInfo;
        adapter.setBookInfo(bookInfo);
    }

    @Override
    public void onFetchChapterInfoFailed()
    {
        Logger.w(TAG, "fetch chapter failed");
        // If the list is empty, the full error view with retry is shown; if not, the list stays
        // and only the refresh and load-more indicators stop.
        if (!adapter.hasData())
        {
            showDataErrorView();
        }
        else
        {
            pullLoadMoreLayout.setRefreshComplete();

            pullLoadMoreLayout.setPullLoadMoreCompleted();

            Logger.i(TAG, "Refresh or PullLoadMore Completed");
        }
    }

    @Override
    public void onLocalDataFetchSuccess(List<PlayerItem> result)
    {
        // The local list arrives whole, so its size is the total, and hasMore is set to false
        // below; the download button is not shown for local data.
        setTotalEpisodesNum(result.size());
        ViewUtils.setVisibility(sortView, true);
        hideLoadingView();
        adapter.addLaterData(result);
        pullLoadMoreLayout.setHasMore(false);
        pullLoadMoreLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void onLocalDataFetchFailed()
    {
        Logger.e(TAG, "load local data failed");
        showDataErrorView();
    }

    @Override
    public void refreshPlayStatus(String chapterId)
    {
        Logger.i(TAG, "refreshPlayStatus");
        List<PlayerItem> playItems = adapter.getPlayerItemList();
        if (ListUtils.isEmpty(playItems))
        {
            Logger.w(TAG, "beginPlay: play list is empty return");
            return;
        }
        // The chapter id is mapped to its adapter position, which is highlighted and scrolled into
        // view.
        int nowPlayPosition = ChapterSourceUtils.getPlayPositionForChapterId(playItems, chapterId); // 刷新当前
        adapter.setCurrentPlayPosition(nowPlayPosition);
        pullLoadMoreLayout.toPosition(nowPlayPosition);
    }

    public void setCallback(PlaylistCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void startDismiss()
    {
        Logger.i(TAG, "startDismiss: ");
        dismiss();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode)
    {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        ImmersiveUtils.setDialogNavigationBarColor(getDialog());
    }

    public void onOrientationChange()
    {
        ImmersiveUtils.setDialogNavigationBarColor(getDialog());
    }

    @Override
    public void scrollToPosition(int position)
    {
        Logger.i(TAG, "scrollToPosition: " + position);
        pullLoadMoreLayout.toPosition(position);
    }

    public void scrollToTop()
    {
        // Guarded because it can be called before onCreateView has bound the list.
        if (null != pullLoadMoreLayout)
        {
            pullLoadMoreLayout.scrollToTop();
        }
    }

    /**
     * Sets the height of the content area and then asks the dialog to re-measure its peek height
     * to fit.
     */
    private void updateContentHeight()
    {
        if (contentLayout != null)
        {
            ViewGroup.LayoutParams bookGroupParams = contentLayout.getLayoutParams();
            if (bookGroupParams == null)
            {
                Logger.e(TAG, "initLayoutHeight, bookGroupParams is null");
                return;
            }
            int totalHeight;
            if (MultiWindowUtils.isInMultiWindowMode())
            {
                // In multi-window mode the list gets 20% of the window height, for example 200 px
                // of 1000 px.
                int bookGroupHeight = (int) (ScreenUtils.getMultiWindowHeight() * 0.2f);

                bookGroupParams.height = bookGroupHeight;
            }
            else
            {
                // Otherwise the whole sheet gets 70% of the display height: a 2000 px display
                // gives 1400, and the cancel bar, the status row and the large corner radius are
                // subtracted from that for the list.
                totalHeight = (int) (ScreenUtils.getCacheDisplayHeight() * 0.7f);

                // This relies on the cancel and status views having fixed pixel heights in their
                // layout params.
                int bookGroupHeight = totalHeight - cancelView.getLayoutParams().height - statusLayout.getLayoutParams().height
                        - (int) ResourceUtils.getDimension(R.dimen.emui_corner_radius_large);

                bookGroupParams.height = bookGroupHeight;
            }

            contentLayout.setLayoutParams(bookGroupParams);

            FixHeightBottomSheetDialog fixHeightBottomSheetDialog = CastUtils.cast(getDialog(), FixHeightBottomSheetDialog.class);
            // fixHeight does nothing if the dialog has no content view yet; onStart applies it
            // again anyway.
            if (fixHeightBottomSheetDialog != null)
            {
                fixHeightBottomSheetDialog.fixHeight();
            }
        }
    }

    /**
     * Pull-down asks the presenter for earlier chapters, and pull-up asks for later ones.
     */
    public class PullLoadMoreListener implements PullLoadMoreRecycleLayout.PullLoadMoreListener
    {
        @Override
        public void onRefresh()
        {
            Logger.i(TAG, "refresh");
            presenter.pullDownLoadMore();
        }

        @Override
        public void onLoadMore()
        {
            Logger.i(TAG, "load more");
            presenter.pullUpLoadMore();
        }
    }

    public class EmptyLayoutRefreshListener implements EmptyLayoutView.RefreshListener
    {
        @Override
        public void onRefresh()
        {
            // Retries the whole initial load, as on first open.
            initData();
        }
    }

}
