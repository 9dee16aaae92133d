/*
 * Shows a book detail page's recommendation columns in a RecyclerView whose adapter is a
 * DelegateAdapter, with nested scrolling turned off. setData filters and converts the columns and
 * creates a RecommendCatalogHelper, passing this layout as the LayoutSizeProvider it implements.
 * It then adds the helper's adapters and makes the separator visible. This fills the list at most
 * once, because a later call finds adapters already present and returns. The helper is told about
 * configuration changes, and a FromInfoParams set before or after setData reaches it.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.ColumnCard;
import unnamed.ColumnConvertUtils;
import unnamed.ColumnFilter;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ExposureUtil;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.FromInfoParams;
import unnamed.LayoutSizeProvider;
import unnamed.RecommendCatalogHelper;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 书籍详情推荐view
 */
public class BookRecommendLayout extends RelativeLayout implements LayoutSizeProvider {
    private static final String TAG = "Content_BookRecommendLayout";

    /**
     * Vertical list of recommendation cards; nested scrolling is turned off in initView, so it
     * does not take part in nested scrolling with its parents.
     */
    public RecyclerView recyclerView;

    public DelegateAdapter delegateAdapter;

    /**
     * Null until setData gets a non-empty converted column list; every later use checks for null.
     */
    public RecommendCatalogHelper presenter;

    /**
     * setData makes this visible only after adapters have been added.
     */
    public View separatorView;

    /**
     * Kept here so setData can hand it to a helper created later; setData also marks it as coming
     * from book detail.
     */
    public FromInfoParams fromInfoParam;

    public BookRecommendLayout(Context context) {
        super(context);
        initView(context);
    }

    public BookRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BookRecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view as its children and sets up the list. emptyDecoration is
     * already set by now, because Java runs field initializers right after super(...) returns,
     * before the constructor body calls this method.
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.content_detail_recommend_layout, this);
        recyclerView = ViewUtils.findViewById(rootView, R.id.book_detail_rv_recommend_layout);
        // Fixed size lets RecyclerView skip measuring itself again when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        VirtualLayoutManager vLayoutManager = new VirtualLayoutManager(context);

        delegateAdapter = new DelegateAdapter(vLayoutManager, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.addItemDecoration(emptyDecoration);

        separatorView = ViewUtils.findViewById(rootView, R.id.separator_bold_view);
    }

    @Override
    public int getLayoutHeight() {
        // Reports the measured on-screen height, which is 0 before the first layout pass.
        return getHeight();
    }

    @Override
    public int getLayoutWidth() {
        // Width comes from the current window rather than from this view, so it is available even
        // before layout.
        return ScreenUtils.getCurrentWindowWidth(getContext());
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // presenter exists only after a successful setData, so configuration changes before that
        // are ignored.
        if (presenter != null) {
            presenter.layoutConfigurationChanged();
        }
    }

    /**
     * Set data
     *
     * @param columnList Data list
     * @param source Visibility source
     */
    public void setData(List<Column> columnList, ExposureUtil.VisibilitySource source) {
        Logger.i(TAG, "setData");
        // Returns when adapters were already added, so recommendations are filled at most once per
        // layout and later calls leave the list unchanged.
        if (delegateAdapter == null || delegateAdapter.getAdaptersCount() > 0) {
            Logger.w(TAG, "setData adapter is null return");
            return;
        }

        if (delegateAdapter.getAdaptersCount() > 0) {
            delegateAdapter.notifyItemRangeChanged(0, delegateAdapter.getItemCount());
            Logger.i(TAG, "setData . has adapters. refresh.");
            return;
        }

        // Columns pass through ColumnFilter before conversion; if the converted list is empty, no
        // helper is created and the separator keeps its current visibility.
        ColumnFilter.filterColumn(columnList);
        List<ColumnCard> simpleColumnList = ColumnConvertUtils.convert(columnList);
        if (CollectionUtils.isEmpty(simpleColumnList)) {
            Logger.w(TAG, "simple column list is null return");
            return;
        }
        presenter = new RecommendCatalogHelper(getContext(),
                RecommendCatalogHelper.RecommendFrom.RECOMMEND_FROM_BOOK_DETAIL, this);
        // A param set earlier through setFromInfoParam is flagged as coming from book detail and
        // handed to the new helper.
        if (fromInfoParam != null) {
            fromInfoParam.setFromBookDetail(true);
            presenter.setFromInfoParam(fromInfoParam);
        }
        // The helper builds its adapters for the BOOK_DETAIL entry point and the given visibility
        // source, and they are appended to the delegate adapter.
        delegateAdapter.addAdapters(
                presenter.addAdapters(source, simpleColumnList, V011AndV016EventBase.EntryPoint.BOOK_DETAIL));
        ViewUtils.setVisibility(separatorView, View.VISIBLE);
    }

    /**
     * Sets zero offsets on every side of every item, so the list adds no spacing between cards.
     */
    public RecyclerView.ItemDecoration emptyDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // 设置itemView的padding值: 左上右下
            outRect.set(0, 0, 0, 0);
        }
    };

    /**
     * 设置fromInfoParam
     *
     * @param fromInfoParam fromInfoParam
     */
    public void setFromInfoParam(FromInfoParams fromInfoParam) {
        // When the helper already exists, the param is forwarded at once without the book-detail
        // flag; otherwise setData applies it when it creates the helper.
        this.fromInfoParam = fromInfoParam;
        if (this.fromInfoParam != null && presenter != null) {
            presenter.setFromInfoParam(fromInfoParam);
        }
    }
}
