/*
 * Background thread that removes chapters of one book by position: for each it deletes the paint
 * file, clears the chapter cache entry, drops it from the download-edit selection and cancels its
 * download, then saves the cache and posts the handled positions through APP.sendMessage.
 */
package unnamed;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.util.ArrayList;

public class PaintDeleteThread extends Thread {

    public String bookId;
    public ArrayList<Integer> positions;
    /**
     * volatile so a cancel from another thread is seen at the next loop check.
     */
    public volatile boolean cancelled;

    public PaintDeleteThread(String bookId, ArrayList<Integer> positions) {
        super();
        this.bookId = bookId;
        this.positions = positions;
        this.cancelled = false;
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void run() {
        int count = positions == null ? 0 : positions.size();
        int position;
        String path;

        ArrayList<Integer> deleted = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            // Cancelling stops before the next position; finished positions stay deleted and are
            // still saved and reported.
            if (cancelled) {
                break;
            }

            position = positions.get(i);
            path = PATH.getPaintPath(bookId, position + "");
            FILE.deleteFileSafe(new File(path));
            PaintChapterCache.getInstance().clear(bookId, position);
            CartoonDownloadSelection.remove("Cartoon_Download_Edit", position);
            DownloadManager2.getInstance().cancel(bookId, position);
            deleted.add(position);
        }
        PaintChapterCache.getInstance().save(bookId);
        APP.sendMessage(202, deleted);
    }

}
