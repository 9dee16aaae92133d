/*
 * A RecyclerView that shows search matches as a stack of sections: local bookshelf matches,
 * bookstore matches and author matches. All section adapters sit in one DelegateAdapter, and the
 * order of the addAdapter calls sets their order on screen. Callers feed each section through
 * fillBookshelf, fillBookstore and fillAuthor. Those methods pass the data to the adapter and
 * decide which separating dividers are shown. One VisibilitySource is shared by the three result
 * adapters, and this layout updates it on scroll, on setVisibility and on page pause and resume.
 */
package com.huawei.reader.content.impl.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.content.impl.search.adapter.DividerAdapter;
import com.huawei.reader.content.impl.search.adapter.MatchedResultExpandAdapter;
import com.huawei.reader.content.impl.search.adapter.MatchedResultLocalAdapter;
import com.huawei.reader.content.impl.search.adapter.MatchedResultNetworkAdapter;
import com.huawei.reader.content.impl.search.adapter.MatchedResultNetworkAdapter2;
import com.huawei.reader.content.impl.search.adapter.TitleAdapter;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ExposureUtil;
import unnamed.NonNullPair;
import unnamed.ResUtils;
import unnamed.ResultCallback12;

public class SearchMatchingLayout extends RecyclerView {
    /**
     * The local, bookstore and author result adapters all receive this one tracker, so they work
     * from the same visibility state that this layout keeps updated.
     */
    public final ExposureUtil.VisibilitySource visibilityTracker = new ExposureUtil.VisibilitySource();

    public final TitleAdapter titleAdapter;

    public final MatchedResultLocalAdapter localResultAdapter;

    public final MatchedResultExpandAdapter expandAdapter;

    public final DividerAdapter bookshelfDivider;

    public final DividerAdapter bookstoreDivider;

    public final MatchedResultNetworkAdapter bookstoreResultAdapter;

    public final MatchedResultNetworkAdapter2 authorResultAdapter;

    public SearchMatchingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        titleAdapter = new TitleAdapter();
        localResultAdapter = new MatchedResultLocalAdapter(visibilityTracker);
        expandAdapter = new MatchedResultExpandAdapter(this::onExpandToggle);
        bookshelfDivider = new DividerAdapter();
        bookstoreDivider = new DividerAdapter();
        bookstoreResultAdapter = new MatchedResultNetworkAdapter(visibilityTracker);
        authorResultAdapter = new MatchedResultNetworkAdapter2(visibilityTracker);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        // From top to bottom the sections are: title, local matches, expand row, bookshelf
        // divider, bookstore results, bookstore divider, author results. The bookshelf divider
        // therefore sits between local and bookstore results, and the bookstore divider sits
        // between bookstore and author results.
        delegateAdapter.addAdapter(titleAdapter);
        delegateAdapter.addAdapter(localResultAdapter);
        delegateAdapter.addAdapter(expandAdapter);
        delegateAdapter.addAdapter(bookshelfDivider);
        delegateAdapter.addAdapter(bookstoreResultAdapter);
        delegateAdapter.addAdapter(bookstoreDivider);
        delegateAdapter.addAdapter(authorResultAdapter);
        // The title line is turned off once at construction and is never turned back on here.
        titleAdapter.setShowLine(false);

        setAdapter(delegateAdapter);

        visibilityTracker.attachTargetView(this, null, null);
        // Each scroll, whatever its dx and dy, tells the shared tracker that the parent moved.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibilityTracker.onParentScroll();
            }
        });
    }

    /**
     * The event payload is ignored; each press of the expand row calls toggleShowCount on the
     * local adapter.
     */
    private void onExpandToggle(Void event) {
        localResultAdapter.toggleShowCount();
    }

    /**
     * An empty or null author list hides whichever divider would otherwise sit above the empty
     * author section. If the bookstore divider has no items, the bookshelf divider is hidden, but
     * only when it has items; otherwise the bookstore divider is hidden. A non-empty list changes
     * no divider. The choice reads item counts left by earlier fillBookshelf and fillBookstore
     * calls, so the order of calls matters.
     */
    public void fillAuthor(List<String> dataList, String keyword) {
        if (CollectionUtils.isEmpty(dataList)) {
            if (bookstoreDivider.getItemCount() == 0) {
                if (bookshelfDivider.getItemCount() != 0) {
                    bookshelfDivider.setNeedShow(false);
                }
            } else {
                bookstoreDivider.setNeedShow(false);
            }
        }
        authorResultAdapter.setData(dataList, keyword);
    }

    /**
     * A non-empty list shows the bookshelf divider and sets a plural title built from the entry
     * count. The expand row appears only above three entries: 5 entries give a title with 5 and an
     * expand row, while 3 entries give no expand row. An empty or null list clears the title and
     * the local data and hides both the divider and the expand row.
     */
    public void fillBookshelf(List<BookshelfEntity> dataList, String keyword) {
        if (CollectionUtils.isNotEmpty(dataList)) {
            bookshelfDivider.setNeedShow(true);
            int multiThreadCount = dataList.size();
            titleAdapter.setTitle(
                    ResUtils.getQuantityString(getContext(), R.plurals.content_search_matching_bookshelf_title, multiThreadCount, multiThreadCount));
            expandAdapter.setNeedShow(multiThreadCount > 3);
            localResultAdapter.setData(dataList, keyword);
        } else {
            bookshelfDivider.setNeedShow(false);
            titleAdapter.setTitle(null);
            localResultAdapter.setData(null, null);
            expandAdapter.setNeedShow(false);
        }
    }

    public void fillBookstore(List<BookBriefInfo> dataList, String keyword) {
        // Null and empty lists both hide the bookstore divider, and the adapter still receives the
        // list and keyword as given.
        bookstoreDivider.setNeedShow(CollectionUtils.isNotEmpty(dataList));
        bookstoreResultAdapter.setData(dataList, keyword);
    }

    /**
     * The tracker is touched only while this layout is visible, so resuming a page never marks a
     * hidden layout as visible.
     */
    public void onPause() {
        if (getVisibility() == View.VISIBLE) {
            visibilityTracker.setVisible(false);
        }
    }

    public void onResume() {
        if (getVisibility() == View.VISIBLE) {
            visibilityTracker.setVisible(true);
        }
    }

    /**
     * Each of the three result adapters receives the full set of four callbacks, not only the ones
     * matching its own item type.
     */
    public void setCallbacks(ResultCallback12<NonNullPair<BookshelfEntity, Integer>> localClickCallback,
                             ResultCallback12<NonNullPair<BookshelfEntity, Integer>> localActionCallback, ResultCallback12<NonNullPair<BookBriefInfo, Integer>> networkClickCallback,
                             ResultCallback12<NonNullPair<String, Integer>> authorClickCallback) {
        localResultAdapter.setClickCallbacks(localClickCallback, localActionCallback, networkClickCallback,
                authorClickCallback);
        bookstoreResultAdapter.setClickCallbacks(localClickCallback, localActionCallback, networkClickCallback,
                authorClickCallback);
        authorResultAdapter.setClickCallbacks(localClickCallback, localActionCallback, networkClickCallback,
                authorClickCallback);
    }

    /**
     * Every call is forwarded, including one that repeats the current value, so the tracker always
     * matches the last visibility set through this method.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        visibilityTracker.setVisible(visibility == View.VISIBLE);
    }
}
