/*
 * Base adapter for recycler lists that holds a list of items plus an optional context, fragment,
 * play-source type and two click listeners for subclasses to use. Setters store each collaborator
 * and log whether it is null. The item list object stays the same for the adapter's lifetime;
 * setData only replaces its contents.
 */
package com.huawei.reader.hrwidget.adapter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.FragmentReceiver;
import com.huawei.hvi.ability.component.log.Logger;

public abstract class BaseRecyclerViewAdapter<E, VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> implements FragmentReceiver {
    public String playSourceType;
    public Context context;
    /**
     * Created once and never reassigned, so a reference taken from getData() keeps seeing later
     * setData contents.
     */
    public List<E> data = new ArrayList<>();
    public ItemClickListener onItemClickListener;
    public Fragment fragment;
    public MoreClickListener moreClickListener;

    /**
     * A null context is accepted and only logged.
     */
    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
        Logger.d("HRWidget_BaseRecyclerViewAdapter", "mContext is null ? " + (this.context == null));
    }

    public List<E> getData() {
        // Returns the live backing list, not a copy, so edits made through it change what the
        // adapter shows.
        return this.data;
    }

    @Override
    public int getItemCount() {
        // Treats a null or empty list as zero items.
        return CollectionUtils.isEmpty(data) ? 0 : data.size();
    }

    public void setData(List<E> data) {
        // Copying before clearing keeps the call correct when the argument is this adapter's own
        // list; clearing first would empty it. A null or empty argument leaves the adapter with no
        // items.
        List<E> items = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data)) {
            items.addAll(data);
        }
        this.data.clear();
        this.data.addAll(items);
    }

    @Override
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
        Logger.d("HRWidget_BaseRecyclerViewAdapter", "mFragment is null ? " + (this.fragment == null));
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
        Logger.d("HRWidget_BaseRecyclerViewAdapter", "mOuterListener is null ? " + (this.onItemClickListener == null));
    }

    public void setOnMoreClickListener(MoreClickListener moreListener) {
        this.moreClickListener = moreListener;
        Logger.d("HRWidget_BaseRecyclerViewAdapter", "mMoreClickListener is null ? " + (this.moreClickListener == null));
    }

    public void setPlaySourceType(String playSourceType) {
        this.playSourceType = playSourceType;
        Logger.d("HRWidget_BaseRecyclerViewAdapter", "mPlaySourceType is null ? " + (this.playSourceType == null));
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Takes no position, so the handler cannot tell which item was tapped.
     */
    public interface MoreClickListener {
        void onItemClick();
    }
}
