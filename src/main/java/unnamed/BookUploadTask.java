/*
 * Posts a book's description to a server. update reads the BookItem's path, title, id and type.
 * buildParams turns the title, size, chapter count and features into a JSON head and a feature
 * array. update URL-encodes that JSON into a form body and sends it through an UploadRequest.
 * setChapCount and setFeatures must be called before update for their values to appear in the
 * body. The listener installed in the constructor maps HTTP events to listener.onError or
 * listener.onSuccess, passing the book's file path.
 */
package unnamed;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookUploadTask extends BookUpdater {
    public class BookKeys {

        public static final String bookNameKey = "bookname";
        public static final String bookTypeKey = "booktype";
        public static final String bookSizeKey = "booksize";
        public static final String bookIdKey = "bookid";
        public static final String chapCountKey = "chapcount";
        public static final String versionKey = "version";
    }

    public class HeadKeys {

        public static final String headKey = "head";
        public static final String featuresKey = "features";
    }

    /**
     * Wraps one CachedHttpRequest. init must run before post, which uses the client that init
     * creates.
     */
    public class UploadRequest {

        public String url;

        public String filePath;

        public CachedHttpRequest httpClient;

        public void init(String url, String bookPath, HttpEventListener listener) {
            this.url = url;
            this.filePath = bookPath;
            httpClient = new CachedHttpRequest();
            httpClient.setOnHttpEventListener(listener);
        }

        public void post(byte[] post) {
            // A null body sends nothing. Otherwise the URL gets extra parameters from
            // URL.appendURLParam, and the body is posted form-encoded together with filePath.
            if (post == null)
                return;

            String appendedUrl = URL.appendURLParam(url);
            httpClient.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpClient.getUrlFilePost(appendedUrl, post, filePath);
        }
    }

    // 请求
    public UploadRequest request;

    // 章节条目数
    public int chapCount;

    // 书本文件特征
    public ArrayList<String> features;

    public BookUploadTask(String fileName) {
        super(fileName);
        initListener();
    }

    // http协议参数
    private String buildParams(String bookName, long bookSize, int fileType) {
        // Returns null if building the JSON throws, and update then skips the upload. The shape is
        // {"head":{bookname, booktype, booksize, chapcount, version 0},"features":[...]}.
        String parameter = null;
        try {
            JSONObject data = new JSONObject();

            JSONObject head = new JSONObject();
            head.put(BookKeys.bookNameKey, bookName);
            head.put(BookKeys.bookTypeKey, fileType);
            head.put(BookKeys.bookSizeKey, bookSize);
            head.put(BookKeys.chapCountKey, chapCount);
            head.put(BookKeys.versionKey, 0);

            data.put(HeadKeys.headKey, head);

            JSONArray features = new JSONArray();
            // Null features give an empty JSON array rather than leaving the key out.
            if (this.features != null) {
                for (int i = 0; i < this.features.size(); i++) {
                    features.put(this.features.get(i));
                }
            }
            data.put(HeadKeys.featuresKey, features);
            parameter = data.toString();
        } catch (Exception e) {
            LOG.e(e);
        }
        return parameter;
    }

    private void initListener() {
        eventListener = new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object data) {
                // Every other event code is ignored, and no callback is made when listener is
                // null.
                switch (event) {
                // 0：请求出错
                case 0:
                    if (listener != null) {
                        listener.onError(sourceUrl);
                    }
                    break;
                // 7：请求完成
                case 7:
                    if (listener != null) {
                        listener.onSuccess(sourceUrl);
                    }
                    break;
                default:
                    break;
                }
            }
        };
    }

    public void setChapCount(int chapCount) {
        this.chapCount = chapCount;
    }

    public void setFeatures(ArrayList<String> features) {
        this.features = features;
    }

    @Override
    public void update(BookItem book, String bookName, int type) {
        // A null book sends nothing and leaves the fields unchanged.
        if (book == null)
            return;

        this.bookName = bookName;
        this.sourceUrl = book.mFile;

        String bookPath = book.mFile;
        String bookTitle = book.mName;
        int mBookID = book.mBookID;
        int fileType = book.mType;
        // The size is read from the file at the book path, not taken from the BookItem.
        long bookSize = FILE.getSize(bookPath);

        String params = "";
        // Types 1 and 10 differ only in bookid, which is empty for type 1, for example
        // "bookid=&booktype=1&version=2&parameter=...". For any other type params stays "" and an
        // empty body is posted.
        if (fileType == 1) {
            String parameter = buildParams(bookTitle, bookSize, fileType);
            if (parameter == null)
                return;

            params += "bookid=&booktype=" + fileType + "&version=" + type;
            params += "&parameter=" + URLEncoder.encode(parameter);
        } else if (book.mType == 10) {
            String parameter = buildParams(bookTitle, bookSize, fileType);
            if (parameter == null)
                return;

            params += "bookid=" + mBookID + "&booktype=" + fileType + "&version=" + type;
            params += "&parameter=" + URLEncoder.encode(parameter);
        }
        // A failure in the request or in getBytes is only logged, and neither listener callback is
        // called.
        try {
            request = new UploadRequest();
            request.init(this.bookId, this.bookName, eventListener);
            request.post(params.getBytes("utf-8"));
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
