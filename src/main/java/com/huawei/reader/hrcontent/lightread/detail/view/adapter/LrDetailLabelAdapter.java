/*
 * Builds one row of metadata chips for a detail page from a content bean and a category name. The
 * constructor turns the bean's tags, qualifying publishers, the category and the release date into
 * an ordered list of labels. It adds that whole list as the adapter's single item. The row holder
 * hosts a flow layout whose adapter turns each label into a text view, styled either as a tag with
 * a background shape or as plain text according to the label's style flag.
 */
package com.huawei.reader.hrcontent.lightread.detail.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.base.flowlayout.ExFlowLayout;
import com.huawei.reader.hrcontent.base.flowlayout.ExFlowViewGroup;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;
import unnamed.BaseFlowAdapter;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnData;
import unnamed.ContentBean;
import unnamed.DimenUtils;
import unnamed.Publisher;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import unnamed.StringUtils4;
import unnamed.TextLabel;
import unnamed.TimeUtils2;
import unnamed.AppSignatureChecker;

/**
 * 详情页标签适配器
 */
public class LrDetailLabelAdapter extends ContentRecyclerViewAdapter<List<TextLabel>, SingleLayoutHelper> {


    public LrDetailLabelAdapter(@NonNull ContentBean book, String category) {
        buildLabels(book, category);
    }

    /**
     * Order in the row: each tag, then the joined publishers, then the category, then the release
     * date. Only tags get the tag style; the rest are plain text. The list is added even when
     * empty, giving a row with no chips.
     */
    private void buildLabels(@NonNull ContentBean book, String category) {

        String tags = book.getTags();
        List<TextLabel> labels = new ArrayList<>();
        if (StringUtils4.isNotBlank(tags)) {
            // Tags are comma-separated; for example, "a,b" yields two tag chips with the texts "a"
            // and "b".
            String[] split = tags.split(",");
            for (String tag : split) {
                TextLabel textLabel = new TextLabel();
                textLabel.setLabelStyle(true);
                textLabel.setText(tag);
                labels.add(textLabel);
            }
        }

        if (CollectionUtils.isNotEmpty(book.getPublisherList())) {
            StringBuilder builder = new StringBuilder();
            for (Publisher publisher : book.getPublisherList()) {
                // Only publishers whose type equals 2 are kept; for example, two such publishers
                // named A and B become one chip reading "A/B".
                if (publisher.getPublisherType() == 2) {
                    if (builder.length() > 0) {
                        builder.append("/");
                    }
                    builder.append(publisher.getPublisherName());
                }
            }
            // No publisher chip is added when none matched.
            if (builder.length() > 0) {
                TextLabel textLabel = new TextLabel();
                textLabel.setLabelStyle(false);
                textLabel.setText(builder.toString());
                labels.add(textLabel);
            }

        }

        if (StringUtils4.isNotBlank(category)) {
            TextLabel textLabel = new TextLabel();
            textLabel.setLabelStyle(false);
            textLabel.setText(category);
            labels.add(textLabel);
        }

        if (StringUtils4.isNotBlank(book.getReleaseDate())) {
            // Six zeros for hours, minutes and seconds are appended so the value matches the
            // yyyyMMddHHmmss pattern used by formatReleaseDate.
            String dateFormat = formatReleaseDate(book.getReleaseDate() + "000000");
            TextLabel textLabel = new TextLabel();
            textLabel.setLabelStyle(false);
            textLabel.setText(dateFormat);
            labels.add(textLabel);
        }

        addItem(labels);
    }

