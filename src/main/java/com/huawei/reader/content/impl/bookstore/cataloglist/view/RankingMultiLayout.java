/*
 * Shows several book rankings as a row of tabs above one horizontally paged list, where each page
 * is a card of three books. fillData puts the first ranking into a shared DataHolder2, builds the
 * tab adapter, and flattens every ranking into pages, recording where each ranking's pages start.
 * Tapping a tab runs onTabSelected, which uses those starts to scroll the list. When scrolling
 * stops, the first fully visible page is mapped back to its ranking, which updates the selected
 * tab and the holder. This keeps tabs, holder and list in step in both directions, and fillData
 * must run before either path is used.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.bookstore.MyPagerSnapHelper;
import com.huawei.reader.content.impl.common.view.ScrollTabLayout;
import com.huawei.reader.content.impl.common.view.SideSlipRecyclerView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Ranking;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CatalogLayoutUtils;
import unnamed.ContentAdapterParams;
import unnamed.DataHolder2;
import unnamed.RankedBook;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.Triple4;

public class RankingMultiLayout extends LinearLayout {

    public ScrollTabLayout tabLayout;

    public ContentRecyclerView contentRecyclerView;

    public RankingTabAdapter tabAdapter;

    /**
     * Holder passed in by fillData; it is shared with the caller and rewritten both by tab taps
     * and by scroll stops.
     */
    public DataHolder2<Ranking> rankingHolder;

    /**
     * Side-slipping list whose items are triples of RankedBook, each drawn by a
     * RankingShortLayout; params stays null until fillData runs, and bindItemView draws nothing
     * until then.
     */
    public static class ContentRecyclerView extends SideSlipRecyclerView<Triple4.UniformTriple<RankedBook>> {
        /**
         * Snap helper made in attachSnapHelper; fillData updates its page count only when it
         * exists.
         */
        public MyPagerSnapHelper column;

        public ContentAdapterParams params;

        /**
         * Holds the first page index of each ranking plus a last entry equal to the total page
         * count, so ranking r owns pages from rankingStarts[r] up to, but not including,
         * rankingStarts[r + 1].
         */
        private final List<Integer> rankingStarts = new ArrayList<>();

        public ContentRecyclerView(Context context) {
            super(context);
            addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Once scrolling settles, the visibility source is told so that exposure for
                    // the new pages is checked again.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && ContentRecyclerView.this.params != null) {
                        ContentRecyclerView.this.params.getVisibilitySource().onParentScroll();
                    }
                }
            });
            setSmoothScrollFast();
        }

        public void fillData(ContentAdapterParams contentAdapterParams, List<Ranking> list) {
            this.params = contentAdapterParams;
            // The number of pages shown per screen also caps how many pages each ranking gets, so
            // the snap helper is given the same count.
            int rankingMultiRowCapacity = getShowPageCount();
            MyPagerSnapHelper myPagerSnapHelper = this.column;
            if (myPagerSnapHelper != null) {
                myPagerSnapHelper.setPageCount4RankingMulti(rankingMultiRowCapacity);
            }
            // Each page holds three books; at most getShowPageCount() pages are taken per ranking.
            ArrayList arrayList = new ArrayList();
            rankingStarts.clear();
            // With a cap of 2, rankings of 7 and 3 books give pages of books 0-2 and 3-5, and then
            // books 0-2 of the second ranking; book 6 of the first ranking is dropped, and
            // rankingStarts becomes [0, 2, 3].
            for (Ranking ranking : list) {
                rankingStarts.add(arrayList.size());
                List<BookBriefInfo> bookList = ranking.getBookList();
                int rowIndex = 0;
                // Reads i+1 and i+2, so only groups that hold three books are taken. The first
                // page of each ranking is recorded so that positions map back to rankings.
                for (int i = 0; i + 2 < bookList.size(); i += 3) {
                    int nextIndex = i + 1;
                    // RankedBook keeps the zero-based index in the ranking's book list, so the
                    // second page of a ranking holds indices 3, 4 and 5.
                    arrayList.add(new Triple4.UniformTriple(new RankedBook(i, bookList.get(i)), new RankedBook(nextIndex, bookList.get(nextIndex)), new RankedBook(nextIndex + 1, bookList.get(nextIndex + 1))));
                    rowIndex++;
                    if (rowIndex == rankingMultiRowCapacity) {
                        break;
                    }
                }
            }
            // Closing entry, so the last ranking's page range can be read like any other.
            rankingStarts.add(arrayList.size());
            // Item width comes from the same page count, so exactly that many cards fill the row.
            super.fillData(arrayList, false, contentAdapterParams.getItemWidth(getShowPageCount()));
        }

        /**
         * Returns the last ranking whose start is at or before position and skips the closing
         * entry; with starts [0, 2, 3], position 1 gives 0 and position 2 gives 1. A ranking with
         * no pages shares its start with the next one, and the later ranking wins.
         */
        private int rankingIndexOf(int position) {
            int index = 0;
            for (int r = 0; r < rankingStarts.size() - 1; r++) {
                if (rankingStarts.get(r) <= position) {
                    index = r;
                }
            }
            return index;
        }

        @Override
        public int getShowPageCount() {
            int screenType = CatalogLayoutUtils.getScreenType();
            if (screenType == 2) {
                return 3;
            }
            return screenType == 1 ? 2 : 1;
        }

        @Override
        public void bindItemView(@NonNull View view, Triple4.UniformTriple<RankedBook> uniformTriple, int position) {
            ContentAdapterParams contentAdapterParams = this.params;
            if (contentAdapterParams == null) {
                return;
            }
            ((RankingShortLayout) view).fillData(contentAdapterParams, uniformTriple, contentAdapterParams.getMaxHeights());
        }

        @Override
        @NonNull
        public View createItemView(@NonNull ViewGroup viewGroup, int viewType) {
            return new RankingShortLayout(viewGroup.getContext());
        }

        @Override
        public void attachSnapHelper() {
            MyPagerSnapHelper pageCount4RankingMulti = new MyPagerSnapHelper().setPageCount4RankingMulti(getShowPageCount());
            this.column = pageCount4RankingMulti;
            pageCount4RankingMulti.attachToRecyclerView(this);
        }
    }

    /**
     * Stacks the tab row above the content list; the tab row's bottom padding forms the gap
     * between them.
     */
    public RankingMultiLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        ScrollTabLayout scrollTabLayout = new ScrollTabLayout(context, -1);
        this.tabLayout = scrollTabLayout;
        addView(scrollTabLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ContentRecyclerView contentRecyclerView = new ContentRecyclerView(context);
        this.contentRecyclerView = contentRecyclerView;
        addView(contentRecyclerView);
        this.tabLayout.setPadding(0, 0, 0, ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_l));
        this.contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                int findFirstCompletelyVisibleItemPosition;
                // -1 means no page is fully visible, and in that case nothing changes. This path
                // uses tabAdapter, which is only set by fillData.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (findFirstCompletelyVisibleItemPosition = RankingMultiLayout.this.contentRecyclerView.getLayoutManager().findFirstCompletelyVisibleItemPosition()) != -1) {
                    int rankingIndex = RankingMultiLayout.this.contentRecyclerView.rankingIndexOf(findFirstCompletelyVisibleItemPosition);
                    RankingMultiLayout.this.tabAdapter.setSelectedPosition(rankingIndex);
                    if (RankingMultiLayout.this.rankingHolder != null) {
                        RankingMultiLayout.this.rankingHolder.setData(RankingMultiLayout.this.tabAdapter.getItem(rankingIndex));
                    }
                }
            }
        });
    }

    /**
     * Stores the selected ranking and scrolls to its pages; when moving forward, scrolls to the
     * last page of the ranking so the whole group comes into view.
     */
    private void onTabSelected(DataHolder2<Ranking> holder, List<Ranking> list, Ranking ranking) {
        Ranking previous = holder.getData();
        // With no earlier ranking the index is -1, so any selection counts as moving forward.
        int previousIndex = previous != null ? list.indexOf(previous) : -1;
        holder.setData(ranking);
        int index = list.indexOf(ranking);
        if (index == 0) {
            this.contentRecyclerView.smoothScrollToPosition(0);
        } else {
            ContentRecyclerView recyclerView = this.contentRecyclerView;
            int firstPosition = recyclerView.rankingStarts.get(index);
            // With starts [0, 2, 4], moving from tab 0 to tab 1 scrolls to page 3 (4 - 1), which
            // is the ranking's last page, and moving back from tab 2 to tab 1 scrolls to page 2.
            // Math.max keeps the first page when a ranking has one page or none.
            recyclerView.smoothScrollToPosition(index > previousIndex ? Math.max(firstPosition, recyclerView.rankingStarts.get(index + 1) - 1) : firstPosition);
        }
    }

    /**
     * Tab adapter whose label function gives each ranking's name, or null for a null ranking; taps
     * reach the callback with the tapped ranking.
     */
    public static class RankingTabAdapter extends ScrollTabLayout.GenericAdapter<Ranking> {

        /**
         * Tab height in pixels, read from resources at the first view creation and then reused;
         * half of it is used as the corner radius, which makes the tabs pill-shaped.
         */
        public int buttonHeight;

        public RankingTabAdapter(@NonNull ResultCallback11<Ranking> resultCallback11) {
            super(ranking -> ranking == null ? null : ranking.getRankingName(), resultCallback11);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            TextView textView = (TextView) viewHolder.itemView;
            textView.setTag(Integer.valueOf(position));
            int selectPos = getSelectPos();
            textView.setSelected(selectPos == position);
            // The selected tab gets the primary text colour and the others the secondary one,
            // recomputed on each bind.
            textView.setTextColor(ResUtils.getColor(textView.getContext(), getSelectPos() == position ? R.color.reader_harmony_a2_primary : R.color.reader_harmony_a3_secondary));
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) textView.getLayoutParams();
            // Only the first tab gets the edge padding as its start margin; the others are set to
            // 0 so that a recycled view does not keep it.
            layoutParams.setMarginStart(position == 0 ? CatalogLayoutUtils.getEdgePadding() : 0);
            textView.setText(getItem(position).getRankingName());
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            if (this.buttonHeight == 0) {
                this.buttonHeight = ResUtils.getDimensionPixelSize(viewGroup.getContext(), R.dimen.reader_btn_k2_height);
            }
            TextView textView = new TextView(viewGroup.getContext());
            textView.setGravity(Gravity.CENTER);
            int dimensionPixelSize = ResUtils.getDimensionPixelSize(viewGroup.getContext(), R.dimen.reader_padding_m);
            textView.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
            StateListDrawable stateListDrawable = new StateListDrawable();
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setColor(ResUtils.getColor(viewGroup.getContext(), R.color.reader_card_background));
            normalDrawable.setCornerRadius(this.buttonHeight / 2.0f);
            GradientDrawable selectedDrawable = new GradientDrawable();
            selectedDrawable.setColor(ResUtils.getColor(viewGroup.getContext(), R.color.reader_card_background));
            selectedDrawable.setCornerRadius(this.buttonHeight / 2.0f);
            selectedDrawable.setStroke(ResUtils.dp2Px(viewGroup.getContext(), 1.0f), ResUtils.getColor(viewGroup.getContext(), R.color.reader_harmony_a1_accent));
            // The selected state gets the accent stroke, and the negated state gets the plain fill.
            // setSelected in onBindViewHolder picks between them.
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
            textView.setBackground(stateListDrawable);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.buttonHeight));
            // The adapter itself is the click listener for every tab.
            textView.setOnClickListener(this);
            return new RecyclerView.ViewHolder(textView) {
            };
        }
    }

    /**
     * The list must not be empty, because its first ranking goes into the holder and tab 0 is
     * selected. The tab callback captures this holder and list, so onTabSelected works on them.
     */
    public void fillData(@NonNull ContentAdapterParams contentAdapterParams, @NonNull List<Ranking> list, @NonNull DataHolder2<Ranking> dataHolder2) {
        this.rankingHolder = dataHolder2;
        dataHolder2.setData(list.get(0));
        this.tabAdapter = new RankingTabAdapter(ranking -> onTabSelected(dataHolder2, list, ranking));
        this.tabLayout.setAdapter(this.tabAdapter);
        this.tabAdapter.setData(list);
        this.tabAdapter.setSelectedPosition(0);
        // Pages are built last, after the tabs and the holder are set.
        this.contentRecyclerView.fillData(contentAdapterParams, list);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View childAt = this.contentRecyclerView.getChildAt(0);
        if (childAt != null) {
            setMeasuredDimension(getMeasuredWidth(), childAt.getMeasuredHeight() + this.tabLayout.getMeasuredHeight());
        }
    }
}
