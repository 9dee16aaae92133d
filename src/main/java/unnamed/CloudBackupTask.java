package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Backs up the bookmarks, highlight notes, percent (scale) notes and queued deletes of the given
 * shelf books (by row id) to the cloud, each book's as CloudBookDataCollector builds it: the
 * SyncPayload JSON ({"usr","rgt","books":[...]}) is gzipped and posted to url, as the idea
 * uploader posts a single note. Runs only for a signed-in user (the key is the user id; an empty
 * one ends in onError(0)). The listener, if set, hears onFinish(book ids) or onError(event).
 */
public class CloudBackupTask extends AsyncTaskBase {

    public final ArrayList<Long> bookIds;
    public final String url;
    public final String userId;
    public final String rightId;
    /** The name of this device, as the backup reports it. */
    public final String deviceName;
    public final CachedHttpRequest httpRequest = new CachedHttpRequest();

    public CloudBackupTask(ArrayList<Long> bookIds, String url, String userId, String rightId, String deviceName) {
        super(bookIds, userId, rightId, url);
        this.bookIds = bookIds;
        this.url = url;
        this.userId = userId;
        this.rightId = rightId;
        this.deviceName = deviceName;
    }

    @Override
    protected void execute() {
        if (bookIds == null || bookIds.isEmpty()) {
            return;
        }
        ArrayList<SyncPayload.BookSyncData> books = new ArrayList<>();
        for (Long id : bookIds) {
            BookItem bookItem = id == null ? null : DBAdapter.getInstance().queryBook(id);
            if (bookItem == null) {
                continue;
            }
            // The book's queued deletes are kept under its file key (CloudSyncManager.addDelete's callers).
            String fileUnique = CloudBookHelper.getFileUnique(bookItem);
            books.add(new CloudBookDataCollector(fileUnique).buildBookData(id, fileUnique));
        }
        if (books.isEmpty()) {
            return;
        }
        SyncPayload payload = new SyncPayload();
        payload.setBooks(books);
        try {
            JSONObject json = payload.getJSONObject();
            byte[] gzipped = ZipUtil2.gZip(json.toString().getBytes("UTF-8"));
            httpRequest.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest task, int event, Object obj) {
                    // Event 6 is the server's answer, event 0 a failure; others are progress.
                    if (listener == null || !isVaild()) {
                        return;
                    }
                    if (event == 6) {
                        listener.onFinish(bookIds);
                    } else if (event == 0) {
                        listener.onError(event);
                    }
                }
            });
            httpRequest.getUrlByteArray(url, gzipped);
        } catch (Exception e) {
            LOG.e(e);
            if (listener != null) {
                listener.onError(0);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        httpRequest.cancel();
    }
}
