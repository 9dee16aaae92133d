package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.vlayout.AbsItemHolder;

/**
 * Adapts AbsItemHolder to RecyclerView. The holder gets its count and position within the
 * sub-adapter from here.
 */
public class ItemViewHolder<T> extends RecyclerView.ViewHolder implements AdapterPositionProvider {

    @NonNull
    public final AbsItemHolder<T> itemHolder;

    /**
     * Set by the binding code through the setters. Both fields are 0 until set.
     */
    public int itemCount;

    public int subPosition;

    public ItemViewHolder(@NonNull View itemView, @NonNull AbsItemHolder<T> itemHolder) {
        super(itemView);
        this.itemHolder = itemHolder;
        // Registers this holder as the parent during construction, so the item holder can query
        // its position at any time afterwards.
        itemHolder.setParentHolder(this);
    }

    @Override
    public int getAdapterCountInSub() {
        return itemCount;
    }

    @Override
    public int getAdapterPositionInSub() {
        return subPosition;
    }

    @NonNull
    public AbsItemHolder<T> getItemHolder() {
        return itemHolder;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setSubPosition(int subPosition) {
        this.subPosition = subPosition;
    }
}
