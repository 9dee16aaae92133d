/*
 * Chapter list for an e-book detail screen that opens the reader at a tapped chapter through the
 * book download service. A tap passes the children-lock check, records the selected position and
 * chapter id, shows a loading dialog and builds a BookOpenRequest, and the service's callbacks
 * close the dialog. When the presenter reports a purchase, PurchaseCallback reruns the same
 * request if the new rights cover the selected chapter. A cancel-mobile-network event skips that
 * rerun for one purchase only. The header shows the chapter total and the current range title,
 * both refreshed on locale change.
 */
package com.huawei.reader.content.impl.detail.ebook.chapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.bookshelf.api.bean.OpenNeededExtraBookInfo;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.impl.detail.base.BaseChapterFragment;
import com.huawei.reader.content.impl.detail.base.view.DividerItemDecoration;
import com.huawei.reader.content.impl.detail.ebook.chapter.adapter.EBookChapterAdapter;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.listen.R;

import java.util.Locale;

import unnamed.ActionRegistry;
import unnamed.AdDisplayConfig;
import unnamed.BookOpenRequest;
import unnamed.BookshelfConstants;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComponentManager;
import unnamed.DefaultHolder;
import unnamed.EventListener;
import unnamed.EventMessage;
import unnamed.FontUtils;
import unnamed.JsonUtil;
import unnamed.KidModeUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OnCheckResultListener;
import unnamed.OnItemClickListener;
import unnamed.OrderCallback;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import unnamed.UserRightHelper;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class EBookChapterFragment extends BaseChapterFragment<EBookChapterPresenter, EBookChapterAdapter>
        implements EventListener, OnItemClickListener{
    private static final String TAG = "Content_EBookChapterFragment";

    public TextView chapterRangeTitleView;

    public TextView totalNumberView;

    public LinearLayout selectChapterLayout;

    public DialogLoading loadingDialog;

    /**
     * Index into chapterInfoList of the last tapped chapter; it stays -1 until the first tap.
     */
    public int selectedPosition = -1;

    public String selectedChapterId;

    /**
     * One-shot switch: a cancel-mobile-network event clears it so the next purchase callback skips
     * reopening, and that callback sets it back to true.
     */
    public boolean shouldOpenReader = true;

    public ActionRegistry eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);

    @Override
    public void initViews(View view) {
        super.initViews(view);
        selectChapterLayout = (LinearLayout) ViewUtils.findViewById(view, R.id.llSelectChapter);
        totalNumberView = (TextView) ViewUtils.findViewById(view, R.id.tvTabTotalNumber);
        chapterRangeTitleView = (TextView) ViewUtils.findViewById(view, R.id.tvChapterRangeTitle);
        // Built from the host activity here; showLoadingDialog rebuilds it from mContext if it is
        // null.
        loadingDialog =  new DialogLoading(getActivity());
        FontUtils.setHwChineseMediumFonts(chapterRangeTitleView);

        CurvedScreenUtils.offsetViewEdge(true, refreshRecycleView, chapterTitleBar);
    }

    @Override
    public void initData(View view) {
        if (selectChapterLayout != null) {
            selectChapterLayout.setOnClickListener(layoutClickListener);
        }
        // A retry from the empty view goes through RefreshListener, which picks the kind of load
        // to repeat.
        emptyView.setNetworkRefreshListener(new RefreshListener());
        // Subscription starts here and ends in onDestroy.
        eventSubscriber.addAction("cancel_mobile_network");
        eventSubscriber.register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消事件订阅
        if (eventSubscriber != null) {
            eventSubscriber.unregister();
        }
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        if (eventMessage == null) {
            Logger.w(TAG, "onEventMessageReceive, eventMessage is null");
            return;
        }
        if (StringUtils.isEqual("cancel_mobile_network", eventMessage.getAction())) {
            // Only this flag changes; the next PurchaseCallback call reads it and resets it.
            shouldOpenReader = false;
            Logger.w(TAG, "onEventMessageReceive  CommonConstants.MOBILE_NETWORK_CANCEL");
        }
    }

    @Override
    public void onItemClick(int position) {
        if (null == presenter.getBookInfo()) {
            return;
        }
        // The chapter opens only if the children-lock check does not intercept; otherwise the tap
        // is dropped and the selection is unchanged.
        KidModeUtils.checkKidMod(presenter.getBookInfo().getChildrenLock(), new OnCheckResultListener() {
            @Override
            public void onCheckResult(boolean isIntercept) {
                if (!isIntercept) {
                    onChapterSelected(position);
                }
            }
        });

    }

    /**
     * 在线选择章节界面
     *
     * @param position 选择的章节的索引值
     */
    private void onChapterSelected(int position) {
        selectedPosition = position;
        // position must be a valid index of chapterInfoList, because get is called directly here,
        // unlike the guarded lookup in purchaseAndDownload.
        selectedChapterId = chapterInfoList.get(position).getChapterId();
        showLoadingDialog();
        purchaseAndDownload();
    }

    private void purchaseAndDownload() {
        Logger.i(TAG, "purchaseDownloadLogic");

        // Looks the chapter up by the stored position, because PurchaseCallback also calls this
        // method without passing a chapter.
        ChapterInfo chapterInfo = CollectionUtils.getListElement(chapterInfoList, selectedPosition);
        if (null == chapterInfo) {
            Logger.e(TAG, "purchaseDownloadLogic chapterInfo is null");
            return;
        }
        IBookDownloadLogicService iBookDownloadLogicService
                = ComponentManager.getService(IBookDownloadLogicService.class);

        if (null == iBookDownloadLogicService) {
            Logger.e(TAG, "purchaseDownloadLogic iBookDownloadLogicService is null");
            return;
        }

        if (presenter.getBookInfo() == null) {
            Logger.e(TAG, "purchaseDownloadLogic bookInfo is null");
            return;
        }

        Logger.i(TAG,
            "purchaseDownloadLogic bookId:" + presenter.getBookInfo().getBookId() + ",chapterId:" + selectedChapterId);
        BookOpenRequest request = new BookOpenRequest();
        request.setBookId(presenter.getBookInfo().getBookId());
        request.setChapterId(selectedChapterId);
        request.setChapterIndex(chapterInfo.getChapterIndex());
        request.setChapterSerial(chapterInfo.getChapterSerial());
        request.setNeedHint(true);
        request.setIgnorePosition(true);
        request.setFromTypeForAnalysis(V011AndV016EventBase.EntryPoint.BOOK_DETAIL);
        AdDisplayConfig adDisplayConfig = presenter.getBookInfo().getPicture();
        request.setBookFileType(presenter.getBookInfo().getBookFileType());
        // Cover data is sent as JSON, or as an empty string when the book has no picture config.
        request.setCoverUrl(adDisplayConfig == null ? "" : JsonUtil.toJson(adDisplayConfig));
        request.setSingleEpub(presenter.getBookInfo().getSingleEpub());
        Integer ttsFlag = presenter.getBookInfo().getTtsFlag();
        // A ttsFlag of exactly 0 maps to INTEGER_DEFAULT_U; null or any other value, such as 1,
        // maps to INTEGER_DEFAULT_ONE.
        request.setTtsFlag(ttsFlag != null && ttsFlag == 0 ? BookshelfConstants.INTEGER_DEFAULT_U
                : BookshelfConstants.INTEGER_DEFAULT_ONE);
        request.setCategoryType(presenter.getBookInfo().getCategoryType());
        request.setSum(presenter.getBookInfo().getSum());
        request.setFormatQuality(presenter.getBookInfo().getFormatQuality());
        request.setLanguage(presenter.getBookInfo().getAudioLanguage());
        request.setBookName(presenter.getBookInfo().getBookName());
        request.setOpenNeededExtraBookInfoJson(
                JsonUtil.toJson(OpenNeededExtraBookInfo.buildFromBookInfo(presenter.getBookInfo())));

        // Every callback except onStartOpen closes the loading dialog that the caller showed.
        iBookDownloadLogicService.openBook(getContext(), request, new OrderCallback() {
            @Override
            public void onStartOpen() {}

            @Override
            public void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Bundle data) {
                dismissLoadingDialog();
            }

            @Override
            public void onError(String errorCode) {
                Logger.e(TAG, "onError errorCode:" + errorCode);
                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            // Recreated lazily so a show still works if the dialog reference was null.
            loadingDialog = new DialogLoading(this.mContext);
        }
        loadingDialog.show();
    }

    /**
     * 设置书本详情
     *
     * @param bookInfo 此处填入书本的详情信息
     */
    @Override
    public void setBookDetail(BookInfo bookInfo) {
        if (totalNumberView == null) {
            return;
        }
        // Reads the presenter's book rather than the parameter. The sum is passed twice, once to
        // pick the plural form and once as the number in the text, so a sum of 12 picks the form
        // for 12 and shows 12.
        totalNumberView.setText( ResUtils.getQuantityString(getContext(), getTotalNumberStringId(),
                presenter.getBookInfo().getSum(), presenter.getBookInfo().getSum()));
    }

    @Override
    public void onRangeChanged(int index) {
        if (null == chapterRangeTitleView) {
            return;
        }
        // index must be valid for episodesList; a null entry shows an empty title.
        chapterRangeTitleView.setText(episodesList.get(index) == null ? "" : episodesList.get(index).getEpisode());
    }

    @Override
    public int getTotalNumberStringId() {
        if (presenter.getBookInfo() != null) {
            // Books with the cartoon template use the cartoon plural string; all others, and a
            // missing book, use the e-book one.
            return StringUtils.isEqual(BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType(),
                presenter.getBookInfo().getTemplate())
                    ? R.plurals.content_cartoon_detail_tab_total : R.plurals.content_ebook_detail_tab_total;
        }

        return R.plurals.content_ebook_detail_tab_total;
    }

    @Override
    public EBookChapterAdapter createAdapter() {
        return new EBookChapterAdapter(getContext(), chapterInfoList, this);
    }

    @Override
    public EBookChapterPresenter createPresenter() {
        return new EBookChapterPresenter(this, chapterInfoList, new PurchaseCallback());
    }

    @Override
    public View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.content_fragment_ebook_chapter, null);
    }

    @Override
    public void onLocaleChange(Locale newLocale) {
        super.onLocaleChange(newLocale);
        if (totalNumberView != null && null != presenter.getBookInfo()) {
            int sum = presenter.getBookInfo().getSum();
            // A sum of 0 or less leaves the existing total text in place.
            if (sum > 0) {
                totalNumberView.setText(ResUtils.getQuantityString(getContext(), getTotalNumberStringId(),
                        presenter.getBookInfo().getSum(), presenter.getBookInfo().getSum()));
            }
        }
        if (chapterRangeTitleView != null) {
            String chapterRangeTitle = "";
            // With ranges loaded, the title of the entry at rangeIndex is used; without any ranges
            // the header shows the localized "all" string.
            if (CollectionUtils.isNotEmpty(episodesList)) {
                chapterRangeTitle = episodesList.get(rangeIndex) == null ? "" :
                        episodesList.get(rangeIndex).getEpisode();
            } else {
                chapterRangeTitle = ResUtils.getString(R.string.content_audio_detail_tab_all);
            }

            chapterRangeTitleView.setText(chapterRangeTitle);
        }
    }

    @Override
    public DividerItemDecoration getItemDecoration() {
        int width = ResUtils.getDimensionPixelSize(R.dimen.reader_divider_line_height);
        // Divider thickness comes from the shared line-height dimension; the other two arguments
        // are 0.
        return new DividerItemDecoration(width, 0, 0);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
        // Once loading ends, the chapter list layout is shown.
        showListLayout();
    }

    public SafeClickListener layoutClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // Opens the range picker anchored to the tapped header.
            showPopupWindow(view);
        }
    };

    public class RefreshListener implements EmptyLayoutView.RefreshListener {
        @Override
        public void onRefresh() {
            // isRefreshData decides whether a retry runs the base class refresh or onLoadMore.
            if (isRefreshData) {
                EBookChapterFragment.super.onRefresh();
            } else {
                onLoadMore();
            }
        }
    }

    public class PurchaseCallback implements EBookChapterPresenter.PurchaseListener {
        @Override
        public void onPurchased(UserBookRight userBookRight) {
            if (!shouldOpenReader) {
                // Resetting before returning limits the skip to this single purchase.
                shouldOpenReader = true;
                Logger.i(TAG, "PurchaseCallback, no need open reader");
                return;
            }
            Logger.i(TAG, "PurchaseCallback, onPurchased, position：" + selectedPosition);
            ChapterInfo chapterInfo = CollectionUtils.getListElement(chapterInfoList, selectedPosition);
            // The request runs again only if the returned rights cover the selected chapter's
            // serial; otherwise nothing happens.
            if (chapterInfo != null && UserRightHelper.checkHasOrdered(userBookRight, chapterInfo.getChapterSerial())) {
                showLoadingDialog();
                // Reuses the stored selectedPosition and selectedChapterId from the original tap.
                purchaseAndDownload();
            }
        }
    }
}
