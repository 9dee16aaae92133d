/*
 * Shows a book's picture items as one vlayout section holding a horizontally scrolling list. Its
 * single holder builds a HorizontalRecyclerView with a BookCartoonViewAdapter and feeds it the
 * thumbnail and original PictureItems picked from the data. On a tap it opens
 * BookPosterPreviewActivity at the tapped position. Section margins follow the screen's edge
 * padding.
 */
package com.huawei.reader.content.impl.detail.base.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.common.util.Logger;
import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.content.impl.detail.base.BookPosterPreviewActivity;
import com.huawei.reader.http.bean.PictureItem;
import com.huawei.reader.listen.R;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnData;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.PictureUtils;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class CartoonViewAdapter extends ContentRecyclerViewAdapter {

    /**
     * 分类item的holder
     */
    public static class CategoryAbsItemHolder extends AbsItemHolder<List<PictureItem>>
            implements BookCartoonViewAdapter.OnItemClickListener {
        /**
         * Created in createView and null until then, so fillData does nothing if it runs first.
         */
        public BookCartoonViewAdapter adapter;

        /**
         * Kept for the item decoration, which uses it to convert the 12dp gap to pixels.
         */
        public Context holderContext;

        public CategoryAbsItemHolder(Context context) {
            super(context);
            this.holderContext = context;
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            HorizontalRecyclerView recyclerView = new HorizontalRecyclerView(parent.getContext());
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds a 12dp gap to the right of every picture, including the last one.
                    outRect.right = ResUtils.dp2Px(holderContext, 12.0F);
                }
            });
            // This holder acts as the click listener for every picture in the row.
            adapter = new BookCartoonViewAdapter(getContext(), this);
            recyclerView.setAdapter(adapter);
            return recyclerView;
        }

        @Override
        public void fillData(List<PictureItem> pictureList, int pos, @NonNull ColumnData columnData) {
            if (adapter != null) {
                PictureItem thumbnailItem = PictureUtils.getThumbnailItem(pictureList);
                PictureItem originalItem = PictureUtils.getOriginalItem(pictureList);
                // Data is passed on only when both items exist and their URL lists have the same
                // length, so position i in the row maps to the i-th original; with 6 thumbnails
                // and 5 originals the row is left as it was and a warning is logged.
                if (thumbnailItem != null && originalItem != null) {
                    if (thumbnailItem.getUrl().size() == originalItem.getUrl().size()) {
                        adapter.setData(thumbnailItem, originalItem);
                    } else {
                        Logger.w("Content_CartoonViewAdapter", "fillData thumbnailItem or originalItem picture size no equal");
                    }
                } else {
                    Logger.w("Content_CartoonViewAdapter", "fillData thumbnailItem or originalItem is null");
                }
            }
        }

        @Override
        public void onItemClick(int position, PictureItem thumbnailItem, PictureItem originalItem) {
            BookPosterPreviewActivity.startActivity(getContext(), thumbnailItem,
                originalItem, position);
        }
    }

    /**
     * 创建一个CartoonViewAdapter对象，用于将数据项转换为视图
     *
     * @param items 数据项的列表，用于适配器显示
     */
    public CartoonViewAdapter(List<PictureItem> items) {
        // 判断列表是否为空，如果不为空，则添加到适配器中
        if (CollectionUtils.isNotEmpty(items)) {
            addItem(items);
        }
    }

    @NonNull
    @Override
    public AbsItemHolder<List<PictureItem>> createItemHolder(Context context, int type) {
        return new CategoryAbsItemHolder(context);
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        return createSingleLayoutHelper();
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData prevScreenParams, @NonNull ColumnData params) {
        ((SingleLayoutHelper) getLayoutHelper()).setMarginLeft(params.getEdgePadding());
        ((SingleLayoutHelper) getLayoutHelper()).setMarginRight(params.getEdgePadding());
        ((SingleLayoutHelper) getLayoutHelper()).setMarginBottom(
                ResUtils.getDimensionPixelSize(params.getContext(), R.dimen.reader_margin_m));
        // Side margins equal the screen's edge padding, and the bottom margin is the
        // reader_margin_m dimension.
        return false;
    }

    /**
     * Overrides must keep returning a SingleLayoutHelper, because onScreenParamsChanged casts
     * getLayoutHelper to that type.
     */
    public SingleLayoutHelper createSingleLayoutHelper() {
        return new SingleLayoutHelper();
    }
}
