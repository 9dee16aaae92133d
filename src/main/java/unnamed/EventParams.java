package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Parameters of a book event (V011 open/order, V016 listen, ...): the interface type, the book or
 * content, the chapter, the search query and the URL, as the analysis keys expect them.
 */
public class EventParams {
    public final String ifType;

    public final String contentId;

    public final String contentName;

    public final String chapterId;

    public final String chapterName;

    public final String searchQuery;

    public final String url;

    public final String type;

    public EventParams(EventParamsBuilder builder) {
        this.ifType = builder.ifType;
        this.contentId = builder.contentId;
        this.contentName = builder.contentName;
        this.chapterId = builder.chapterId;
        this.chapterName = builder.chapterName;
        this.searchQuery = builder.searchQuery;
        this.url = builder.url;
        this.type = builder.type;
    }

    /**
     * The parameters under their analysis keys; unset ones are left out.
     */
    public HashMap<String, String> toHashMap() {
        HashMap<String, String> map = new HashMap<>();
        putIfSet(map, "iftype", ifType);
        putIfSet(map, "contentID", contentId);
        putIfSet(map, "contentName", contentName);
        putIfSet(map, "chapterid", chapterId);
        putIfSet(map, "chapterName", chapterName);
        putIfSet(map, "srch_query", searchQuery);
        putIfSet(map, "url", url);
        putIfSet(map, "Type", type);
        return map;
    }

    private static void putIfSet(HashMap<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * Setters return the builder, for chaining; bookId and contentID (bookName and contentName)
     * fill the same content.
     */
    public static class EventParamsBuilder {
        private String ifType;

        private String contentId;

        private String contentName;

        private String chapterId;

        private String chapterName;

        private String searchQuery;

        private String url;

        private String type;

        /**
         * Takes the book of a download or order message ({"Data": {"DownloadInfo": {"FileId": ..,
         * "FileName": ..}}}) as the event content: FileId as contentID, FileName as contentName.
         * Whatever the message lacks stays unset.
         */
        public EventParamsBuilder parseJson(JSONObject json) {
            JSONObject data = json == null ? null : json.optJSONObject("Data");
            JSONObject info = data == null ? null : data.optJSONObject("DownloadInfo");
            if (info != null) {
                if (info.has("FileId")) {
                    this.contentId = String.valueOf(info.optInt("FileId"));
                }
                String fileName = info.optString("FileName", "");
                if (!TextUtils.isEmpty(fileName)) {
                    this.contentName = fileName;
                }
            }
            return this;
        }

        public EventParamsBuilder ifType(String ifType) {
            this.ifType = ifType;
            return this;
        }

        public EventParamsBuilder bookId(String bookId) {
            this.contentId = bookId;
            return this;
        }

        public EventParamsBuilder contentID(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public EventParamsBuilder bookName(String bookName) {
            this.contentName = bookName;
            return this;
        }

        public EventParamsBuilder contentName(String contentName) {
            this.contentName = contentName;
            return this;
        }

        public EventParamsBuilder chapterId(String chapterId) {
            this.chapterId = chapterId;
            return this;
        }

        public EventParamsBuilder chapterName(String chapterName) {
            this.chapterName = chapterName;
            return this;
        }

        public EventParamsBuilder searchQuery(String searchQuery) {
            this.searchQuery = searchQuery;
            return this;
        }

        public EventParamsBuilder url(String url) {
            this.url = url;
            return this;
        }

        public EventParamsBuilder type(String type) {
            this.type = type;
            return this;
        }

        public EventParams build() {
            return new EventParams(this);
        }
    }
}
