/*
 * Shows a book's opening chapters as HTML in a single-item vlayout section, building the preview
 * one free chapter at a time. previewBookInfo is both the only item and the shared state: a data
 * status (0 while a parse runs, 3 when the next chapter may be fetched, 4 when the preview has
 * ended, 1 or 2 after a failure offline or online), the chapter index and the accumulated HTML.
 * The chapter list comes from the wrapper's cache in the constructor or through previewCallback.
 * Either path resets index, HTML and status to 3 and then calls loadNextChapter, which hands the
 * preview service a PreviewBookCallback. That callback appends the parsed HTML, advances the index
 * and ends the preview after three chapters. The item's ChapterOperatorListener asks for more
 * chapters on expand and opens the reader.
 */
package com.huawei.reader.content.impl.detail.ebook.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.bookshelf.api.IReaderPreviewService;
import com.huawei.reader.bookshelf.api.bean.PreviewBookInfo;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DownloadCallback2;
import unnamed.InnerEventListener;
import unnamed.NetworkChangeMonitor;
import unnamed.BookOpenRequest;
import unnamed.BookshelfConstants;
import unnamed.ResultCallback11;
import unnamed.ComponentManager;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.ColumnData;
import unnamed.StringUtils;
import unnamed.JsonUtil;
import unnamed.AdDisplayConfig;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * 书籍预览内容适配器
 */
public class NewPreviewHtmlAdapter extends ContentRecyclerViewAdapter {
    private static final String TAG = "Content_BDetail_NewPreviewHtmlAdapter";

    /**
     * Can be null; the constructor, loadNextChapter and both chapter-list callbacks check it
     * before using it.
     */
    public final IReaderPreviewService previewService = ComponentManager.getService(IReaderPreviewService.class);

    /**
     * The one item of this adapter, so notifyItemChanged(0) always refreshes it.
     */
    public final PreviewBookInfo previewBookInfo = new PreviewBookInfo();

    /**
     * A copy of the fetched chapters used to pick the next free chapter; jumpReader reads the same
     * chapters through previewBookInfo.getChapterIdList instead.
     */
    public final List<ChapterInfo> chapterList = new ArrayList<>();

    /**
     * Replaced each time createItemHolder runs.
     */
    public ChapterOperatorListener chapterListener;

    /**
     * Captured in createItemHolder and used by jumpReader to open the book; it stays null until a
     * holder is created.
     */
    public Context context;

    /**
     * These static bridges let the nested callback class and the anonymous listeners reach private
     * members.
     */
    public static IReaderPreviewService getPreviewService(NewPreviewHtmlAdapter newPreviewHtmlAdapter) {
        return newPreviewHtmlAdapter.previewService;
    }

    public static void setDataStatusStatic(NewPreviewHtmlAdapter newPreviewHtmlAdapter, int dataStatus) {
        newPreviewHtmlAdapter.setDataStatus(dataStatus);
    }

    public static void appendHtmlStatic(NewPreviewHtmlAdapter newPreviewHtmlAdapter, String htmlContent) {
        newPreviewHtmlAdapter.appendHtmlContent(htmlContent);
    }

    public static void setCanPreviewStatic(NewPreviewHtmlAdapter newPreviewHtmlAdapter, boolean canPreview) {
        newPreviewHtmlAdapter.setCanPreview(canPreview);
    }

    public static PreviewBookInfo getPreviewBookInfo(NewPreviewHtmlAdapter newPreviewHtmlAdapter) {
        return newPreviewHtmlAdapter.previewBookInfo;
    }

    public static List getChapterList(NewPreviewHtmlAdapter newPreviewHtmlAdapter) {
        return newPreviewHtmlAdapter.chapterList;
    }

    public static void loadNextChapterStatic(NewPreviewHtmlAdapter newPreviewHtmlAdapter) {
        newPreviewHtmlAdapter.loadNextChapter();
    }

    public static void jumpToReadStatic(NewPreviewHtmlAdapter newPreviewHtmlAdapter) {
        newPreviewHtmlAdapter.jumpReader();
    }

    public static void increaseChapterIndexStatic(NewPreviewHtmlAdapter newPreviewHtmlAdapter) {
        newPreviewHtmlAdapter.increaseChapterIndex();
    }

