/*
 * Adapter for the block after the last list item: a spacer whose height the owner sets, and an
 * optional ending tip above it. It starts with one empty-key item. setEndingTip inserts a tip item
 * at the front when given text and resets to the single empty item when given none. Holders are
 * picked by comparing the view type with the type for each key. When a scroll-offset provider is
 * set before the tip view is created, a layout listener shows the tip only while it sits beyond
 * the parent's height and collapses it otherwise.
 */
package com.huawei.reader.common.turnpage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.hrcommon.R;

import java.util.Collections;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.ColumnData;
import unnamed.DimenUtils;
import unnamed.FlagView;
import unnamed.OffsetProvider;
import unnamed.ParagraphType;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import unnamed.ResUtils;
import unnamed.StringUtils;
import unnamed.ViewFlagUtils;

public class EndEmptyAdapter extends ContentRecyclerViewAdapter<EndEmptyAdapter.EndItem, EndEmptyAdapter.EndLayoutHelper> {

    private static final String END_EMPTY = "end_data_empty";

    private static final String END_TIP = "end_data_end_tip";

    /**
     * Top padding for the tip view, applied only when a scroll-offset provider exists as the tip
     * view is created.
     */
    public int topPadding = ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_padding_xl);

    public OffsetProvider scrollOffsetProvider;

    /**
     * Spacer height in pixels; 0 until updateHeight is called, which gives a zero-height spacer
     * and keeps the tip's layout listener from reacting.
     */
    public int height;

    public String endingTip;

    /**
     * Both custom types are null until setSpecificEndViewType is called; getCustomViewType then
     * falls back to the base class.
     */
    public Integer emptyViewType;

    public Integer endViewType;

    public EndEmptyAdapter() {
        addItem(new EndItem(END_EMPTY));
    }

    @NonNull
    @Override
    public AbsItemHolder<EndItem> createItemHolder(Context context, int viewType) {
        // With custom types set, only endViewType yields a tip holder; without them the adapter's
        // own type for the tip key is used. Every other type gets the spacer holder.
        if (endViewType != null) {
            if (viewType == endViewType) {
                return new EndTipHolder(context, this);
            }
        } else {
            if (viewType == getViewType(END_TIP)) {
                return new EndTipHolder(context, this);
            }
        }
        return new EndViewHolder(context, this);
    }

    @Override
    public String getViewTypeName(int position) {
        return getItem(position).itemKey;
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldScreenParams, @NonNull ColumnData newScreenParams) {
        // Matches the block's side margins to the column edge padding of the new screen
        // parameters.
        getLayoutHelper().setMarginLeft(newScreenParams.getEdgePadding());
        getLayoutHelper().setMarginRight(newScreenParams.getEdgePadding());
        return true;
    }

    @Override
    public Integer getCustomViewType(int position) {
        if (StringUtils.isEqual(getItem(position).itemKey, END_EMPTY)) {
            return emptyViewType;
        }
        if (StringUtils.isEqual(getItem(position).itemKey, END_TIP)) {
            return endViewType;
        }
        return super.getCustomViewType(position);
    }

    @Override
    public EndLayoutHelper createLayoutHelper() {
        return new EndLayoutHelper();
    }

    public void setEndingTip(String text) {
        endingTip = text;
        if (StringUtils.isNotBlank(text)) {
            // The count check stops a second tip: starting from one empty item the list becomes
            // tip then empty (two items), and a later call with text adds nothing and only updates
            // endingTip, which the view picks up the next time showTip runs after a hide.
            if (getItemCount() == 1) {
                addItem(0, new EndItem(END_TIP));
            }
        } else {
            // Blank or null text drops any tip item and goes back to the single empty item.
            replaceAll(Collections.singletonList(new EndItem(END_EMPTY)));
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public void setRecyclerScrollOffsetProvider(OffsetProvider offsetProvider) {
        scrollOffsetProvider = offsetProvider;
    }

    /**
     * Both values are stored together; any later custom-type lookup returns them for the tip and
     * empty keys.
     */
    public void setSpecificEndViewType(int endType,int emptyType) {
        endViewType = endType;
        emptyViewType = emptyType;
    }

    /**
     * Only updates the field; the spacer takes the new height when its holder is next filled.
     */
    public void updateHeight(int newHeight) {
        height = newHeight;
    }

    public void updateTopPadding(int padding) {
        topPadding =padding;
    }

    /**
     * EndEmptyAdapter's layout helper
     */
    public static class EndLayoutHelper extends LinearLayoutHelper {

        public EndLayoutHelper() {
            super();

        }
    }

    public static class EndTipHolder extends AbsItemHolder<EndItem> {

        /**
         * May be null here, and showTip and createView check for it; onTipLayoutChanged
         * dereferences it without a check.
         */
        public final EndEmptyAdapter adapter;

        public TextView tipView;

        /**
         * Starts false, so hideTip does nothing until the tip has been shown once.
         */
        public boolean tipShown;

        public EndTipHolder(Context context, EndEmptyAdapter adapter) {
            super(context);
            this.adapter = adapter;
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            tipView = new TextView(parent.getContext());
            TxtBreakHyphenationUtils.setTxtOperPopup(tipView);
            tipView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b12_body2));
            tipView.setTextColor(Color.BLACK);
            tipView.setGravity(Gravity.CENTER);
            tipView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
            ViewFlagUtils.setFlagForView(tipView, ParagraphType.ENDING);
            // The listener is attached only if the provider was set before this view was created;
            // a later setRecyclerScrollOffsetProvider does not affect views that already exist.
            if (adapter != null && adapter.scrollOffsetProvider != null) {
                tipView.setPadding(0, adapter.topPadding, 0, 0);
                tipView.addOnLayoutChangeListener(
                    (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onTipLayoutChanged(
                        parent, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
            }
            return tipView;
        }

        @Override
        public void fillData(EndItem data, int position, @NonNull ColumnData columnData) {
        }

        private void onTipLayoutChanged(@NonNull ViewGroup parent, View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (oldTop != top && adapter.height > 0 && view != null) {
                // Example: offset 200, tip top 900, parent height 1000 gives 1100 > 1000, so the
                // tip shows; with offset 0 the sum is 900 ≤ 1000, so it collapses.
                if (adapter.scrollOffsetProvider.getOffsetFromStart() + top <= parent.getMeasuredHeight()) {
                    hideTip();
                } else {
                    showTip();
                }
            }
        }

        private void showTip() {
            if (tipShown || adapter == null) {
                return;
            }
            // The height is changed by editing the existing LayoutParams object; the text is taken
            // from the adapter when the tip is shown.
            setViewHeight(tipView, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipView.setText(adapter.endingTip);
            tipShown = true;
        }

        private void hideTip() {
            if (tipShown) {
                tipShown = false;
                // Collapsed to a height of 1 pixel rather than 0.
                setViewHeight(tipView, 1);
                tipView.setText(null);
            }
        }

        private void setViewHeight(View itemView, int height) {
            // Views without LayoutParams are left unchanged.
            if (itemView != null && itemView.getLayoutParams() != null) {
                itemView.getLayoutParams().height = height;
            }
        }
    }

    public static class EndViewHolder extends AbsItemHolder<EndItem> {

        public final EndEmptyAdapter adapter;

        public EndView endView;

        public EndViewHolder(Context context, EndEmptyAdapter adapter) {
            super(context);
            this.adapter = adapter;
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            // The spacer gets the adapter height at creation, and fillData updates it when the
            // height has since changed.
            endView = new EndView(parent.getContext());
            if (adapter != null) {
                endView.setLayoutParams(
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, adapter.height));
            }
            return endView;
        }

        @Override
        public void fillData(EndItem data, int position, @NonNull ColumnData columnData) {
            if (endView != null && adapter != null) {
                ViewGroup.LayoutParams params = endView.getLayoutParams();
                if (params != null && params.height != adapter.height) {
                    params.height = adapter.height;
                }
            }
        }
    }

    public static class EndView extends View implements FlagView {
        public EndView(Context context) {
            super(context);
        }

        public EndView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public static class EndItem {

        public final String itemKey;

        public EndItem(String itemKey) {
            this.itemKey = itemKey;
        }
    }
}
