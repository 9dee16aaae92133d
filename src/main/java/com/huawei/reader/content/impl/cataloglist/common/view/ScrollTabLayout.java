/*
 * A horizontal strip of text tabs built from a RecyclerView inside a LinearLayout. GenericAdapter
 * holds the items, turns each into a label through textExtractor, and tracks one selected
 * position. Clicking a tab or calling setSelectedPosition recolors the tabs and reports the chosen
 * item to the listener. After every layout pass of the inner RecyclerView, the selected tab is
 * scrolled toward the middle. TabStyle carries the text size, colors, first-tab start margin and
 * spacing, and the layout shares its own TabStyle instance with the adapter set on it and with its
 * item decoration.
 */
package com.huawei.reader.content.impl.cataloglist.common.view;

import android.content.Context;
import android.graphics.Rect;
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

import com.huawei.reader.content.impl.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResultCallback11;
import unnamed.RtlUtils;
import unnamed.Function;
import unnamed.ListUtils;
import unnamed.CastUtils;
import unnamed.LayoutDimens;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.FontUtils;

public class ScrollTabLayout extends LinearLayout {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public GenericAdapter adapter;
    /**
     * Shared by reference with the adapter and the decoration. setSelectedColor changes this
     * object in place, and the change shows on the next bind without any refresh of its own.
     */
    public TabStyle tabStyle = TabStyle.getDefault();

    public ScrollTabLayout(Context context) {
        this(context, null);
    }

