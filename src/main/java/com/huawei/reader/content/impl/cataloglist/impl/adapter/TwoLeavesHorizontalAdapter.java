/*
 * Renders a factory's items as a horizontally scrolling row of image cards with a configurable
 * aspect ratio. The outer sub-adapter creates a HorizontalRecyclerView with trailing spacing, a
 * scroll hook and a HorizontalItemAdapter. On each bind it pushes the factory and ratio into that
 * adapter and passes its stored position and offset holders. The inner adapter copies the items,
 * sizes and decorates each ItemView, chooses a placeholder by ratio and loads the picture. Each
 * ItemView keeps the factory and its index so it can report a name and event.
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
import com.huawei.reader.content.impl.cataloglist.common.view.CustomImageView;
import com.huawei.reader.content.impl.cataloglist.impl.view.HorizontalRecyclerView;
import com.huawei.reader.utils.img.VSImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.ImageLoader;
import unnamed.LayoutConstants;
import unnamed.RtlUtils;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NumberUtils;
import unnamed.OverlayAttacher;
import unnamed.ScreenResizeAdapter;
import unnamed.CatalogLayoutUtils;
import unnamed.ValueHolder;

/**
 * 横版二叶子--横向滚动
 *
 */
public class TwoLeavesHorizontalAdapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeAdapter {
    public BookItemFactory params;

    /**
     * Set through setAspectRatio. It feeds the item key and each bind, so it should be set before
     * the rows are bound.
     */
    public float aspectRatio;

    public ValueHolder<Integer> position = new ValueHolder<>();
    public ValueHolder<Integer> offset = new ValueHolder<>();

    public TwoLeavesHorizontalAdapter(@NonNull BookItemFactory params) {
        this.params = params;
    }

    @NonNull

