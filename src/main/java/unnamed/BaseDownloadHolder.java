package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A chapter row of the batch download selection list (SelectionsAdapter): the holder builds its
 * views into itemView, binds one item, re-applies its colours on a theme change, and says whether
 * the item can be downloaded without buying it (free or bought).
 */
public abstract class BaseDownloadHolder<T> extends RecyclerView.ViewHolder implements ThemeChangeable {

    public BaseDownloadHolder(View itemView, Context context) {
        super(itemView);
    }

    public abstract void bind(BaseDownloadHolder holder, T data, int position);

    public abstract boolean isAvailable(T data);
}
