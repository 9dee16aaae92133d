/*
 * Sends a book note to a server as gzip-compressed JSON, either as a sync upload or as a delete
 * request, and reports the outcome through UploadCallback on the main thread. upload and delete
 * each build a payload for the book held here and pass it to uploadJson. uploadJson drops the
 * request when the URL or the JSON is empty or the book ID is 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

public class IdeaUploader {
    public final String TAG = "IdeaUploader";

    public BookItem bookItem;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread sends the HTTP
     * event.
     */
    public Handler handler;

    public IdeaUploader(BookItem bookItem) {
        this.bookItem = bookItem;
        handler = new Handler(Looper.getMainLooper());
    }

    public void upload(Remark idea, boolean isAnonymous, final UploadCallback callback) {
        // Notes of idea type 1 and notes with empty remark text are not sent, and no callback runs
        // for them.
        if(idea.getIdeaType() == 1 || TextUtils.isEmpty(idea.remark))
            return;
        SyncPayload.BookSyncData data = new SyncPayload.BookSyncData(bookItem);
        if (idea != null) {
            idea.setAnonymous(isAnonymous ? 1 : 0);
            LOG.E("anonymous", "idea upload: anonymous = " + idea.getAnonymous());
        }

        // Percent-position notes are sent as ChapterNote scale notes and all others as
        // BookHighLight notes; each cast needs the Remark to be that concrete type.
        if (idea.isPercent())
            data.setScaleNote((ChapterNote) idea);
        else
            data.setNote((BookHighLight) idea);

        SyncPayload syncPayload = new SyncPayload();
        syncPayload.setBook(data);

        JSONObject object = syncPayload.getJSONObject();
        String json = null == object ? "" : object.toString();

        uploadJson(json, URL.appendURLParam(URL.URL_BACKUP), callback);

    }

    public void delete(Remark idea, final UploadCallback callback) {
        if (TextUtils.isEmpty(idea.getRemark()))
            return;

        DeleteNoteData deleteNoteData = new DeleteNoteData(idea, bookItem);

        String json = deleteNoteData.getJSONObject().toString();
        uploadJson(json, URL.appendURLParam(URL.URL_CLOUD_DEL), callback);

    }

    private void uploadJson(String json, String url, final UploadCallback callback) {
        // This return is silent: the callback gets neither success nor failure.
        if(StringUtil.isEmpty(url)||StringUtil.isEmpty(json)||bookItem.mBookID==0) return;
          LOG.I(TAG, json);
        try {
            byte[] data = json.getBytes("UTF-8");
            data = ZipUtil2.gZip(data);
            CachedHttpRequest mRequest = new CachedHttpRequest();
            mRequest.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest task, int event, Object object) {
                    // Event 0 posts failure and event 6 posts success; any other event code is
                    // ignored and causes no callback.
                    switch (event) {
                        case 0: {
                            postFailure(callback);
                            break;
                        }
                        case 6: {
                            postSuccess(callback);
                            break;
                        }

                    }
                }
            });
            mRequest.getUrlByteArray(url, data);
        } catch (Exception e) {
            // Exceptions from encoding, compression or request setup are only logged, and the
            // callback is not told.
            LOG.e(e);
        }
    }

    private void postSuccess(final UploadCallback callback) {
        if (callback == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private void postFailure(final UploadCallback callback) {
        if (callback == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFaile();
            }
        });
    }

    public interface UploadCallback {
        void onSuccess();

        void onFaile();
    }
}
