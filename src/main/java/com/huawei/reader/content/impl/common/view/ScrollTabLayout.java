/*
 * A horizontal tab strip: a vertically centred LinearLayout whose only child is a horizontal
 * RecyclerView, fed by GenericAdapter, which shows each item as a one-line TextView, highlights
 * the selected one and reports clicks. Selection state lives in the adapter, and the layout reads
 * it through getSelectPosition. setAdapter hands the layout's TabStyle to the adapter, so it has
 * to run before the RecyclerView creates any rows, because rows take their text size, margins and
 * colours from that style. After every layout pass of the RecyclerView, scrollToSelected moves the
 * strip so that the selected tab sits in the middle. Touch down and move events stop ancestors
 * from taking over the gesture.
 */
package com.huawei.reader.content.impl.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CastUtils;
import unnamed.DimensionConstants;
import unnamed.Function3;
import unnamed.FontUtils;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.RtlUtils;

public class ScrollTabLayout extends LinearLayout {
    /**
     * Built from resources when the layout is constructed. setAdapter shares this same instance
     * with the adapter, and the item decoration reads its edgePadding on every offset query.
     */
    private TabStyle style = TabStyle.getDefault();

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private GenericAdapter adapter;

    /**
     * offset为-1采用默认边间距
     */
    public ScrollTabLayout(Context context, int offset) {
        this(context, null, offset);
    }

