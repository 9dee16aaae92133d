/*
 * Describes a host for a virtual-layout list: it takes a DelegateAdapter with its
 * VirtualLayoutManager, exposes the list as a View, and adds scroll listeners.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

public interface VLayoutHost {

    void setAdapter(DelegateAdapter mAdapter,
                           VirtualLayoutManager layoutManager);

    View getRecyclerView();

    void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener);


}
