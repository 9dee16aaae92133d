/*
 * Shows NamedBitmap items in the attributes dialog's list. Each row gets a BitmapInfoViewHolder
 * built from the parent view group, and each item is bound by passing it to that holder's
 * bindView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.uetool.AttrsDialog;

public class AttrsViewAdapter extends AttrsCallbackResolver<NamedBitmap, AttrsDialog.Adapter.BitmapInfoViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull AttrsDialog.Adapter.BitmapInfoViewHolder holder, @NonNull NamedBitmap item) {
        holder.bindView(item);
    }

    @NonNull
    @Override
    public AttrsDialog.Adapter.BitmapInfoViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, RecyclerView.Adapter adapter) {
        // The holder builds its own row from the parent alone.
        return AttrsDialog.Adapter.BitmapInfoViewHolder.newInstance(parent);
    }
}
