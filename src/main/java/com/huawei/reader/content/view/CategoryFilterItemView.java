/*
 * Builds one filter category block: an inflated header with a title and an expand toggle, then an
 * ExpandGridView added in code that lists the names of the given FilterItem objects. addItems
 * fills the block and decides whether the toggle shows. A tap on a grid item goes to the
 * ItemClickCallback with the categoryIndex stored by addItems, so the receiver can tell which
 * block and which item were picked. Tapping the toggle expands or collapses the grid and mirrors
 * the result in the toggle's selected state.
 */
package com.huawei.reader.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.FilterItem;

import java.util.List;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ListUtils;
import unnamed.TransformUtils;
import unnamed.Transformer;

public class CategoryFilterItemView extends LinearLayout implements ExpandGridView.OnItemClickListener {
    private TextView titleView;

    private ExpandGridView gridView;

    private ImageView expandButton;

    private ItemClickCallback itemClickCallback;

    /**
     * Position of this block among its siblings, set by addItems and passed back with every item
     * click.
     */
    private int categoryIndex;

    public CategoryFilterItemView(Context context) {
        this(context, null);
    }

    public CategoryFilterItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryFilterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflated with attachToRoot true into this vertical layout, so the header sits above the
        // grid added afterwards.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.content_subcategory_filter_title, this, true);
        titleView = rootView.findViewById(R.id.tv_filter_title);
        expandButton = rootView.findViewById(R.id.iv_filter_button);
        rootView.findViewById(R.id.ll_filter_button).setOnClickListener(new ExpandToggleListener());

        gridView = new ExpandGridView(getContext());
        addView(gridView);
    }

    /**
     * A null or empty list only logs and returns, leaving the title, grid and categoryIndex
     * unchanged. Otherwise names are mapped in list order, so grid position n matches
     * items.get(n).
     */
    public void addItems(String title, List<FilterItem> items, int categoryIndex, int columnCount) {
        if (ListUtils.isEmpty(items)) {
            Logger.e("Content_CategoryFilterItemView", "items is empty!");
            return;
        }
        this.categoryIndex = categoryIndex;
        titleView.setText(title);
        List<String> itemNames = TransformUtils.transform(items, new ItemNameMapper());
        gridView.setColumnCount(columnCount);
        gridView.addTextItems(itemNames);
        gridView.setOnItemClickListener(this);
        // The toggle shows only when getRowTotal() exceeds getRowCount(): 3 against 2 shows it, 2
        // against 2 hides it.
        if (gridView.getRowTotal() > gridView.getRowCount()) {
            expandButton.setVisibility(View.VISIBLE);
        } else {
            expandButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, ViewGroup parent, int position) {
        itemClickCallback.onClickCallCallback(categoryIndex, position);
    }

    public void setItemClickCallback(ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    @Override
    public void setSelected(boolean isSelected) {
        gridView.retSetSelected();
        super.setSelected(isSelected);
    }

    private static class ItemNameMapper implements Transformer<FilterItem, String> {
        private ItemNameMapper() {
        }

        @Override
        public String apply(@NonNull FilterItem input) {
            return input.getItemName();
        }
    }

    public interface ItemClickCallback {
        void onClickCallCallback(int categoryIndex, int itemIndex);
    }

    private final class ExpandToggleListener implements OnClickListener {
        private ExpandToggleListener() {
        }

        @Override
        public void onClick(View view) {
            if (null != getGridView(CategoryFilterItemView.this)) {
                getGridView(CategoryFilterItemView.this).expandOrPackUp();
                // The toggle view's selected state follows isExpand() after the switch, so its
                // look can reflect expanded or collapsed.
                if (getGridView(CategoryFilterItemView.this).isExpand()) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
        }
    }

    private static ExpandGridView getGridView(CategoryFilterItemView target) {
        return target.gridView;
    }
}
