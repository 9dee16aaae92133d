/*
 * Shows the themes of one category as a grid of poster cards and opens the sub-category screen
 * when a card is tapped. refreshCategoryList supplies the category and its theme list. setTabId
 * and setPosition store context that the click handler copies into the launch filter and the
 * analytics event. Each bind writes the adapter position into the item view's tag, and the one
 * shared click listener reads that tag back to find the tapped theme. Posters come from up to two
 * cover URLs or a single fallback cover, and the poster view is told to recycle its image when a
 * holder is recycled.
 */
package com.huawei.reader.content.impl.category.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.category.SubCategoryActivity;
import com.huawei.reader.hrwidget.view.CategoryPosterView;
import com.huawei.reader.http.bean.ColumnFilterGroup;
import com.huawei.reader.http.bean.ThemeFilterGroup;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.AnalysisReporter;
import unnamed.CategoryFilterInfo;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PictureUtils;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils4;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 类目adapter
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {
    /**
     * The themes shown as items. refreshCategoryList replaces this list as a whole.
     */
    private List<ThemeFilterGroup> themeGroups;

    /**
     * Page position supplied by setPosition and reported as the source position of a click. It
     * does not depend on the tapped item's index.
     */
    private int position;

    /**
     * Tab id copied into both the launched filter and the reported click event.
     */
    private String tabId;

    /**
     * Parent category of the themes; provides the catalog id and name for launches and reports.
     */
    private ColumnFilterGroup categoryGroup;

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(themeGroups);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // The click listener finds the tapped theme only through this tag. Holders are reused at
        // other positions, so the tag must be rewritten on every bind.
        holder.itemView.setTag(position);
        ThemeFilterGroup themeGroup = CollectionUtils.getListElement(themeGroups, position);
        if (themeGroup != null) {
            holder.titleView.setText(themeGroup.getThemeName());
            bindHotFlag(holder, themeGroup);
            bindPoster(holder, themeGroup);
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CategoryViewHolder holder = new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_recycle_item_category, parent, false));
        // One listener instance serves every holder and tells items apart only by the view tag.
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull CategoryViewHolder holder) {
        super.onViewRecycled(holder);
        // Lets the poster view drop its image before the holder is rebound to another theme.
        holder.posterView.recycleImage();
    }

    /**
     * The argument must not be null, since its theme list is read directly; every item is rebound
     * afterwards.
     */
    public void refreshCategoryList(ColumnFilterGroup themeGroup) {
        categoryGroup = themeGroup;
        themeGroups = themeGroup.getThemeFilterGroups();
        notifyDataSetChanged();
    }

    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // Reads back the position stored by onBindViewHolder.
            int position = (int) view.getTag();
            CategoryFilterInfo filterInfo = new CategoryFilterInfo();
            filterInfo.setTabName(ResUtils.getString(R.string.book_category));
            filterInfo.setTabId(tabId);
            ThemeFilterGroup group = CollectionUtils.getListElement(themeGroups, position);
            // If either the category or the theme is missing, no click is reported. The
            // sub-category screen still opens, carrying only the tab name and id.
            if (categoryGroup != null && group != null) {
                reportThemeClick(group);
                filterInfo.setCatalogId(categoryGroup.getCategoryId());
                filterInfo.setCatalogName(categoryGroup.getCategoryName());
                filterInfo.setThemeId(group.getThemeId());
                filterInfo.setThemeName(group.getThemeName());
                filterInfo.setFilterDimension(group.getFilterDimensions());
            }
            SubCategoryActivity.launchSubCategoryActivity(view.getContext(), filterInfo);
        }
    };

    private void reportThemeClick(ThemeFilterGroup group) {
        V023Event v023Event = new V023Event();
        v023Event.setFromType("1");
        if (categoryGroup != null) {
            v023Event.setFromID(categoryGroup.getCategoryId());
            v023Event.setFromPageID(categoryGroup.getCategoryId());
            v023Event.setFromPageName(categoryGroup.getCategoryName());
            v023Event.setFromPagePos(String.valueOf(position));
            v023Event.setFromTabID(tabId);
        }
        v023Event.setToType("23");
        v023Event.setToID(group.getThemeId());
        AnalysisReporter.onReportV023PageClick(v023Event);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryPosterView posterView;
        public TextView titleView;
        public ImageView hotView;

        @SuppressLint("WrongConstant")
        public CategoryViewHolder(View view) {
            super(view);
            posterView = (CategoryPosterView) ViewUtils.findViewById(view, R.id.category_poster_view_pic);
            titleView = (TextView) ViewUtils.findViewById(view, R.id.tvCategoryName);
            hotView = (ImageView) ViewUtils.findViewById(view, R.id.ivCategoryHot);
            // These TextView setters exist only from API 23. Raw integer arguments are passed,
            // which is why the WrongConstant lint check is suppressed above.
            if (Build.VERSION.SDK_INT >= 23) {
                titleView.setBreakStrategy(1);
                titleView.setHyphenationFrequency(2);
            }
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    private void bindHotFlag(CategoryViewHolder holder, ThemeFilterGroup group) {
        // 热门标签
        boolean isHotFlag = (1 == group.getHotFlag());
        ViewUtils.setVisibility(holder.hotView, isHotFlag ? View.VISIBLE : View.GONE);
    }

    private void bindPoster(CategoryViewHolder holder, @NonNull ThemeFilterGroup group) {
        // <1>如果该品类有两种封面图
        String url1 = PictureUtils.getPosterUrl(CollectionUtils.getListElement(group.getCoverUrlList(), 0), false,
                true, false);
        String url2 = PictureUtils.getPosterUrl(CollectionUtils.getListElement(group.getCoverUrlList(), 1), false,
                true, false);
        boolean isUrl1 = StringUtils4.isNotBlank(url1);
        boolean isUrl2 = StringUtils4.isNotBlank(url2);
        // With two usable covers, the second is passed first: covers [a, b] give setImage(b, a) in
        // double mode. With exactly one usable cover, it is shown alone. With neither, the single
        // coverUrl field is tried, and if that is empty the error state is shown.
        if (isUrl1 && isUrl2) {
            holder.posterView.setDoubleMode(true);
            holder.posterView.setImage(url2, url1);
        } else if (isUrl1 || isUrl2) {
            holder.posterView.setDoubleMode(false);
            holder.posterView.setImage(isUrl1 ? url1 : url2, null);
        } else {
            //<2>如果该品类只有一种封面图
            String coverUrl = PictureUtils.getPosterUrl(group.getCoverUrl(), false, true, false);
            if (StringUtils4.isNotEmpty(coverUrl)) {
                holder.posterView.setDoubleMode(false);
                holder.posterView.setImage(coverUrl, null);
            } else {
                holder.posterView.showError();
            }
        }
    }
}
