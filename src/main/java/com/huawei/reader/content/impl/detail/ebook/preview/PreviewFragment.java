/*
 * Shows a book's free opening chapters as HTML inside a RecyclerView built from vlayout
 * sub-adapters, and hands off to the full reader at the end. onCreate reads the BookInfo argument
 * and gets the preview service. A chapter list passed to setChapterList is cached until
 * setListeners marks the view ready; then loadNextChapter asks the service to parse the chapter at
 * chapterIndex. ParsePreviewContentCallback feeds each result to appendChapterContent, which
 * pushes it into PreviewHtmlAdapter and advances the index. The bottom item either loads the next
 * chapter or opens the reader. The delegate adapter shows either the loading adapter alone or the
 * spacer, HTML and bottom adapters, and adapterAttached records which one.
 */
package com.huawei.reader.content.impl.detail.ebook.preview;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.bookshelf.api.IReaderPreviewService;
import com.huawei.reader.bookshelf.api.bean.PreviewBookInfo;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.EmptySubAdapter;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.listen.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppContext2;
import unnamed.OrderCallback;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ThreadPoolUtil;
import unnamed.DownloadCallback2;
import unnamed.CastUtils;
import unnamed.InnerEventListener;
import unnamed.NetworkChangeMonitor;
import unnamed.BookOpenRequest;
import unnamed.BookshelfConstants;
import unnamed.ComponentManager;
import unnamed.ChapterLoader2;
import unnamed.AppLog2;
import unnamed.SpanBuilder;
import unnamed.ResUtils;
import unnamed.AudioBookUtils;
import unnamed.StringUtils4;
import unnamed.JsonUtil2;
import unnamed.AdDisplayConfig;

public class PreviewFragment extends BaseFragment {
    private static final String TAG = "Content_PreviewFragment";
    /**
     * Shown as the only adapter while chapters load or when loading fails; its content height is
     * set in inflate.
     */
    public final PreviewLoadingAdapter loadingAdapter = new PreviewLoadingAdapter();
    /**
     * The bottom item's callback loads the next chapter when given true and opens the reader when
     * given false; its tip text is coloured with the brand colour.
     */
    public final PreviewBottomLoadingAdapter bottomLoadingAdapter = new PreviewBottomLoadingAdapter(loading -> onBottomLoad(loading), new SpanBuilder()
            .text(ResUtils.getString(AppContext2.getContext(), R.string.content_book_detail_preview_continue_reading_tips))
            .addForegroundColorSpan(
                    ResUtils.getColor(AppContext2.getContext(), R.color.reader_harmony_brand_color)).build());
    /**
     * Position in previewBookInfo's chapter list of the next chapter to parse; it is incremented
     * after each appended chapter, so it is 1 once the first chapter is in.
     */
    public int chapterIndex = 0;
    public DialogLoading loadingDialog;
    public boolean canPreview;
    public IReaderPreviewService previewService;
    public PreviewBookInfo previewBookInfo = new PreviewBookInfo();
    public BookInfo bookInfo;
    public List<ChapterInfo> chapterList;
    public ChapterInfo currentChapter;
    /**
     * Set in setListeners; before that, setChapterList only caches its list.
     */
    public boolean viewReady;
    /**
     * True while the delegate adapter shows only loadingAdapter; refreshAdapters swaps in the
     * content adapters and sets it back to false.
     */
    public boolean adapterAttached = false;
    /**
     * Set when the append script reports back, and consumed by onPendingRefresh on the next
     * WebView size change.
     */
    public boolean pendingRefresh;
    public RecyclerView recyclerView;
    public PreviewHtmlAdapter htmlAdapter;
    public DelegateAdapter delegateAdapter;
    /**
     * Screen type last applied to the padding; onMultiWindowModeChanged compares the current one
     * against it.
     */
    public int screenType;
    public String langCode = "";

