/*
 * Adapts a list item holder for data of type T onto an inner holder that takes type D. createView
 * builds the inner holder through createHolder and returns that holder's view, and fillData
 * converts each item with transformData before passing it on. Exposure queries and lifecycle
 * callbacks are forwarded to the inner holder. Until createView has run they answer null or false,
 * or do nothing, so binding only has an effect after the view exists.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.common.vlayout.AbsItemHolder;

/**
 * Description: 扩展ItemHolder，包装其能力委托给AbsItemHolder
 */
public abstract class DelegatingItemHolder<T, D> extends AbsItemHolder<T> {
    /**
     * Set only in createView; it stays null before that, which is why every forwarding method
     * checks it first.
     */
    public AbsItemHolder<D> delegate;

    public DelegatingItemHolder(Context context) {
        super(context);
    }

    @Override
    public void setParentHolder(AdapterPositionProvider parentHolder) {
        // If this runs before createView, the delegate created later does not receive the parent
        // holder from this call.
        super.setParentHolder(parentHolder);
        if (delegate != null) {
            delegate.setParentHolder(parentHolder);
        }
    }

    @Override
    @NonNull
    public View createView(@NonNull ViewGroup parent) {
        // Each call replaces any earlier delegate, and the view handed back is the delegate's own,
        // not one built by this class.
        delegate = createHolder(parent.getContext());

        return delegate.createView(parent);
    }

    @Override
    public void fillData(T data, int position, @NonNull ColumnData columnData) {
        if (delegate != null) {
            // The position and column data pass through unchanged; only the item itself is
            // converted to D.
            delegate.fillData(transformData(data), position, columnData);
        }
    }

    @Override
    public Long getValidDurationInMillis() {
        return (delegate != null) ? delegate.getValidDurationInMillis() : null;
    }

    @Override
    public Float getValidRatio() {
        return (delegate != null) ? delegate.getValidRatio() : null;
    }

    @Override
    public boolean isNeedExposure() {
        return (delegate != null) && delegate.isNeedExposure();
    }

    @Override
    public CharSequence onGetIdentification() {
        return (delegate != null) ? delegate.onGetIdentification() : null;
    }

    @Override
    public void onViewDisappeared(long totalDuration, @NonNull ExposureUtil.ExposureRecord exposureRecord) {
        if (delegate != null) {
            delegate.onViewDisappeared(totalDuration, exposureRecord);
        }
    }

    @Override
    public void onViewRecycled() {
        if (delegate != null) {
            delegate.onViewRecycled();
        }
    }

    @NonNull
    public abstract AbsItemHolder<D> createHolder(Context context);

    /**
     * 将data转换为delegate能接受的新类型
     */
    public abstract D transformData(T data);
}
