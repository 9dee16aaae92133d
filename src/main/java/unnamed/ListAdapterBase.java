/*
 * Base list adapter that keeps its own copy of the items, an inflater from the application
 * context, and an item layout id for subclasses to build rows with. Item ids are simply positions.
 * Subclasses must still supply getView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.torbedor.iReader.app.APP;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapterBase extends BaseAdapter {
    public LayoutInflater inflater;
    public int itemLayoutId;
    public List items;

    public ListAdapterBase(List list, int itemLayoutId) {
        // The list is copied, so later changes to the caller's list do not show here; a null list
        // leaves the adapter empty.
        this.items = new ArrayList();
        if (list != null) {
            this.items.clear();
            this.items.addAll(list);
        }
        this.inflater = (LayoutInflater) APP.getAppContext().getSystemService("layout_inflater");
        this.itemLayoutId = itemLayoutId;
    }

    public void clear() {
        if (this.items != null) {
            this.items.clear();
        }
    }

    @Override
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public List getDatas() {
        return this.items;
    }

    @Override
    public Object getItem(int position) {
        if (this.items == null) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean remove(Object item) {
        return this.items.remove(item);
    }

    /**
     * A null list is ignored and the current items are kept. No notifyDataSetChanged call is made
     * here, so the caller must refresh the view.
     */
    public void setDatas(List list) {
        if (list != null) {
            this.items.clear();
            this.items.addAll(list);
        }
    }
}
