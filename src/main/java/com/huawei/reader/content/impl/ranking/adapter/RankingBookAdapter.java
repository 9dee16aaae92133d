/*
 * Lists ranking entries, each a Content wrapping a BookBriefInfo, as rows showing a cover, a
 * numbered title, a summary, the artists and an optional label. Each row is a RankingBookView that
 * remembers its Content and position at bind time. When ExposureUtil reports the row as seen, it
 * sends a V032 exposure event that carries the page and tab data from the RankingParam given to
 * the adapter. Clicks go through one shared listener that reads the bound position from the view
 * tag. setBookList swaps in a new list reference and refreshes every row.
 */
package com.huawei.reader.content.impl.ranking.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hms.common.util.Logger;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookCoverLayout;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.adapter.CommonViewHolder;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.AnalysisReporter;
import unnamed.AudioBookUtils;
import unnamed.BookInfoUtils;
import com.huawei.reader.content.entity.RankingParam;
import unnamed.RankingParams;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ExposureUtil;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.OnItemClickListener;
import unnamed.PicInfo;
import unnamed.PosterPicture;
import unnamed.PictureUtils;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.SimpleItem;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class RankingBookAdapter extends BaseSubAdapter<CommonViewHolder<RankingBookAdapter.RankingBookView>> {
    public OnItemClickListener clickListener;
    public ExposureUtil.VisibilitySource exposureListener;
    public List<Content> contentList;
    public RankingParam pageInfo;

    /**
     * The tag holds the adapter position set in onBindViewHolder. Without a click listener, the
     * click is ignored.
     */
    public SafeClickListener itemClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            int intValue = ((Integer) view.getTag()).intValue();
            if (RankingBookAdapter.this.clickListener != null) {
                RankingBookAdapter.this.clickListener.onItemClick(intValue);
            }
        }
    };

    /**
     * The list is kept by reference, so later changes to it appear only after a refresh such as
     * setBookList.
     */
    public RankingBookAdapter(List<Content> list, @NonNull OnItemClickListener onItemClickListener, ExposureUtil.VisibilitySource visibilitySource, RankingParam catalogInfo) {
        this.clickListener = onItemClickListener;
        this.contentList = list;
        this.exposureListener = visibilitySource;
        this.pageInfo = catalogInfo;
    }

    // "1" for books with a non-vertical poster, "0" otherwise
    @Override
    @NonNull
    public String getSubViewKey(int position) {
        BookBriefInfo book = this.contentList.get(position).getBook();
        // A book with no picture counts as vertical and gets "0".
        return (book.getPicture() != null && PictureUtils.getPosterInfo(book.getPicture(), false).getShapes() != PosterPicture.Shape.VERTICAL) ? "1" : "0";
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(this.contentList);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder<RankingBookView> commonViewHolder, int position) {
        // This tag is what itemClickListener reads to report the clicked position.
        commonViewHolder.itemView.setTag(Integer.valueOf(position));
        BookBriefInfo book = this.contentList.get(position).getBook();
        // Stores the content and position on the view, because exposure is reported later, outside
        // of binding.
        RankingBookView.bindContent(commonViewHolder.getItemView(), this.contentList.get(position), position);
        // Clears the corner tag on the book object itself before the cover is filled, so fillData
        // sees the book without one.
        book.setCornerTag(null);
        PosterPicture posterInfo = PictureUtils.getPosterInfo(book.getPicture(), BookInfoUtils.isAudioType(book));
        commonViewHolder.getItemView().coverLayout.fillData(posterInfo.getPicUrl(), BookInfoUtils.isAudioType(book), 0L, book.getChildrenLock(), book);
        // Vertical posters get ratio 0.7, and every other shape gets 1.0.
        commonViewHolder.getItemView().coverLayout.getBookCoverView().setAspectRatio(posterInfo.getShapes() == PosterPicture.Shape.VERTICAL ? 0.7f : 1.0f);
        // The first ten rows are numbered from 1: position 0 shows "1." before the name and
        // position 9 shows "10.". From position 10 on, the name stands alone.
        if (position < 10) {
            commonViewHolder.getItemView().nameView.setText((position + 1) + "." + book.getBookName());
        } else {
            commonViewHolder.getItemView().nameView.setText(book.getBookName());
        }
        commonViewHolder.getItemView().introView.setText(book.getSummary());
        commonViewHolder.getItemView().authorView.setText(AudioBookUtils.getArtists(book.getArtist()));
        // Only the first tag is shown. Visibility is set in both directions because recycled rows
        // may carry the state of another book, and the early return keeps the hide step for books
        // without tags.
        if (CollectionUtils.isNotEmpty(book.getTags())) {
            ViewUtils.setVisibility(commonViewHolder.getItemView().labelView, true);
            commonViewHolder.getItemView().labelView.setText(book.getTags().get(0));
            return;
        }
        ViewUtils.setVisibility(commonViewHolder.getItemView().labelView, false);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    @NonNull
    public CommonViewHolder<RankingBookView> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each holder gets its own rounded label background, colored content_label_bg with radius
        // reader_radius_m.
        RankingBookView rankingBookView = new RankingBookView(viewGroup.getContext(), this.pageInfo);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ResUtils.getColor(R.color.content_label_bg));
        gradientDrawable.setCornerRadius(ResUtils.getDimension(R.dimen.reader_radius_m));
        rankingBookView.labelView.setBackground(gradientDrawable);
        rankingBookView.setOnClickListener(this.itemClickListener);
        // Registers the row with the exposure source so that its onExposure is called.
        ExposureUtil.watch(rankingBookView, this.exposureListener);
        return new CommonViewHolder<>(rankingBookView);
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setBookList(List<Content> list) {
        this.contentList = list;
        notifyDataSetChanged();
    }

    /**
     * Inflates content_recycle_item_ranking_book into itself and keeps references to its child
     * views. It also keeps the content, position and page info that exposure events need.
     */
    public static class RankingBookView extends LinearLayout implements ExposureUtil.ExposureSupport {
        public BookCoverLayout coverLayout;
        public TextView nameView;
        public TextView introView;
        public TextView authorView;
        public TextView labelView;
        public int position;
        public Content content;
        public RankingParam pageInfo;

        public RankingBookView(Context context, RankingParam catalogInfo) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.content_recycle_item_ranking_book, this);
            this.coverLayout = (BookCoverLayout) ViewUtils.findViewById(this, R.id.bookCoverLayout);
            this.nameView = (TextView) ViewUtils.findViewById(this, R.id.tvBookName);
            this.introView = (TextView) ViewUtils.findViewById(this, R.id.tvBookIntro);
            this.authorView = (TextView) ViewUtils.findViewById(this, R.id.tvBookAuthors);
            this.labelView = (TextView) ViewUtils.findViewById(this, R.id.tvBookLabel);
            this.pageInfo = catalogInfo;
        }

        private void setContentAndPosition(Content content, int position) {
            this.content = content;
            this.position = position;
        }

        /**
         * Sets the content and position that onExposure and onGetIdentification read. Until the
         * first bind, content stays null.
         */
        public static void bindContent(RankingBookView rankingBookView, Content content, int position) {
            rankingBookView.setContentAndPosition(content, position);
        }

        @Override
        public void onExposure(ExposureUtil.ExposureRecord exposureRecord) {
            String name;
            // A row that has never been bound has no content, so nothing is reported for it.
            if (exposureRecord == null || this.content == null) {
                Logger.w("Content_RankingBookAdapter", "reportExposure, exposureData is null or content is null or is local book");
                return;
            }
            // The SimpleItem combines the position, the advert url of the content picture, the
            // name and the description. The book is attached afterwards.
            SimpleItem simpleItem = new SimpleItem(this.position, PictureUtils.getAdvertUrl(this.content.getPicture(), false), this.content.getContentName(), this.content.getContentDes());
            simpleItem.setBookBriefInfo(this.content.getBook());
            // The name is a CharSequence. It is turned into a String, and null stays null.
            if (simpleItem.getName() == null) {
                name = null;
            } else {
                name = simpleItem.getName().toString();
            }
            AnalysisReporter.onReportV032(buildExposureEvent(exposureRecord, simpleItem.getId(), name, simpleItem.getPosition()));
        }

        @Override
        public CharSequence onGetIdentification() {
            Content content = this.content;
            if (content == null) {
                return null;
            }
            return content.getContentName();
        }

        private V032Event buildExposureEvent(ExposureUtil.ExposureRecord exposureRecord, String contentId, String contentName, int position) {
            V032Event v032Event = new V032Event();
            RankingParam catalogInfo = this.pageInfo;
            // Page and tab fields are filled only when a RankingParam was given. Screen
            // orientation, area and start time come from the record either way.
            if (catalogInfo != null) {
                v032Event.setTabId(catalogInfo.getFromTabIdForRank());
                // Only the RankingParams form carries the tab name.
                if (catalogInfo instanceof RankingParams) {
                    v032Event.setTabName(((RankingParams) catalogInfo).getTabName());
                }
                v032Event.setPageId(this.pageInfo.getCatalogId());
                v032Event.setPageName(this.pageInfo.getCatalogName());
            }
            v032Event.setScreenType(exposureRecord.isScreenPortrait());
            v032Event.setContentId(contentId);
            v032Event.setContentName(contentName);
            v032Event.setArea(exposureRecord.getStartArea());
            v032Event.setExposureTime(exposureRecord.getStartTime());
            // The duration is end minus start, so a record running from 1000 to 3500 gives 2500.
            v032Event.setTime(exposureRecord.getEndTime() - exposureRecord.getStartTime());
            // Event positions are 1-based, so row 0 is reported as 1.
            v032Event.setPos(position + 1);
            return v032Event;
        }
    }
}
