/*
 * Shows the theme groups of one column filter group as rows, each with a name, an optional hot
 * badge and a poster. refreshCategoryList swaps in a new group and redraws. onCreateViewHolder
 * gives every row one shared click listener, and onBindViewHolder stores the row position as the
 * view tag. That listener reads the tag back and reports the tapped position to the
 * OnItemClickListener passed to the constructor. Posters load through ImageLoader with a callback
 * that puts a default cover behind the view when loading fails.
 */
package com.huawei.reader.content.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.ColumnFilterGroup;
import com.huawei.reader.http.bean.ThemeFilterGroup;
import com.huawei.reader.utils.img.VSImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoadHelper;
import unnamed.ImageLoader;
import unnamed.LanguageUtils;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OnItemClickListener;
import unnamed.PosterUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 分类列表adapter
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {
    private static final String TAG = "Content_CategoryListAdapter";

    public Context context;

    /**
     * Starts as an empty list in the constructor. This class only replaces it whole and never
     * edits it in place.
     */
    public List<ThemeFilterGroup> categoryList = null;

    /**
     * The group whose themes are shown; it stays null until refreshCategoryList runs.
     */
    public ColumnFilterGroup columnFilterGroup = null;

    public OnItemClickListener itemClickListener;

    public CategoryListAdapter(Context context, @NonNull OnItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
        this.categoryList = new ArrayList<>();
    }

    public List<ThemeFilterGroup> getCategoryList() {
        return categoryList;
    }

    public ColumnFilterGroup getColumnFilterGroup() {
        return columnFilterGroup;
    }

    @Override
    public int getItemCount() {
        return ListUtils.getListSize(categoryList);
    }

    /**
     * Takes the theme list straight from the given group and redraws every row. The category must
     * be non-null, since its themes are read at once.
     */
    public void refreshCategoryList(ColumnFilterGroup category) {
        this.columnFilterGroup = category;
        this.categoryList = category.getThemeFilterGroups();
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows without notifying the adapter, so the RecyclerView shows them only after a
     * later notify call, such as the one in refreshCategoryList.
     */
    public void setCategoryList(List<ThemeFilterGroup> data) {
        categoryList = data;
    }

    public SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // The tag is the Integer position written in onBindViewHolder, unboxed here. It is the
            // position at the row's last bind, not read again from the adapter.
            Object tag = view.getTag();
            int position = (int) tag;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    };

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // Stored so the shared click listener can tell which row was tapped.
        holder.itemView.setTag(position);
        ThemeFilterGroup filterGroup = categoryList.get(position);
        holder.nameView.setText(filterGroup.getThemeName());

        bindHotLabel(holder, filterGroup);
        bindPoster(holder, filterGroup);
    }

    private void bindHotLabel(CategoryViewHolder holder, ThemeFilterGroup filterGroup) {
        // Only a hot flag of exactly 1 shows the badge, in the Chinese or English image by current
        // language. Any other value hides it with GONE, which also frees its layout space.
        if (1 == filterGroup.getHotFlag()) {
            int hotLabel = LanguageUtils.isChinese()
                    ? R.drawable.content_ic_hot_label_cn
                    : R.drawable.content_ic_hot_label_en;
            holder.hotView.setImageResource(hotLabel);
            ViewUtils.setVisibility(holder.hotView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(holder.hotView, View.GONE);
        }
    }

    private void bindPoster(CategoryViewHolder holder, ThemeFilterGroup filterGroup) {
        String imageUrl = PosterUtils.getPosterUrl(filterGroup.getCoverUrl(), false, true, false);

        ViewGroup.LayoutParams layoutParams = holder.posterView.getLayoutParams();
        // With a poster URL, the poster height is taken from the item height dimension before
        // loading. Without one, the image is cleared and the default vertical cover set, because a
        // recycled holder can still show the previous row's poster.
        if (StringUtils.isNotEmpty(imageUrl)) {
            layoutParams.height = (int) context.getResources()
                    .getDimension(R.dimen.content_category_category_item_height);
            ImageLoader.loadImage(context, holder.posterView, imageUrl, new PosterLoadCallback(holder.posterView));
        } else {
            Logger.w(TAG, "picture url is null");
            holder.posterView.setImageDrawable(null);
            holder.posterView.setBackgroundResource(R.drawable.hrwidget_default_cover_vertical);
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CategoryViewHolder holder = new CategoryViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.content_recycle_item_category, parent, false));
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    /**
     * Puts the default vertical cover behind the poster view when loading fails; a successful load
     * needs no work here.
     */
    public static class PosterLoadCallback implements ImageLoadHelper.ImageLoadCallback {
        public VSImageView posterView;

        public PosterLoadCallback(@NonNull VSImageView posterView) {
            this.posterView = posterView;
        }

        @Override
        public void onFailure() {
            if (posterView != null) {
                posterView.setBackgroundResource(R.drawable.hrwidget_default_cover_vertical);
            }
        }

        @Override
        public void onSuccess(@Nullable Bitmap bitmap) {
            return;
        }
    }

    /**
     * Caches the poster, name and hot-badge views, found once per inflated item.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public VSImageView posterView;

        public TextView nameView;

        public ImageView hotView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            posterView = ViewUtils.findViewById(itemView, R.id.ivCategoryPoster);
            nameView = ViewUtils.findViewById(itemView, R.id.tvCategoryName);
            hotView = ViewUtils.findViewById(itemView, R.id.ivCategoryHot);
        }
    }
}
