package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.common.vlayout.AbsItemHolder;

/**
 * Holder of one item inside a horizontally scrolling column (lantern, grid or list book card). It
 * owns the item view given at construction; on each fill it re-applies the column parameters when
 * the screen data changed (see {@link #updateColumnParams}) and then binds the item. Items that are
 * contents of the column ({@link ColumnContentItem4}) are exposure-tracked one by one and reported
 * through the column's {@link ExposureReporter}.
 *
 * @param <V> item view
 * @param <T> item data
 */
public abstract class BaseColumnItemHolder<V extends View, T extends ColumnItem> extends AbsItemHolder<T> {
    private static final String TAG = "Hr_Content_BaseColumnItemHolder";

    /**
     * The item view.
     */
    @NonNull
    public final V view;

    /**
     * The item bound last (null before the first fill).
     */
    public T itemData;

    /**
     * Screen-data refresh time of the column parameters applied last.
     */
    public long lastRefreshTime;

    public BaseColumnItemHolder(@NonNull Context context, @NonNull V view) {
        super(context);
        this.view = view;
    }

    @NonNull
    @Override
    public final View createView(@NonNull ViewGroup parent) {
        return view;
    }

    @NonNull
    public final V getView() {
        return view;
    }

    @Override
    public final void fillData(T item, int position, @NonNull ColumnData columnData) {
        this.itemData = item;
        if (item == null) {
            AppLog2.w(TAG, "fillData item is null");
            return;
        }
        ColumnState columnParams = item.getColumnParams();
        // Applied again only when the screen data changed since the last fill.
        if (lastRefreshTime != columnParams.getScreenDataRefreshTime()) {
            lastRefreshTime = columnParams.getScreenDataRefreshTime();
            updateColumnParams(view, columnData, columnParams);
        }

        bindData(view, item, position);

        if (view instanceof PageVisibleListener) {
            ((PageVisibleListener) view).onPageVisibleChanged(columnParams.isPageVisible());
        }
    }

    /**
     * Binds the item to the view.
     *
     * @param view     the item view
     * @param data     the item
     * @param position position of the item in the column
     */
    public abstract void bindData(@NonNull V view, @NonNull T data, int position);

    /**
     * Called before binding when the screen data of the column changed (size, edge padding). Holders
     * whose view depends on the screen override it; nothing to do by default.
     *
     * @param itemView     the item view
     * @param columnData   screen data of the column
     * @param columnParams parameters of the column
     */
    public void updateColumnParams(@NonNull V itemView, @NonNull ColumnData columnData,
        @NonNull ColumnState columnParams) {
    }

    @Override
    public boolean isNeedExposure() {
        return true;
    }

    @Override
    public CharSequence onGetIdentification() {
        if (itemData instanceof ColumnContentItem4) {
            return ((ColumnContentItem4) itemData).getName();
        }
        return null;
    }

    @Override
    public void onViewDisappeared(long duration, @NonNull ExposureUtil.ExposureRecord record) {
        if (!(itemData instanceof ColumnContentItem4)) {
            return;
        }
        ColumnContentItem4 contentItem = (ColumnContentItem4) itemData;
        ColumnState columnParams = contentItem.getColumnParams();
        ExposureReporter<com.huawei.reader.hrcontent.column.data.ColumnWrapper,
            com.huawei.reader.hrcontent.column.data.ContentWrapper> reporter = columnParams.getExposureReporter();
        // a column without a reporter is not reported
        if (reporter != null) {
            reporter.reportExposure(record, columnParams.getColumnWrapper(), contentItem.getContentWrapper());
        }
    }
}
