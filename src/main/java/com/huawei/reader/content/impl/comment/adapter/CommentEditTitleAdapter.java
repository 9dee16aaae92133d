/*
 * A one-item vlayout adapter for the comment header, whose item is a comment count shown as a
 * title plus, when positive, a formatted count styled apart from the title. The constructor adds a
 * placeholder count of 0 only when book info is given, refreshData replaces that count, and
 * TitleHolder renders it. The holder's edit button builds a CommentInfo from the book info and
 * opens the comment editor through ICommentEditService. The layout is a LinearLayoutHelper whose
 * side margins follow the screen edge padding.
 */
package com.huawei.reader.content.impl.comment.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.content.api.ICommentEditService;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.CastUtils;
import unnamed.ComponentManager;
import unnamed.CommentInfo;
import unnamed.ActivityWindowUtils;
import unnamed.TouchListeners;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.ColumnData;
import unnamed.TextViewUtils;
import unnamed.ReadCountFormatter;
import com.alibaba.android.vlayout.LayoutHelper;

public class CommentEditTitleAdapter extends ContentRecyclerViewAdapter {
    private static final String TAG = "Content_BDetail_CommentEditTitleAdapter";

    public BookBriefInfo bookBriefInfo;

    public CommentEditTitleAdapter(BookBriefInfo bookBriefInfo) {
        // With null book info no item is added, so the adapter stays empty.
        if (bookBriefInfo == null) {
            Logger.e(TAG, "CommentEditTitleAdapter: bookBriefInfo is null");
            return;
        }
        this.bookBriefInfo = bookBriefInfo;
        // The 0 count makes the holder show only the title text until refreshData supplies a real
        // count.
        addItem(0L);
    }

    @Override
    @NonNull
    public AbsItemHolder<Long> createItemHolder(Context context, int itemType) {
        return new TitleHolder(context);
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        return createLayoutHelper5();
    }

    /**
     * Both side margins follow the new edge padding. The cast holds because createLayoutHelper
     * always returns the LinearLayoutHelper from createLayoutHelper5.
     */
    @Override
    public boolean onScreenParamsChanged(@Nullable final ColumnData oldEdgePadding, @NonNull final ColumnData newEdgePadding) {
        ((LinearLayoutHelper) getLayoutHelper()).setMarginLeft(newEdgePadding.getEdgePadding());
        ((LinearLayoutHelper) getLayoutHelper()).setMarginRight(newEdgePadding.getEdgePadding());
        return true;
    }

    /**
     * 刷新整个标题数据。
     */
    public void refreshData(long commentNum) {
        // The list is cleared and refilled with exactly one count, then every position is reported
        // as changed so the holder redraws.
        getAll().clear();
        getAll().add(commentNum);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Inner class so fillData can reach getPluralIds and the click handler can reach
     * launchWriteComment and bookBriefInfo.
     */
    public class TitleHolder extends AbsItemHolder<Long> {
        public HwTextView commentNumView;

        public LinearLayout editButton;

        public Context context;

        /**
         * 构造函数
         *
         * @param context 上下文
         */
        public TitleHolder(final Context context) {
            super(context);
            this.context = context;
        }

        @Override
        @NonNull
        public View createView(@NonNull final ViewGroup parent) {
            View v = LayoutInflater.from(getContext())
                    .inflate(R.layout.content_comment_title_column_layout, parent, false);
            commentNumView = (HwTextView) v.findViewById(R.id.reader_common_comment_num);
            editButton = (LinearLayout) v.findViewById(R.id.reader_common_edit_button);
            editButton.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
            // The clicked view is passed on so its context can be used to find the hosting
            // activity.
            editButton.setOnClickListener((v1) -> launchWriteComment(v1));
            return v;
        }

        @Override
        public void fillData(Long item, final int position, @NonNull final ColumnData columnData) {
            // Nothing is drawn if the view is not created yet or the item is null.
            if (commentNumView == null || item == null) {
                return;
            }
            long commentNum = item.longValue();
            String commentNumString = ResUtils.getString(context, R.string.content_comment_num_des);
            // A count of zero or below shows the title string alone, with no count or styling.
            if (commentNum <= 0) {
                commentNumView.setText(commentNumString);
            } else {
                // The count text comes from ReadCountFormatter with the six plural ids, while the
                // plural form of the score string is chosen with item.intValue().
                String countText = ReadCountFormatter.formatReadTimes(commentNum, getPluralIds());
                String commentScore = ResUtils.getQuantityString(AppContext.getContext(), R.plurals.content_comment_score_count, item.intValue(),
                        countText);
                int subtitleTextSize = (int) ResUtils.getDimension(context, R.dimen.reader_text_size_b9_sub_title2);
                int subtitleTextColor = ResUtils.getColor(context, R.color.reader_color_a2_primary);
                int commentScoreTextSize = (int) ResUtils.getDimension(context, R.dimen.reader_text_size_b12_body2);
                int commentScoreTextColor = ResUtils.getColor(context, R.color.reader_color_a3_secondary);
                // The title occupies [0, end) and the count part [end, finalText.length()). For
                // example, a title of length 4 and a count string of length 6 give title spans on
                // 0 to 4 and count spans on 4 to 10; only the title gets the medium typeface.
                int start = 0;
                int end = commentNumString.length();
                String finalText = commentNumString + commentScore;

                SpannableString spannableString = new SpannableString(finalText);
                TextViewUtils.setStringSpan(spannableString, new AbsoluteSizeSpan(subtitleTextSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextViewUtils.setStringSpan(spannableString, new ForegroundColorSpan(subtitleTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextViewUtils.setStringSpan(spannableString, new TypefaceSpan("HwChinese-medium"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextViewUtils.setStringSpan(spannableString, new AbsoluteSizeSpan(commentScoreTextSize), end, finalText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextViewUtils.setStringSpan(spannableString, new ForegroundColorSpan(commentScoreTextColor), end, finalText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentNumView.setText(spannableString);
            }
        }
    }

    private ArrayList<Integer> getPluralIds() {
        // A new list of six ids is built on each fill; they are handed to ReadCountFormatter in
        // this order.
        ArrayList<Integer> pluralIds = new ArrayList<>(6);
        pluralIds.add(R.plurals.intro_less_ten_thousand_times);
        pluralIds.add(R.plurals.intro_less_one_million);
        pluralIds.add(R.plurals.intro_ten_thousand_times);
        pluralIds.add(R.plurals.intro_less_one_billion);
        pluralIds.add(R.plurals.intro_hundred_million_times);
        pluralIds.add(R.plurals.intro_more_one_billion);
        return pluralIds;
    }

    public LinearLayoutHelper createLayoutHelper5() {
        return new LinearLayoutHelper();
    }

    /**
     * The book id and name are copied into a new CommentInfo; a missing service returns silently,
     * while a view context that does not resolve to a FragmentActivity is logged and nothing is
     * launched.
     */
    private void launchWriteComment(View titleView) {
        if (bookBriefInfo == null) {
            Logger.e(TAG, "toWriteComment ,bookInfo is null.");
            return;
        }
        ICommentEditService service = ComponentManager.getService(ICommentEditService.class);
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setBookId(bookBriefInfo.getBookId());
        commentInfo.setBookName(bookBriefInfo.getBookName());
        if (service == null) {
            return;
        }
        FragmentActivity activity = CastUtils.cast(ActivityWindowUtils.findActivity(titleView.getContext()), FragmentActivity.class);
        if (activity != null) {
            service.launchCommentEditActivity(activity, commentInfo);
        } else {
            Logger.e(TAG, "toWriteComment: activity is null");
        }
    }
}
