/*
 * Renders a catalog section as one horizontally scrolling row of BookItemViewH2 cards. The outer
 * sub-adapter creates a HorizontalRecyclerView with its own BookItemAdapter, trailing spacing and
 * a scroll hook. On each bind it copies the portrait flag, factory and click listener into that
 * inner adapter and hands over the position and offset holders the outer adapter keeps. The inner
 * adapter rebinds its whole list on each setData, sizes every card from the current portrait
 * width, and grows the row's height to fit the tallest card it has laid out.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.common.adapter.CommonViewHolder;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookItemViewH2;
import com.huawei.reader.content.impl.cataloglist.impl.view.HorizontalRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.ColumnInfo;
import unnamed.ItemClickAdapterListener;
import unnamed.LayoutConstants;
import unnamed.RtlUtils;
import unnamed.OverlayAttacher;
import unnamed.ResourceUtils;
import unnamed.ScreenResizeAdapter;
import unnamed.CatalogLayoutUtils;
import unnamed.ThreadUtils;
import unnamed.ValueHolder;
import unnamed.f1;
import unnamed.j0;
import unnamed.l1;

public class SingleBookList1Or2Adapter extends BaseSubAdapter.SimpleSubAdapter
        implements ScreenResizeAdapter {
    public BookItemFactory params;
    public ItemClickAdapterListener<ColumnInfo, BookItemData> clickListener;
    public boolean portrait;

    /**
     * These holders belong to the outer adapter, so every rebind of the row passes the same pair
     * to setPositionAndOffset.
     */
    public ValueHolder<Integer> position = new ValueHolder<>();
    public ValueHolder<Integer> offset = new ValueHolder<>();

    public SingleBookList1Or2Adapter(boolean portrait, @NonNull BookItemFactory params, @NonNull ItemClickAdapterListener<ColumnInfo, BookItemData> clickListener) {
        this.portrait = portrait;
        this.params = params;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public String getItemKey(int position) {
        // The view class name is appended to the base key so that this row gets a key distinct
        // from the base one.
        return super.getItemKey(position) + "_" + BookItemViewH2.class.getSimpleName();
    }

    @NonNull
    @Override
    public View createItemView(@NonNull Context context) {
        return createScrollView(context);
    }

    @Override
    public void bindItemView(View itemView, int position) {
        bindScrollView((HorizontalRecyclerView) itemView, position);
    }

    public void bindScrollView(HorizontalRecyclerView recyclerView, int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The adapter is always a BookItemAdapter when the view comes from createScrollView. The
        // check skips binding for any other view.
        if (adapter instanceof BookItemAdapter) {
            ((BookItemAdapter) adapter).setData(portrait, params, clickListener);
            recyclerView.setPositionAndOffset(this.position, offset);
        }
    }

    @NonNull
    public HorizontalRecyclerView createScrollView(@NonNull Context context) {
        HorizontalRecyclerView view = new HorizontalRecyclerView(context);
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing goes on the trailing side of each card: the right edge for left-to-right
                // layouts and the left edge for right-to-left ones.
                if (RtlUtils.isDirectionRTL()) {
                    outRect.set(ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_l), 0, 0, 0);
                } else {
                    outRect.set(0, 0, ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_l), 0);
                }
            }
        });
        view.setAdapter(new BookItemAdapter(view));
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Every horizontal scroll tells the shared visibility source that its parent
                // moved.
                params.getVisibilitySource().onParentScroll();
            }
        });
        return view;
    }

    @Override
    public j0 onCreateLayoutHelper() {
        f1 helper = new l1();
        helper.setPaddingTop(ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_m));
        return helper;
    }

    @Override
    public void onScreenResize() {
        // Rebinding each row calls setData again, so the cards' widths are recomputed from the new
        // portrait width.
        notifyDataSetChanged();
    }

    public static class BookItemAdapter extends RecyclerView.Adapter {
        public List<BookItemData> items = new ArrayList<>();
        public boolean portrait;
        public BookItemFactory params;
        public ItemClickAdapterListener<ColumnInfo, BookItemData> clickListener;

        public RecyclerView recyclerView;

        public BookItemAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public void refresh() {
            // RecyclerView throws if notifyDataSetChanged is called while it is computing a
            // layout. In that case the refresh is posted to the main thread and retried until the
            // layout has finished.
            if (recyclerView.isComputingLayout()) {
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            } else {
                notifyDataSetChanged();
            }
        }

        public void setData(boolean portrait, @NonNull BookItemFactory params, ItemClickAdapterListener<ColumnInfo, BookItemData> clickListener) {
            this.portrait = portrait;
            this.params = params;
            // The adapter keeps its own copy of the factory's items. Later changes to that list
            // appear only after the next setData.
            items.clear();
            items.addAll(params.getItems());
            this.clickListener = clickListener;
            refresh();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The portrait flag is appended to the class name, so portrait rows get the bare class
            // name and landscape rows get the class name plus "false". This keeps the two kinds of
            // card in separate view types.
            return BaseSubAdapter.getViewType(BookItemViewH2.class.getName() + (portrait ? "" : portrait));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CommonViewHolder<BookItemViewH2> viewHolder = (CommonViewHolder<BookItemViewH2>) holder;
            BookItemViewH2 viewH2 = viewHolder.getItemView();
            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) viewH2.getLayoutParams();
            // The card takes the portrait width minus reader_margin_xl on each side. The first
            // card gets MARGIN_H as its start margin, and every other card has its margin reset to
            // 0 because views are recycled.
            layoutParams.width = CatalogLayoutUtils.getPortraitWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_xl) * 2;
            layoutParams.setMarginStart(position == 0 ? LayoutConstants.MARGIN_H : 0);
            BookItemData item = items.get(position);

            // params is null until setData runs. Until then the card is left unfilled.
            if (params != null) {
                params.getListener().setTarget(viewH2, params.getSimpleColumn(), item);
                viewH2.fillData(portrait, params, item, clickListener);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            BookItemViewH2 viewH2 = new BookItemViewH2(parent.getContext()) {
                @Override
                public void onLayout(boolean changed, int left, int top, int right, int bottom) {
                    super.onLayout(changed, left, top, right, bottom);
                    if (changed) {
                        // grow the horizontal list to fit the tallest item
                        int height = bottom - top;
                        // The row's height is only written when a card is taller, so it never
                        // shrinks below the tallest card laid out so far.
                        if (height > BookItemAdapter.this.recyclerView.getLayoutParams().height) {
                            BookItemAdapter.this.recyclerView.getLayoutParams().height = height;
                            BookItemAdapter.this.recyclerView.setLayoutParams(BookItemAdapter.this.recyclerView.getLayoutParams());
                        }
                    }
                }

                @Override
                public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The card is measured with an unspecified height, so it reports its full
                    // content height no matter how tall the row currently is.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                }
            };
            // The grid cover width is only a starting size. onBindViewHolder overwrites the width
            // on every bind.
            viewH2.setLayoutParams(new RecyclerView.LayoutParams(CatalogLayoutUtils.getGridCoverWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            // Portrait cards use a 0.75 cover ratio and all other cards use 1.0.
            viewH2.setCoverAspectRatio(portrait ? 0.75F : 1.0F);
            if (params != null) {
                OverlayAttacher.watch(viewH2, params.getVisibilitySource());
            }
            return new CommonViewHolder<>(viewH2);
        }


    }
}
