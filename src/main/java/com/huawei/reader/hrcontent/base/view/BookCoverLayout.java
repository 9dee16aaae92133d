/*
 * Frame layout stacking a book cover, an optional bottom strip with an audio icon and read count,
 * and an on-demand loading spinner. The constructor builds every view in code: the cover fills the
 * frame, and the strip is a horizontal row of a padded icon container followed by single-line
 * ellipsized text, anchored bottom-start on a top-to-bottom gradient whose bottom corners match
 * the cover's radius. fillData binds a CoverItem: aspect ratio, image from resource id or URL, the
 * strip only for audio items, corner mark and child lock. addLoading creates the spinner once and
 * later only re-shows it, and clearLoading hides it.
 */
package com.huawei.reader.hrcontent.base.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.BookTextFormat;
import unnamed.CoverItem;
import unnamed.DimenUtils;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BookCoverLayout extends FrameLayout
{
    /**
     * Static, so it is read once from the application context and shared by all instances.
     */
    public static final int quickBarMargin = ResourceUtils.getDimensionPixelSize(
            AppContext.getContext(), R.dimen.content_book_cover_layout_quick_bar_margin);

    public final BookCoverView coverView;
    public final ImageView quickBarView;

    public final TextView readCountView;
    public final LinearLayout readCountContainer;

    /**
     * Null until the first addLoading call.
     */
    public HwProgressBar loadingView;

    public BookCoverLayout(@NonNull Context context)
    {
        this(context, null);
    }

    public BookCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        coverView = new BookCoverView(context);
        addView(coverView);

        quickBarView = new ImageView(context);
        quickBarView.setId(R.id.content_quick_bar_id);
        quickBarView.setImageResource(R.drawable.hrcontent_cover_audio_icon);

        FrameLayout quickBarContainer = new FrameLayout(context);
        // setPadding is left, top, right, bottom: the right side uses the read-count spacing so
        // the text sits that far from the icon.
        quickBarContainer.setPadding(quickBarMargin, quickBarMargin,
                ResourceUtils.getDimensionPixelSize(context,
                        R.dimen.content_book_cover_layout_read_count_margin_start), quickBarMargin);

        int quickBarSize = ResourceUtils.getDimensionPixelSize(context, R.dimen.content_book_cover_layout_quick_bar_size);
        // addView with a width and height gives the icon square layout params, which
        // setQuickBarSize later edits.
        quickBarContainer.addView(quickBarView, quickBarSize, quickBarSize);

        readCountView = new TextView(context);
        readCountView.setId(R.id.content_read_count_tv_id);
        readCountView.setTextSize(DimenUtils.getXmlDef(R.dimen.content_book_cover_layout_read_count_text_size));
        readCountView.setSingleLine();
        readCountView.setEllipsize(TextUtils.TruncateAt.END);
        readCountView.setTextColor(
                ResourceUtils.getColor(context, R.color.content_book_cover_layout_read_count_text_color));

        readCountContainer = new LinearLayout(context);
        readCountContainer.setOrientation(LinearLayout.HORIZONTAL);
        readCountContainer.setGravity(Gravity.CENTER_VERTICAL);
        readCountContainer.addView(quickBarContainer);
        readCountContainer.addView(readCountView);
        // Right padding keeps the count text off the strip's edge.
        readCountContainer.setPadding(0, 0, quickBarMargin, 0);

        GradientDrawable maskDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{ResourceUtils.getColor(context, R.color.content_book_cover_layout_mask_start),
                        ResourceUtils.getColor(context, R.color.content_book_cover_layout_mask_end)});

        // The radius is already set by the BookCoverView constructor, since coverView is built
        // first.
        int radius = coverView.getCornerRadius();
        // The array holds x/y radius pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the bottom corners round to follow the cover.
        maskDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});

        readCountContainer.setBackground(maskDrawable);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.START;

        addView(readCountContainer, lp);
    }

    public void setQuickBarSize(int size)
    {
        // Edits the params made when the icon was added; requestLayout applies the new size.
        quickBarView.getLayoutParams().width = size;
        quickBarView.getLayoutParams().height = size;
        quickBarView.requestLayout();
    }

    public void removeBackgroundColor()
    {
        // fillData never puts the gradient back, so the strip stays without a mask after this.
        readCountContainer.setBackground(null);
    }

    public void fillData(@NonNull CoverItem item)
    {
        coverView.setAspectRatio(item.getCoverRatio());

        // A resource id takes precedence over the URL.
        if (item.getCoverResId() != null)
        {
            coverView.setImageResId(item.getCoverResId());
        }
        else
        {
            coverView.setImageUrl(item.getCoverUrl());
        }

        if (item.isAudio())
        {
            readCountContainer.setVisibility(View.VISIBLE);

            // Negative read times clear the text instead of being formatted.
            if (item.getReadTimes() < 0)
            {
                readCountView.setText(null);
            }
            else
            {
                readCountView.setText(BookTextFormat.formatReadTimes(item.getReadTimes()));
            }
        }
        else
        {
            readCountContainer.setVisibility(View.GONE);
        }

        if (item.getCornerMark() != null)
        {
            coverView.setCornerMark(item.getCornerMark().getBgResId(), item.getCornerMark().getText());
        }
        else
        {
            // Zero and null clear any mark from an earlier binding.
            coverView.setCornerMark(0, null);
        }

        coverView.setNeedLock(item.isChildrenLocked());
    }

    public void addLoading(@NonNull Context context)
    {
        // Created lazily and added last, so it is drawn above the cover and the strip.
        if (loadingView == null)
        {
            loadingView = new HwProgressBar(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            loadingView.setLayoutParams(lp);
            addView(loadingView);
        }
        else
        {
            ViewUtils.setVisibility(loadingView, View.VISIBLE);
        }
    }

    public void clearLoading()
    {
        if (loadingView != null)
        {
            ViewUtils.setVisibility(loadingView, View.GONE);
        }
    }

    @NonNull
    public BookCoverView getBookCoverView()
    {
        return coverView;
    }
}
