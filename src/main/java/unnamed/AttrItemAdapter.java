/*
 * Binds TextAttrItem entries to the TextViewHolder nested in AttrsDialog.Adapter. Creation calls
 * TextViewHolder.newInstance with only the parent, ignoring the inflater and adapter, and binding
 * passes the item straight to bindView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.uetool.AttrsDialog;

public class AttrItemAdapter extends AttrsCallbackResolver<TextAttrItem, AttrsDialog.Adapter.TextViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull AttrsDialog.Adapter.TextViewHolder holder, @NonNull TextAttrItem item) {
        holder.bindView(item);
    }

    @NonNull
    @Override
    public AttrsDialog.Adapter.TextViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, RecyclerView.Adapter adapter) {
        return AttrsDialog.Adapter.TextViewHolder.newInstance(parent);
    }
}
