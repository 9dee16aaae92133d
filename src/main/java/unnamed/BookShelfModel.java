package unnamed;

import com.torbedor.iReader.bookshelf.ui.BookImageView;

/**
 * Long-click listener of the bookshelf grids (shelf and folder): told when a long press on a book
 * begins and when it has become a long click, so that the shelf can close what is open over the
 * grid (e.g. the sign-in block) before the drag or edit mode starts.
 */
public interface BookShelfModel {

    /**
     * The press on a book has become a long click.
     *
     * @param view     the book view (may be null)
     * @param position 0 when the view is a book, 1 when it is a folder (BookImageFolderView)
     */
    void onLongClick(BookImageView view, int position);

    /**
     * A long press on a book has begun.
     *
     * @param view     the book view (may be null)
     * @param position 0 when the view is a book, 1 when it is a folder (BookImageFolderView)
     */
    void onLongClickStart(BookImageView view, int position);
}