    /**
     * 创建主布局和子控件初始化
     *
     * @param inflater 布局填充器，作用为将xml标记转换为对应的控件
     * @param parent   Fragment挂载在Activity的布局容器
     * @param savedInstanceState 获取Activity关闭前保存的数据
     * @return 当前Fragment的主布局view
     */
    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){
        recyclerView = new RecyclerView(parent.getContext());
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(parent.getContext());
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        recyclerView.setLayoutManager(virtualLayoutManager);
        recyclerView.setAdapter(delegateAdapter);
        // The loading placeholder is half the parent's current measured height, e.g. a 1600px
        // parent gives 800px.
        loadingAdapter.setContentH(parent.getMeasuredHeight() >> 1);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // After scrolling more than nine list heights past the start (a 1000px list at an
                // offset above 9000px), preview is switched off, so the next loadNextChapter ends
                // the preview instead of fetching more.
                if (virtualLayoutManager.getOffsetToStart() > recyclerView.getMeasuredHeight() * 9) {
                    setCanPreview(false);
                }
            }
        });
        // The HTML adapter exists only when onCreate accepted the arguments; otherwise htmlAdapter
        // stays null and appendChapterContent does nothing.
        if (canPreview) {
            // Size changes of the WebView trigger postRefresh, which applies any pending refresh
            // on the main thread.
            htmlAdapter = new PreviewHtmlAdapter(parent.getContext(), res -> postRefresh(res));
            htmlAdapter.setLangCode(langCode);
        }
        updateLayoutPadding();
        return recyclerView;
    }

    /**
     * 视图就绪后装填缓存的章节列表
     */
    @Override
    public void setListeners(View view) {
        // Replays a chapter list that arrived before the view existed.
        viewReady = true;
        if (chapterList != null) {
            setChapterList(chapterList);
        }
    }

    /**
     * 初始化view
     */
    @Override
    public void initViews(View rootView) {
        // Starts in the loading state with the loading adapter as the only one shown.
        loadingAdapter.setLoading();
        attachLoadingAdapter();
        loadingDialog = new DialogLoading(getActivity());
        // Pads the bottom item by the float-bar height dimension.
        bottomLoadingAdapter.setBottomPadding(
                ResUtils.getDimensionPixelSize(rootView.getContext(), R.dimen.content_float_bar_height));
    }

    @Override
    public void initData(View rootView) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutPadding();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each failure path below leaves canPreview false, so a later setChapterList shows an
        // error state instead of loading.
        previewService = ComponentManager.getService(IReaderPreviewService.class);
        if (previewService == null) {
            AppLog2.e(TAG, "onCreate. previewService is null. can not pasre.");
            setCanPreview(false);
            return;
        }
        Bundle bunder = getArguments();
        if (bunder == null) {
            AppLog2.e(TAG, "onCreate. getArguments is null. can not pasre.");
            setCanPreview(false);
            return;
        }
        bookInfo = CastUtils.cast(bunder.getSerializable("preview_book_info"), BookInfo.class);
        if (bookInfo == null) {
            AppLog2.e(TAG, "onCreate. getArguments error. can not pasre.");
            setCanPreview(false);
            return;
        }
        // Copies only the identifying fields; the chapter list and current chapter id are filled
        // in later by setChapterList and loadNextChapter.
        previewBookInfo.setBookId(bookInfo.getBookId());
        previewBookInfo.setSpId(bookInfo.getSpId());
        previewBookInfo.setBookFileType(bookInfo.getBookFileType());
        previewBookInfo.setSingleEpub(bookInfo.isSingleEpub());
        setCanPreview(true);
        // Read here so that inflate can pass it to the HTML adapter to pick text direction and the
        // content language.
        langCode = bookInfo.getAudioLanguage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further loads and asks the service to release what it holds for this book id.
        if (previewService != null && previewBookInfo != null) {
            setCanPreview(false);
            previewService.releasePreviewRes(previewBookInfo.getBookId());
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Padding is recomputed only when the screen type has changed.
        if (screenType != ScreenUtils.getScreenType(getActivity())) {
            updateLayoutPadding();
        }
    }

    /**
     * 是否可以预览
     */
    public void setCanPreview(boolean canPreview) {
        this.canPreview = canPreview;
    }

    /**
     * 装填BookChapter
     */
    public void setChapterList(List<ChapterInfo> list) {
        // Before the view is ready, a null or empty list is cached as an empty list, so
        // setListeners still replays it and ends in the error state.
        if (!viewReady) {
            chapterList = CollectionUtils.isEmpty(list) ? Collections.emptyList() : list;
            AppLog2.w(TAG, "setChapterList. Fragment is not init");
            return;
        }
        AppLog2.w(TAG, "setChapterList.");
        // Restarts from the first chapter; the list stored in previewBookInfo is what
        // getCurrentChapterId and isCurrentChapterFree index into.
        if (canPreview && CollectionUtils.isNotEmpty(list)) {
            chapterIndex = 0;
            if (previewBookInfo != null) {
                previewBookInfo.setChapterIdList(list);
            }
            currentChapter = list.get(0);

            // 重新设置章节的时候将内容清除
            if (htmlAdapter != null) {
                // Clears earlier chapters so the new list's content does not append to them.
                htmlAdapter.clearContent();
            }

            loadNextChapter();
        } else {
            // An empty list or a disabled preview leads here; the error type depends on
            // connectivity, and both retries request the chapter list again.
            if (!NetworkChangeMonitor.isNetworkConn()) {
                loadingAdapter.setNetError(res -> retryFromNoNetwork(res));
            } else {
                loadingAdapter.setDataError(res -> retryFromDataError(res));
            }
            // Makes the loading adapter the only one shown, unless it already is.
            attachLoadingAdapter();
        }
    }

    private void onBottomLoad(Boolean loading) {
        if (loading) {
            loadNextChapter();
        } else {
            openReader();
        }
    }

    /**
     * 加载下一章
     */
    private void loadNextChapter() {
        AppLog2.i(TAG, "loadNextChapter.parsePreviewContent.start");
        // Stops when preview is off, when the chapter at chapterIndex is not free or is past the
        // end of the list, or when there is no service; each case ends in onPreviewFinished.
        if (!canPreview || !isCurrentChapterFree() || previewService == null) {
            onPreviewFinished();
            return;
        }

        previewBookInfo.setChapterId(getCurrentChapterId());
        // The callback holds the fragment through a SoftReference, so a pending parse does not
        // keep it strongly reachable; results that arrive after it is cleared are dropped.
        ParsePreviewContentCallback callback = new ParsePreviewContentCallback(this);
        previewService.parsePreviewContent(previewBookInfo, callback);
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            // Normally created in initViews; created here if that has not happened.
            loadingDialog = new DialogLoading(mContext);
        }
        loadingDialog.show();
    }

    private void openReader() {
        IBookDownloadLogicService iBookDownloadLogicService = ComponentManager.getService(IBookDownloadLogicService.class);
        if (iBookDownloadLogicService == null) {
            AppLog2.e(TAG, "jumpReader. iBookDownloadLogicService is null");
            return;
        }
        if (bookInfo == null) {
            return;
        }

        // Opens at currentChapter, which appendChapterContent sets to the chapter most recently
        // appended.
        BookOpenRequest bookOpenRequest = new BookOpenRequest();
        bookOpenRequest.setBookId(bookInfo.getBookId());
        if (currentChapter != null) {
            bookOpenRequest.setChapterId(currentChapter.getChapterId());
            bookOpenRequest.setChapterIndex(currentChapter.getChapterIndex());
            bookOpenRequest.setChapterSerial(currentChapter.getChapterSerial());
        }

        bookOpenRequest.setNeedHint(true);
        bookOpenRequest.setIgnorePosition(true);
        bookOpenRequest.setFromTypeForAnalysis(V011AndV016EventBase.EntryPoint.BOOK_DETAIL);
        AdDisplayConfig cover = bookInfo.getPicture();
        bookOpenRequest.setBookFileType(bookInfo.getBookFileType());
        bookOpenRequest.setCoverUrl(cover == null ? "" : JsonUtil2.toJson(cover));
        bookOpenRequest.setSingleEpub(bookInfo.getSingleEpub());
        // A ttsFlag of 0 maps to INTEGER_DEFAULT_U; null or any other value maps to
        // INTEGER_DEFAULT_ONE.
        bookOpenRequest.setTtsFlag(
                bookInfo.getTtsFlag() != null && bookInfo.getTtsFlag() == 0
                        ? BookshelfConstants.INTEGER_DEFAULT_U : BookshelfConstants.INTEGER_DEFAULT_ONE);
        bookOpenRequest.setJumpChapterHeader(true);
        bookOpenRequest.setCategoryType(bookInfo.getCategoryType());
        bookOpenRequest.setSum(bookInfo.getSum());

        // The dialog stays up until one of the callbacks below dismisses it; onStartOpen leaves it
        // showing.
        showLoadingDialog();
        iBookDownloadLogicService.openBook(getContext(), bookOpenRequest, new OrderCallback() {
            @Override
            public void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo) {
                dismissLoadingDialog();
            }

            @Override
            public void onError(String errorCode) {
                AppLog2.e(TAG, "jumpReader.onError errorCode:" + errorCode);
                dismissLoadingDialog();
            }

            @Override
            public void onStartOpen() {

            }

            @Override
            public void onSuccess(Bundle bundle) {
                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    private void requestChapters() {
        // Without a network, this only sets the net-error state, whose retry calls requestChapters
        // again.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.w(TAG, "requestChapterData. no network");
            loadingAdapter.setNetError(res -> retryFromNetError(res));
            return;
        }
        if (bookInfo == null) {
            AppLog2.w(TAG, "requestChapterData. bookInfo is null");
            return;
        }

        loadingAdapter.setLoading();
        attachLoadingAdapter();
        // 请求章节目录
        GetBookChaptersEvent bookChapterEventEntity = new GetBookChaptersEvent();
        bookChapterEventEntity.setBookId(bookInfo.getBookId());
        bookChapterEventEntity.setSpId(bookInfo.getSpId());
        bookChapterEventEntity.setOffset(0);
        // Asks for the first 20 chapters in ascending order from offset 0, so the preview can
        // cover at most these.
        bookChapterEventEntity.setCount(20);
        bookChapterEventEntity.setSort("asc");
        // Success and failure both go through setChapterList; failure passes an empty list, which
        // ends in the error state.
        ChapterLoader2.getChapters(bookChapterEventEntity, new ChapterListCallback());
    }

    /**
     * Returns "" for an empty list or an out-of-range index, e.g. chapterIndex 3 on a
     * three-chapter list.
     */
    private String getCurrentChapterId() {
        if (CollectionUtils.isEmpty(previewBookInfo.getChapterIdList())) {
            return "";
        }
        if (chapterIndex >= 0 && chapterIndex < previewBookInfo.getChapterIdList().size()) {
            return previewBookInfo.getChapterIdList().get(chapterIndex).getChapterId();
        }
        return "";
    }

    private boolean isCurrentChapterFree() {
        if (CollectionUtils.isEmpty(previewBookInfo.getChapterIdList())) {
            return false;
        }
        if (chapterIndex >= 0 && chapterIndex < previewBookInfo.getChapterIdList().size()) {
            // A chapter counts as free only when its pay type is 0.
            return previewBookInfo.getChapterIdList().get(chapterIndex).getChapterPayType() == 0;
        }
        return false;
    }

    private void onPreviewFinished() {
        AppLog2.i(TAG, "previewOver");
        // Marks that no more chapters will load and makes the bottom item visible before
        // redrawing.
        bottomLoadingAdapter.setHasMoreData(false);
        bottomLoadingAdapter.setIsVisible(true);

        refreshAdapters();
    }

    private void attachLoadingAdapter() {
        // Does nothing before inflate has created the delegate adapter, or when the loading
        // adapter is already the one shown.
        if (!adapterAttached && delegateAdapter != null) {
            adapterAttached = true;
            delegateAdapter.clear();
            delegateAdapter.addAdapter(loadingAdapter);
        }
    }

    /**
     * The first call after loading replaces the loading adapter with a one-item spacer, the HTML
     * adapter and the bottom item; later calls only redraw the bottom item at position 0.
     */
    private void refreshAdapters() {
        if (delegateAdapter != null) {
            if (adapterAttached) {
                List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
                adapters.add(new EmptySubAdapter(1));
                adapters.add(htmlAdapter);
                adapters.add(bottomLoadingAdapter);
                delegateAdapter.setAdapters(adapters);
                adapterAttached = false;
            } else {
                bottomLoadingAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * 根据状态判断是否刷新
     */
    private void onPendingRefresh() {
        if (pendingRefresh) {
            pendingRefresh = false;
            // chapterIndex is 1 once only the first chapter has been appended, so the bottom item
            // is revealed when that chapter is laid out.
            if (chapterIndex == 1) {
                bottomLoadingAdapter.setIsVisible(true);
            }
            refreshAdapters();
        }
    }

    private void updateLayoutPadding() {
        screenType = ScreenUtils.getScreenType(getActivity());
        if (recyclerView != null) {
            AudioBookUtils.resetLayoutPadding(recyclerView, AudioBookUtils.getDetailDistances(screenType));
        }
    }

    private void retryFromNetError(Void res) {
        requestChapters();
    }

    private void retryFromDataError(Void res) {
        requestChapters();
    }

    private void retryFromNoNetwork(Void res) {
        requestChapters();
    }

    /**
     * Runs onPendingRefresh on the main thread.
     */
    private void postRefresh(Void res) {
        ThreadPoolUtil.postToMain(() -> {
            onPendingRefresh();
        });
    }

    private void appendChapterContent(String text) {
        if (htmlAdapter != null) {
            // The script's reply only sets pendingRefresh; the refresh itself waits for the
            // WebView's next size change through postRefresh.
            htmlAdapter.appendContent(text, res -> {
                pendingRefresh = true;
            });

            // For the first chapter, the loading adapter is swapped out at once so the WebView is
            // attached and can be laid out.
            if (chapterIndex == 0 && delegateAdapter != null && adapterAttached) {
                refreshAdapters();
            }

            if (CollectionUtils.isNotEmpty(previewBookInfo.getChapterIdList())
                    && chapterIndex < previewBookInfo.getChapterIdList().size()) {
                // Records the chapter just appended before the index advances, e.g. at
                // chapterIndex 0 currentChapter becomes entry 0 and the index becomes 1.
                currentChapter = previewBookInfo.getChapterIdList().get(chapterIndex);
            }

            chapterIndex++;
            // Tells the bottom item that more content may follow, so a tap on it loads the next
            // chapter.
            bottomLoadingAdapter.setHasMoreData(true);
        }
    }

    public static class ParsePreviewContentCallback implements DownloadCallback2 {
        public final SoftReference<PreviewFragment> fragmentRef;

        public ParsePreviewContentCallback(PreviewFragment fragment) {
            fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void onFail(int errorCode) {
            AppLog2.e(TAG, "ContentPreviewBookCallback.parsePreviewContent.onFail errorCode:" + errorCode);
            PreviewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                AppLog2.i(TAG, "ContentPreviewBookCallback.parsePreviewContent.PreviewFragment is null");
                return;
            }
            fragment.onPreviewFinished();
        }

        @Override
        public void onSuccess(String content) {
            AppLog2.i(TAG, "ContentPreviewBookCallback.parsePreviewContent.onSuccess");
            PreviewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                AppLog2.i(TAG, "ContentPreviewBookCallback.parsePreviewContent.PreviewFragment is null");
                return;
            }
            // Blank content or the literal text "null" ends the preview and turns off further
            // loading.
            if (StringUtils4.isBlank(content) || StringUtils4.isEqual("null", content)) {
                fragment.setCanPreview(false);
                fragment.onPreviewFinished();
                return;
            }
            fragment.appendChapterContent(content);
        }
    }

    /**
     * An inner class, so its results go straight to the enclosing fragment's setChapterList.
     */
    public class ChapterListCallback implements InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> {

        @Override
        public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp resp) {
            AppLog2.i(TAG, "ChapterLoadCallback onComplete load chapter info ok");
            setChapterList(resp.getChapters());
        }

        @Override
        public void onError(GetBookChaptersEvent event, String errorCode, String errorMsg) {
            AppLog2.e(TAG, "ChapterLoadCallback onError load fist chapter errorCode: " + errorCode);
            setChapterList(Collections.emptyList());
        }
    }
}
