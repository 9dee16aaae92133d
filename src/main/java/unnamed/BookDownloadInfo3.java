/*
 * Plain download record for one book. getDefaultSavePath builds a path in the book directory from
 * the id and the extension of the URL, and isValid checks the required fields.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

/**
 * 书籍下载信息实体类
 */
public class BookDownloadInfo3 {
    public String bookId;
    public String bookName;
    public String downloadUrl;
    public String savePath;
    public int size;
    public int progress;
    public int status;
    public int retryCount;

    public String getDefaultSavePath() {
        String ext = FILE.getExt(downloadUrl);
        // With no extension in the URL the file falls back to ebk3, so id 42 gives the book
        // directory plus "42.ebk3".
        if (TextUtils.isEmpty(ext)) {
            ext = "ebk3";
        }
        return PATH.getBookDir() + bookId + "." + ext;
    }

    public boolean isValid() {
        // size must be strictly positive; 0 makes the record invalid.
        return !TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(bookName)
                && !TextUtils.isEmpty(downloadUrl) && size > 0;
    }
}
