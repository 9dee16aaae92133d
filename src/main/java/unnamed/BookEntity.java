/*
 * Holds one book record with its identifiers, names, type strings, timestamps and change state,
 * plus the book's details both as a JSON string and as a parsed BookInfo. setContentDetail and
 * setBookInfo keep those two forms paired: a string goes through JsonUtil2.fromJson and then
 * setBookInfo, which writes JsonUtil2.toJson of the parsed object back into contentDetail. The
 * fields are public, so assigning them directly skips that pairing.
 */
package unnamed;

import com.huawei.reader.http.bean.BookInfo;

public class BookEntity {

    public String bookId;

    public String contentName;

    public String type;

    public String bookType;

    public String contentDetail;

    public long createTime;

    public BookInfo bookInfo;

    /**
     * Change kind; in this class it is set only through setState or direct assignment and is never
     * derived from the other fields.
     */
    public BookChangeType state;

    public String spId;

    public String versionCode;

    public boolean detailAvailable;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setContentDetail(String contentDetail) {
        this.contentDetail = contentDetail;
        // The assignment above is replaced at once, because setBookInfo stores the re-serialized
        // JSON of the parsed object in contentDetail.
        setBookInfo(JsonUtil2.fromJson(contentDetail, BookInfo.class));
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        this.contentDetail = JsonUtil2.toJson(bookInfo);
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public String getBookId() {
        return bookId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getType() {
        return type;
    }

    public String getBookType() {
        return bookType;
    }

    public String getContentDetail() {
        return contentDetail;
    }

    public long getCreateTime() {
        return createTime;
    }

    public BookChangeType getState() {
        return state;
    }

    public void setState(BookChangeType state) {
        this.state = state;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isDetailAvailable() {
        return detailAvailable;
    }

    public void setDetailAvailable(boolean detailAvailable) {
        this.detailAvailable = detailAvailable;
    }

    public enum BookChangeType {
        ADD,
        DELETE,
        UPDATE_ADD,
        UPDATE_DELETE;
    }

    /**
     * Returns true whatever the field values are; isChannelDbInfo below does the same.
     */
    public boolean isBookDbInfo(){
        return true;
    }

    public boolean isChannelDbInfo(){
        return true;
    }
}
