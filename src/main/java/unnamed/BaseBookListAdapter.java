package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;

import java.util.ArrayList;

/**
 * Base of the list adapters of the book-list pages (book list detail, comments, replenish lists):
 * the rows of one book list, the context and inflater, and the dialog a row's long press opens.
 *
 * @param <T> the row type
 */
public abstract class BaseBookListAdapter<T> extends BaseAdapter {

    public Context context;

    public LayoutInflater inflater;

    /** The rows. */
    public ArrayList<T> items;

    /** The rows, under the name some subclasses use (the same list as {@link #items}). */
    public ArrayList<T> itemList;

    /** Id of the book list the rows belong to. */
    public String bookListId;

    /** The same id, under the name some subclasses use. */
    public String mBookListId;

    /** The menu dialog of a row, made when it is first shown. */
    public ListDialogHelper dialogHelper;

    /** The same dialog, under the name some subclasses use. */
    public ListDialogHelper listDialogHelper;

    public BaseBookListAdapter(Context context, ArrayList<T> items, String bookListId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items == null ? new ArrayList<T>() : items;
        this.itemList = this.items;
        this.bookListId = bookListId;
        this.mBookListId = bookListId;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends a page of rows, leaving out nulls and rows already shown.
     */
    public void addItems(ArrayList<T> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
            itemList = items;
        }
        for (T item : newItems) {
            if (item != null && !items.contains(item)) {
                items.add(item);
            }
        }
    }

    /**
     * Lays the rows out again for the new screen size.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        notifyDataSetChanged();
    }
}
