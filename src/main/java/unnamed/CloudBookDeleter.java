package unnamed;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.net.URLEncoder;

/**
 * Removes reserved (pre-ordered) books of the cloud page from the account's reserve list. The ids,
 * names and list indexes are comma-joined, one entry per selected row.
 */
public class CloudBookDeleter {
    public CachedHttpRequest mMsRequest;
    public DeleteListener listener;
    public String mBookIds;
    public String mBookNames;
    public String mIndexes;

    public CloudBookDeleter(String bookIds, String bookNames, String indexes) {
        mBookIds = bookIds;
        mBookNames = bookNames;
        mIndexes = indexes;
    }

    /**
     * Reports 0 on an error (or when there is nothing to delete) and 5 once the server removed the
     * books; the message is the ids, the optional part the indexes.
     */
    public void tryDelete(DeleteListener listener) {
        this.listener = listener;
        LOG.I("tryDelete", "tryDelete reserve mBookIds:" + mBookIds);
        if (mBookIds == null || mBookIds.length() == 0) {
            if (this.listener != null) {
                this.listener.onDeleteEvent(0, mBookIds, mIndexes);
            }
            return;
        }

        mMsRequest = new CachedHttpRequest();
        mMsRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest ms, int msgType, Object obj) {
                if (msgType == 5) {
                    if (CloudBookDeleter.this.listener != null) {
                        CloudBookDeleter.this.listener.onDeleteEvent(5, mBookIds, mIndexes);
                    }
                } else if (msgType == 0 && CloudBookDeleter.this.listener != null) {
                    CloudBookDeleter.this.listener.onDeleteEvent(0, mBookIds, mIndexes);
                }
            }
        });
        try {
            String param = "bookIds=" + URLEncoder.encode(mBookIds, "UTF-8") + "&bookNames="
                    + URLEncoder.encode(mBookNames == null ? "" : mBookNames, "UTF-8");
            String url = URL.appendURLParam(URL.URL_CLOUD_RESERVE_DEL);
            mMsRequest.getUrlString(url, param.getBytes("UTF-8"));
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public void cancel() {
        if (mMsRequest != null) {
            mMsRequest.cancel();
        }
        mMsRequest = null;
    }

    public interface DeleteListener {
        void onDeleteEvent(int eventCode, String message, String optional);
    }
}
