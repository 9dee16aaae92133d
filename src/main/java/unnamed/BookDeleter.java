/*
 * Sends a cloud request that removes the given book IDs from the collection and reports the
 * outcome to one listener. tryDelete stores the listener, then either answers at once or builds a
 * CachedHttpRequest whose event callback forwards results. cancel stops that in-flight request and
 * drops it.
 */
package unnamed;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

/**
 * 小说删除收藏类
 */
public class BookDeleter {
    public CachedHttpRequest mMsRequest;
    public OnDeleteListener  listener;
    public String            mBookIds;
    public String            mTag;

    public BookDeleter(String bookIds, String tag) {
        mBookIds = bookIds;
        mTag = tag;
    }

    public void tryDelete(OnDeleteListener listener) {
        this.listener = listener;
        LOG.I("tryDelete", "tryDelete mBookIds:" + mBookIds);
        // With no IDs there is nothing to send, so the listener gets code 0 at once, the same code
        // as a success, and no request is made.
        if (mBookIds == null || mBookIds.length() == 0) {
            if (this.listener != null) {
                this.listener.onDeleteEvent(0, mBookIds, mTag);
            }
            return;
        }

        mMsRequest = new CachedHttpRequest();
        mMsRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest ms, int msgType, Object obj) {
                // Only two event types reach the listener: type 0 is passed on as code 0 and type
                // 5 as code 5; every other type is ignored.
                if (msgType != 0) {
                    if (msgType == 5 && BookDeleter.this.listener != null) {
                        BookDeleter.this.listener.onDeleteEvent(5, mBookIds, mTag);
                    }
                } else if (BookDeleter.this.listener != null) {
                    BookDeleter.this.listener.onDeleteEvent(0, mBookIds, mTag);
                }
            }
        });
        // If encoding or sending throws here, the error is only logged and the listener is never
        // called.
        try {
            String param = "bookIds=" + mBookIds;
            String url = URL.appendURLParam(URL.URL_CLOUD_DELBOOK);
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

    public interface OnDeleteListener {
        void onDeleteEvent(int errorCode, String mBookIds, String mTag);
    }

}
