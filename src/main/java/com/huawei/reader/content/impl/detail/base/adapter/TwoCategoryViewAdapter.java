/*
 * Places a horizontally scrolling row of category labels on the book detail page as one item of a
 * vlayout content list. The constructor turns the given names into NameHolder objects and adds
 * them as a single list item, or adds nothing when no names are given. The item holder creates a
 * HorizontalRecyclerView backed by a TwoCategoryLabelAdapter. Each fillData call hands the
 * holder's list to that inner adapter and refreshes it.
 */
package com.huawei.reader.content.impl.detail.base.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnData;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.NameHolder;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import unnamed.StringUtils4;

/**
 * 详情页双分类
 */
public class TwoCategoryViewAdapter extends ContentRecyclerViewAdapter<List<NameHolder>, LayoutHelper> {
    public TwoCategoryViewAdapter(List<String> nameList) {
        // With a null or empty name list the adapter gets no item at all, so it has nothing to lay
        // out.
        if (CollectionUtils.isNotEmpty(nameList)) {
            addItem(buildCategories(nameList));
        }
    }

    /**
     * Keeps the input order and drops names that StringUtils4 reports as empty. For example,
     * ["Fiction", "", "History"] yields two holders, Fiction then History. If every name is empty,
     * an empty list is still returned and added as the item.
     */
    private List<NameHolder> buildCategories(List<String> nameList) {
        List<NameHolder> nameHolders = new ArrayList<>();
        for (int index = 0; index < nameList.size(); index++) {
            String name = nameList.get(index);
            if (StringUtils4.isNotEmpty(name)) {
                nameHolders.add(new NameHolder(name));
            }
        }
        return nameHolders;
    }

    @NonNull
    @Override
    public AbsItemHolder<List<NameHolder>> createItemHolder(Context context, int ViewType) {
        return new TwoCategoryViewAdapter.CategoryAbsItemHolder(context);
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        // Returns a SingleLayoutHelper, which is the type onScreenParamsChanged casts
        // getLayoutHelper() to.
        return createLayoutHelper9();
    }

    /**
     * Side margins follow the column edge padding and the bottom margin comes from
     * reader_margin_m. Unlike DetailBookInfoShowAdapter, no top margin is set and the method
     * returns false.
     */
    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldColumnData, @NonNull ColumnData newColumnData) {
        ((SingleLayoutHelper) getLayoutHelper()).setMarginLeft(newColumnData.getEdgePadding());
        ((SingleLayoutHelper) getLayoutHelper()).setMarginRight(newColumnData.getEdgePadding());

        ((SingleLayoutHelper) getLayoutHelper())
            .setMarginBottom(ResUtils.getDimensionPixelSize(newColumnData.getContext(), R.dimen.reader_margin_m));
        return false;
    }

    public SingleLayoutHelper createLayoutHelper9() {
        return new SingleLayoutHelper();
    }

    public static class CategoryAbsItemHolder extends AbsItemHolder<List<NameHolder>> {
        public TwoCategoryLabelAdapter labelAdapter;
        public Context context;

        public CategoryAbsItemHolder(Context context) {
            super(context);
            this.context = context;
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            HorizontalRecyclerView scrollView = new HorizontalRecyclerView(parent.getContext());
            scrollView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Every label, the last one included, gets 12dp of space on its right,
                    // converted to pixels with the holder's context.
                    outRect.right = ResUtils.dp2Px(context, 12.0F);
                }
            });
            // A new label adapter starts with an empty list, so the row stays empty until fillData
            // supplies the names.
            labelAdapter = new TwoCategoryLabelAdapter();
            scrollView.setAdapter(labelAdapter);
            return scrollView;
        }

        @Override
        public void fillData(List<NameHolder> itemData, int position, @NonNull ColumnData columnData) {
            if (labelAdapter != null) {
                // setData only swaps the list reference, so the full refresh that follows is what
                // makes the new labels appear.
                labelAdapter.setData(itemData);
                labelAdapter.notifyDataSetChanged();
            }
        }
    }
}
