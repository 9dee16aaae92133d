/*
 * The contract for creating and binding one RecyclerView view holder type, so an adapter can hand
 * off holder creation and binding for items of type T.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderAdapterDelegate<T, VH extends RecyclerView.ViewHolder> {
    @NonNull
    VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, RecyclerView.Adapter adapter);

    void onBindViewHolder(@NonNull VH viewHolder, @NonNull T t);
}
