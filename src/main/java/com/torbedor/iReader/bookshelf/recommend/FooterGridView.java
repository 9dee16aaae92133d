/*
 * A GridView that appends full-width footer rows after its adapter's items. addFooterView wraps
 * each footer in a FullWidthFixedViewLayout container and records it in footerViews; once any
 * footer exists, setAdapter or refreshAdapter wraps the real adapter in FooterWrapperAdapter,
 * which holds that same list. The wrapper pads the last data row with invisible cells, then gives
 * each footer a whole row whose first cell is the container and whose other cells are invisible
 * spacers. After every measure pass, onMeasure pushes the grid's column count, column width and
 * measured row height into the wrapper so its position math and spacer sizes follow the current
 * layout.
 */
package com.torbedor.iReader.bookshelf.recommend;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

import unnamed.ShelfModeManager;

public class FooterGridView extends GridView {

    public static final String TAG = "FooterGridView";
    /**
     * Shared by reference with every FooterWrapperAdapter built here, so footers appended later
     * reach the wrapper on its next notifyDataSetChanged.
     */
    public ArrayList<FooterInfo> footerViews;
    /**
     * Scratch rect reused by measureVisibleHeight so no Rect is allocated per call.
     */
    public Rect tempRect = new Rect();

    public FooterGridView(Context context) {
        super(context);
        footerViews = new ArrayList<FooterInfo>();
        // Each constructor turns child clipping off through super, and the setClipChildren
        // override ignores later calls, so clipping stays off for the grid's lifetime.
        disableClipChildren();
    }

