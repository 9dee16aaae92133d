/*
 * Abstract source of tab data: subclasses supply the item count, a title view per index, an
 * indicator and image loading, and call notifyDataSetChanged after their data changes.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class BaseTabAdapter {
    /**
     * Shared observer list; every observer registered through the methods below is notified on
     * each notifyDataSetChanged call.
     */
    public final DataSetObservable dataSetObservable = new DataSetObservable();

    // 所有的Item数量
    public abstract int getCount();

    // 返回当前item标题
    public abstract SelectionListener getTitleView(Context context, int index);

    // 返回指示器
    public abstract PagerIndicatorListener getIndicator(Context context);

    public abstract void loadImg();

    public final void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