    /**
     * Turns the day difference between now and the release time into display text. A difference of
     * 0 gives the today string and 1 the yesterday string. A difference of 2 to 6 gives the plural
     * days-ago string with the count, for example 3 days ago. Under 365 gives a month-day date,
     * and anything larger gives the full year-month-day date.
     */
    private String formatReleaseDate(String releaseDate) {
        String currentTime = TimeUtils2.getCurrentTime("yyyyMMddHHmmss");
        long diffDays = TimeUtils2.getDiffDays(currentTime, releaseDate);
        if (diffDays == 0) {
            return ResUtils.getString(AppContext2.getContext(), R.string.overseas_hrcontent_light_read_today);
        }
        if (diffDays == 1) {
            return ResUtils.getString(AppContext2.getContext(), R.string.overseas_hrcontent_light_read_yesterday);
        }
        if (diffDays < 7) {
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            return ResUtils.getQuantityString(AppContext2.getContext(), R.plurals.overseas_hrcontent_light_read_day_ago,
                (int) diffDays, (int) diffDays);
        }
        if (diffDays < 365) {
            return TimeUtils2.formatTimeForShow(TimeUtils2.parseLongTime(releaseDate, "yyyyMMddHHmmss"), "MM-dd");
        }
        return TimeUtils2.formatTimeForShow(TimeUtils2.parseLongTime(releaseDate, "yyyyMMddHHmmss"), "yyyy-MM-dd");
    }

    @NonNull
    @Override
    public AbsItemHolder<List<TextLabel>> createItemHolder(Context context, int viewType) {
        return new LabelItemHolder(context);
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldParams, @NonNull ColumnData params) {
        getLayoutHelper().setMarginLeft(params.getEdgePadding());
        getLayoutHelper().setMarginRight(params.getEdgePadding());
        // Side margins follow the screen edge padding, plus a medium top margin that separates the
        // chips from the row above.
        getLayoutHelper().setMarginTop(ResUtils.getDimensionPixelSize(params.getContext(), R.dimen.reader_padding_m));
        return true;
    }

    @Override
    public SingleLayoutHelper createLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public static class LabelItemHolder extends AbsItemHolder<List<TextLabel>> {

        public TagAdapter tagAdapter;


        public LabelItemHolder(Context context) {
            super(context);
        }

        @Override
        @NonNull
        public View createView(@NonNull ViewGroup parent) {
            ExFlowLayout flowLayout = new ExFlowLayout(parent.getContext());
            flowLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            // A new tag adapter is created for each flow layout and kept so that fillData can hand
            // it the label list.
            tagAdapter = new TagAdapter();
            flowLayout.setAdapter(tagAdapter);
            return flowLayout;
        }

        @Override
        public void fillData(List<TextLabel> item, int position, @NonNull ColumnData screenParams) {
            if (tagAdapter != null) {
                // Replaces the chip list with this row's labels; skipped if createView has not
                // run.
                tagAdapter.setDataList(item);
            }
        }

    }

    public static class TagAdapter extends BaseFlowAdapter<TextLabel> {

        public TagAdapter() {
        }

        @Override
        public View getView(ExFlowViewGroup parent, int position) {
            TextLabel item = getItem(position);
            TextView textView = new HwTextView(parent.getContext());
            textView.setId(android.R.id.text1);
            // A null label gets an empty, unstyled view, so the position still has a child.
            if (item == null) {
                return textView;
            }
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            if (AppSignatureChecker.isEinkVersion()) {
                textView.setTextColor(Color.BLACK);
            } else {
                textView.setTextColor(
                    ResUtils.getColor(textView.getContext(), R.color.reader_harmony_a3_secondary));
            }
            // Tag-style labels get the background shape, caption-size text and horizontal padding.
            // Plain labels explicitly clear the background and padding and use sub-title text
            // size.
            if (item.isLabelStyle()) {
                textView.setBackgroundResource(R.drawable.hrcontent_light_detail_shape_label_bg);
                textView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b14_caption1));
                int padding = ResUtils.getDimensionPixelSize(parent.getContext(), R.dimen.reader_padding_s);
                textView.setPaddingRelative(padding, 0, padding, 0);
            } else {
                textView.setBackground(null);
                textView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b10_sub_title3));
                textView.setPaddingRelative(0, 0, 0, 0);
            }
            textView.setMinHeight(ResUtils.getDimensionPixelSize(parent.getContext(), R.dimen.hrcontent_light_detail_label_height));
            // Wrap-content size with a medium margin on all four sides spaces neighboring chips
            // apart in the flow.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
            int spacing = ResUtils.getDimensionPixelSize(parent.getContext(), R.dimen.reader_padding_m);
            layoutParams.setMargins(spacing, spacing, spacing, spacing);
            textView.setLayoutParams(layoutParams);
            textView.setText(item.getText());
            return textView;
        }
    }

}
