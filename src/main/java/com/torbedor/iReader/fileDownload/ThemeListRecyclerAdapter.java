/*
 * Shows DownloadProperty themes in a RecyclerView as cards with a title, a size, a preview image
 * and a mark on the theme whose name matches the reader skin in ConfigMgr. When the RecyclerView
 * uses a grid, category rows span the full width and item rows take one span. Previews come from
 * the VolleyLoader cache, or else are fetched in the background; each holder's cacheKey makes late
 * responses for another item get ignored. setThemes only stores the list, and clicks are reported
 * through OnItemClickListener.
 */
package com.torbedor.iReader.fileDownload;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.SkinItemView;

import java.util.List;

import unnamed.BitmapUtil;
import unnamed.DownloadProperty;

/**
 * @see androidx.recyclerview.widget.RecyclerView.Adapter
 */
public class ThemeListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type constants returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int VIEW_TYPE_CATEGORY = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    public Context context;//上下文对象
    public List<DownloadProperty> themes;//内容
    public int selectedIndex;//选中的索引

    public OnItemClickListener itemClickListener;

    public ThemeListRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取item数量
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setThemes is called.
        return themes == null ? 0 : themes.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the lookup. Example: with a span count of 3, a category
        // row takes 3 spans and an item row takes 1.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == VIEW_TYPE_CATEGORY ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // themes is non-null here, because the count is 0 while it is null and nothing is bound.
        final DownloadProperty theme = themes.get(i);
        if (holder.getItemViewType() == VIEW_TYPE_CATEGORY) {
            CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            categoryHolder.categoryView.setText(theme.mCategory);

        } else if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
            ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
            viewHolder.titleView.setText(theme.mShowName);
            // The selection mark comes from comparing names with the configured mReaderSkin, so
            // mShowName must not be null.
            boolean isSelectItem = theme.mShowName.equals(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin);
            viewHolder.selectedIcon.setVisibility(isSelectItem ? View.VISIBLE : View.INVISIBLE);
            viewHolder.sizeView.setText(theme.mShowSize);
            // The theme whose name matches the localized default title uses a bundled drawable
            // under a fixed cache key, with no download.
            if (theme.mShowName.equals(APP.getString(R.string.theme_default_title))) {
                viewHolder.cacheKey = "jingdianbai";
                viewHolder.themeView.setBitmap(VolleyLoader.getInstance().get(context, R.drawable.skin_default));
            } else {
                // FileDownloadConfig derives the key from the icon URL; the same key is used for
                // the cache lookup and for the background request below.
                viewHolder.cacheKey = FileDownloadConfig.getDownloadFullIconPathHashCode(theme.mIConURL);
                Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(viewHolder.cacheKey);
                LOG.I("onBindViewHolder", "onBindViewHolder" + " item.mIConURL:" + theme.mIConURL + " filePath:" + viewHolder.cacheKey + " mShowName" + theme.mShowName + " isRecycle:" + BitmapUtil.isRecycle(bitmap));
                if (!BitmapUtil.isRecycle(bitmap)) {
                    viewHolder.themeView.setBitmap(bitmap);
                } else {
                    // Clearing first keeps a reused holder from showing the previous item's
                    // preview while the download runs.
                    viewHolder.themeView.setBitmap(null);
                    if (!TextUtils.isEmpty(theme.mIConURL)) {
                        // The request passes 0, 0 as sizes and ARGB_8888. Errors are ignored, so
                        // the preview stays blank.
                        VolleyLoader.getInstance().get(theme.mIConURL, viewHolder.cacheKey, new ImageListener() {
                            @Override
                            public void onResponse(ImageContainer response, boolean isImmediate) {
                                LOG.I("onBindViewHolder", "onBindViewHolder" + " filePath:" + viewHolder.cacheKey + " mCacheKey:" + response.mCacheKey + " mShowName" + theme.mShowName + " isRecycle:" + BitmapUtil.isRecycle(response.mBitmap));
                                // the holder may have been rebound to another item meanwhile
                                if(!BitmapUtil.isRecycle(response.mBitmap) && response.mCacheKey.equals(viewHolder.cacheKey)){
                                    viewHolder.themeView.setBitmap(response.getBitmap());
                                }
                            }

                            @Override
                            public void onErrorResponse(ErrorVolley error) {

                            }
                        }, 0, 0, Bitmap.Config.ARGB_8888);
                    }
                }
            }

            // The click handler captures the position i and the theme from this bind.
            if (itemClickListener != null) {
                viewHolder.themeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v, i, theme);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The int argument holds the view type that RecyclerView requests; each known type
        // inflates its layout, and an unknown type returns null.
        if (position == VIEW_TYPE_CATEGORY) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_theme_category, viewGroup, false);
            return new CategoryViewHolder(view);
        } else if (position == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_theme_item, viewGroup, false);
            return new ThemeViewHolder(view);
        }
        return null;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public void setThemes(List<DownloadProperty> themes) {
        // The list is stored as given, so the caller must notify the adapter after setting or
        // changing it.
        this.themes = themes;
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked view, the bound position and that position's DownloadProperty.
         */
        void onItemClick(View view, int position, DownloadProperty downloadProperty);
    }

    /**
     * 存放控件变量
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {


        public SkinItemView themeView;
        public ImageView selectedIcon;
        public TextView titleView;
        public TextView sizeView;
        /**
         * Key of the image this holder expects now; it is compared against responses when they
         * arrive.
         */
        public String cacheKey;
        public ThemeViewHolder(View view) {
            super(view);
            themeView = view.findViewById(R.id.iv_theme);
            selectedIcon = view.findViewById(R.id.iv_select);
            titleView = view.findViewById(R.id.tv_title);
            sizeView = view.findViewById(R.id.tv_size);
        }
    }

    //分类ViewHolder
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryView;

        public CategoryViewHolder(View view) {
            super(view);

            categoryView = view.findViewById(R.id.tv_category);
        }
    }

    /**
     * Every position reports VIEW_TYPE_ITEM, so only ThemeViewHolder is created and each row takes
     * one grid span.
     */
    @Override
    public int getItemViewType(int position) {
        //添加其他类型请通过DownloadProperty定义字段判断来设置相应的ItemViewType , 进入onCreateViewHolder 通过 viewType 来选择使用哪个 ViewHolder
        return VIEW_TYPE_ITEM;
    }

}