    public NewPreviewHtmlAdapter(@NonNull BookDetailPageWrapper wrapper) {
        BookInfo bookInfo = wrapper.getBookDetail();
        // The callback is registered before the service check; without a service, previewCallback
        // ignores any chapter list it receives.
        wrapper.setPreviewChaptersCallback(this.previewCallback);
        // With no preview service the item is never added, so the section shows nothing.
        if (previewService == null) {
            Logger.e(TAG, "onCreate. previewService is null. can not parse.");
            previewBookInfo.setCanPreview(false);
            return;
        }

        previewBookInfo.setCanPreview(true);
        // 初始化场景参数
        previewBookInfo.setBookId(bookInfo.getBookId());
        previewBookInfo.setSpId(bookInfo.getSpId());
        previewBookInfo.setBookFileType(bookInfo.getBookFileType());
        previewBookInfo.setSingleEpub(bookInfo.isSingleEpub());
        previewBookInfo.setBookInfo(bookInfo);
        // The item is added before any chapter is known, so its holder exists while chapters load.
        addItem(previewBookInfo);

        // A cached list skips the chapter request and starts parsing at once, with the same reset
        // that previewCallback.onComplete performs.
        List<ChapterInfo> cachedChapterInfoList = wrapper.getPreviewChapterInfoList();
        if (CollectionUtils.isNotEmpty(cachedChapterInfoList)) {
            previewBookInfo.setChapterIdList(cachedChapterInfoList);
            previewBookInfo.setHtmlContent("");
            previewBookInfo.setChapterIndex(0);
            // Status 3 is what lets loadNextChapter start a parse.
            previewBookInfo.setDataStatus(3);

            chapterList.clear();
            chapterList.addAll(cachedChapterInfoList);

            // 初始化完成后，开始解析第一章
            loadNextChapter();
        }
    }

    private void loadNextChapter() {
        Logger.i(TAG, "loadNextChapter.parsePreviewContent.start");

        int dataStatus = previewBookInfo.getDataStatus();

        // 正在加载时不重复加载
        if (dataStatus == 0) {
            Logger.i(TAG, "loadNextChapter: loading");
            return;
        }

        // 已有章节数据，加载下一章
        if (dataStatus == 3) {
            String chapterId = null;
            // The chapter at the current index, which successful parses advance by one; a null
            // chapter here ends the preview.
            ChapterInfo chapter = CollectionUtils.getListElement(chapterList, previewBookInfo.getChapterIndex());
            // Only a free chapter (pay type 0) is parsed, so the first paid chapter ends the
            // preview.
            if (chapter != null && chapter.getChapterPayType() == 0) {
                // 免费章节，才报chapterId,
                chapterId = chapter.getChapterId();
            }
            if (previewService != null && chapterId != null) {
                previewBookInfo.setDataStatus(0);
                previewBookInfo.setChapterId(chapterId);
                // The last-chapter flag passed to the service is whether the chapter's indexFlag
                // equals 2.
                previewBookInfo.setLastChapter(chapter.getIndexFlag() == 2);
                // The callback keeps only a soft reference to this adapter, so a pending parse
                // does not keep it alive.
                DownloadCallback2 callback = new PreviewBookCallback(this);
                previewService.parsePreviewContent(previewBookInfo, callback);
                return;
            }
        }
        // Reached when no parse could start; marks the preview finished and refreshes the item.
        previewBookInfo.setDataStatus(4);
        notifyItemChanged(0);
    }

    // 解析出预览内容
    public static class PreviewBookCallback implements DownloadCallback2 {
        // 防止内存泄漏
        public final SoftReference<NewPreviewHtmlAdapter> adapterRef;

        public PreviewBookCallback(NewPreviewHtmlAdapter adapter) {
            adapterRef = new SoftReference<>(adapter);
        }

        /**
         * Blank content or the literal text "null" disables the preview. Any other content sets
         * status 3, moves the index on by one and appends the HTML. The update listener then sees
         * the new state.
         */
        @Override
        public void onSuccess(String htmlContent) {
            Logger.i(TAG, "onSuccess");
            NewPreviewHtmlAdapter newPreviewHtmlAdapter = adapterRef.get();
            if (newPreviewHtmlAdapter == null) {
                Logger.i(TAG, "onSuccess, newPreviewHtmlAdapter is null");
                return;
            }
            // This branch does not call notifyItemChanged; the item learns of the change only
            // through the update listener.
            if (StringUtils.isBlank(htmlContent) || StringUtils.isEqual("null", htmlContent)) {
                setCanPreviewStatic(newPreviewHtmlAdapter, false);
                setDataStatusStatic(newPreviewHtmlAdapter, 4);
            } else {
                setDataStatusStatic(newPreviewHtmlAdapter, 3);
                increaseChapterIndexStatic(newPreviewHtmlAdapter);
                setCanPreviewStatic(newPreviewHtmlAdapter, true);
                appendHtmlStatic(newPreviewHtmlAdapter, htmlContent);
            }

            ResultCallback11<PreviewBookInfo> updateListener = newPreviewHtmlAdapter.previewBookInfo.getUpdateListener();
            if (updateListener != null) {
                updateListener.callback(newPreviewHtmlAdapter.previewBookInfo);
            }
            // 拿到充足3章后，置为预览完成。
            int index = newPreviewHtmlAdapter.previewBookInfo.getChapterIndex();
            if (index >= 3) {
                newPreviewHtmlAdapter.previewBookInfo.setDataStatus(4);
            }
        }

