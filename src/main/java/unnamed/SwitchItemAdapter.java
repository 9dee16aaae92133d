/*
 * Adapts switch items for the attribute dialog list: each holder is created by
 * SwitchViewHolder.newInstance with the callback resolved from the given adapter, and binding just
 * hands the item to the holder's bindView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.uetool.AttrsDialog;
import me.ele.uetool.base.item.SwitchItem;

public class SwitchItemAdapter extends AttrsCallbackResolver<SwitchItem, AttrsDialog.Adapter.SwitchViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull AttrsDialog.Adapter.SwitchViewHolder holder, @NonNull SwitchItem item) {
        holder.bindView(item);
    }

    @NonNull
    @Override
    public AttrsDialog.Adapter.SwitchViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, RecyclerView.Adapter adapter) {
        return AttrsDialog.Adapter.SwitchViewHolder.newInstance(parent, resolveAttrCallback(adapter));
    }

}
