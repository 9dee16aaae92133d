/*
 * Base for chapter list adapters. It binds a pay label, a trimmed title and a locale-formatted
 * online date to each row, and turns row clicks into position callbacks on itemListener. Purchase
 * state is a SparseBooleanArray keyed by chapter serial, recomputed from userBookRight and the
 * chapter list by refreshOrderedState. setLimitFree and updatePurchaseStatus recompute and redraw,
 * setUserBookRight recomputes without redrawing, and setFreeBook only stores the flag. Subclasses
 * supply the view holder and the log tag.
 */
package com.huawei.reader.content.ui.adapter.base;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;

import java.util.List;

import com.huawei.reader.utils.base.HRTimeUtils;
import unnamed.ListUtils;
import unnamed.LocaleUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OnItemClickListener;
import com.huawei.reader.common.utils.UserRightCheckHelper;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;

public abstract class BaseChapterAdapter<VH extends BaseChapterViewHolder, I extends OnItemClickListener> extends RecyclerView.Adapter<VH> {
    public Context context;

    public List<ChapterInfo> chapters;

    /**
     * Null until the first refresh. While null, every paid chapter is treated as not purchased.
     */
    public SparseBooleanArray purchasedMap;

    public boolean limitFree;

    public boolean freeBook;

    public UserBookRight userBookRight;

    public I itemListener;

    public BaseChapterAdapter(Context context, List<ChapterInfo> chapters, @NonNull I itemListener) {
        this.context = context;
        this.chapters = chapters;
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return ListUtils.getListSize(chapters);
    }

    /**
     * Recomputing before notify means rebound rows see fresh purchase state.
     */
    public void notifyDataSetAllChanged() {
        refreshOrderedState();
        notifyDataSetChanged();
    }

    public void setFreeBook(boolean isFree) {
        // Takes effect at the next bind, because no redraw is requested.
        freeBook = isFree;
    }

    public void setLimitFree(boolean limit) {
        limitFree = limit;
        notifyDataSetAllChanged();
    }

    public void setUserBookRight(UserBookRight userBookRight) {
        this.userBookRight = userBookRight;
        refreshOrderedState();
    }

    public void updatePurchaseStatus(UserBookRight rights) {
        userBookRight = rights;
        notifyDataSetAllChanged();
    }

    public SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // The tag is the adapter position stored at bind time, so the callback reports the row
            // index.
            int pos = (int) view.getTag();
            if (itemListener != null) {
                itemListener.onItemClick(pos);
            }
        }
    };

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Lets the single shared clickListener recover which row was tapped.
        holder.itemView.setTag(position);
        ChapterInfo chapterInfo = chapters.get(position);
        bindLabel(holder, chapterInfo);
        bindTitle(holder, chapterInfo);
        bindDate(holder, chapterInfo);
    }

    private void bindLabel(@NonNull BaseChapterViewHolder holder, @NonNull ChapterInfo chapterInfo) {
        if (holder.getTvChapterLabel() == null) {
            Logger.e(getTagName(), "holder.tvChapterLabel is null");
            return;
        }

        ViewGroup.LayoutParams params = holder.getTvChapterLabel().getLayoutParams();
        // Reset to wrap content on every bind, because the lock branch shrinks recycled labels to
        // icon size.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (chapterInfo.getChapterPayType() == 0) { // 是否免费：0-免费；1-收费
            holder.getTvChapterLabel().setText(ResourceUtils.getString(R.string.content_audio_detail_tab_free));
            holder.getTvChapterLabel().setBackgroundResource(R.drawable.content_book_detail_free_label);
        } else if (chapterInfo.getChapterPayType() == 1) {
            boolean flag = false;
            if (purchasedMap != null) {
                // A missing serial reads as false. The result is also written back onto the
                // ChapterInfo.
                flag = purchasedMap.get(chapterInfo.getChapterSerial());
                chapterInfo.setPurchase(flag);
            }
            if (flag) {
                holder.getTvChapterLabel().setText(ResourceUtils.getString(R.string.content_audio_detail_tab_purchased));
                holder.getTvChapterLabel().setBackgroundResource(R.drawable.content_book_detail_purchased_label);
            } else {
                // An unpurchased paid chapter shows as free while limit-free or for a free book.
                // Otherwise it shows a square lock icon with no text.
                if (limitFree || freeBook) {
                    holder.getTvChapterLabel().setText(ResourceUtils.getString(R.string.content_audio_detail_tab_free));
                    holder.getTvChapterLabel().setBackgroundResource(R.drawable.content_book_detail_free_label);
                } else {
                    int dimension = ResourceUtils.getDimensionPixelSize(R.dimen.hrwidget_ic_small_lock_size);
                    params.width = dimension;
                    params.height = dimension;

                    holder.getTvChapterLabel().setBackgroundResource(R.drawable.hrwidget_ic_small_lock);
                    holder.getTvChapterLabel().setText("");
                }
            }
        } else {
            // Any pay type other than 0 or 1 gets no background and no text.
            holder.getTvChapterLabel().setBackground(null);
            holder.getTvChapterLabel().setText("");
        }

    }

    private void bindTitle(@NonNull BaseChapterViewHolder holder, @NonNull ChapterInfo chapterInfo) {
        if (holder.getTvChapterTitle() == null) {
            Logger.e(getTagName(), "holder.tvChapterTitle is null");
            return;
        }
        if (StringUtils.isNotEmpty(chapterInfo.getChapterName())) {
            // A null or empty name clears the text, so a recycled row never shows an old title.
            holder.getTvChapterTitle().setText(chapterInfo.getChapterName().trim());
        } else {
            holder.getTvChapterTitle().setText("");
        }
    }

    private void bindDate(@NonNull BaseChapterViewHolder holder, @NonNull ChapterInfo chapterInfo) {
        if (holder.getTvChapterDate() == null) {
            Logger.e(getTagName(), "holder.tvChapterDate is null");
            return;
        }

        // English locale puts the day first. Other locales start with the year.
        String format = LocaleUtils.isEn() ? "dd/MM/yyyy" : "yyyy/MM/dd";
        // The online time is parsed as UTC and converted to local time before formatting. An empty
        // result clears the text.
        String strTime = HRTimeUtils.formatTimeForShow(HRTimeUtils.parseUTCTimeToLocal(chapterInfo.getOnlineTime()), format);

        if (StringUtils.isNotEmpty(strTime)) {
            holder.getTvChapterDate().setText(strTime);
        } else {
            holder.getTvChapterDate().setText("");
        }
    }

    private void refreshOrderedState() {
        purchasedMap = UserRightCheckHelper.checkHasOrdered(userBookRight, chapters);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        VH viewHolder = getViewHolder(parent);
        // Attached once at creation. The row comes from the tag set at each bind.
        viewHolder.itemView.setOnClickListener(clickListener);
        return viewHolder;
    }

    /**
     * Must return a non-null holder, since its itemView is used straight away.
     */
    public abstract VH getViewHolder(ViewGroup parent);

    /**
     * Tag for the error logs written when a holder lacks one of its views.
     */
    public abstract String getTagName();
}
