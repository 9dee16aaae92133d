package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.batch.model.DownloadData;

/**
 * What DownloadedAdapter tells its page (the downloaded list presenter) in multi-select mode, and
 * the list it needs for animating the check boxes of the visible rows.
 */
public interface DownloadedAdapterListener {

    /** The number of rows selected for deletion changed. */
    void updateDelCount(int delCount);

    /** The list the adapter is shown in; null once the page is gone. */
    RecyclerView getRecyclerView();

    /** Whether all rows are selected now. */
    void updateSelectAllButton(boolean isSelectAll);

    /** The delete action of one row (an album or a cartoon). */
    void deleteBook(DownloadData data);

    /**
     * A row was clicked outside multi-select mode: opens the downloaded chapters of the album or
     * cartoon id (type 28 for cartoons). fromDownloading is true when opened from the running list.
     */
    void jumpAlbumDetailFragment(String id, String name, int type, boolean fromDownloading);
}
