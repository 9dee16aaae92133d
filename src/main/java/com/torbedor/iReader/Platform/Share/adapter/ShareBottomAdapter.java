/*
 * Shows share targets as a row of tappable tiles in a RecyclerView, each with a rounded icon and a
 * text label. The constructor caches pixel sizes and theme colors. onCreateViewHolder builds each
 * tile in code from those cached values, and onBindViewHolder fills it from the matching
 * ShareType2. Binding first sets a built-in icon chosen by the item's type string and then may
 * replace it with a bitmap loaded from iconUrl. A tap reads the position that binding stored in
 * the tile's tag and passes it, with the item's type, to the registered ItemClickListener.
 */
package com.torbedor.iReader.Platform.Share.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapUtil;
import unnamed.StringUtil;
import unnamed.ShareType2;

/**
 * The adapter itself is the click listener for every tile, so it finds out which tile was tapped
 * from the view tag rather than from a per-holder listener.
 */
public class ShareBottomAdapter extends RecyclerView.Adapter<ShareBottomAdapter.ShareViewHolder> implements View.OnClickListener {

    /**
     * Sizes are in pixels, converted from dip once in the constructor, except textSize, which is a
     * plain number passed to TextView.setTextSize.
     */
    public int itemWidth, cornerRadius, borderColor, imageSize, textMarginTop, textColor, textSize;
    public List<ShareType2> items;
    public ItemClickListener itemClickListener;
    public Context context;

    /**
     * A null context falls back to the application context, and a null list becomes an empty list,
     * so getItemCount and item lookups never meet a null collection.
     */
    public ShareBottomAdapter(Context context, List<ShareType2> list) {
        this.context = context;
        if (this.context == null) {
            this.context = APP.getAppContext();
        }
        items = list;
        if (items == null) {
            items = new ArrayList<>();
        }
        itemWidth = Util.dipToPixel2(80);
        cornerRadius = Util.dipToPixel2(8);
        // These colors are read once here, so tiles created after a theme switch still use the
        // values captured at construction; only onThemeChanged re-reads them.
        borderColor = ThemeManager.getInstance().getColor(R.color.color_share_item_border);
        imageSize = Util.dipToPixel2(50);
        textMarginTop = Util.dipToPixel2(8);
        textColor = ThemeManager.getInstance().getColor(R.color.color_common_text_primary);
        textSize = 12;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // Ignores taps on views whose tag is missing or not an Integer, because the tag is the
        // only way to map a tile back to its item.
        if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        int pos = (int) v.getTag();
        if (null != itemClickListener) {
            itemClickListener.onItemClick(v, pos, items.get(pos).type);
        }
    }

    /**
     * 点击监听设置
     *
     * @param itemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, String type);
    }

    @Override
    public void onBindViewHolder(final ShareViewHolder holder, int position) {
        ShareType2 shareType = items.get(position);
        if (shareType == null) {
            return;
        }
        // The type string picks a bundled icon that shows at once. An unknown type leaves whatever
        // drawable the recycled view already had.
        if (shareType.type.equals("sina")) {
            holder.iconView.setImageResource(R.drawable.share_icon_sina);
        } else if (shareType.type.equals("weixin")) {
            holder.iconView.setImageResource(R.drawable.share_icon_wx);
        } else if (shareType.type.equals("weixin_friend")) {
            holder.iconView.setImageResource(R.drawable.share_icon_wxf);
        } else if (shareType.type.equals("qq")) {
            holder.iconView.setImageResource(R.drawable.share_icon_qq);
        } else if (shareType.type.equals("qq_zone")) {
            holder.iconView.setImageResource(R.drawable.share_icon_qqzone);
        } else if (shareType.type.equals("sms")) {
            holder.iconView.setImageResource(R.drawable.share_icon_sms);
        } else if (shareType.type.equals("alipay")) {
            holder.iconView.setImageResource(R.drawable.share_icon_ap);
        } else if (shareType.type.equals("other")) {
            holder.iconView.setImageResource(R.drawable.share_icon_other);
        }
        // Clears the key before any new load, so a late response from this view's previous binding
        // can't match and overwrite the new item.
        holder.iconView.setTag(R.id.bitmap_str_key, null);
        if (!StringUtil.isEmptyNull(shareType.iconUrl)) {
            // The cache key is the cache directory joined with the SHA-256 of the URL, so the same
            // URL always maps to the same key.
            String cacheKey = PATH.getCacheDir() + Sha256Util.getSha256(shareType.iconUrl);
            holder.iconView.setTag(R.id.bitmap_str_key, cacheKey);
            VolleyLoader.getInstance().get(shareType.iconUrl, cacheKey, new ImageListener() {
                @Override
                public void onErrorResponse(ErrorVolley error) {
                }

                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    if (!BitmapUtil.isRecycle(response.mBitmap)) {
                        // Only applies the bitmap if the view's tag still holds this request's
                        // key. A view recycled for another item in the meantime keeps its new
                        // content.
                        if (response.mCacheKey.equals(holder.iconView.getTag(R.id.bitmap_str_key))) {
                            holder.iconView.setImageBitmap(response.mBitmap);
                        }
                    }
                }
            });
        }
        holder.labelView.setText(shareType.title);
        // Stores the bound position for onClick to read back.
        holder.itemView.setTag(position);
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The children must be added image first and text second, because ShareViewHolder finds
        // them by index 0 and 1.
        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.rightMargin = Util.dipToPixel2(30);
        containerParams.bottomMargin = Util.dipToPixel2(8);
        itemView.setLayoutParams(containerParams);
        itemView.setOnClickListener(this);
        // While pressed, the icon gets a theme tint drawn over it with SRC_ATOP, and the tint is
        // removed when the press ends.
        RoundedImageView image = new RoundedImageView(context) {
            @Override
            public void setPressed(boolean pressed) {
                super.setPressed(pressed);
                if (pressed) {
                    this.setColorFilter(ThemeManager.getInstance().getColor(R.color.color_share_item_pressed), PorterDuff.Mode.SRC_ATOP);
                } else {
                    this.setColorFilter(null);
                }
            }
        };
        image.setCornerRadius(cornerRadius);
        // A 0.5 dip border, converted to pixels before it is passed to the image view.
        float border = Util.dipToPixel2(0.5f);
        image.setBorderWidth(Float.valueOf(border));
        image.setBorderColor(borderColor);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                imageSize, imageSize);
        imageParams.topMargin = Util.dipToPixel2(24);
        image.setLayoutParams(imageParams);
        itemView.addView(image);
        TextView text = new TextView(context);
        text.setTextColor(textColor);
        text.setTextSize(textSize);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = textMarginTop;
        text.setLayoutParams(textParams);
        itemView.addView(text);
        return new ShareViewHolder(itemView);
    }


    /**
     * Holds the two child views of a tile and can refresh their theme colors when notified.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder implements OnThemeChangedListener {

        public ViewGroup itemView;
        public RoundedImageView iconView;
        public TextView labelView;

        public ShareViewHolder(View view) {
            super(view);
            itemView = (ViewGroup) view;
            // Relies on the child order built in onCreateViewHolder, so the casts fail if that
            // order changes.
            iconView = (RoundedImageView) itemView.getChildAt(0);
            labelView = (TextView) itemView.getChildAt(1);
        }

        @Override
        public void onThemeChanged(boolean isNightTheme) {
            if (iconView != null) {
                iconView.setBorderColor(ThemeManager.getInstance().getColor(R.color.color_share_item_border));
            }
            if (labelView != null) {
                labelView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
            }
        }
    }
}
