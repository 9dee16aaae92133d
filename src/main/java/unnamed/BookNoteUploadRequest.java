/*
 * Uploads one book note as gzipped JSON. execute builds one book object from three parts: a
 * bookbase made with JSONObject, an empty bookmarks array, and either a booknotes array from the
 * hand-built highlight JSON or a bookScaleNotes array from the ChapterNote's own JSON object. It
 * then wraps that object with the user and right ids, compresses its UTF-8 bytes and posts them to
 * url through the inherited httpRequest.
 */
package unnamed;

import com.torbedor.iReader.JNI.runtime.BookHighLight;

import org.json.JSONObject;

public class BookNoteUploadRequest extends CloudBackupTask {
    public Remark note;
    public BookReadingInfo book;
    public String deviceName;  //上传笔记的设备的名称

    /**
     * The first superclass argument is null. deviceName goes both to the superclass and to this
     * field, which feeds the bookbase JSON.
     */
    public BookNoteUploadRequest(BookReadingInfo book, Remark note,
                                 String userId, String rightId, String url, String deviceName) {
        super(null, userId, rightId, url, deviceName);
        this.deviceName = deviceName;
        this.note = note;
        this.book = book;
    }

    /**
     * JSONObject escapes these values. If a put throws, the fields added before it are still
     * returned.
     */
    private String buildBookBaseJson() {
        JSONObject bookBase = new JSONObject();
        try {
            bookBase.put("name", this.book.mBookName);
            bookBase.put("type", this.book.mBookType);
            bookBase.put("readpostion", this.book.mReadpostion);
            bookBase.put("readpercent", this.book.mReadpercent);
            bookBase.put("bookid", this.book.mUnique);
            bookBase.put("updatetime", this.book.mLastUpdateTime);
            bookBase.put("marknum", this.book.mMarknums);
            bookBase.put("notenum", this.book.mNotenums);
            bookBase.put("noteScaleNum", this.book.mScaleNotenums);
            bookBase.put("deviceName", this.deviceName);
        } catch (Exception e) {
        }
        return bookBase.toString();
    }

    /**
     * The note must be a BookHighLight, which execute checks before calling. One savetime value is
     * written to both style and marktime.
     */
    private String buildHighLightJson() {
        long savetime = System.currentTimeMillis();
        StringBuilder markJson = new StringBuilder();
        markJson.append('{');
        // uniquecheck comes from CloudBookParser.getHighLight_Uni, using the book id and the
        // note's start and end positions.
        markJson.append("\"").append("uniquecheck").append("\"").append(":")
                .append("\"").append(CloudBookParser.getHighLight_Uni(this.book.mUnique,
                this.note.positionS, this.note.positionE)).append("\",");
        markJson.append("\"").append("style").append("\"").append(":").append(savetime).append(",");
        markJson.append("\"").append("color").append("\"").append(":")
                .append(((BookHighLight)this.note).color).append(",");
        if (this.note != null) {
            markJson.append("\"").append("anonymous").append("\"").append(":").append(this.note.getAnonymous()).append(",");
        }

        markJson.append("\"").append("summary").append("\"").append(":").append("\"");
        // A summary that StringUtil.isEmpty reports as empty is written as an empty JSON string.
        if (StringUtil.isEmpty(this.note.summary)) {
            markJson.append("");
        } else {
            markJson.append(escapeJson(this.note.summary));
        }
        markJson.append("\",");
        // Only a null remark is replaced by the fixed placeholder string; an empty remark is sent
        // as an empty string.
        if (this.note.remark != null) {
            markJson.append("\"").append("remark").append("\"").append(":").append("\"").
                    append(escapeJson(this.note.remark)).append("\",");
        } else {
            markJson.append("\"").append("remark").append("\"").append(":").append("\"").
                    append("1234@5678&0000").append("\",");
        }
        // positionstart, notesType and positionend are quoted as strings, while positionstartl and
        // positionendl below are written as bare values.
        markJson.append("\"").append("positionstart").append("\"").append(":").append("\"").
                append(this.note.positionS).append("\",");
        markJson.append("\"").append("notesType").append("\"").append(":").append("\"").
                append(((BookHighLight)this.note).mIdea.noteType).append("\",");
        markJson.append("\"").append("positionend").append("\"").append(":").append("\"")
                .append(this.note.positionE).append("\",");
        markJson.append("\"").append("positionstartl").append("\"").append(":")
                .append(((BookHighLight)this.note).positionSL).append(",");
        markJson.append("\"").append("positionendl").append("\"").append(":")
                .append(((BookHighLight)this.note).positionEL).append(",");

        markJson.append("\"").append("marktime").append("\"").append(":").append(savetime);
        markJson.append('}');
        return markJson.toString();
    }

    /**
     * JSONObject.quote escapes the text and wraps it in quotes. Dropping the first and last
     * character keeps only the escaped body for the caller to place between its own quotes; for
     * example, the text a"b comes back as a\"b.
     */
    private static String escapeJson(String value) {
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    @Override
    public void execute() {
        StringBuilder source = new StringBuilder();
        // Builds {"bookbase":{...},"bookmarks":[],"booknotes":[{...}]} for a highlight, or the
        // same with bookScaleNotes for a ChapterNote. The bookmarks array is always empty.
        source.append('{');  //书 base
        source.append("\"").append("bookbase").append("\"").append(":").
                append(buildBookBaseJson()); // 书的信息 json
        source.append(",");  // 书签
        source.append("\"").append("bookmarks").append("\"").append(":").
                append('[');
        source.append(']').append(",");
        //高亮笔记
        if (this.note instanceof BookHighLight) {
            source.append("\"").append("booknotes").append("\"").append(":").
                    append('[');
            source.append(buildHighLightJson()); // 笔记 json
            source.append(']');
            source.append('}');
        } else if (this.note instanceof ChapterNote) {
            // 电子书笔记
            ChapterNote scaleNote = (ChapterNote) this.note;
            source.append("\"").append("bookScaleNotes").append("\"").append(":");
            source.append('[');
            source.append(scaleNote.getJSONObject().toString()); // 笔记 json
            source.append(']');
            source.append('}');
        }
        try {
            String bookJson = source.toString();
            StringBuilder s = new StringBuilder();
            // The outer body is {"usr":...,"rgt":...,"books":[book]}, carrying exactly one book
            // per upload.
            s.append("{").append("\"").append("usr").append("\"").append(":").
                    append("\"").append(this.userId).append("\"").append(",");
            s.append("\"").append("rgt").append("\"").append(":").append("\"").
                    append(this.rightId).append("\"").append(",");
            s.append("\"").append("books").append("\"").append(":").append("[")
                    .append(bookJson).append("]").append("}");
            // ZipUtil2 gzips the UTF-8 bytes, and getUrlByteArray sends them as the request body.
            final byte[] gzipped = ZipUtil2.gZip(s.toString().getBytes("UTF-8"));
            this.httpRequest.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest task, int what, Object msg) {
                }
            });
            this.httpRequest.getUrlByteArray(this.url, gzipped);
        } catch (Exception e) {
        }
    }

}
