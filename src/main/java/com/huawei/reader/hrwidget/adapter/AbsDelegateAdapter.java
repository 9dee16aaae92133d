package com.huawei.reader.hrwidget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Sub-adapter of a delegate (virtual layout) list that holds its items; subclasses make the row
 * holders and bind them, and give their layout helper.
 *
 * @param <T>  item type
 * @param <VH> holder type
 */
public abstract class AbsDelegateAdapter<T, VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {
    private final List<T> dataSource = new ArrayList<>();

    public AbsDelegateAdapter() {
    }

    public AbsDelegateAdapter(T[] data) {
        if (data != null) {
            dataSource.addAll(Arrays.asList(data));
        }
    }

    public AbsDelegateAdapter(Collection<T> dataSource) {
        if (dataSource != null) {
            this.dataSource.addAll(dataSource);
        }
    }

    /**
     * Makes the holder for a row of the view type.
     */
    @NonNull
    public abstract VH createHolder(@NonNull ViewGroup viewGroup, int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public View inflateView(@NonNull ViewGroup viewGroup, int layoutId) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
    }

    public List<T> getDataSource() {
        return dataSource;
    }

    public T getItem(int position) {
        return position >= 0 && position < dataSource.size() ? dataSource.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }
}
