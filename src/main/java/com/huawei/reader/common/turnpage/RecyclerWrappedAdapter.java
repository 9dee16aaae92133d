/*
 * Adapts a plain RecyclerView.Adapter so it can sit inside a vlayout DelegateAdapter. Every call
 * is forwarded to the wrapped adapter. View types are renamed to types registered in
 * ViewTypeRegistry under this class's name plus the wrapped type, and a map from new type to
 * wrapped type lets holder creation ask the wrapped adapter for the right type. A data observer
 * registered in the constructor forwards the wrapped adapter's change notifications to this
 * adapter.
 */
package com.huawei.reader.common.turnpage;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import unnamed.ViewTypeRegistry;

public class RecyclerWrappedAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw type, so any wrapped adapter's holders can be passed back through onBindViewHolder
     * unchanged.
     */
    public final RecyclerView.Adapter wrappedAdapter;

    /**
     * Maps the registry type back to the wrapped adapter's type; it is filled lazily by
     * getItemViewType.
     */
    public final SparseIntArray viewTypeMap = new SparseIntArray();

    public final LayoutHelper layoutHelper;

    public RecyclerWrappedAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // Without an explicit helper, the items are laid out by a plain LinearLayoutHelper.
        this(adapter, new LinearLayoutHelper());
    }

    public RecyclerWrappedAdapter(@NonNull RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter,
        @NonNull LayoutHelper layoutHelper) {
        wrappedAdapter = adapter;
        this.layoutHelper = layoutHelper;
        registerDataObserver();
    }

    private void registerDataObserver() {
        wrappedAdapter.registerAdapterDataObserver(new WrappedDataObserver(this));
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        int oldType = wrappedAdapter.getItemViewType(position);
        // The name is built from this class's name, not the wrapped adapter's; for wrapped type 3
        // it is this class's name followed by "3".
        String typeName = RecyclerWrappedAdapter.class.getName() + oldType;
        int newType = ViewTypeRegistry.getInstance().getViewType(typeName);
        // Re-adding an existing key stores the same pair again; RecyclerView asks for a position's
        // type before creating a holder for it, so the entry exists when onCreateViewHolder looks
        // it up.
        viewTypeMap.append(newType, oldType);
        return newType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A type never seen by getItemViewType is missing from the map, and the lookup then
        // returns 0.
        int oldType = viewTypeMap.get(viewType);
        return wrappedAdapter.onCreateViewHolder(parent, oldType);
    }

    /**
     * Each callback forwards to the wrapping adapter with the same positions, since both adapters
     * list the items in the same order.
     */
    public static class WrappedDataObserver extends RecyclerView.AdapterDataObserver {

        public final DelegateAdapter.Adapter<?> adapter;

        public WrappedDataObserver(DelegateAdapter.Adapter<?> adapter) {
            this.adapter = adapter;
        }

        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void onChanged() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (adapter != null) {
                adapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (adapter != null) {
                adapter.notifyItemRangeInserted(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (adapter != null) {
                // Only the start and end positions are passed on; itemCount is not used.
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (adapter != null) {
                adapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
        }
    }
}
