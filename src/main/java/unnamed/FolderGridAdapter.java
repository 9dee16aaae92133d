package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.bookshelf.ui.BookImageViewContainer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The folder tiles of the "move to" page: one per shelf folder row (shelfItemType 2) of the cursor,
 * drawn like the shelf's folder tiles (class name and the first four covers). Each tile's folder
 * name is the class the selected books move to. With showAdd a first tile named bksh_all_class is
 * listed: MoveToFolderTask moves the books back onto the shelf for that name (offered when the
 * selection is not already all on the shelf).
 */
public class FolderGridAdapter extends BaseAdapter implements IDragSelectAdapter {
    private final Context context;
    private final GridView gridView;
    private final Cursor cursor;
    private final boolean showAdd;

    public FolderGridAdapter(Context context, GridView gridView, Cursor cursor, boolean showAdd) {
        this.context = context;
        this.gridView = gridView;
        this.cursor = cursor;
        this.showAdd = showAdd;
    }

    private int extra() {
        return showAdd ? 1 : 0;
    }

    /*
     * The folder grid (ViewGridMoveToFolder, a shelf grid) takes only drag-select adapters; on this page a tap picks
     * the folder and no tile is selected by dragging.
     */
    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public boolean isIndexSelectable(int position) {
        return false;
    }

    @Override
    public boolean isIndexSelected(int position) {
        return false;
    }

    @Override
    public void setSelected(int position, boolean isSelected) {
    }

    @Override
    public int getCount() {
        int rows = cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
        return rows + extra();
    }

    /** The folder (class) name of the tile. */
    @Override
    public String getItem(int position) {
        if (showAdd && position == 0) {
            return APP.getString(R.string.bksh_all_class);
        }
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position - extra())) {
            return null;
        }
        return cursor.getString(cursor.getColumnIndex("shelfItemClass"));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookImageViewContainer layout;
        BookImageView view;
        if (convertView == null) {
            layout = (BookImageViewContainer) LayoutInflater.from(context)
                    .inflate(R.layout.bookshelf_folder_moveto_item, gridView, false);
            view = (BookImageView) layout.findViewById(R.id.iv_item_view);
        } else {
            layout = (BookImageViewContainer) convertView;
            view = (BookImageView) layout.findViewById(R.id.iv_item_view);
            view.reset();
        }
        String folderName = getItem(position);
        view.clearChild();
        view.setIsBook(false);
        view.setFolder(true);
        view.setNetBook(false);
        view.setFolderBackground(R.drawable.bookshelf__folder_item_view__background);
        view.setFolderName(folderName);
        ClassifyNameDrawable drawable = new ClassifyNameDrawable();
        drawable.setFoldlerName(folderName);
        view.setmClassfyNameDrawable(drawable);
        view.setmImageStatus(BookImageView.ImageStatus.Normal);
        CopyOnWriteArrayList<BookInfo4> books = showAdd && position == 0 || folderName == null
                ? null : ShelfDataManager.getInstance().getFolderBook(folderName);
        int count = books == null ? 0 : Math.min(4, books.size());
        for (int i = 0; i < count; i++) {
            BookInfo4 book = books.get(i);
            if (book == null) {
                continue;
            }
            view.addChildHolder(book);
            view.setCover(context, i, BitmapUtil.loadCover(book.bookType), book.coverPath2, book.hasCustomCover,
                    false, book.hasNewChapter, false);
        }
        layout.setContentDescription(folderName);
        view.invalidate();
        return layout;
    }
}