    public FooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerViews = new ArrayList<FooterInfo>();
        disableClipChildren();
    }

    public FooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footerViews = new ArrayList<FooterInfo>();
        disableClipChildren();
    }

    /**
     * A height of -1 means insertFooter sets no minimum height on the container.
     */
    private void addFooter(final View footerView, Object footerData, boolean isSelectable) {
        insertFooter(footerView, footerData, isSelectable, -1);
    }

    /**
     * A null view is ignored, and any view that is not a ShelfFooterView throws
     * IllegalArgumentException, because getView casts footer views to ShelfFooterView to call
     * notifyDataSetChange. The view is detached from any earlier parent before going into its new
     * container, since a view can have only one parent.
     */
    private void insertFooter(View footerView, Object footerData, boolean isSelectable, int height) {
        if (footerView == null) {
            return;
        }

        if (!(footerView instanceof ShelfFooterView)) {
            throw new IllegalArgumentException("footerView must be extends " +
                    ShelfFooterView.class.getName());
        }

        ViewParent parent = footerView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(footerView);
        }

        FooterInfo footerInfo = new FooterInfo();
        FrameLayout container = new FullWidthFixedViewLayout(getContext());
        if (height > 0) {
            container.setMinimumHeight(height);
        }
        container.addView(footerView);
        footerInfo.view = footerView;
        footerInfo.container = container;
        footerInfo.data = footerData;
        footerInfo.enabled = isSelectable;
        // No duplicate check: adding the same view again creates a second entry and moves the view
        // into the new container.
        footerViews.add(footerInfo);
        refreshAdapter();
    }

    /**
     * Returns 0 for a null or hidden view; otherwise returns the height of the part currently
     * visible on screen, from getLocalVisibleRect, not the full measured height.
     */
    private int measureVisibleHeight(View view) {
        if (view == null || !view.isShown()) {
            return 0;
        }

        view.getLocalVisibleRect(tempRect);
        return tempRect.height();
    }

    public boolean hasFooterView() {
        return getFooterViewCount() > 0;
    }

    private void disableClipChildren() {
        super.setClipChildren(false);
    }

    /**
     * 子view的裁剪在构造时已关闭，外部调用不再生效
     */
    @Override
    public void setClipChildren(boolean clipChildren) {
    }

    /**
     * Wraps only when footers already exist; a footer added later wraps the adapter through
     * refreshAdapter. The column count is copied only when above 1, because the wrapper defaults
     * to 1, its setNumColumns throws below 1, and GridView's getNumColumns can still report
     * AUTO_FIT (-1) before the first layout.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (hasFooterView()) {
            FooterWrapperAdapter wrapper = new FooterWrapperAdapter(
                    footerViews, adapter);
            int numColumns = getNumColumns();
            if (numColumns > 1) {
                wrapper.setNumColumns(numColumns);
            }
            super.setAdapter(wrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

    public int getFooterViewCount() {
        return footerViews == null ? 0 : footerViews.size();
    }

    /**
     * Measures the last real item to learn the row height used for padding cells. It returns 0
     * unless the current adapter is a FooterWrapperAdapter whose wrapped adapter has items; it
     * fetches a fresh view at realCount - 1 with no convertView, which the wrapper forwards to the
     * wrapped adapter because that position is below its count.
     */
    private int getRowHeight() {
        ListAdapter adapter = getAdapter();
        int realCount = 0;
        if (adapter != null) {
            if (adapter instanceof FooterWrapperAdapter) {
                FooterWrapperAdapter wrapper = (FooterWrapperAdapter) adapter;
                if (wrapper.getWrappedAdapter() != null)
                    realCount = wrapper.getWrappedAdapter().getCount();
            }

            if (realCount > 0) {
                View child = getAdapter().getView(realCount - 1, null, this);
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) child.getLayoutParams();
                if (lp == null) {
                    lp = (AbsListView.LayoutParams) generateDefaultLayoutParams();
                    child.setLayoutParams(lp);
                }
                // With an UNSPECIFIED parent spec and no padding, a fixed lp.height becomes an
                // EXACTLY spec of that size, while MATCH_PARENT or WRAP_CONTENT becomes
                // UNSPECIFIED, so the item reports its natural height; the width spec 0 is
                // likewise UNSPECIFIED.
                int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height);
                child.measure(0, childHeightSpec);
                // 高度，需要测量
                return child.getMeasuredHeight();
            }
        }
        return 0;
    }

    /**
     * Runs after super so GridView has already resolved its column count and width. setNumColumns
     * notifies observers only when the count actually changes, so repeated passes cause no extra
     * refresh; column width and row height are stored silently and used at the next getView.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter instanceof FooterWrapperAdapter) {
            FooterWrapperAdapter wrapperAdapter = (FooterWrapperAdapter) adapter;
            wrapperAdapter.setNumColumns(getNumColumns());
            wrapperAdapter.setColumnWidth(getColumnWidth());
            wrapperAdapter.setRowHeight(getRowHeight());
        }
    }

    public void addFooterView(View v) {
        addFooter(v, null, true);
    }

    public void addFooterView(View v, int height) {
        insertFooter(v, null, true, height);
    }

    /**
     * Returns true only when the wrapper removed the view. The cast assumes the adapter is a
     * wrapper whenever footers exist. Because the wrapper's list is footerViews itself, its
     * removeFooter already drops the entry and notifies, and removeFooterFromList then drops at
     * most one further entry for the same view.
     */
    public boolean removeFooterView(View v) {
        boolean status = false;
        if (hasFooterView()) {
            ListAdapter adapter = getAdapter();
            if (adapter != null) {
                if (((FooterWrapperAdapter) adapter).removeFooter(v)) {
                    status = true;
                }
            }
            removeFooterFromList(v, footerViews);
        }
        return status;
    }

    /**
     * Compares by identity and removes only the first matching entry.
     */
    private void removeFooterFromList(View v,
                                      ArrayList<FooterInfo> where) {
        int len = where.size();
        for (int i = 0; i < len; ++i) {
            FooterInfo info = where.get(i);
            if (info.view == v) {
                where.remove(i);
                break;
            }
        }
    }

    /**
     * Subtracts footerSlotCount as last computed by getCount, which counts padding and footer
     * cells together: with 3 columns, 7 items and 1 footer that is 2 + 3 = 5.
     */
    public int getChildCountWithOutFooter() {
        ListAdapter listAdapter = super.getAdapter();
        if (listAdapter != null && listAdapter instanceof FooterWrapperAdapter) {
            FooterWrapperAdapter adapter = (FooterWrapperAdapter) listAdapter;
            return super.getChildCount() - FooterWrapperAdapter.getFooterSlotCount(adapter);
        } else {
            return super.getChildCount();
        }

    }

    /**
     * Adds up only the on-screen part of each shown container, skipping null entries and hidden
     * containers.
     */
    public int getFooterViewShownHeight() {
        if (!hasFooterView()) {
            return 0;
        }
        int measuredHeight = 0;
        for (FooterInfo footerInfo : footerViews) {
            if (footerInfo == null || !footerInfo.container.isShown()) {
                continue;
            }
            measuredHeight += measureVisibleHeight(footerInfo.container);
        }
        return measuredHeight;
    }

    /**
     * Position of the first footer's container within the grid; a hidden container, like no
     * footers at all, yields 0.
     */
    public int getFirstFooterViewTop() {
        if (!hasFooterView()) {
            return 0;
        }

        FooterInfo footerInfo = footerViews.get(0);
        int top = (footerInfo.container != null && footerInfo.container.isShown()) ? footerInfo.container.getTop() : 0;
        return top;
    }

    /**
     * Returns the caller's own adapter whether or not it has been wrapped for footers.
     */
    public ListAdapter getWrappedAdapter() {
        ListAdapter listAdapter = super.getAdapter();
        if (listAdapter instanceof FooterWrapperAdapter) {
            return ((FooterWrapperAdapter) listAdapter).getWrappedAdapter();
        }
        return super.getAdapter();
    }

    public boolean hasFooterViewShown() {
        if (!hasFooterView()) {
            return false;
        }
        ViewGroup viewGroup;
        for (FooterInfo footerInfo : footerViews) {
            viewGroup = footerInfo.container;
            if (viewGroup != null && viewGroup.isShown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no adapter set yet there is nothing to refresh; the footers are picked up when
     * setAdapter runs. An existing wrapper is only notified because it already shares footerViews;
     * a plain adapter is wrapped now, with the same column rule as setAdapter.
     */
    private void refreshAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter instanceof FooterWrapperAdapter) {
            ((FooterWrapperAdapter) adapter).notifyDataSetChanged();
        } else {
            FooterWrapperAdapter wrapper = new FooterWrapperAdapter(footerViews, adapter);
            int numColumns = getNumColumns();
            if (numColumns > 1) {
                wrapper.setNumColumns(numColumns);
            }
            super.setAdapter(wrapper);
        }
    }

    /**
     * view is the ShelfFooterView, container is the full-width frame that the grid actually lays
     * out, data is what getItem returns for the footer's cells, and enabled is what isEnabled
     * returns for them.
     */
    public static class FooterInfo {
        public View view;
        public ViewGroup container;
        public Object data;
        public boolean enabled;
    }

    public static class FooterWrapperAdapter implements WrapperListAdapter,
            Filterable {
        public final ListAdapter wrappedAdapter;
        public final boolean filterable;
        public ArrayList<FooterInfo> footers;
        /**
         * Carries notifications for footer and column changes; observers registered here are also
         * registered on the wrapped adapter, so data changes from either source reach the grid.
         */
        public final DataSetObservable observable = new DataSetObservable();
        public boolean footersEnabled;
        /**
         * Stays 1 until the grid supplies its real count, which makes every position calculation
         * below treat the grid as a single column.
         */
        public int numColumns = 1;
        public int columnWidth;
        public int rowHeight;

        /**
         * footer及补位空格在列表末尾所占的格子数
         */
        public int footerSlotCount;

        /**
         * footers is always null when the constructor runs, so the else branch stores the given
         * list by reference rather than copying it. Filterability is decided once from the wrapped
         * adapter, and a null list throws IllegalArgumentException.
         */
        public FooterWrapperAdapter(
                ArrayList<FooterInfo> headerViewInfos,
                ListAdapter adapter) {
            wrappedAdapter = adapter;
            filterable = adapter instanceof Filterable;

            if (headerViewInfos == null) {
                throw new IllegalArgumentException(
                        "headerViewInfos cannot be null");
            }

            if (footers != null) {
                footers.clear();
                footers.addAll(headerViewInfos);
            } else {
                footers = headerViewInfos;
            }
            // footersEnabled is recomputed only here and in removeFooter; footers later appended
            // to the shared list do not change it.
            footersEnabled = checkFootersEnabled(footers);
        }

        public static int getFooterSlotCount(FooterWrapperAdapter adapter) {
            return adapter.footerSlotCount;
        }

        /**
         * True for a null or empty list; false as soon as one footer is not selectable.
         */
        private boolean checkFootersEnabled(ArrayList<FooterInfo> footerViewInfos) {
            if (footerViewInfos != null) {
                for (FooterInfo footer : footerViewInfos) {
                    if (!footer.enabled) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Returns an empty FooterInfo, whose view and container are null, for a negative index or
         * when there are no footers.
         */
        private FooterInfo getFooter(int footerPostion) {
            if (footerPostion < 0 || getFootersCount() <= 0 || footerPostion > footers.size()) {
                return new FooterInfo();
            }
            return footers.get(footerPostion);
        }

        @Override
        public boolean areAllItemsEnabled() {
            if (wrappedAdapter != null) {
                return footersEnabled && wrappedAdapter.areAllItemsEnabled();
            } else {
                return true;
            }
        }

        /**
         * Example with 3 columns, 7 items and 1 footer: 7 % 3 = 1, so footerSlotCount = 1 * 3 + (3
         * - 1) = 5 and the count is 12, where positions 7 and 8 pad the last data row, 9 is the
         * footer and 10 and 11 are spacers. With 6 items no padding is needed and the count is 9.
         * Without a wrapped adapter each footer fills one row.
         */
        @Override
        public int getCount() {
            if (wrappedAdapter != null) {
                int adapterCount = wrappedAdapter.getCount(); //adpter原本的count

                int countWithFooter;
                if (adapterCount % numColumns == 0) { // 保证格式正确
                    footerSlotCount = getFootersCount() * numColumns;
                } else { // 保证格式正确, 补空位
                    footerSlotCount = getFootersCount() * numColumns + (numColumns - (adapterCount % numColumns));
                }

                countWithFooter = wrappedAdapter.getCount() + footerSlotCount;
                return countWithFooter;
            } else {
                footerSlotCount = getFootersCount() * numColumns;
                return footerSlotCount;
            }
        }

        @Override
        public Filter getFilter() {
            if (filterable) {
                return ((Filterable) wrappedAdapter).getFilter();
            } else {
                return null;
            }
        }

        public int getFootersCount() {
            if (footers != null) {
                return footers.size();
            }
            return 0;
        }

        /**
         * Maps cells past the data to a footer index by row. With 3 columns and 7 items, position
         * 9 gives 9 / 3 - 7 / 3 = 1, less one for the padding row, so footer 0; padding positions
         * 7 and 8 give max(0, -1) = 0, also footer 0. Without a wrapped adapter only the first
         * cell of each footer row has data, and the others return null.
         */
        @Override
        public Object getItem(int position) {
            if (wrappedAdapter != null) {
                int adapterCount = wrappedAdapter.getCount(); //adpter原本的count
                if (position >= adapterCount && getFootersCount() > 0) {
                    int originCount = position / numColumns - adapterCount / numColumns;
                    if (adapterCount % numColumns == 0) {
                        return footers.get(originCount).data;
                    } else {
                        return footers.get(Math.max(0, originCount - 1)).data;
                    }
                } else {
                    return wrappedAdapter.getItem(position);
                }
            } else {
                return position % numColumns == 0 ? footers.get(position / numColumns).data : null;
            }

        }

        /**
         * Every position, footer and padding cells included, takes its id from the wrapped
         * adapter; without one all ids are -1.
         */
        @Override
        public long getItemId(int position) {
            if (wrappedAdapter != null) {
                return wrappedAdapter.getItemId(position);
            } else {
                return -1;
            }
        }

        /**
         * First cells of footer rows report -2, AdapterView's header-or-footer type, which the
         * grid does not recycle. Other positions past the data report wrapped type count + 1 while
         * below adapterCount + (numColumns - adapterCount % numColumns), and the wrapped type
         * count after that, both inside the range declared by getViewTypeCount.
         */
        @Override
        public int getItemViewType(int position) {
            if (wrappedAdapter != null) {
                int adapterCount = wrappedAdapter.getCount(); //adpter原本的count
                if (position < adapterCount) {
                    return wrappedAdapter.getItemViewType(position);
                } else if (position % numColumns == 0) {
                    return -2;
                } else if (position < adapterCount + (numColumns - (adapterCount % numColumns))) {
                    return wrappedAdapter.getViewTypeCount() + 1;
                } else {
                    return wrappedAdapter.getViewTypeCount();
                }
            } else {
                return position % numColumns != 0 ? 1 : -2;
            }
        }

        /**
         * Position example with 3 columns, 7 items and 1 footer: 7 and 8 are invisible padding
         * cells sized columnWidth by rowHeight, 9 gives footer index 3 - 2 - 1 = 0 and returns its
         * container, and 10 and 11 are invisible spacers. Each time a container is returned, it is
         * set GONE while ShelfModeManager reports edit or drag mode, otherwise VISIBLE, and its
         * ShelfFooterView is told to refresh.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (wrappedAdapter != null) {
                int adapterCount = wrappedAdapter.getCount(); //adpter原本的count
                if (position >= adapterCount && getFootersCount() > 0) { // 有footer，并且需要绘制该位置的是footer
                    if (adapterCount % numColumns == 0) { //数据正确，绘制真正的footer
                        int originCount = position / numColumns - adapterCount / numColumns;
                        FooterInfo footerInfo = getFooter(originCount);
                        if (position % numColumns == 0) {
                            ShelfModeManager manager = ShelfModeManager.getInstance();
                            if (manager.isEdit() || manager.isDrag()) {
                                footerInfo.container.setVisibility(View.GONE);
                            } else {
                                footerInfo.container.setVisibility(View.VISIBLE);
                            }
                            ((ShelfFooterView) footerInfo.view).notifyDataSetChange();
                            return footerInfo.container;
                        } else {
                            View convertView2 = getWrappedView(convertView, parent);
                            convertView2.setVisibility(View.INVISIBLE);
                            // The spacer takes the container's current height as its minimum;
                            // before the container's first layout that height is 0.
                            convertView2.setMinimumHeight(footerInfo.container.getHeight());
                            return convertView2;
                        }
                    } else { //数据不正确，绘制填补的空view
                        if (position < adapterCount + (numColumns - (adapterCount % numColumns))) {
                            View convertView2 = getWrappedView(convertView, parent);
                            convertView2.setVisibility(View.INVISIBLE);
                            convertView2.setMinimumWidth(columnWidth);
                            convertView2.setMinimumHeight(rowHeight);
                            return convertView2;
                        } else { //绘制真正的footer
                            int originCount = position / numColumns - adapterCount / numColumns - 1;
                            FooterInfo footerInfo = getFooter(originCount);
                            if (position % numColumns == 0) {
                                ShelfModeManager manager = ShelfModeManager.getInstance();
                                if (manager.isEdit() || manager.isDrag()) {
                                    footerInfo.container.setVisibility(View.GONE);
                                } else {
                                    footerInfo.container.setVisibility(View.VISIBLE);
                                }
                                ((ShelfFooterView) footerInfo.view).notifyDataSetChange();
                                return footerInfo.container;
                            } else {
                                View convertView2 = getWrappedView(convertView, parent);
                                convertView2.setVisibility(View.INVISIBLE);
                                convertView2.setMinimumHeight(footerInfo.container.getHeight());
                                return convertView2;
                            }
                        }
                    }
                } else { //绘制原adapter的item
                    return wrappedAdapter.getView(position, convertView, parent);
                }
            } else {
                // With no wrapped adapter every row belongs to one footer, chosen by position /
                // numColumns.
                FooterInfo footerInfo = getFooter(position / numColumns);
                if (position % numColumns == 0) {
                    ShelfModeManager manager = ShelfModeManager.getInstance();
                    if (manager.isEdit() || manager.isDrag()) {
                        footerInfo.container.setVisibility(View.GONE);
                    } else {
                        footerInfo.container.setVisibility(View.VISIBLE);
                    }
                    ((ShelfFooterView) footerInfo.view).notifyDataSetChange();
                    return footerInfo.container;
                } else {
                    // No wrapped adapter exists to supply a placeholder, so a plain View is
                    // created when none can be reused.
                    View convertView2 = convertView != null ? convertView : new View(parent.getContext());
                    convertView2.setVisibility(View.INVISIBLE);
                    convertView2.setMinimumHeight(footerInfo.container.getHeight());
                    return convertView2;
                }
            }
        }

        /**
         * The caller hides and resizes whatever comes back, so its content is irrelevant, but the
         * wrapped adapter's getView must accept position -1 without failing.
         */
        private View getWrappedView(View convertView, ViewGroup parent) {
            // 以-1作为position向原adapter取占位view
            return wrappedAdapter.getView(-1, convertView, parent);
        }

        /**
         * The two extra types are the padding and spacer cells; the footer type -2 is left out of
         * the count, since the grid does not recycle it.
         */
        @Override
        public int getViewTypeCount() {
            if (wrappedAdapter != null) {
                return wrappedAdapter.getViewTypeCount() + 2;
            } else {
                return 2;
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return wrappedAdapter;
        }

        @Override
        public boolean hasStableIds() {
            if (wrappedAdapter != null) {
                return wrappedAdapter.hasStableIds();
            } else {
                return false;
            }
        }

        /**
         * Any footer makes the adapter non-empty, even when there is no data.
         */
        @Override
        public boolean isEmpty() {
            return (wrappedAdapter == null || wrappedAdapter.isEmpty())
                    && getFootersCount() == 0;
        }

        /**
         * Uses the same position-to-footer mapping as getItem, so padding cells report the first
         * footer's enabled flag.
         */
        @Override
        public boolean isEnabled(int position) {
            if (wrappedAdapter != null) {
                int adapterCount = wrappedAdapter.getCount(); //adpter原本的count
                if (position >= adapterCount && getFootersCount() > 0) {
                    int originCount = position / numColumns - adapterCount / numColumns;
                    if (adapterCount % numColumns == 0) {
                        return footers.get(originCount).enabled;
                    } else {
                        return footers.get(Math.max(0, originCount - 1)).enabled;
                    }
                } else {
                    return wrappedAdapter.isEnabled(position);
                }
            } else {
                return (position % numColumns == 0) && footers.get(position / numColumns).enabled;
            }

        }

        public void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
            if (wrappedAdapter != null) {
                wrappedAdapter.registerDataSetObserver(observer);
            }
        }

        /**
         * Removes only the first entry holding this exact view, then recomputes footersEnabled and
         * notifies so the grid recounts its cells.
         */
        public boolean removeFooter(View footerView) {
            for (int i = 0; i < footers.size(); ++i) {
                FooterInfo info = footers.get(i);
                if (info.view == footerView) {
                    footers.remove(i);
                    footersEnabled = checkFootersEnabled(footers);
                    observable.notifyChanged();
                    return true;
                }
            }
            return false;
        }

        public void setColumnWidth(int columnWidth) {
            this.columnWidth = columnWidth;
        }

        /**
         * Throws below 1, and notifies only when the value changes, because getCount and every
         * position mapping depend on it.
         */
        public void setNumColumns(int numColumns) {
            if (numColumns < 1) {
                throw new IllegalArgumentException("Number of columns must be 1 or more");
            }
            if (this.numColumns != numColumns) {
                this.numColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        public void setRowHeight(int rowHeight) {
            this.rowHeight = rowHeight;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
            if (wrappedAdapter != null) {
                wrappedAdapter.unregisterDataSetObserver(observer);
            }
        }
    }

    /**
     * An inner class, so it can read the enclosing grid's measured width and padding. It replaces
     * its width with the grid's inner width and keeps the incoming mode: a grid 1080 px wide with
     * 24 px padding on each side gives 1032 px.
     */
    public class FullWidthFixedViewLayout extends FrameLayout {
        public FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int targetWidth = FooterGridView.this.getMeasuredWidth() - FooterGridView.this.getPaddingLeft() - FooterGridView.this.getPaddingRight();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.getMode(widthMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