        @Override
        public void onFail(int errorCode) {
            Logger.e(TAG, "ContentPreviewBookCallback.parsePreviewContent.onFail errorCode:"
                + errorCode);
            NewPreviewHtmlAdapter newPreviewHtmlAdapter = adapterRef.get();
            if (newPreviewHtmlAdapter == null) {
                Logger.i(TAG, "onFail, newPreviewHtmlAdapter is null");
                return;
            }
            // 2 when the network is connected and 1 when it is not; the chapter index does not
            // advance.
            int status = NetworkChangeMonitor.isNetworkConn() ? 2 : 1;
            setDataStatusStatic(newPreviewHtmlAdapter, status);
            ResultCallback11<PreviewBookInfo> updateListener = getPreviewBookInfo(newPreviewHtmlAdapter).getUpdateListener();
            if (updateListener != null) {
                updateListener.callback(getPreviewBookInfo(newPreviewHtmlAdapter));
            }
        }
    }

    /**
     * Receives the chapter-list response that the wrapper was given in the constructor.
     */
    public InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> previewCallback =
        new InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>() {
            @Override
            public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp resp) {
                // 获取章节列表成功
                List<ChapterInfo> chapterData = resp.getChapters();

                // An empty chapter list or a missing service leaves the state untouched and starts
                // no parse.
                if (getPreviewService(NewPreviewHtmlAdapter.this) != null && CollectionUtils.isNotEmpty(chapterData)) {
                    getPreviewBookInfo(NewPreviewHtmlAdapter.this).setChapterIdList(chapterData);
                    getPreviewBookInfo(NewPreviewHtmlAdapter.this).setChapterIndex(0);
                    getPreviewBookInfo(NewPreviewHtmlAdapter.this).setHtmlContent("");
                    getPreviewBookInfo(NewPreviewHtmlAdapter.this).setDataStatus(3);

                    getChapterList(NewPreviewHtmlAdapter.this).clear();
                    getChapterList(NewPreviewHtmlAdapter.this).addAll(chapterData);

                    loadNextChapterStatic(NewPreviewHtmlAdapter.this);
                }
            }

