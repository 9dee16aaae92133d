package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;

import java.io.File;

/**
 * One book of a "put on the shelf" push message (BSUtil.onParserStartShelf): its id and name, where to download it
 * and under which file name, its catalog (genre) and, for a serial, the newest chapter; the resource fields go
 * with the download request.
 */
public class PushBookInfo {
    public int bookId;
    public String name;
    public String url;
    public String downloadUrl;
    public String fileName;
    public String updateInfo;
    public int catalogType;
    public String genreName;
    public int genreId;
    public int orderId;
    public String resourceName;
    public String resourceId;
    public String resourceType;
    public String resourceVersion;

    /**
     * A book can be fetched when it has an id, a name and a download url.
     */
    public boolean isValid() {
        return bookId > 0 && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(url);
    }

    /**
     * @return the path of the book's file in the book folder: the file name the message gives (without any folder
     *     part), else the book id with the default ".ebk3" extension
     */
    public String getFileBookPath() {
        String file = TextUtils.isEmpty(fileName) ? bookId + ".ebk3" : new File(fileName).getName();
        return PATH.getBookDir() + file;
    }
}
