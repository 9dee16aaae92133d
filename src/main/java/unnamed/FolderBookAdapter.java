package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.bookshelf.ui.BookImageViewContainer;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The books of one shelf folder in its grid (ViewGridFolder): a cell per book, drawn as the shelf
 * grid draws a single book. In edit mode (the shelf's, or editMode for the folder edit screen)
 * cells show their selection from BookShelfEditManager; a drag or a tap selects through
 * setSelected.
 */
public class FolderBookAdapter extends BaseAdapter implements VisibilityProvider, IDragSelectAdapter {

    public Context context;

    public CopyOnWriteArrayList<BookInfo4> books;

    /** Cells always show their selection state (folder edit screen). */
    public boolean editMode;

    /** The cell at this position is kept hidden (a dragged book's cell). */
    public int invisiblePosition = -100;

    public BookShelfListeners.SelectedRefreshListener selectedRefreshListener;

    public FolderBookAdapter(Context context, CopyOnWriteArrayList<BookInfo4> books) {
        this.context = context;
        this.books = books;
    }

    public void changeCursor(CopyOnWriteArrayList<BookInfo4> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    public void setISelectedRefresh(BookShelfListeners.SelectedRefreshListener listener) {
        this.selectedRefreshListener = listener;
    }

    @Override
    public int getCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public BookInfo4 getItem(int position) {
        if (books == null || position < 0 || position >= books.size()) {
            return null;
        }
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getInVisible() {
        return invisiblePosition;
    }

    @Override
    public void setInVisible(int position) {
        invisiblePosition = position;
    }

    private boolean isEditing() {
        return editMode || ShelfModeManager.isEdit() || ShelfModeManager.isDrag();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookImageViewContainer layout;
        BookImageView view;
        if (convertView == null) {
            layout = (BookImageViewContainer) LayoutInflater.from(context).inflate(R.layout.bookshelf_grid_item, null);
            view = (BookImageView) layout.findViewById(R.id.iv_item_view);
        } else {
            layout = (BookImageViewContainer) convertView;
            view = (BookImageView) layout.findViewById(R.id.iv_item_view);
            view.reset();
            view.onThemeChanged(true);
        }
        View expiration = layout.findViewById(R.id.tv_expiration_time);
        if (expiration != null) {
            expiration.setVisibility(View.GONE);
        }
        BookInfo4 book = getItem(position);
        if (book == null) {
            layout.setVisibility(View.INVISIBLE);
            return layout;
        }
        layout.setVisibility(position == invisiblePosition ? View.INVISIBLE : View.VISIBLE);
        view.clearChild();
        view.setFolder(false);
        view.setNetBook(false);
        view.setIsBook(true);
        BookSHUtil.setShelfRecommend(book);
        view.addChildHolder(book);
        boolean selected = BookShelfEditManager.getInstance().isContainItem(book.rowId);
        if (isEditing()) {
            if (selected) {
                BookShelfEditManager.getInstance().updateLinkedHolder(book);
                view.setmImageStatus(BookImageView.ImageStatus.Selected);
            } else {
                view.setmImageStatus(BookImageView.ImageStatus.Edit);
            }
        } else {
            view.setmImageStatus(BookImageView.ImageStatus.Normal);
        }
        String path = PATH.getBookCoverPath(book.filePath);
        String coverPath = book.bookType == 12 && path.equals(book.coverPath2) ? "" : book.coverPath2;
        view.setCover(context, 10, BitmapUtil.loadCover(book.bookType), coverPath, book.hasCustomCover, false,
                book.hasNewChapter, book.selected);
        view.setBookReadProgress(book.downloadProgress);
        view.setHideProgress(isEditing());
        layout.setContentDescription(book.bookName + (isEditing() ? (selected ? ",已选中，复选框" : ",未选中，复选框") : ""));
        return layout;
    }

    /** Whether every book of the folder is selected (false for an empty folder). */
    public boolean isSelectedAll() {
        int count = getCount();
        if (count == 0) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            BookInfo4 book = getItem(i);
            if (book != null && !BookShelfEditManager.getInstance().isContainItem(book.rowId)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public boolean isIndexSelectable(int position) {
        return getItem(position) != null;
    }

    @Override
    public boolean isIndexSelected(int position) {
        BookInfo4 book = getItem(position);
        return book != null && BookShelfEditManager.getInstance().isContainItem(book.rowId);
    }

    @Override
    public void setSelected(int position, boolean isSelected) {
        BookInfo4 book = getItem(position);
        if (book == null) {
            return;
        }
        boolean changed = isSelected ? BookShelfEditManager.getInstance().addItem(book)
                : BookShelfEditManager.getInstance().removeItem(book);
        if (changed) {
            notifyDataSetChanged();
            if (selectedRefreshListener != null) {
                selectedRefreshListener.onSelectedRefresh(position, isSelected);
            }
        }
    }
}