            @Override
            public void onError(GetBookChaptersEvent event, String errorCode, String errorMsg) {
                if (getPreviewService(NewPreviewHtmlAdapter.this) != null) {
                    // 获取章节列表失败
                    int status = !NetworkChangeMonitor.isNetworkConn() ? 1 : 2;
                    getPreviewBookInfo(NewPreviewHtmlAdapter.this).setDataStatus(status);
                    // Clears the chapters held by previewBookInfo; chapterList keeps whatever it
                    // held before.
                    getPreviewBookInfo(NewPreviewHtmlAdapter.this).setChapterIdList(Collections.emptyList());
                    notifyItemChanged(0);
                }
            }
        };

    /**
     * 追加预览内容
     */
    private void appendHtmlContent(String htmlContent) {
        setDataStatus(3);
        // Each parsed chapter is appended to the HTML held so far, which the load paths reset to
        // an empty string.
        previewBookInfo.setHtmlContent(previewBookInfo.getHtmlContent() + htmlContent);
    }

    private void setDataStatus(int dataStatus) {
        previewBookInfo.setDataStatus(dataStatus);
    }

    private void setCanPreview(boolean canPreview) {
        previewBookInfo.setCanPreview(canPreview);
    }

    /**
     * Opens the reader at the chapter at the current index. Example: after two chapters were
     * previewed the index is 2, so the book opens at the third entry of the chapter list. With no
     * entry there, the request carries no chapter fields.
     */
    private void jumpReader() {
        IBookDownloadLogicService bookDownLogicService = ComponentManager.getService(IBookDownloadLogicService.class);
        if (bookDownLogicService == null) {
            Logger.e(TAG, "jumpReader. iBookDownloadLogicService is null");
            return;
        }
        BookBriefInfo bookInfo = previewBookInfo.getBookInfo();
        if (bookInfo != null) {
            BookOpenRequest request = new BookOpenRequest();
            request.setBookId(bookInfo.getBookId());
            ChapterInfo chapterInfo = CollectionUtils.getListElement(previewBookInfo.getChapterIdList(),
                previewBookInfo.getChapterIndex());
            if (chapterInfo != null) {
                request.setChapterId(chapterInfo.getChapterId());
                request.setChapterIndex(chapterInfo.getChapterIndex());
                request.setChapterSerial(chapterInfo.getChapterSerial());
            }

            request.setNeedHint(true);
            request.setIgnorePosition(true);
            request.setFromTypeForAnalysis(V011AndV016EventBase.EntryPoint.BOOK_DETAIL);
            AdDisplayConfig adDisplayConfig = bookInfo.getPicture();
            request.setBookFileType(bookInfo.getBookFileType());
            // The cover is passed as the picture config serialised to JSON, or an empty string
            // when there is none.
            request.setCoverUrl(adDisplayConfig == null ? "" : JsonUtil.toJson(adDisplayConfig));
            request.setSingleEpub(bookInfo.getSingleEpub());
            Integer ttsFlag = bookInfo.getTtsFlag();
            // Only an explicit ttsFlag of 0 maps to INTEGER_DEFAULT_U; null or any other value maps to
            // INTEGER_DEFAULT_ONE.
            request.setTtsFlag(
                ttsFlag != null && ttsFlag == 0 ? BookshelfConstants.INTEGER_DEFAULT_U : BookshelfConstants.INTEGER_DEFAULT_ONE);
            request.setJumpChapterHeader(true);
            request.setCategoryType(bookInfo.getCategoryType());
            request.setTemplate(bookInfo.getTemplate());
            request.setSum(bookInfo.getSum());
            bookDownLogicService.openBook(this.context, request, null);
        }
    }

    private void increaseChapterIndex() {
        // Called only after a successful parse.
        previewBookInfo.setChapterIndex(previewBookInfo.getChapterIndex() + 1);
    }

    @NonNull
    @Override
    public AbsItemHolder<PreviewBookInfo> createItemHolder(Context context, int viewType) {
        // Each new holder gets a new listener but shares the same previewBookInfo, so state
        // survives holder re-creation.
        this.context = context;
        chapterListener = new ChapterOperatorListener();
        return new PreviewItemHolder(context, chapterListener, previewBookInfo);
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        return newLayoutHelper();
    }

    /**
     * Side margins follow the column edge padding; the casts rely on the layout helper being the
     * LinearLayoutHelper built by createLayoutHelper.
     */
    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldColumeParam, @NonNull ColumnData newColumeParam) {
        ((LinearLayoutHelper) getLayoutHelper()).setMarginLeft(newColumeParam.getEdgePadding());
        ((LinearLayoutHelper) getLayoutHelper()).setMarginRight(newColumeParam.getEdgePadding());
        // Returns true after updating both side margins.
        return true;
    }

    public LinearLayoutHelper newLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Wraps one PreviewHtmlLayout that renders previewBookInfo and reports expand and read actions
     * to the adapter.
     */
    public static class PreviewItemHolder extends AbsItemHolder<PreviewBookInfo> {
        // 预览布局
        public PreviewHtmlLayout layout;
        public PreviewBookInfo bookInfo;

        public PreviewItemHolder(Context context, ChapterOperatorListener chapterListener,
            @NonNull PreviewBookInfo mPreviewBookInfo) {
            super(context);
            bookInfo = mPreviewBookInfo;
            layout = new PreviewHtmlLayout(context);
            layout.setOnChapterOperatorListener(chapterListener);
            layout.setTitle(ResUtils.getString(context,
                com.huawei.reader.listen.R.string.content_detail_book_preview_title));
            // An HTTP error in the layout hides both its web content and its loading view.
            layout.setIHttpErrorListener(this::onHttpError);
        }

        @Override
        @NonNull
        public View createView(@NonNull ViewGroup parent) {
            // 在parentView绘制之前，self固定高度
            layout.setMinimumHeight(bookInfo.getWebHeight());
            return layout;
        }

        @Override
        public void fillData(PreviewBookInfo bookInfo, int position, @NonNull ColumnData columnData) {
            layout.bindData(bookInfo);
        }

        private void onHttpError() {
            if (layout != null) {
                layout.hideWebAndLoading();
            }
        }
    }

    public class ChapterOperatorListener implements PreviewHtmlLayout.ChapterOperatorListener {
        @Override
        public void jumpToRead() {
            // Delegates to jumpReader through the static bridge.
            jumpToReadStatic(NewPreviewHtmlAdapter.this);
        }

        @Override
        public void notifyOnChapterExpand() {
            // 加载下一章节
            loadNextChapterStatic(NewPreviewHtmlAdapter.this);
        }
    }
}