    public ScrollTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // The anonymous subclass reruns scrollToSelectedTab after each layout, so the selected tab
        // is brought toward the middle again after data changes, selection changes or resizing.
        recyclerView = new RecyclerView(context) {
            @Override
            public void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                scrollToSelectedTab();
            }
        };
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // -1 is MATCH_PARENT for both width and height.
        addView(recyclerView, -1, -1);

        // Adds the style's spacing after each tab, including the last one: on the right in
        // left-to-right layouts and on the left in right-to-left layouts. The spacing is read from
        // tabStyle on every call.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (RtlUtils.isDirectionRTL()) {
                    outRect.left = TabStyle.getItemSpacing(tabStyle);
                }
                else {
                    outRect.right = TabStyle.getItemSpacing(tabStyle);
                }
            }
        });
    }

    private void scrollToSelectedTab() {
        // Centres the selected tab in this layout. For example, a tab at x 500 relative to this
        // layout, width 100, in a 400-wide layout scrolls by 500 - 200 + 50 = 350. Does nothing
        // while the tab has no view.
        View view = layoutManager.findViewByPosition(getSelectPosition());
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int[] parentLocation = new int[2];
            getLocationOnScreen(parentLocation);
            int itemWidth = view.getWidth();
            int middleOfParent = getWidth() / 2;
            // Both positions are taken on screen, so their difference is the tab's offset inside
            // this layout whatever the ancestors' positions are.
            int left = location[0] - parentLocation[0];
            int scrollX = (left - middleOfParent) + itemWidth / 2;
            recyclerView.smoothScrollBy(scrollX, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Asks the parent not to intercept down and move events, so a horizontal swipe on the tabs
        // scrolls the strip instead of being taken by an enclosing scrolling container.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    public int getSelectPosition() {
        // -1 means there is no adapter or nothing is selected yet.
        return adapter == null ? -1 : adapter.selectedPosition;
    }

    /**
     * The adapter takes this layout's TabStyle instance and drops any style it had. The style is
     * assigned before the adapter is attached because onCreateViewHolder and onBindViewHolder read
     * it.
     */
    public void setAdapter(@NonNull GenericAdapter adapter) {
        this.adapter = adapter;
        adapter.style = tabStyle;
        recyclerView.setAdapter(adapter);
    }

    public void setSelectedColor(int selectedColor) {
        tabStyle.selectedColor = selectedColor;
    }

    public static class TabStyle {
        /**
         * Read once when the class loads.
         */
        public static final int defaultPadding = ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_l);
        public int textSize;
        public int selectedColor;
        public int normalColor;
        public int firstItemMarginStart;
        public int itemSpacing;

        /**
         * firstItemMarginStart and itemSpacing stay 0 here; getDefault fills them.
         */
        public TabStyle(int textSize, int selectedColor, int normalColor) {
            this.textSize = textSize;
            this.selectedColor = selectedColor;
            this.normalColor = normalColor;
        }

        /**
         * Static accessors read the given instance's fields, so a null style throws
         * NullPointerException.
         */
        public static int getTextSize(TabStyle outputParam) {
            return outputParam.textSize;
        }

        public static int getFirstItemMarginStart(TabStyle outputParam) {
            return outputParam.firstItemMarginStart;
        }

        public static int getSelectedColor(TabStyle outputParam) {
            return outputParam.selectedColor;
        }

        public static int getItemSpacing(TabStyle outputParam) {
            return outputParam.itemSpacing;
        }

        public static int getNormalColor(TabStyle outputParam) {
            return outputParam.normalColor;
        }

        public static TabStyle getDefault() {
            TabStyle style = new TabStyle(ResourceUtils.getDimensionPixelSize(R.dimen.reader_text_size_b12_body2), ResourceUtils.getColor(R.color.content_high_light), ResourceUtils.getColor(R.color.content_text_primary));
            style.firstItemMarginStart = LayoutDimens.marginStart;
            style.itemSpacing = defaultPadding;
            return style;
        }
    }

    /**
     * A raw adapter with one kind of holder, which wraps a TextView. Each view's tag carries the
     * position it was last bound to, and onClick reads that position back.
     */
    public static class GenericAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {
        public List<T> items = new ArrayList<>();
        public Function<T, String> textExtractor;
        /**
         * -1 until a valid position is selected; setData and addData leave it unchanged, so it
         * keeps indexing into the new list.
         */
        public int selectedPosition = -1;
        public TabStyle style;
        public ResultCallback11<T> listener;

        public GenericAdapter(@NonNull Function<T, String> textExtractor, @NonNull ResultCallback11<T> listener) {
            this.textExtractor = textExtractor;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView v = CastUtils.cast(holder.itemView, TextView.class);
            if (v == null) {
                Logger.w("Content_ScrollTabLayout", "onBindViewHolder textView is null");
                return;
            }
            v.setTag(position); // 需要知道点击的位置
            v.setText(textExtractor.apply(items.get(position)));
            // The selected tab gets the selected color and a medium font, and the others get the
            // normal color and the default font. Both branches set these because holders are
            // recycled between positions.
            if (position == selectedPosition) {
                v.setTextColor(TabStyle.getSelectedColor(style));
                FontUtils.setHwChineseMediumFonts(v);
            }
            else {
                v.setTextColor(TabStyle.getNormalColor(style));
                FontUtils.setDefaultFonts(v);
            }
            RecyclerView.LayoutParams layoutParams = CastUtils.cast(v.getLayoutParams(), RecyclerView.LayoutParams.class);
            if (layoutParams != null) {
                // Holders are created with the start margin on every tab, so binding keeps it only
                // at position 0 and sets it to 0 for all other positions.
                layoutParams.setMarginStart(position == 0 ? TabStyle.getFirstItemMarginStart(style) : 0);
            }
        }

        @Override
        public void onClick(View v) {
            // A tag that cannot be read as an int yields -1 and the click is ignored. A click on
            // the tab that is already selected does nothing, so the listener fires only when the
            // selection changes.
            int position = CastUtils.castToInt(v.getTag(), -1);
            if (position != -1 && position != selectedPosition) {
                setSelectedPosition(position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabStyle.getTextSize(style));
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
            lp.setMarginStart(TabStyle.getFirstItemMarginStart(style));
            textView.setLayoutParams(lp);
            textView.setOnClickListener(this);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        /**
         * Replaces all items, leaves the list empty when data is null or empty, and always redraws
         * the whole list.
         */
        public void setData(@Nullable List<T> data) {
            items.clear();
            if (ListUtils.isNotEmpty(data)) {
                items.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void setSelectedPosition(int position) {
            // Rejects the current position and any position outside the list with a warning, so
            // with 5 items only 0 to 4, other than the selected one, pass. On success every tab is
            // rebound, the resulting relayout scrolls the new tab toward the middle, and the
            // listener receives the new item synchronously.
            if (position == selectedPosition || position < 0 || position >= items.size()) {
                Logger.w("Content_ScrollTabLayout", "setSelectedPosition position is invalid:" + position);
                return;
            }
            selectedPosition = position;
            notifyDataSetChanged();
            listener.callback(items.get(selectedPosition));
        }

        /**
         * Appends items; unlike setData, empty input leaves the list untouched and skips the
         * refresh.
         */
        public void addData(@NonNull List<T> data) {
            if (ListUtils.isNotEmpty(data)) {
                items.addAll(data);
                notifyDataSetChanged();
            }
        }
    }
}