    @Override
    public String getItemKey(int position) {
        // The ratio is part of the key, so rows with different ratios, for example 1.82 and 0.75,
        // never share a key.
        return super.getItemKey(position) + "_" + VSImageView.class.getSimpleName() + "_" + aspectRatio;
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
        if (adapter instanceof HorizontalItemAdapter) {
            ((HorizontalItemAdapter) adapter).setData(params, aspectRatio);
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
                if (RtlUtils.isDirectionRTL()) {
                    // The gap goes on each card's trailing side: the right edge for left-to-right
                    // layouts and the left edge for right-to-left ones.
                    outRect.set(CatalogLayoutUtils.getHorizontalScrollGap(), 0, 0, 0);
                } else {
                    outRect.set(0, 0, CatalogLayoutUtils.getHorizontalScrollGap(), 0);
                }
            }
        });
        view.setAdapter(new HorizontalItemAdapter());
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any horizontal scroll tells the visibility source that its parent moved.
                params.getVisibilitySource().onParentScroll();
            }
        });
        return view;
    }

    @Override
    public void onScreenResize() {
        notifyDataSetChanged();
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public static class ItemView extends CustomImageView implements OverlayAttacher.Attachable {
        public BookItemFactory params;
        /**
         * -1 marks a view that has not been bound to an index yet.
         */
        public int position = -1;

        public ItemView(Context context) {
            super(context);
        }

        public static void bindItem(ItemView imageView, BookItemFactory params, int position) {
            imageView.setParamsAt(params, position);
        }

        private void setParamsAt(BookItemFactory params, int position) {
            this.params = params;
            this.position = position;
        }

        @Override
        public CharSequence onGetIdentification() {
            // The name comes from params.getItems() at the stored index, not from the adapter's
            // copied list. The two lists match only as long as the factory has not changed since
            // setData.
            if (params == null || position == -1) {
                Logger.w("Content_TwoLeavesHorizontalAdapter", "params is null or position = -1");
                return null;
            } else {
                if (ListUtils.isEmpty(params.getItems())) {
                    Logger.w("Content_TwoLeavesHorizontalAdapter", "params.getItems() isEmpty");
                    return null;
                } else {
                    return ((BookItemData) params.getItems().get(position)).getName();
                }
            }
        }

        @Override
        public Object onGetV020Event() {
            // This uses the same guards as onGetIdentification: it returns null until the view is
            // bound or while the factory has no items.
            if (params == null || position == -1) {
                Logger.w("Content_TwoLeavesHorizontalAdapter", "params is null or position = -1");
                return null;
            } else {
                if (ListUtils.isEmpty(params.getItems())) {
                    Logger.w("Content_TwoLeavesHorizontalAdapter", "params.getItems() isEmpty");
                    return null;
                }
                return params.buildV020Event((BookItemData) params.getItems().get(position));
            }
        }
    }

    public static class HorizontalItemAdapter extends RecyclerView.Adapter {
        public BookItemFactory params;

        /**
         * This is the adapter's own copy of the items, and it starts empty. getItemCount stays 0
         * until setData, so no view is created or bound before params is set.
         */
        public List<BookItemData> items = new ArrayList<>();
        public float aspectRatio;

        public void setData(BookItemFactory params, float aspectRatio) {
            this.params = params;
            this.aspectRatio = aspectRatio;
            items.clear();
            items.addAll(params.getItems());
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CommonViewHolder<ItemView> viewHolder = (CommonViewHolder<ItemView>) holder;
            ItemView imageView = viewHolder.getItemView();
            // The view records the factory and position so that its overlay callbacks can look up
            // the item later.
            ItemView.bindItem(imageView, params, position);
            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) imageView.getLayoutParams();
            // Every card has the same width. The first card gets MARGIN_H as its start margin and
            // the last gets MARGIN_H minus GAP as its end margin. Other cards are reset to 0
            // because views are recycled, and a single card gets both margins.
            layoutParams.width = CatalogLayoutUtils.getTwoLeavesHorizontalScrollWidth();
            layoutParams.setMarginStart(position == 0 ? LayoutConstants.MARGIN_H : 0);
            layoutParams.setMarginEnd(position == getItemCount() - 1 ? LayoutConstants.MARGIN_H - LayoutConstants.GAP : 0);

            BookItemData item = items.get(position);
            params.getListener().setTarget(imageView, params.getSimpleColumn(), item);

            // Ratios 1.82, 0.75 and 1.33 each get their own placeholder drawable. Any other ratio
            // falls back to a colour resource until loadImage replaces it.
            if (NumberUtils.isEqual(1.82F, aspectRatio)) {
                imageView.setImageResource(R.drawable.hrwidget_default_cover_two_leaves_scroll);
            } else if (NumberUtils.isEqual(0.75F, aspectRatio)) {
                imageView.setImageResource(R.drawable.hrwidget_default_cover_vertical);
            } else if (NumberUtils.isEqual(1.33F, aspectRatio)) {
                imageView.setImageResource(R.drawable.hrwidget_default_cover_anchor);
            } else {
                imageView.setImageResource(R.color.content_picture_default);
            }

            ImageLoader.loadImage(imageView.getContext(), imageView, item.getPicUrl());
            // The call is made even when the item has no brief info or corner tag, passing null,
            // so a recycled card is always given a value.
            imageView.setCornerTagText(item.getBookBriefInfo() != null && item.getBookBriefInfo().getCornerTag() != null ? item.getBookBriefInfo().getCornerTag().getText() : null);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemView imageView = new ItemView(parent.getContext());
            imageView.setId(R.id.content_custom_image_view_id);
            // The ratio is read from setData, which runs before any view is created because the
            // item count is 0 until then.
            imageView.setAspectRatio(aspectRatio);
            imageView.setCornerRadius(LayoutConstants.CORNER_RADIUS);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(CatalogLayoutUtils.getTwoLeavesHorizontalScrollWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each card is registered with the shared visibility source once, at creation.
            OverlayAttacher.watch(imageView, params.getVisibilitySource());
            return new CommonViewHolder<>(imageView);
        }
    }
}
