/*
 * A ranking screen that shows a list of ranking columns for one catalog, the books of the selected
 * column, and optionally an advert as a dialog or a floating pendant. newInstance packs the ids
 * into the arguments, and initData reads them back and creates the presenter. On first visibility
 * the fragment asks the presenter for the columns and the advert flow data. The presenter answers
 * through the CatalogInfoView callbacks: getCatalogInfoSuccess stores the columns and calls
 * selectRanking, which swaps the book list. The columns list and selectedPosition are shared by
 * the click listeners and both report methods, and advert clicks from either the dialog or the
 * pendant go to startAdvertJump.
 */
package com.huawei.reader.content.ui.ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.common.advert.view.AdvertDialogFragment;
import com.huawei.reader.common.advert.view.PendentView;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.RankingBookAdapter;
import com.huawei.reader.content.ui.adapter.RankingListAdapter;
import com.huawei.reader.content.view.bookdetail.DividerItemDecoration;
import com.huawei.reader.hrwidget.base.BaseLazyFragment;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdvertDialogListener;
import unnamed.AdvertJumpHelper;
import unnamed.AdvertJumpParams;
import unnamed.BookDetailParams;
import unnamed.CatalogInfoView;
import unnamed.CatalogPresenter;
import unnamed.ColumnInfo;
import unnamed.JumpToTargetDetailUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.PopType;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OnItemClickListener;
import unnamed.PendentDisplayType;
import unnamed.PendentListener;
import unnamed.ReportablePage;
import unnamed.ResourceUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.StringUtils;
import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class RankingFragment extends BaseLazyFragment implements CatalogInfoView<List<Column>> {

    private static final String TAG = "Content_RankingFragment";

    private String catalogId;

    private String rankingId;

    private String catalogName;

    /**
     * Index into columns of the ranking being shown. Reports send it one-based, so index 0 becomes
     * "1".
     */
    private int selectedPosition = 0;

    private CatalogPresenter catalogPresenter;

    /**
     * Set only by getCatalogInfoSuccess, and indexed by selectRanking and both click listeners
     * with selectedPosition or a clicked position.
     */
    private List<Column> columns;

    private RankingListAdapter rankingListAdapter;

    /**
     * Built on the first selection that has books and reused afterwards through setBookList, so
     * the layout manager and divider decoration are attached only once.
     */
    private RankingBookAdapter rankingBookAdapter;

    private LinearLayout contentLayout;

    private RecyclerView rankingListView;

    private EmptyLayoutView pageEmptyView;

    private EmptyLayoutView bookEmptyView;

    private RecyclerView bookListView;

    /**
     * Stays null until showFlow runs, and is reset to null when the pendant closes, so a later
     * showFlow creates a fresh one.
     */
    private PendentScrollListener scrollListener;

    private PendentView pendentView;

    /**
     * Stores the four strings under fixed keys, and initData reads three of them back by the same
     * keys.
     */
    static public RankingFragment newInstance(String tabId, String catalogId, String catalogName, String rankingId) {
        RankingFragment fragment = new RankingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabId", tabId);
        bundle.putString("catalogId", catalogId);
        bundle.putString("catalogName", catalogName);
        bundle.putString("rankingId", rankingId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflate, ViewGroup viewGroup, Bundle bundle) {
        return inflate.inflate(R.layout.content_fragment_ranking, null);
    }

    @Override
    public void initData(View view) {
        // The presenter gets this fragment as its view, so its results arrive through the
        // CatalogInfoView methods below.
        catalogPresenter = new CatalogPresenter(this);

        SafeBundle safeBundle = new SafeBundle(getArguments());
        catalogId = safeBundle.getString("catalogId");
        catalogName = safeBundle.getString("catalogName");
        rankingId = safeBundle.getString("rankingId");
    }

    @Override
    public void initView(View view) {
        contentLayout = (LinearLayout) ViewUtils.findViewById(view, R.id.llContent);

        rankingListView = (RecyclerView) ViewUtils.findViewById(view, R.id.rvRankingList);

        pageEmptyView = (EmptyLayoutView) ViewUtils.findViewById(view, R.id.pageEmptyLayout);

        bookListView = (RecyclerView) ViewUtils.findViewById(view, R.id.rvBookList);
        bookEmptyView = (EmptyLayoutView) ViewUtils.findViewById(view, R.id.bookEmptyLayout);

        pendentView = (PendentView) ViewUtils.findViewById(view, R.id.penderview);

        CurvedScreenUtils.offsetViewEdge(true, contentLayout);
    }

    @Override
    public void onFirstUserVisible() {
        // Starts two separate requests for this catalog: the ranking columns through
        // loadCatalogInfo, then the advert flow data.
        loadCatalogInfo();
        catalogPresenter.fetchFlowData(catalogId);
    }

    @Override
    public void setListeners(View view) {
        // Retry on either empty view reloads the whole column list, not just the books of the
        // selected column.
        if (pageEmptyView != null) {
            pageEmptyView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
                @Override
                public void onRefresh() {
                    loadCatalogInfo();
                }
            });
        }
        if (bookEmptyView != null) {
            bookEmptyView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
                @Override
                public void onRefresh() {
                    loadCatalogInfo();
                }
            });
        }
    }

    private void loadCatalogInfo() {
        // With no catalogId no request is made: the page empty view is disabled and shows its
        // no-data state instead.
        if (!StringUtils.isNotEmpty(catalogId)) {
            pageEmptyView.setEnabled(false);
            showCatalogInfoDataEmptyView();
            return;
        }

        // White background while loading; getCatalogInfoSuccess replaces it with the navigation
        // bar colour.
        rankingListView.setBackgroundColor(ResourceUtils.getColor(R.color.white_pure));
        catalogPresenter.getCatalogInfo(this.catalogId, this.catalogName, 0, 20);
    }

    /**
     * Each page state method except hideCatalogInfoLoadingView hides contentLayout and switches
     * pageEmptyView to one state. Only the hide call makes the content visible again.
     */
    @Override
    public void showCatalogInfoLoadingView() {
        if (pageEmptyView != null) {
            ViewUtils.setVisibility(contentLayout, false);
            pageEmptyView.showLoading();
        }
    }

    @Override
    public void hideCatalogInfoLoadingView() {
        if (pageEmptyView != null) {
            pageEmptyView.hide();
            ViewUtils.setVisibility(contentLayout, true);
        }
    }

    @Override
    public void showCatalogInfoNetworkErrorView() {
        if (pageEmptyView != null) {
            ViewUtils.setVisibility(contentLayout, false);
            pageEmptyView.showNetworkError();
        }
    }

    @Override
    public void showCatalogInfoDataEmptyView() {
        if (pageEmptyView != null) {
            ViewUtils.setVisibility(contentLayout, false);
            pageEmptyView.showNoData();
        }
    }

    @Override
    public void showCatalogInfoDataGetErrorView() {
        if (pageEmptyView != null) {
            ViewUtils.setVisibility(contentLayout, false);
            pageEmptyView.showDataGetError();
        }
    }

    /**
     * Covers only the book area, so the ranking column list stays usable and another column can
     * still be picked.
     */
    private void showBookEmptyView() {
        if (bookEmptyView != null) {
            ViewUtils.setVisibility(bookListView, false);
            bookEmptyView.showCustomLocalNoData(R.drawable.hrwidget_bookcase, R.string.content_category_empty_note);
        }
    }

    private void hideBookEmptyView() {
        if (bookEmptyView != null) {
            ViewUtils.setVisibility(bookListView, true);
            bookEmptyView.hide();
        }
    }

    /**
     * Reports only when the hosting activity implements ReportablePage. The page position is
     * selectedPosition plus one, while the column position comes from the column's own
     * getColumnPos plus one. All the target ids are the column id.
     */
    private void reportColumnClick(Column column) {
        if (!(getActivity() instanceof ReportablePage)) {
            return;
        }

        V023Event event = new V023Event();

        event.setFromType("53");
        event.setFromID(catalogId);
        event.setFromPageID(catalogId);
        event.setFromPageName(catalogName);
        event.setFromPagePos(String.valueOf(selectedPosition + 1));
        event.setFromColumeID(column.getColumnId());
        event.setFromColumeName(column.getColumnName());
        event.setFromColumePos(String.valueOf(column.getColumnPos() + 1));

        event.setToType("2");
        event.setToID(column.getColumnId());
        event.setToColumeID(column.getColumnId());
        event.setToColumeName(column.getColumnName());
        event.setToPageID(column.getColumnId());

        MonitorBIAPI.onReportV023PageClick(event);
    }

    /**
     * Sums the portrait picture width and the horizontal margin twice, then truncates the float.
     * For example, 60 + 12 + 12 gives 84. selectRanking passes the result to the divider
     * decoration.
     */
    private int getBookItemWidth() {
        return (int) (ResourceUtils.getDimension(R.dimen.content_ranking_book_pic_width_portrait)
            + ResourceUtils.getDimension(R.dimen.content_ranking_book_item_hor_margin)
            + ResourceUtils.getDimension(R.dimen.content_ranking_book_item_hor_margin));
    }

    @Override
    public void getCatalogInfoSuccess(List<Column> list) {
        // A retry that succeeds again replaces the column adapter, but keeps the existing book
        // adapter, so its books are refreshed through setBookList.
        columns = list;
        rankingListAdapter = new RankingListAdapter(getContext(), list, columnClickListener);
        rankingListView.setLayoutManager(new LinearLayoutManager(getContext()));
        rankingListView.setAdapter(rankingListAdapter);
        rankingListView.setBackgroundColor(ResourceUtils.getColor(R.color.content_ranking_nav_bar_bg));
        // The presenter maps rankingId to an index. selectRanking passes it straight to
        // columns.get, so it must lie within the list, and this first selection is also reported
        // as a column click.
        int initPosition = catalogPresenter.getPositionForRankingId(list, rankingId);
        selectRanking(initPosition);
    }

    @Override
    public void showFlow(@NonNull final Advert advert, @NonNull final DialogPendentRequestBean bean) {
        // The scroll listener is attached before the pendant appears, so scrolling the book list
        // hides it. Closing the pendant detaches the listener again.
        addScrollListener();
        pendentView.setAdvert(advert);
        pendentView.setPendentBean(bean);
        ViewUtils.setVisibility(pendentView, true);
        pendentView.setPendentViewListener(new PendentListener() {
            @Override
            public void onClickPendentImageView() {
                startAdvertJump(advert, bean);
            }

            @Override
            public void close() {
                removeScrollListener();
            }
        });
    }

    @Override
    public void scrollToTop() {
        // Can run before initView has found the list, so a missing view is only logged.
        if (bookListView == null) {
            Logger.e(TAG, "scrollToTop:rvBookList is null.");
            return;
        }
        ViewUtils.scrollToOriginPosition(bookListView);
    }

    @Override
    public boolean isNeedScrollToTop() {
        // Always true, so this page always accepts scroll-to-top requests.
        return true;
    }

    @Override
    public void showAlter(@NonNull final Advert advert, @NonNull final DialogPendentRequestBean bean) {
        // An image click takes the same jump path as the pendant. Closing the dialog has no
        // further effect here.
        AdvertDialogFragment dialogFragment = AdvertDialogFragment.newInstance(advert, bean);
        dialogFragment.setListener(new AdvertDialogListener() {
            @Override
            public void onClickDialogImageView() {
                startAdvertJump(advert, bean);
            }

            @Override
            public void close() {
            }
        });
        dialogFragment.show(getFragmentManager(), TAG);
    }

    private OnItemClickListener bookClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Position is relative to the book list currently shown, which always belongs to the
            // column at selectedPosition.
            Content content = columns.get(selectedPosition).getContent().get(position);
            BookBriefInfo book = content.getBook();

            BookDetailParams bookDetailParams = new BookDetailParams();
            bookDetailParams.setBookBriefInfo(book);
            bookDetailParams.setFromPush(false);
            JumpToTargetDetailUtils.launchToDetailActivity(getContext(), bookDetailParams);

            reportBookClickEvent(book);
        }
    };

    private OnItemClickListener columnClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // A click on the column already selected is ignored, so it neither reloads the book
            // list nor sends a second report.
            if (position == selectedPosition) {
                return;
            }

            selectRanking(position);
        }
    };

    private void selectRanking(int position) {
        // Assigned first so that the adapter highlight and the report below both use the new
        // index.
        selectedPosition = position;
        List<Content> content = columns.get(position).getContent();
        if (ListUtils.isNotEmpty(content)) {
            hideBookEmptyView();
            // A RecyclerView draws every added item decoration, so adding the divider on each
            // selection would stack dividers. The setup therefore happens only when the adapter is
            // created.
            if (this.rankingBookAdapter == null) {
                this.rankingBookAdapter = new RankingBookAdapter(getContext(),
                        content, bookClickListener);
                bookListView.setLayoutManager(new LinearLayoutManager(getContext()));
                bookListView.addItemDecoration(new DividerItemDecoration(
                        ResourceUtils.getDimensionPixelSize(R.dimen.reader_divider_line_height),
                        getBookItemWidth(),
                        (int) ResourceUtils.getDimension(R.dimen.content_audio_detail_detail_padding)));
                bookListView.setAdapter(this.rankingBookAdapter);
            } else {
                this.rankingBookAdapter.setBookList(content);
                // Each newly chosen ranking starts from its first book instead of keeping the
                // previous scroll offset.
                bookListView.scrollToPosition(0);
            }
        } else {
            // An empty column hides the list but leaves the previous books in the adapter, and the
            // next non-empty selection replaces them.
            showBookEmptyView();
        }

        // Runs in both branches, so the highlight follows the selection even when the column has
        // no books.
        rankingListAdapter.setSelectedPosition(selectedPosition);
        reportColumnClick(columns.get(position));
    }

    private void startAdvertJump(Advert advert, DialogPendentRequestBean bean) {
        // The jump needs column info, so one is built with an empty item list and the column id
        // taken from the advert request bean.
        ColumnInfo columnInfo = new ColumnInfo();
        columnInfo.setItems(new ArrayList<>());
        columnInfo.setId(bean.getColumnId());
        AdvertJumpParams params = new AdvertJumpParams(advert, columnInfo, catalogId);
        V023Event event = new V023Event();

        // op type 4 is shown as a dialog, 5 as a floating pendant
        int bizType = bean.getOpType();
        // Any op type other than these two leaves the display type unset.
        if (bizType == 4) {
            params.setV007FromType(PendentDisplayType.DIALOG);
        } else if (bizType == 5) {
            params.setV007FromType(PendentDisplayType.FLOATING);
        }

        params.setV007PopType(PopType.RANK_POP);
        AdvertJumpHelper.startJumpToTarget(getActivity(), params, event);
    }

    private void addScrollListener() {
        // The existing listener is reused while the pendant is open. removeScrollListener clears
        // it.
        if (scrollListener == null) {
            scrollListener = new PendentScrollListener();
        }
        bookListView.addOnScrollListener(scrollListener);
    }

    private void removeScrollListener() {
        // Clearing the field makes addScrollListener create a new listener on the next showFlow.
        if (scrollListener != null) {
            bookListView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
    }

    /**
     * Unlike reportColumnClick, the column id, name and position here come from the column at
     * selectedPosition, and the position is that index plus one. The target ids are the book id.
     */
    private void reportBookClickEvent(BookBriefInfo book) {
        if (!(getActivity() instanceof ReportablePage)) {
            return;
        }

        V023Event event = new V023Event();

        event.setFromType("53");
        event.setFromID(catalogId);
        event.setFromPageID(catalogId);
        event.setFromPageName(catalogName);
        event.setFromPagePos(String.valueOf(selectedPosition + 1));
        event.setFromColumeID(columns.get(selectedPosition).getColumnId());
        event.setFromColumeName(columns.get(selectedPosition).getColumnName());
        event.setFromColumePos(String.valueOf(selectedPosition + 1));

        event.setToType("3");
        event.setToID(book.getBookId());
        event.setToPageID(book.getBookId());

        MonitorBIAPI.onReportV023PageClick(event);
    }

    /**
     * Hides the pendant while the book list scrolls and shows it again once scrolling stops.
     * Neither happens while the pendant view reports itself as not visible.
     */
    private class PendentScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (!ViewUtils.isVisibility(pendentView)) {
                Logger.w(TAG, "onScrollStateChanged not visible return");
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendentView.show();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only vertical movement hides the pendant; a purely horizontal delta (dy of 0) leaves
            // it as it is.
            if (dy != 0 && ViewUtils.isVisibility(pendentView)) {
                pendentView.hide();
            }
        }
    }
}
