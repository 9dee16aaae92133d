/*
 * Base for adapters that supply item views to an ExFlowViewGroup from a list of items of type T.
 * Subclasses build each view in getView; the base class answers count and item queries from the
 * current list. Replacing the list with setDataList, or calling notifyDataChanged, triggers the
 * one registered listener.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.base.flowlayout.ExFlowViewGroup;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public abstract class BaseFlowAdapter<T> {
    public List<T> dataList;
    public DataChangedListener onDataChangedListener;

    public abstract View getView(ExFlowViewGroup parent, int position);

    /**
     * A null list counts as empty, so the count is 0 before any data is set.
     */
    public int getCount() {
        return null == dataList ? 0 : dataList.size();
    }

    public T getItem(int position) {
        if (null != dataList) {
            // Indexing is left to CollectionUtils; the null check above returns null for a missing
            // list.
            return CollectionUtils.getListElement(dataList, position);
        }

        return null;
    }

    public void notifyDataChanged() {
        // Only one listener is held, so a later setOnDataChangedListener replaces the earlier one.
        // With none set, the change goes unreported.
        if (null != onDataChangedListener) {
            onDataChangedListener.onChanged();
        }
    }

    public void setDataList(List<T> dataList) {
        // The list is stored as passed. If it is changed in place later, notifyDataChanged must be
        // called again.
        this.dataList = dataList;
        notifyDataChanged();
    }

    public interface DataChangedListener {
        void onChanged();
    }

    public void setOnDataChangedListener(@NonNull DataChangedListener listener) {
        this.onDataChangedListener = listener;
    }
}
