/*
 * Fetches the cloud book list over HTTP and reports it to a ListResultListener. execute registers
 * an event listener on cancelableTask and starts the byte download for tag. Event 6 passes the
 * bytes to parseResponse, and event 0 reports an error with an empty message. parseResponse
 * gunzips the bytes, decodes UTF-8 JSON and calls onFinish with requestId and the parsed
 * res.bookList, or null when that list is empty. An empty payload or any exception ends in
 * onError.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudBookListRequest extends AsyncTaskBase {
    /**
     * May be null or replaced through setListenerCloudList, so every callback checks it first.
     */
    public ListResultListener listener2;
    public int requestId;
    public int retries; //no use

    public CloudBookListRequest(ListResultListener listener, int requestId, String key, String identifier, String data) {
        super(null, key, identifier, data);
        this.requestId = requestId;
        this.listener2 = listener;
    }

    public void setListenerCloudList(ListResultListener listener) {
        this.listener2 = listener;
    }

    @Override
    public void execute() {
        // The listener is set before getUrlByteArray is called. Events other than 6 and 0 are
        // ignored.
        cancelableTask.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpTask, int event, Object param) {
                switch(event) {
                    case 6:
                        dispatchResponse(CloudBookListRequest.this, (byte[])param);
                        break;
                    case 0:
                        if (getListenerOf(CloudBookListRequest.this) != null) {
                            getListenerOf(CloudBookListRequest.this).onError("");
                        }
                        break;
                }
            }
        });
        cancelableTask.getUrlByteArray(tag);
    }

    private void parseResponse(byte[] resources) {
        // When isVaild is false, it returns without notifying the listener at all.
        if (!isVaild())
            return;
        try {
            if (resources != null && resources.length > 0) {
                byte[] unzipBytes = ZipUtil2.unGZip(resources);
                String json = new String(unzipBytes, "UTF-8");
                LOG.I("Cloud", json);
                // A missing "res" or "bookList" throws inside the try, which leads to onError
                // below.
                JSONArray jsonArray = new JSONObject(json).optJSONObject("res").getJSONArray("bookList");
                ArrayList<CloudBook> cloudBookList;
                int i;
                if (jsonArray == null) {
                    i = 0;
                } else {
                    i = jsonArray.length();
                }
                LOG.I("LOG", "size:" + i);
                if (i > 0) {
                    cloudBookList = CloudBookHelper.parseCloudBook(jsonArray);
                } else {
                    cloudBookList  = null;
                }
                if (listener2 != null) {
                    listener2.onFinish(requestId, cloudBookList, 0, 0);
                }
                // Returning here skips the error report that follows.
                return;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        // Reached when resources is null or empty, or after any exception while parsing; it
        // reports a fixed failure message.
        if (listener2 != null)
            listener2.onError("\u4e91\u7aef\u4e66\u7c4d\u5217\u8868\u83b7\u53d6\u5931\u8d25");
    }

    /**
     * Static helpers that let the anonymous listener reach the private parser and the listener
     * field.
     */
    public static void dispatchResponse(CloudBookListRequest request, byte[] resources) {
        request.parseResponse(resources);
    }

    public static ListResultListener getListenerOf(CloudBookListRequest request) {
        return request.listener2;
    }

    @Override
    public void onEmptyKey() {
        ListResultListener listener = this.listener2;
        if (listener != null)
            listener.onError("");
    }
}