    public ScrollTabLayout(Context context, @Nullable AttributeSet attrs, int offset) {
        super(context, attrs);

        setGravity(Gravity.CENTER_VERTICAL);
        // The anonymous subclass re-centres the selected tab after each layout pass. A selection
        // change calls notifyDataSetChanged, which causes a new layout, so the strip follows the
        // selection without any explicit scroll call.
        recyclerView = new RecyclerView(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                scrollToSelected();
            }
        };
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Zero width with weight 1 makes the list take all the horizontal space left in this
        // LinearLayout.
        addView(recyclerView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Adds spacing only on the trailing side of each tab, including the last one. With offset
        // -1 the spacing comes from style.edgePadding.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int offsetWidth = offset;
                if (offset == -1) {
                    offsetWidth = style.edgePadding;
                }

                // The side depends on RtlUtils' global direction rather than on this view's own
                // layout direction: left in right-to-left, right otherwise.
                if (RtlUtils.isDirectionRTL()) {
                    outRect.left = offsetWidth;
                } else {
                    outRect.right = offsetWidth;
                }
            }
        });
    }

    /**
     * When the selected tab's view is laid out, the strip scrolls by the distance between that
     * tab's centre and this layout's centre. For example, left 500, width 100 and layout width 600
     * give 500 + 50 - 300 = 250 px to the right. When the tab is off screen,
     * smoothScrollToPosition only brings it into view. With no adapter or no selection (-1),
     * nothing happens.
     */
    private void scrollToSelected() {
        View childView = layoutManager.findViewByPosition(getSelectPosition());
        if (childView != null) {
            int dis = childView.getLeft() + childView.getWidth() / 2 - getWidth() / 2;
            recyclerView.smoothScrollBy(dis, 0);
        } else if (getSelectPosition() != -1) {
            recyclerView.smoothScrollToPosition(getSelectPosition());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // On down and move the whole parent chain is asked not to intercept, so an enclosing
        // scrolling container does not steal horizontal drags from the strip. getParent() must be
        // non-null, so touches are expected only while the view is attached.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns -1 both when no adapter is set and when the adapter has no selection.
     */
    public int getSelectPosition() {
        return adapter == null ? -1 : adapter.getSelectPos();
    }

    public void resetSelectPosition() {
        if(adapter != null){
            adapter.resetSelectedPosition();
        }
    }

    /**
     * Every row the adapter creates from here on uses this layout's style. If one adapter is set
     * on two layouts, it keeps the style of the last one.
     */
    public void setAdapter(@NonNull GenericAdapter adapter) {
        this.adapter = adapter;
        adapter.style = style;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Holds the items, the current selection and an optional default selection. Each row stores
     * its adapter position as a view tag, and onClick reads that tag to update the selection and
     * notify listeners.
     */
    public static class GenericAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {
        private List<T> items = new ArrayList<>();

        /**
         * 当前选中的条目
         */
        private int selectedPosition = -1;

        /**
         * 默认选中的条目，-1表示不设置
         */
        private int defaultPosition = -1;

        private Function3<T, String> labelConverter;
        private ResultCallback11<T> clickCallback;
        private ResultCallback11<T> callback;
        private TabStyle style;

        /**
         * 构造函数
         *
         * @param labelConverter 用户数据T转换成文案的转换器
         * @param clickCallback  选中回调
         */
        public GenericAdapter(@NonNull Function3<T, String> labelConverter,
                              @NonNull ResultCallback11<T> clickCallback) {
            this.labelConverter = labelConverter;
            this.clickCallback = clickCallback;
        }

        /**
         * A null or empty list clears every item. Neither selectedPosition nor defaultPosition is
         * touched, so both keep their old values.
         */
        public void setData(@Nullable List<T> dataList) {
            items.clear();
            if (CollectionUtils.isNotEmpty(dataList)) {
                items.addAll(dataList);
            }
            notifyDataSetChanged();
        }

        /**
         * A null or empty list leaves the items unchanged and sends no notification.
         */
        public void addData(@NonNull List<T> dataList) {
            if (CollectionUtils.isNotEmpty(dataList)) {
                items.addAll(dataList);
                notifyDataSetChanged();
            }
        }

        /**
         * Sends the selected item to clickCallback only, not to callback. A selection must already
         * exist, because getItem(-1) throws IndexOutOfBoundsException.
         */
        public void callDataChanged() {
            if(clickCallback != null){
                clickCallback.callback((T) getItem(selectedPosition));
            }
        }

        /**
         * Must run after setData, because the range check uses the current items. Only the first
         * valid call takes effect, since defaultPosition is no longer -1 afterwards. The selection
         * is set without a notification, so the highlight shows up at the next bind.
         */
        public void setDefaultPosition(int position) {
            if (position < 0 || position >= items.size()) {
                AppLog2.w("Content_ScrollTabLayout", "setDefaultPosition position is invalid:" + position);
                return;
            }
            if (defaultPosition == -1) {
                defaultPosition = position;
                selectedPosition = position;
            }
        }

        public void setCallback(ResultCallback11<T> callback) {
            this.callback = callback;
        }

        /**
         * Out-of-range and unchanged positions are ignored. Otherwise every row is rebound to
         * update colours and fonts. No callback fires here.
         */
        public void setSelectedPosition(int position) {
            if (position < 0 || position >= items.size()) {
                AppLog2.w("Content_ScrollTabLayout", "setSelectedPosition position is invalid:" + position);
                return;
            }
            if (position == selectedPosition) {
                return;
            }
            selectedPosition = position;
            notifyDataSetChanged();
        }

        /**
         * 用于重置为默认选中的条目
         */
        public void resetSelectedPosition() {
            // Does nothing unless setDefaultPosition has succeeded at least once.
            if (defaultPosition != -1) {
                setSelectedPosition(defaultPosition);
            }
        }

        public int getSelectPos() {
            return selectedPosition;
        }

        public T getItem(int position) {
            return items.get(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a bare TextView, with its size in pixels taken from style. Its maximum
            // width is 70% of the display: 1080 px gives 756 px, and longer labels end with an
            // ellipsis. The adapter itself is the click listener for every row.
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
            // Every new row gets the start margin here. onBindViewHolder then narrows it to the
            // first row only.
            layoutParams.setMarginStart(style.marginStart);
            int maxWidth = (int) (ScreenUtils.getDisplayWidth() * 0.7f);
            textView.setLayoutParams(layoutParams);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(1);
            textView.setMaxWidth(maxWidth);
            textView.setOnClickListener(this);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // If the cast gives null, the row is left unbound.
            TextView textView = CastUtils.cast(holder.itemView, TextView.class);
            if (textView == null) {
                return;
            }
            // The tag is rewritten on every bind, so onClick always reads the row's current
            // position, even for recycled views.
            textView.setTag(position);
            textView.setText(labelConverter.apply(items.get(position)));
            if (position == selectedPosition) {
                textView.setTextColor(style.selectedColor);
                FontUtils.setHwChineseMediumFonts(textView);
            } else {
                textView.setTextColor(style.normalColor);
                FontUtils.setDefaultFonts(textView);
            }
            RecyclerView.LayoutParams layoutParams = CastUtils.cast(textView.getLayoutParams(), RecyclerView.LayoutParams.class);
            if (layoutParams != null) {
                // Only the first tab keeps marginStart, which makes it the leading inset of the
                // strip. Recycled rows at other positions are set back to 0.
                layoutParams.setMarginStart(position == 0 ? style.marginStart : 0);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick(View v) {
            // A missing tag gives -1 and the click is ignored. Clicking the tab that is already
            // selected is ignored too, so listeners hear only about changes. The selection is
            // updated first, then clickCallback and then callback receive the same item.
            Integer position = CastUtils.castToInt(v.getTag(), -1);
            if (position == -1 || position == selectedPosition) {
                return;
            }
            setSelectedPosition(position);
            clickCallback.callback(items.get(position));
            if (callback != null) {
                callback.callback(items.get(position));
            }
        }
    }

    /**
     * Colours are colour ints, and text size and spacings are pixel values.
     */
    public static class TabStyle {
        /**
         * Resolved once, when the class is first initialised.
         */
        public static final int defaultEdgePadding = ResUtils
                .getDimensionPixelSize(R.dimen.reader_padding_xl);
        // 控件起始间距
        private int marginStart;

        // 左右边间距
        private int edgePadding;

        // 字体大小
        private int textSize;

        // 选中字体颜色
        private int selectedColor;

        // 非选中字体颜色
        private int normalColor;

        /**
         * marginStart and edgePadding stay 0 here. Only getDefault sets them, because the fields
         * are private and have no setters.
         */
        public TabStyle(int textSize, int selectedColor, int normalColor) {
            this.textSize = textSize;
            this.selectedColor = selectedColor;
            this.normalColor = normalColor;
        }

        public static TabStyle getDefault() {
            TabStyle defaultStyle = new TabStyle(
                    ResUtils.getDimensionPixelSize(R.dimen.reader_text_size_b12_body2),
                    ResUtils.getColor(R.color.content_high_light),
                    ResUtils.getColor(R.color.content_text_primary)
            );
            defaultStyle.marginStart = DimensionConstants.DP_24;
            defaultStyle.edgePadding = defaultEdgePadding;
            return defaultStyle;
        }
    }
}
