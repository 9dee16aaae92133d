package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the list of the user's books that have cloud notes (URL_CLOUD_MY_NOTEBOOK). As the
 * cloud book list (CloudBookListRequest), the reply is gzip-compressed UTF-8 JSON carrying
 * res.bookList; each item is read by BookReadingInfo.parser. The listener hears onFinish(list of
 * BookReadingInfo, empty when there is none) or onError.
 */
public class CloudNoteBookListLoader extends AsyncTaskBase {

    public CloudNoteBookListLoader(String url, String userName, String userType) {
        super(null, userName, userType, url);
    }

    @Override
    public void execute() {
        cancelableTask.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpTask, int event, Object param) {
                // Event 6 carries the response bytes, event 0 is a failure.
                if (event == 6) {
                    parseResponse((byte[]) param);
                } else if (event == 0 && listener != null) {
                    listener.onError(event);
                }
            }
        });
        cancelableTask.getUrlByteArray(tag);
    }

    private void parseResponse(byte[] resources) {
        // A newer task replaces this one: its answer is dropped.
        if (!isVaild()) {
            return;
        }
        try {
            if (resources != null && resources.length > 0) {
                String json = new String(ZipUtil2.unGZip(resources), "UTF-8");
                LOG.I("Cloud", json);
                JSONArray jsonArray = new JSONObject(json).optJSONObject("res").optJSONArray("bookList");
                ArrayList<BookReadingInfo> books = new ArrayList<>();
                int size = jsonArray == null ? 0 : jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    BookReadingInfo info = new BookReadingInfo();
                    info.parser(item);
                    books.add(info);
                }
                if (listener != null) {
                    listener.onFinish(books);
                }
                return;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        if (listener != null) {
            listener.onError(0);
        }
    }
}
