/*
 * Holds one reading record: user, book, resource type, format, read time and an encoded duration,
 * plus the task date kept by TaskDateHolder. DurationCodec converts between the integer read time
 * and the encoded duration string. The two are stored side by side and can differ if set
 * separately.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Date;

public class ReadTask extends TaskDateHolder {
    public String bookId;
    public String format;
    public int readTime;
    public String resType;
    public String userName;
    public String encryDuration;
    public String bookName;
    public String bookPath;
    public String dateString;

    public ReadTask(Date nowTime) {
        super(nowTime);
    }

    public ReadTask(Date nowTime, String bookName, String bookPath) {
        this(nowTime);
        this.bookName = bookName;
        this.bookPath = bookPath;
    }

    public ReadTask(Date date, String userName, String bookId, String resType, String format, int readTime) {
        this(date);
        set(userName, bookId, resType, format, readTime, DurationCodec.getEncryDudation(readTime));
    }

    public ReadTask(Date date, String userName, String bookId, String resType, String format, int readTime, String encryDuration) {
        this(date);
        set(userName, bookId, resType, format, readTime, encryDuration);
    }

    public String getBookId() {
        return this.bookId;
    }

    public String getBookName() {
        return this.bookName;
    }

    public String getBookPath() {
        return this.bookPath;
    }

    public String getDateString() {
        // A null or empty dateString falls back to the date from getTaskDate.
        return TextUtils.isEmpty(dateString) ? getTaskDate() : dateString;
    }

    public int getDuration() {
        int i = 0;
        try {
            // Decodes the stored string and parses it as an int; any Throwable from decoding or
            // parsing yields 0.
            return Integer.parseInt(DurationCodec.getDecodeDuration(this.encryDuration));
        } catch (Throwable th) {
            return i;
        }
    }

    public String getEncryDuration() {
        // Prefers the stored encoded string. If it is empty, readTime is encoded on the fly, and a
        // readTime of 0 gives an empty string.
        return TextUtils.isEmpty(this.encryDuration) ? this.readTime == 0 ? "" : DurationCodec.getEncryDudation(this.readTime) : this.encryDuration;
    }

    public String getFormat() {
        return this.format;
    }

    public int getReadTime() {
        return this.readTime;
    }

    public String getResType() {
        return this.resType;
    }

    public String getUserName() {
        return this.userName;
    }

    public void set(String userName, String bookId, String resType, String format, int readTime, String duration) {
        this.userName = userName;
        this.bookId = bookId;
        this.resType = resType;
        this.readTime = readTime;
        // Format is blanked for books LocalBookChecker reports as local. Book name and path are
        // always reset to empty, overwriting any values already held.
        this.format = LocalBookChecker.isLocalBook(bookId) ? "" : format;
        this.bookName = "";
        this.bookPath = "";
        this.encryDuration = duration;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setEncryDuration(String encryDuration) {
        this.encryDuration = encryDuration;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        String duration;
        try {
            // A decoding failure shows the text "null" for Duration, so toString itself does not
            // throw.
            duration = DurationCodec.getDecodeDuration(this.encryDuration);
        } catch (Throwable th) {
            duration = "null";
        }
        return "ReadTask{mAccount='" + this.userName + '\''
                + ", mBookId='" + this.bookId + '\''
                + ", mReadTime=" + this.readTime
                + ", mFormat='" + this.format + '\''
                + ", mEncryDuration='" + this.encryDuration + '\''
                + ", Duration='" + duration + '\''
                + ", mBookName='" + this.bookName + '\''
                + ", mBookPath='" + this.bookPath + '\''
                + ", mResType='" + this.resType + '\'' + '}';
    }
}
