/*
 * Builds a vertical column: a title row above a frame in which either a flow of tappable keyword
 * chips or a centred status text is visible. setColumnData hands the list to a HotkeyAdapter,
 * which creates one styled chip per item. Once a visibility source is set, the adapter also
 * registers each chip for exposure tracking through a HotkeyExposure. Chip taps come back through
 * onItemClick, which looks the item up in the adapter and passes it, with its index, to the stored
 * callback. The title text and the trailing icon action are delegated to PendingTitleLayout.
 */
package com.huawei.reader.content.impl.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.hrcontent.base.flowlayout.ExFlowLayout;
import com.huawei.reader.hrcontent.base.flowlayout.ExFlowLayout.ItemClickListener;
import com.huawei.reader.hrcontent.base.flowlayout.ExFlowViewGroup;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.List;

import unnamed.AnalysisReporter;
import unnamed.ExposureUtil;
import unnamed.ExposureUtil.ExposureRecord;
import unnamed.ExposureUtil.ExposureSupport;
import unnamed.ExposureUtil.VisibilitySource;
import unnamed.ResultCallback11;
import unnamed.ResultCallback12;
import unnamed.BaseFlowAdapter;
import unnamed.ResUtils;
import unnamed.DimenUtils;
import unnamed.TextItem;

/**
 * Column with a title row and a flow of hot keywords, or a status text instead of the flow.
 */
public class PendingFlowColumnLayout extends LinearLayout implements ItemClickListener {
    public PendingTitleLayout titleLayout;

    public ExFlowLayout flowLayout;

    public HwTextView statusView;

    public ResultCallback12<Pair<Integer, TextItem>> itemCallback;

    /**
     * Created with the field so the flow can be bound to it in the constructor; setColumnData
     * later only replaces its data list.
     */
    public HotkeyAdapter adapter = new HotkeyAdapter();

