/*
 * Renders a single header row for one column card in a vlayout list: the title or book-series
 * name, an optional intro line, an update hint, a "more" text with arrow, and a VIP crown or a
 * remote title icon. Each bind re-applies pad padding, fills the views from the ColumnCard, then
 * hands the title, more text and arrow views to the TaggedClickHandler with the card and its
 * action config, or clears their tags when no action exists. The last bound row view is kept so
 * onScreenResize can re-apply padding at once and then request a rebind.
 */
package com.huawei.reader.content.impl.opcolumns;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.http.bean.BookSeriesBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.ColumnCard;
import unnamed.ColumnConfig;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.PadLayoutUtils;
import unnamed.PictureUtils;
import unnamed.ReaderImageLoader;
import unnamed.ReaderImageUtils;
import unnamed.ScreenResizeListener;
import unnamed.StringUtils;
import unnamed.TaggedClickHandler;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * VIP 书列表，标题adapter.
 */
public class VipBookListTitleAdapter extends DelegateAdapter.Adapter<VipBookListTitleAdapter.TitleViewHolder>
        implements ScreenResizeListener {
    /**
     * Three states: null lets the arrow follow whether the more text is non-empty, while TRUE or
     * FALSE forces it shown or hidden.
     */
    public Boolean forceMoreVisible;
    /**
     * When false, row padding is never changed by this adapter.
     */
    public boolean needAlignPadMargin;
    /**
     * Last bound row view; null until the first bind, in which case onScreenResize only rebinds.
     */
    public View rootView;
    public ColumnCard column;
    public TaggedClickHandler<ColumnCard, ColumnConfig> actionBinder;

    public VipBookListTitleAdapter(Boolean forceMoreVisible, boolean needAlignPadMargin,
        @NonNull TaggedClickHandler<ColumnCard, ColumnConfig> actionBinder, @NonNull ColumnCard column) {
        this.forceMoreVisible = forceMoreVisible;
        this.needAlignPadMargin = needAlignPadMargin;
        this.actionBinder = actionBinder;
        this.column = column;
    }

    /**
     * 屏幕尺寸变化时在此刷新页面.
     */
    @Override
    public void onScreenResize() {
        if (null != rootView) {
            updatePaddingByScreen(rootView);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_opcolumns_vip_book_list_title,
                parent, false);
        return new TitleViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        // Stored for onScreenResize, and padding is applied before the null check, so even a row
        // with no column gets screen padding.
        rootView = holder.itemView;
        updatePaddingByScreen(rootView);
        // The constructor marks column as non-null, yet this guard still ends the bind after
        // padding only, leaving texts and click targets as they were.
        if (column == null) {
            return;
        }
        // Title & SubTitle.
        bindTitle(holder, column);

        // More-Button [optional].
        bindMoreAction(holder, column);

        ColumnConfig actionTitle = column.getTitleAction();
        ColumnConfig actionMore = column.getMoreAction();

        // Inject Event.
        if (actionTitle != null) {
            // Without a title action the tag is cleared, so a recycled view does not keep the
            // previous card's action.
            actionBinder.setTarget(TitleViewHolder.getTitleView(holder), column, actionTitle);
        } else {
            actionBinder.clearTag(TitleViewHolder.getTitleView(holder));
        }

        if (actionMore != null) {
            // The more text and the arrow share the same action, so a tap on either reaches the
            // same config.
            actionBinder.setTarget(TitleViewHolder.getMoreView(holder), column, actionMore);
            actionBinder.setTarget(TitleViewHolder.getArrowView(holder), column, actionMore);
        } else {
            actionBinder.clearTag(TitleViewHolder.getMoreView(holder));
            actionBinder.clearTag(TitleViewHolder.getArrowView(holder));
        }

        // 兼容信息需要更新时显示提示.
        boolean isNeedUpdate = (column.getCompatInfo() != null) && column.getCompatInfo().isNeedUpdate();

        ViewUtils.setVisibility(TitleViewHolder.getSubtitleView(holder), isNeedUpdate);

        // 绑定标题ICON.
        bindTitleIcon(holder, column);
    }

    private void bindTitleIcon(TitleViewHolder holder, ColumnCard column) {
        // VIP cards always show the bundled crown drawable and skip the card's picture; other
        // cards use their picture URL, and a blank URL hides the icon.
        if (column.isVip()) {
            // Vip标识.
            ViewUtils.setVisibility(TitleViewHolder.getCrownView(holder), View.VISIBLE);
            TitleViewHolder.getCrownView(holder).setImageResource(R.drawable.content_vip);
        } else {
            String iconUrl = PictureUtils.getColumnTitlePicture(column.getPicture());
            if (StringUtils.isBlank(iconUrl)) {
                ViewUtils.setVisibility(TitleViewHolder.getCrownView(holder), View.GONE);
            } else {
                // Visibility is left as it is until the download callback shows or hides the view.
                loadImageInto(TitleViewHolder.getCrownView(holder), iconUrl);
            }
        }
    }

    /**
     * A success with a bitmap shows it; a null bitmap or a failure hides the view.
     */
    public static void loadImageInto(ImageView imageView, String iconUrl) {
        ReaderImageLoader.downloadImage(iconUrl, new ReaderImageUtils.BitmapCallback() {
            @Override
            public void onFailure() {
                ViewUtils.setVisibility(imageView, View.GONE);
            }

            @Override
            public void onSuccess(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    ViewUtils.setVisibility(imageView, View.VISIBLE);
                    imageView.setImageBitmap(bitmap);
                } else {
                    ViewUtils.setVisibility(imageView, View.GONE);
                }
            }
        });
    }

    private void bindTitle(TitleViewHolder holder, ColumnCard column) {
        String title = column.getTitle();
        String subtitle = column.getSubtitle();

        // 判断是否为书单系列.
        BookSeriesBriefInfo bookListInfo = column.getBookSeriesBriefInfo();
        // A series name wins over the column title and drops the subtitle: title "A", subtitle "B"
        // and series "S" show "S" with the intro hidden.
        if (bookListInfo != null && StringUtils.isNotBlank(bookListInfo.getSeriesName())) {
            title = bookListInfo.getSeriesName();
            subtitle = null;
        }

        // Title-Name.
        TitleViewHolder.getTitleView(holder).setText(title);
        // The description always uses the column's own title and subtitle, even when a series name
        // is displayed; title "A" with a blank subtitle gives "A;".
        TitleViewHolder.getTitleView(holder).setContentDescription(
                StringUtils.emptyIfBlank(column.getTitle()) + ";" + StringUtils.emptyIfBlank(column.getSubtitle()));

        // SubTitle.
        if (TextUtils.isEmpty(subtitle)) {
            TitleViewHolder.getIntroView(holder).setVisibility(View.GONE);
        } else {
            TitleViewHolder.getIntroView(holder).setVisibility(View.VISIBLE);
            TitleViewHolder.getIntroView(holder).setText(subtitle);
        }
    }

    private void bindMoreAction(TitleViewHolder holder, ColumnCard column) {
        String moreText = column.getMoreText();
        TextView moreView = TitleViewHolder.getMoreView(holder);
        // Only null hides the more text: an empty string keeps it visible but blank, and the row
        // tag is cleared only in the null case.
        if (moreText != null) {
            moreView.setVisibility(View.VISIBLE);
            TitleViewHolder.getMoreView(holder).setText(moreText);
        } else {
            moreView.setVisibility(View.GONE);
            holder.itemView.setTag(null);
        }

        // With forceMoreVisible null, more text "More" shows the arrow and "" or null hides it;
        // FALSE hides it even when text exists.
        Boolean displayMore = forceMoreVisible;
        if (displayMore == null) {
            displayMore = StringUtils.isNotEmpty(moreText);
        }

        TitleViewHolder.getArrowView(holder).setVisibility(displayMore ? View.VISIBLE : View.GONE);
    }

    private void updatePaddingByScreen(View view) {
        if (needAlignPadMargin) {
            // Padding is recalculated from the current screen, which is why both bind and
            // onScreenResize call this.
            PadLayoutUtils.updateViewPaddingByScreen4VipPage(view.getContext(), view);
        }
    }

    @Override
    public int getItemCount() {
        // Always exactly one header row, even when column is null.
        return 1;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView moreView;
        public ImageView arrowView;
        public TextView subtitleView;
        public HwTextView introView;
        public ImageView crownView;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_name);
            subtitleView = itemView.findViewById(R.id.tvNew);
            moreView = itemView.findViewById(R.id.tv_action);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            introView = itemView.findViewById(R.id.tv_intro);
            crownView = itemView.findViewById(R.id.iv_crown);

            // The hyphenation settings are applied once when the holder is created, so reused
            // holders keep them across binds.
            TxtBreakHyphenationUtils.setTxtBookName(titleView);
            TxtBreakHyphenationUtils.setTxtReadingArea(introView);
        }

        public static TextView getTitleView(TitleViewHolder holder) {
            return holder.titleView;
        }

        public static TextView getMoreView(TitleViewHolder holder) {
            return holder.moreView;
        }

        public static ImageView getArrowView(TitleViewHolder holder) {
            return holder.arrowView;
        }

        public static TextView getSubtitleView(TitleViewHolder holder) {
            return holder.subtitleView;
        }

        public static HwTextView getIntroView(TitleViewHolder holder) {
            return holder.introView;
        }

        public static ImageView getCrownView(TitleViewHolder holder) {
            return holder.crownView;
        }
    }
}
