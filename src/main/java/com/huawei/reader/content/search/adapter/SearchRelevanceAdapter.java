/*
 * Shows the search page's related-book list, one row per book with a cover, a title that
 * highlights the search keyword, and a divider. setRelevanceBooks supplies the books and keyword
 * and triggers a full redraw. Each row root is tagged with its position when bound. The shared
 * click listener and the exposure helper both read that tag back to find the book in the current
 * list, through getItemIndex and convert. The handleVisible, handleInvisible and
 * handlePositionChange methods only forward to the exposure helper, which receives every row view
 * as it is created.
 */
package com.huawei.reader.content.search.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.common.analysis.operation.v020.ColumnContent;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookCoverView;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.List;

import unnamed.CastUtils;
import com.huawei.reader.common.analysis.operation.v020.V020Type;
import unnamed.ExposureAdapter;
import unnamed.ExposureHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PosterInfo;
import unnamed.PosterUtils;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.e1;

/**
 * 搜索页相关推荐adapter
 */
public class SearchRelevanceAdapter extends DelegateAdapter.Adapter<SearchRelevanceAdapter.BookViewHolder>
    implements ExposureAdapter {
    private static final String TAG = "Content_SearchRelevanceAdapter";

    /**
     * Resolved once, when the class is initialised, and shared by all rows.
     */
    private static final int highlightColor = ResourceUtils.getColor(R.color.reader_color_a1_accent);

    private List<BookBriefInfo> books;

    private String keyword;

    private ExposureHelper exposureHelper;

    private RelevanceItemListener listener;

    private ClickListener clickListener;

    public SearchRelevanceAdapter(RelevanceItemListener listener) {
        this.listener = listener;
        this.clickListener = new ClickListener();
        this.exposureHelper = new ExposureHelper(this, V020Type.SEARCH);
    }

    /**
     * Builds the exposure record for one row. The position is stored 1-based as a string, so index
     * 0 becomes "1". When no book is found at the index, null is returned.
     */
    @Override
    public ColumnContent convert(int position) {
        BookBriefInfo bookBriefInfo = ListUtils.getListElement(this.books, position);

        ColumnContent exposureData = null;
        if (bookBriefInfo != null) {
            exposureData = new ColumnContent();
            exposureData.setContentId(bookBriefInfo.getBookId());
            exposureData.setPosition((position + 1) + "");
            exposureData.setSpId(bookBriefInfo.getSpId());
            exposureData.setType(bookBriefInfo.getCategoryType());
        }

        return exposureData;
    }

    @Override
    public int getItemCount() {
        return ListUtils.getListSize(this.books);
    }

    @Override
    public int getItemIndex(View view) {
        // Reverses the tag that bind sets on each row root. -1 is passed as the cast fallback and
        // is also returned for a null view.
        if (view != null) {
            return CastUtils.cast(view.getTag(), -1).intValue();
        }
        return -1;
    }

    /**
     * These three methods only forward to the exposure helper; the host calls them on visibility
     * and scroll changes.
     */
    public void handleInvisible() {
        exposureHelper.handleInvisible();
    }

    public void handlePositionChange() {
        exposureHelper.handlePositionChange();
    }

    public void handleVisible() {
        exposureHelper.handleVisible();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new e1();
    }

    /**
     * The list is kept as given, not copied. The keyword goes through trimNonNullStr with an empty
     * default before it is used for highlighting.
     */
    public void setRelevanceBooks(String keyword, List<BookBriefInfo> books) {
        this.books = books;
        this.keyword = StringUtils.trimNonNullStr(keyword, "");
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        if (books != null) {
            // The divider is hidden only on the last row. With 3 books, positions 0 and 1 show it
            // and position 2 does not.
            holder.bind(books.get(position), position != (books.size() - 1), position);
        }
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.content_search_relevance_item, parent, false);
        // Registering each view here is what lets the exposure helper track rows, and it maps
        // views back to books through getItemIndex.
        this.exposureHelper.addView(view);
        return new BookViewHolder(view);
    }

    /**
     * 搜索页相关书籍view
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {

        private View root;

        private BookCoverView cover;

        private TextView title;

        private View line;

        public BookViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;

            this.cover = ViewUtils.findViewById(itemView, R.id.iv_search_book_cover);
            this.title = ViewUtils.findViewById(this.root, R.id.tv_search_book_title);
            this.line = ViewUtils.findViewById(this.root, R.id.v_search_line);
        }

        /**
         * Only the first occurrence is highlighted, and matching is case-sensitive. For example,
         * in "ABCAB" with key "AB", only characters 0 to 2 get the color and the medium typeface.
         */
        private SpannableStringBuilder highlightKeyword(String str, String key) {
            if (TextUtils.isEmpty(str)) {
                Logger.w(TAG, "highLightSearchKey str is empty");
                return new SpannableStringBuilder("");
            }

            // 关键词为空或文字不包含关键词不作高亮处理
            if (TextUtils.isEmpty(key) || !str.contains(key)) {
                Logger.w(TAG, "key is empty");
                return new SpannableStringBuilder(str);
            }

            int start = str.indexOf(key);
            SpannableStringBuilder builder = new SpannableStringBuilder(str);

            // Both spans cover the same exclusive range, from start to start plus the key length.
            TextViewUtils.setStringSpan(builder, new ForegroundColorSpan(highlightColor), start, start + key.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextViewUtils.setStringSpan(builder, new TypefaceSpan("HwChinese-medium"), start, start + key.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }

        public void bind(BookBriefInfo bookBriefInfo, boolean isNeedShowLine, int position) {
            if (bookBriefInfo == null) {
                Logger.e(TAG, "set data error, bookBriefInfo is null");
                return;
            }

            // A book type of "2" marks the cover as audio, but the headset badge is always hidden
            // here.
            this.cover.setIsAudio(StringUtils.isEqual(bookBriefInfo.getBookType(), "2"));
            this.cover.setShowHeadset(false);
            ViewUtils.setVisibility(this.line, isNeedShowLine);
            PosterInfo posterInfo = PosterUtils.getPosterInfo(bookBriefInfo.getPicture(), false);
            // A blank picture URL clears the cover image. The aspect ratio is left as it was.
            if (StringUtils.isNotBlank(posterInfo.getPicUrl())) {
                this.cover.setImageUrl(posterInfo.getPicUrl());
                if (posterInfo.getShapes() == PosterInfo.PosterShape.VERTICAL) {
                    this.cover.setAspectRatio(0.75F);
                } else {
                    // 非竖版封面按正方形展示
                    this.cover.setAspectRatio(1F);
                }
            } else {
                this.cover.setImageUrl("");
            }

            // 标识view在列表中的位置，查找点击
            this.root.setTag(position);
            // One listener instance serves every row and finds its row through the position tag.
            this.root.setOnClickListener(clickListener);
            TextViewUtils.setText(this.title,
                highlightKeyword(bookBriefInfo.getBookName(), SearchRelevanceAdapter.this.keyword));
        }
    }

    /**
     * Checks the view, the listener and the tag in turn, logging and returning at the first
     * failure. It then looks up the tagged position in the books list current at click time.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view == null) {
                Logger.e(TAG, "onClick error view is null");
                return;
            }
            if (listener == null) {
                Logger.e(TAG, "onClick error mRelevanceClickListener is null");
                return;
            }

            Object tag = view.getTag();
            if (!(tag instanceof Integer)) {
                Logger.e(TAG, "onClick error positionTag is not Integer");
                return;
            }

            // The unboxing cannot fail because the instanceof check above has already passed.
            int position = (int) tag;
            BookBriefInfo bookBriefInfo = ListUtils.getListElement(books, position);
            if (bookBriefInfo != null) {
                listener.onRelevanceItemClick(bookBriefInfo, position);
            } else {
                Logger.e(TAG, "onClick error bookBriefInfo is null");
            }
        }
    }

    /**
     * 相关推荐书点击事件监听
     */
    public interface RelevanceItemListener {
        /**
         * Receives the clicked book and its 0-based position in the list.
         */
        void onRelevanceItemClick(BookBriefInfo bookBriefInfo, int position);
    }
}