    public PendingFlowColumnLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        titleLayout = new PendingTitleLayout(context);
        addView(titleLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The flow and the status text share one FrameLayout slot, and their visibility decides
        // which of them shows.
        FrameLayout container = new FrameLayout(context);
        flowLayout = new ExFlowLayout(context);
        container.addView(flowLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        statusView = new HwTextView(context);
        container.addView(statusView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        statusView.setGravity(Gravity.CENTER);
        statusView.setPadding(0, ResUtils.getDimensionPixelSize(R.dimen.search_content_page_margin), 0,
            ResUtils.getDimensionPixelSize(R.dimen.search_content_page_margin));
        statusView.setTextColor(ResUtils.getColor(R.color.content_search_empty_text_color));

        statusView.setTextSize(DimenUtils.getXmlDef(R.dimen.search_text_size));
        // Hidden at the start, so the flow area shows until setStatus is called.
        statusView.setVisibility(GONE);

        flowLayout.setAdapter(adapter);
        // This column is the flow's item-click listener; taps are handled in onItemClick.
        flowLayout.setOnItemClickListener(this);
    }

    /**
     * disable column
     *
     * @param id id
     */
    public void disableColumnAction(@DrawableRes int id) {
        titleLayout.disable(id);
    }

    /**
     * setColumnAction
     *
     * @param id    id
     * @param callback callback
     */
    public void setColumnAction(@DrawableRes int id, ResultCallback11<Void> callback) {
        titleLayout.setAction(id, callback);
    }

    /**
     * clear column action
     */
    public void clearColumnAction() {
        // Passes resource 0 and a null callback, so tapping the icon no longer triggers anything.
        titleLayout.setAction(0, null);
    }

    /**
     * setColumnData
     *
     * @param list             list
     * @param maxLines         maxLines
     * @param itemClickCallback itemClickCallback
     */
    public void setColumnData(List<TextItem> list, Integer maxLines,
        ResultCallback12<Pair<Integer, TextItem>> itemClickCallback) {
        // Undoes a previous setStatus, so that the new chips are visible again.
        statusView.setVisibility(GONE);
        flowLayout.setVisibility(VISIBLE);
        // 如果maxLines没有，则显示最大的行数
        if (null != maxLines) {
            flowLayout.setMaxLines(maxLines);
        } else {
            flowLayout.setMaxLines(-1);
        }

        // Replaces any earlier callback. A null value makes chip taps do nothing, although
        // onItemClick still reports them as handled.
        itemCallback = itemClickCallback;

        adapter.setDataList(list);
    }

    public void setOnSureChildListener(ExFlowViewGroup.SureChildListener listener) {
        flowLayout.setOnSureChildListener(listener);
    }

    public void setColumnTitle(String title) {
        titleLayout.setTitle(title);
    }

    /**
     * Must be set before the chips are built, because getView registers exposure only while a
     * source is present. Chips created earlier stay untracked.
     */
    public void setVisibilitySource(ExposureUtil.VisibilitySource source) {
        adapter.setVisibilitySource(source);
    }

    @Override
    public boolean onItemClick(View v, int position, ExFlowLayout parent) {
        if (itemCallback != null) {
            TextItem entity = adapter.getItem(position);
            if (entity != null) {
                itemCallback.callback(new Pair<>(position, entity));
            }
        }
        return true;
    }

    /**
     * Shows the message in place of the flow. The adapter keeps its data, and the flow reappears
     * on the next setColumnData.
     */
    public void setStatus(String status) {
        statusView.setVisibility(VISIBLE);
        statusView.setText(status);
        flowLayout.setVisibility(GONE);
    }

    /**
     * Creates every chip from scratch on each getView call; no view is reused.
     */
    public static class HotkeyAdapter extends BaseFlowAdapter<TextItem> {
        public VisibilitySource visibilitySource;

        public void setVisibilitySource(VisibilitySource v) {
            this.visibilitySource = v;
        }

        @Override
        public View getView(ExFlowViewGroup parent, int position) {
            TextView view = new HwTextView(parent.getContext());
            view.setId(android.R.id.text1);
            view.setSingleLine();
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundResource(R.drawable.content_sub_category_filter_bg);
            view.setTextColor(ResUtils.getColor(view.getContext(), R.color.reader_harmony_a2_primary));
            view.setFocusable(true);
            view.setMinHeight(ResUtils.getDimensionPixelSize(R.dimen.content_search_hot_word_height));
            int padding = ResUtils.getDimensionPixelSize(R.dimen.reader_padding_m);
            view.setPaddingRelative(padding, 0, padding, 0);
            view.setTextSize(DimenUtils.getXmlDef(R.dimen.search_keyword_text_size));
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
            int offset = ResUtils.getDimensionPixelSize(R.dimen.content_search_hot_word_margin);
            // Applies the same margin on all four sides of each chip.
            lp.setMargins(offset, offset, offset, offset);
            view.setLayoutParams(lp);
            TextItem item = getItem(position);
            if (item != null) {
                view.setText(item.getText());
                // A non-null text color only decides whether the hot label is shown; the color
                // itself is never applied to the chip.
                if (item.getTextColor() != null) {
                    Drawable drawable = ResUtils.getDrawable(parent.getContext(), R.drawable.content_ic_hot_label);
                    // Compound drawables need explicit bounds, so the width and height are taken
                    // from the hot icon dimensions.
                    drawable.setBounds(0, 0,
                        ResUtils.getDimensionPixelSize(parent.getContext(), R.dimen.content_search_hot_ic_width),
                        ResUtils.getDimensionPixelSize(parent.getContext(), R.dimen.content_search_hot_ic_height));
                    view.setCompoundDrawables(drawable, null, null, null);
                    view.setCompoundDrawablePadding(ResUtils.getDimensionPixelOffset(parent.getContext(),
                        R.dimen.reader_margin_xs));
                }
                if (visibilitySource != null) {
                    // Each chip gets its own exposure object, which holds the item and its index
                    // as they were at creation time.
                    ExposureUtil.watch(view, new PendingFlowColumnLayout.HotkeyExposure(item, position), visibilitySource);
                }
            }
            return view;
        }
    }

    public static class HotkeyExposure implements ExposureSupport {
        public final TextItem item;

        public final int position;

        public HotkeyExposure(TextItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public boolean isEnabled() {
            return ExposureSupport.super.isEnabled();
        }

        @Override
        public Long getValidDurationInMillis() {
            return ExposureSupport.super.getValidDurationInMillis();
        }

        @Override
        public Float getValidRatio() {
            return ExposureSupport.super.getValidRatio();
        }

        @Override
        public CharSequence onGetIdentification() {
            // item is used without a null check, because getView creates this object only for
            // non-null items.
            return item.getText();
        }

        @Override
        @Deprecated
        @Nullable
        public Object onGetV020Event() {
            return ExposureSupport.super.onGetV020Event();
        }

        /**
         * Reports the chip with the fixed content id "hotkey" and a one-based position, so index 0
         * is sent as 1. The timing fields are set only when a record is given.
         */
        @Override
        public void onExposure(ExposureRecord exposureRecord) {
            V032Event v032Event = new V032Event();
            v032Event.setFromType("5");
            if (exposureRecord != null) {
                v032Event.setScreenType(exposureRecord.isScreenPortrait());
                v032Event.setExposureTime(exposureRecord.getStartTime());
                v032Event.setArea(exposureRecord.getStartArea());
                v032Event.setTime(exposureRecord.getEndTime() - exposureRecord.getStartTime());
            }
            v032Event.setContentId("hotkey");
            v032Event.setContentName(item.getText());
            v032Event.setPos(position + 1);
            AnalysisReporter.onReportV032(v032Event);
        }
    }
}
