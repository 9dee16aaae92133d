/*
 * Shows a RecyclerView list of books with their names, money saved and covers, capped at nine
 * rows. setData() replaces the list and refreshes everything. Binding fills the text right away,
 * sets a default cover and then loads the real cover asynchronously. The loaded bitmap is applied
 * only if the view's tag still names that cover, so a recycled row never shows the wrong image.
 */
package com.torbedor.iReader.svip.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.svip.widget.MultiShapeView;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.List;

import unnamed.SaveMoneyBean.SaveMoneyBook;

public class SVipSaveMoneyBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference as given to setData(). When null, the adapter reports zero items.
     */
    public List<SaveMoneyBook> bookList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType() always returns 1, so this always creates a BookHolder.
        return createViewHolder(viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Guards against a null list or a position past its end, for instance after the list has
        // shrunk.
        if (holder == null || bookList == null || position >= bookList.size()) {
            return;
        }
        if (holder instanceof BookHolder) {
            SaveMoneyBook book = bookList.get(position);
            if (book == null) {
                return;
            }
            // Text colour follows the current theme on every bind, because recycled holders may
            // carry colours from an earlier theme.
            if (ThemeManager.getInstance().isDarkTheme()) {
                ((BookHolder) holder).getNameView().setTextColor(Color.parseColor("#FFFFFFFF"));
            } else {
                ((BookHolder) holder).getNameView().setTextColor(Color.parseColor("#E6000000"));
            }
            ((BookHolder) holder).getNameView().setText(book.getName());
            ((BookHolder) holder).getSaveMoneyView().setText(String.format(APP.getString(R.string.svip_save_money_dialog_book_mark), book.getSave_money()));
            // The default cover shows until the network image arrives, and it replaces a stale
            // cover from a recycled row.
            BitmapDrawable defaultBitmap = ((BitmapDrawable) Util.getDrawable(R.drawable.cover_default));
            if (defaultBitmap != null) {
                ((BookHolder) holder).getCoverView().setImageDefault(defaultBitmap.getBitmap());
            }
            // The tag marks which cover this view should show. The response's cache key is
            // compared with it on arrival.
            String tag = PluginRely.getDownloadFullIconPathHashCode(book.getCover());
            ((BookHolder) holder).getCoverView().setTag(tag);
            try {
                VolleyLoader.getInstance().get(book.getCover(), tag, new ImageListener() {
                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate) {
                        // A null or already recycled bitmap is ignored rather than shown.
                        if (isBitmapInvalid(response.mBitmap)) {
                            return;
                        }
                        // Skip results for a cover that the recycled view no longer shows
                        if (response.mCacheKey.equals(((BookHolder) holder).getCoverView().getTag())) {
                            ((BookHolder) holder).getCoverView().setImageBitmap(response.mBitmap);
                        }
                    }
                });
            } catch (Exception e) {
                LOG.e(e);
            }
        } else if (holder instanceof TipsHolder) {

        }
    }

    /**
     * Treats a missing or recycled bitmap as unusable.
     */
    private boolean isBitmapInvalid(Bitmap bitmap) {
        if (bitmap == null) {
            return true;
        }
        return bitmap.isRecycled();
    }

    /**
     * Both view types inflate the same item layout. Inflating with a null parent means layout_
     * attributes on the layout's root are not applied. Any other view type returns null.
     */
    private RecyclerView.ViewHolder createViewHolder(int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        LayoutInflater from = LayoutInflater.from(APP.getAppContext());
        switch (viewType) {
            case 1:
                itemView = from.inflate(R.layout.item_svip_save_money_book, null);
                viewHolder = new BookHolder(itemView);
                break;
            case 2:
                itemView = from.inflate(R.layout.item_svip_save_money_book, null);
                viewHolder = new TipsHolder(itemView);
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<SaveMoneyBook> bookList) {
        this.bookList = bookList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (bookList != null) {
            bookList.size();
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // Shows at most nine rows. Example: 12 books show rows 0 to 8, and the rest are never
        // bound.
        return bookList == null ? 0 : Math.min(bookList.size(), 9);

    }


    /**
     * Caches the name, savings and cover views once per item so binding avoids repeated lookups.
     */
    public class BookHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView saveMoneyView;
        public MultiShapeView coverView;

        public TextView getNameView() {
            return nameView;
        }

        public TextView getSaveMoneyView() {
            return saveMoneyView;
        }

        public MultiShapeView getCoverView() {
            return coverView;
        }

        public BookHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_book_name);
            saveMoneyView = itemView.findViewById(R.id.tv_save_money);
            coverView = itemView.findViewById(R.id.iv_book);
        }
    }

    /**
     * Holds no child views.
     */
    public class TipsHolder extends RecyclerView.ViewHolder {

        public TipsHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
