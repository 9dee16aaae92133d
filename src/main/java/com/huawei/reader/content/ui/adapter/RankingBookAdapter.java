/*
 * Shows a list of ranked books in a RecyclerView, one row per Content entry, each with a cover,
 * name, summary, artists and an optional label. Rows are inflated once in onCreateViewHolder. The
 * label background and one shared click listener are set up there. onBindViewHolder then fills
 * each row from the entry's book info and stores the row's position as the view tag. The shared
 * listener reads that tag back and passes the position to the OnItemClickListener given at
 * construction, while setBookList swaps the backing list and redraws every row.
 */
package com.huawei.reader.content.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookCoverView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.Picture;

import java.util.List;

import unnamed.ArtistUtils;
import unnamed.BookInfoUtils;
import unnamed.CornerTagUtils;
import unnamed.ListUtils;
import unnamed.OnItemClickListener;
import unnamed.PosterInfo;
import unnamed.PosterUtils;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class RankingBookAdapter extends RecyclerView.Adapter<RankingBookAdapter.RankingBookViewHolder> {
    public Context context;
    public List<Content> bookContents;
    public OnItemClickListener itemClickListener;

    /**
     * One instance serves every row. The Integer tag cast here is the position written by
     * onBindViewHolder, so the receiver gets an index into bookContents as it stood when the row
     * was last bound. Clicks are dropped while itemClickListener is null.
     */
    public SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int pos = (Integer) v.getTag();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(pos);
            }
        }
    };

    /**
     * Only the references are stored, and the list is not copied. Later changes to it reach the
     * screen only after a notify call such as the one in setBookList.
     */
    public RankingBookAdapter(Context c, List<Content> list, @NonNull OnItemClickListener l) {
        context = c;
        itemClickListener = l;
        bookContents = list;
    }

    @Override
    public int getItemCount() {
        return ListUtils.getListSize(bookContents);
    }

    @Override
    @NonNull
    public RankingBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself. The rounded
        // label background is built once per holder rather than once per bind, so binding only
        // changes the label's text and visibility.
        RankingBookViewHolder holder = new RankingBookViewHolder(LayoutInflater.from(context).inflate(R.layout.content_recycle_item_ranking_book, parent, false));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ResourceUtils.getColor(R.color.content_label_bg));
        drawable.setCornerRadius(ResourceUtils.getDimension(R.dimen.reader_radius_m));
        holder.labelView.setBackground(drawable);
        // The listener carries no row state; the row is identified by the view tag set during
        // binding.
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 when the book has a picture whose poster shape is anything but VERTICAL, and
        // returns 0 otherwise, including when there is no picture. onCreateViewHolder inflates the
        // same layout for both types. The separate type only keeps RecyclerView from reusing a row
        // bound for one shape for the other shape, since pools are kept per view type.
        BookBriefInfo bookInfo = bookContents.get(position).getBook();
        if (bookInfo.getPicture() != null) {
            if (PosterUtils.getPosterInfo(bookInfo.getPicture(), false).getShapes() != PosterInfo.PosterShape.VERTICAL) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RankingBookViewHolder holder, int position) {
        // Rewritten on every bind, so a recycled row reports the position it was last bound at,
        // not the one it had before recycling.
        holder.itemView.setTag(position);
        BookBriefInfo bookInfo = bookContents.get(position).getBook();
        boolean isAudio = BookInfoUtils.isAudioType(bookInfo);
        holder.coverView.setIsAudio(isAudio);
        Picture poster = bookInfo.getPicture();
        if (poster != null) {
            PosterInfo info = PosterUtils.getPosterInfo(bookInfo.getPicture(), false);
            holder.coverView.setImageUrl(info.getPicUrl());
            PosterInfo.PosterShape shapes = info.getShapes();
            // The shape test matches getItemViewType: a non-vertical poster gets ratio 1f and a
            // vertical one 0.75f. The branch without a picture also uses 0.75f and clears the URL,
            // so a recycled row does not keep the previous book's cover.
            holder.coverView.setAspectRatio(shapes != PosterInfo.PosterShape.VERTICAL ? 1f : 0.75f);
        } else {
            holder.coverView.setAspectRatio(0.75f);
            holder.coverView.setImageUrl("");
        }
        holder.nameView.setText(bookInfo.getBookName());
        holder.introView.setText(bookInfo.getSummary());
        holder.authorsView.setText(ArtistUtils.getArtists(bookInfo.getArtist()));
        // Only the first tag is shown. Without tags the label is hidden, so a recycled row cannot
        // keep the previous book's label.
        if (ListUtils.isNotEmpty(bookInfo.getTags())) {
            ViewUtils.setVisibility(holder.labelView, true);
            holder.labelView.setText(bookInfo.getTags().get(0));
        } else {
            ViewUtils.setVisibility(holder.labelView, false);
        }
        // The corner tag is applied after the cover is set up, on the same cover view.
        CornerTagUtils.setCornerTag(bookInfo.getCornerTag(), holder.coverView);
    }

    /**
     * Finds the five child views once when the holder is created, so binding needs no view
     * lookups.
     */
    public class RankingBookViewHolder extends RecyclerView.ViewHolder {
        public BookCoverView coverView;
        public TextView nameView;
        public TextView introView;
        public TextView authorsView;
        public TextView labelView;

        public RankingBookViewHolder(View view) {
            super(view);
            coverView = ViewUtils.findViewById(view, R.id.bookCoverView);
            nameView = ViewUtils.findViewById(view, R.id.tvBookName);
            introView = ViewUtils.findViewById(view, R.id.tvBookIntro);
            authorsView = ViewUtils.findViewById(view, R.id.tvBookAuthors);
            labelView = ViewUtils.findViewById(view, R.id.tvBookLabel);
        }
    }

    // 设置相关
    public void setBookList(List<Content> list) {
        // Replaces the list reference and rebinds every row. notifyDataSetChanged gives no
        // per-item animations.
        bookContents = list;
        notifyDataSetChanged();
    }
}
