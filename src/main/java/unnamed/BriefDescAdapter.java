/*
 * Binds brief-description items into AttrsDialog's BriefDescViewHolder. onCreateViewHolder builds
 * each holder with the attribute callback that the inherited resolveAttrCallback gets from the
 * adapter passed in, and onBindViewHolder passes each item straight to holder.bindView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.uetool.AttrsDialog;

public class BriefDescAdapter extends AttrsCallbackResolver<BriefDescItem, AttrsDialog.Adapter.BriefDescViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull AttrsDialog.Adapter.BriefDescViewHolder holder, @NonNull BriefDescItem data) {
        holder.bindView(data);
    }

    @NonNull
    @Override
    public AttrsDialog.Adapter.BriefDescViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, RecyclerView.Adapter adapter) {
        return AttrsDialog.Adapter.BriefDescViewHolder.newInstance(parent, 
                resolveAttrCallback(adapter));
    }
}
