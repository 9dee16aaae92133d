/*
 * Shows an audio book's chapter list inside a scroll view that reports when the user drags past
 * its bottom. While more chapters exist, that drag loads the next batch. Finishing the drag asks
 * the hosting detail activity's loader to switch to page 2. Scrolling is turned off while the list
 * shows its loading view and turned back on 200 ms after loading ends. Row callbacks from the
 * adapter come back through ChapterItemListener, which either forwards chapter ids to
 * onChapterViewListener or opens the tapped chapter through the book download logic service.
 */
package com.huawei.reader.content.impl.detail.audio.player.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.impl.detail.audio.chapter.adapter.AudioChapterAdapter;
import com.huawei.reader.content.impl.detail.base.view.SlideBottomListenerScrollView;
import com.huawei.reader.hrcontent.detail.ContentDetailActivity;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.listen.R;

import unnamed.AdDisplayConfig;
import unnamed.ActivityWindowUtils;
import unnamed.AppLog2;
import unnamed.BaseAudioBookDetailActivity;
import unnamed.BookOpenRequest;
import unnamed.CastUtils;
import unnamed.ChapterUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComponentManager;
import unnamed.FeatureToggles;
import unnamed.JsonUtil2;
import unnamed.OrderCallback;
import unnamed.PlayerItemList;
import unnamed.PlayerManager;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import unnamed.ThreadPoolUtil;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class SlideAudioChapterListView extends BaseAudioChapterListView<AudioChapterAdapter> {

    /**
     * Tag passed to every AppLog2 call in this view.
     */
    private static final String TAG = "Content_Audio_Play_SlideAudioChapterListView";

    /**
     * Looked up in init and used without null checks elsewhere, except in hideLoadingView. Its
     * scroll flag is cleared by showLoadingView and set again after a delay by hideLoadingView.
     */
    public SlideBottomListenerScrollView scrollView;

    /**
     * Holds the id of the chapter most recently put into a BookOpenRequest by openChapter.
     */
    public String clickedChapterId;

    /**
     * Row index of the last tapped item; -1 until onItemClick sets it. openChapter reads this
     * field rather than taking the position as a parameter.
     */
    public int selectedPosition = -1;

    /**
     * Each constructor runs init after the superclass constructor, so the scroll view lookup
     * happens once per instance.
     */
    public SlideAudioChapterListView(Context context) {
        super(context);
        init();
    }

    public SlideAudioChapterListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideAudioChapterListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Target of the delayed post in hideLoadingView.
     */
    private void enableScroll() {
        scrollView.setIsCanScroll(true);
    }

    /**
     * Only the bottom padding is replaced; left, top and right keep their current values. The
     * lookup searches this view's children, so the layout holding the scroll view must already be
     * inflated.
     */
    private void init() {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), ResUtils
                .getDimensionPixelSize(getContext(), R.dimen.reader_padding_xl));
        scrollView = ViewUtils.findViewById(this, R.id.slideBottomListenerScrollView);
        // Custom slide and release tips are set only when the comment feature is enabled;
        // otherwise the scroll view keeps its own defaults.
        if (FeatureToggles.enableComment()) {
            scrollView.setSlideNormalTipsId(R.string.content_audio_detail_tab_chapter_slide_tips);
            scrollView.setSlideRelaxTipsId(R.string.content_audio_detail_tab_chapter_relax_tips);
        }
        scrollView.setOnSlideBottomListener(new SlideBottomListener());
    }

    /**
     * The adapter is also stored in the adapter field, because setBookInfo and setPlayStatus call
     * it directly and need createAdapter to have run first.
     */
    @Override
    public AudioChapterAdapter createAdapter() {
        adapter = new AudioChapterAdapter(getContext(), getChapterInfoList(), new ChapterItemListener());
        return adapter;
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
        if (null != scrollView) {
            SlideAudioChapterListView view = SlideAudioChapterListView.this;
            // The 200 ms delay re-enables scrolling only after loading has been hidden. Until
            // then, a drag to the bottom cannot trigger another load.
            ThreadPoolUtil.postToMainDelayed(view::enableScroll, 200L);
        }
    }

    @Override
    public void initLayout() {
        // Inflates with this view as the attached root, so the layout's children become children
        // of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.content_audio_chapter_view, this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The superclass detach handling runs first, then the scroll view's own destroy.
        scrollView.destroy();
    }

    @Override
    public void setBookInfo(BookInfo bookInfo) {
        super.setBookInfo(bookInfo);
        // Passes the book to the adapter as well, keeping both copies in step.
        adapter.setBookInfo(bookInfo);
    }

    /**
     * Marks the playing chapter only when the player's current book has the same id as this list's
     * book. For example, if both ids are equal and the playing chapter's id sits at list index 3,
     * the call is updatePlayStatus(3, isPlaying()). When the ids differ, the method returns
     * without logging.
     */
    @Override
    public void setPlayStatus() {
        String msg;
        AppLog2.i(TAG, "setPlayStatus");
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null || playerItemList.getPlayBookInfo() == null) {
            msg = "setPlayStatus, playerItemList  or playBookInfo is null";
        } else {
            ChapterInfo playerItem = playerItemList.getCurrentPlayItem();
            if (playerItem == null) {
                msg = "setPlayStatus, playerItem is null";
            } else {
                if (null != bookInfo) {
                    String currentPlayBookId = playerItemList.getPlayBookInfo().getBookId();
                    if (StringUtils4.isEqual(currentPlayBookId, bookInfo.getBookId())) {
                        int position =
                                ChapterUtils.getPlayPositionForChapterId(getChapterInfoList(), playerItem.getChapterId());
                        adapter.updatePlayStatus(position, PlayerManager.getInstance().isPlaying());
                    }
                    // Returns whether or not the ids matched, so the warning below is reached only
                    // when bookInfo is null.
                    return;
                }
                msg = "setPlayStatus, bookInfo is null";
            }
        }
        AppLog2.w(TAG, msg);
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        // Disabling scroll during loading stops the bottom drag from asking for more chapters
        // while a load is running.
        scrollView.setIsCanScroll(false);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // After the inner list is positioned, the outer scroll view is reset to its top.
        scrollView.scrollTo(0, 0);
    }

    public class SlideBottomListener implements SlideBottomListenerScrollView.OnSlideBottomListener {
        @Override
        public void onSlideBottom() {
            AppLog2.i(TAG, "MySlideBottomListener onSlideBottom");
            // More chapters are requested only while the recycler view reports that it has more.
            if (chapterRecycleView.isHasMore()) {
                SlideAudioChapterListView.this.loadMore();
            }
        }

        @Override
        public void onSlideBottomComplete() {
            AppLog2.i(TAG, "MySlideBottomListener onSlideBottomComplete");
            // The page switch is skipped when the context's activity cannot be cast to
            // ContentDetailActivity, or when its loader cannot be cast to
            // BaseAudioBookDetailActivity.
            ContentDetailActivity contentDetailActivity =
                    CastUtils.cast(ActivityWindowUtils.findActivity(getContext()),
                            ContentDetailActivity.class);
            if (contentDetailActivity != null) {
                BaseAudioBookDetailActivity baseAudioBookDetailActivity =
                        CastUtils.cast(contentDetailActivity.getUsedLoader(),
                                BaseAudioBookDetailActivity.class);
                if (baseAudioBookDetailActivity != null) {
                    baseAudioBookDetailActivity.gotoTargetPage(2);
                }
            }
        }
    }

    /**
     * Turns adapter row positions into chapter ids. Play, pause and click do nothing when
     * onChapterViewListener is null.
     */
    public class ChapterItemListener implements AudioChapterAdapter.PlayCallback {
        @Override
        public void play(int position) {
            if (null != onChapterViewListener) {
                // When no element is found for the position, no play callback is sent.
                ChapterInfo chapterInfo = CollectionUtils.getListElement(getChapterInfoList(), position);
                if (chapterInfo != null) {
                    onChapterViewListener.onPlay(chapterInfo.getChapterId());
                }
            }
        }

        @Override
        public void pause(int position) {
            if (null != onChapterViewListener) {
                ChapterInfo chapterInfo = CollectionUtils.getListElement(getChapterInfoList(), position);
                if (chapterInfo != null) {
                    onChapterViewListener.onPause(chapterInfo.getChapterId());
                }
            }
        }

        @Override
        public void onItemClick(int position) {
            AppLog2.i(TAG, "onItemClick position:" + position);
            if (null != onChapterViewListener) {
                // Stored before branching, because openChapter reads selectedPosition.
                selectedPosition = position;
                // Books whose type is "2" hand the chapter id to the listener; every other type,
                // including a null bookInfo, opens the chapter through the service.
                if (bookInfo != null && StringUtils4.isEqual("2", bookInfo.getBookType())) {
                    onChapterViewListener
                            .onItemClick(getChapterInfoList().get(position).getChapterId());
                } else {
                    openChapter();
                }
            }
        }

        /**
         * Stops with an error log at the first missing piece it meets: first the chapter, then the
         * service, then bookInfo.
         */
        private void openChapter() {
            ChapterInfo chapterInfo = CollectionUtils.getListElement(getChapterInfoList(), selectedPosition);
            if (chapterInfo == null) {
                AppLog2.e(TAG, "openChapter chapterInfo is null");
                return;
            }

            IBookDownloadLogicService service = ComponentManager.getService(IBookDownloadLogicService.class);
            if (service == null) {
                AppLog2.e(TAG, "openChapter iBookDownloadLogicService is null");
                return;
            }

            if (bookInfo == null) {
                AppLog2.e(TAG, "openChapter bookInfo is null");
                return;
            }

            BookOpenRequest request = new BookOpenRequest();
            request.setBookId(bookInfo.getBookId());

            clickedChapterId = chapterInfo.getChapterId();
            request.setChapterId(clickedChapterId);
            request.setChapterIndex(chapterInfo.getChapterIndex());
            request.setChapterSerial(chapterInfo.getChapterSerial());
            request.setNeedHint(true);
            request.setIgnorePosition(true);
            request.setFromTypeForAnalysis(V011AndV016EventBase.EntryPoint.BOOK_DETAIL);

            AdDisplayConfig adDisplayConfig = bookInfo.getPicture();
            request.setBookFileType(bookInfo.getBookFileType());
            // The cover is sent as the JSON form of the book's picture config, or as an empty
            // string when the book has none.
            request.setCoverUrl(adDisplayConfig == null ? "" : JsonUtil2.toJson(adDisplayConfig));
            request.setSingleEpub(bookInfo.getSingleEpub());
            request.setCategoryType(bookInfo.getCategoryType());
            request.setSum(bookInfo.getSum());

            // Every callback body is empty, so this view takes no action on the outcome of the
            // open request.
            service.openBook(getContext(), request, new OrderCallback() {
                @Override
                public void onStartOpen() {

                }

                @Override
                public void onSuccess(Bundle data) {

                }

                @Override
                public void startToOrder(BookInfo bookInfo, ChapterInfo chapter) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String errorMsg) {

                }
            });
        }
    }
}
