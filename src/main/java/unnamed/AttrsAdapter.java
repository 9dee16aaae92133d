/*
 * Supplies the view holder for custom edit text items in the attribute dialog list. Creation goes
 * through the holder's newInstance on the parent group, and binding hands the item to the holder's
 * bindView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.uetool.AttrsDialog;

public class AttrsAdapter extends AttrsCallbackResolver<CustomEditTextItem, AttrsDialog.Adapter.AddMinusEditViewHolder> {

        @NonNull
        @Override
        public AttrsDialog.Adapter.AddMinusEditViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater             , @NonNull ViewGroup viewGroup, RecyclerView.Adapter renderer) {
            // Only the parent group is passed on; the inflater and adapter arguments go unused.
            return AttrsDialog.Adapter.AddMinusEditViewHolder.newInstance(viewGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull AttrsDialog.Adapter.AddMinusEditViewHolder addMinusEditViewHolder, @NonNull CustomEditTextItem item) {
            addMinusEditViewHolder.bindView(item);
        }
    }
