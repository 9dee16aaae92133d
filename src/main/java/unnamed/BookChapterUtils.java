/*
 * Finds and reads a book's locally stored chapter list. The file path is built from the book root
 * and the book ID, and that file's text is parsed from JSON into ChapterInfo objects.
 */
package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;

import java.io.File;
import java.util.List;

public class BookChapterUtils {
    /**
     * 获取本地内容目录文件路径
     *
     * @param bookId 书籍ID
     * @return 本地内容目录文件路径
     */
    public static String getChaptersFilePath(String bookId) {
        if (StringUtils3.isEmpty(bookId)) {
            AppLog.e("ReaderCommon_EBookUtils", "getChaptersFilePath bookId is empty");
            return "";
        }

        // For an ID such as "b1", the path is bookRootPath + "b1" + separator + "content.hrcl". No
        // separator is added between the root and the ID.
        return FileDeleter.bookRootPath + bookId + File.separator + "content.hrcl";
    }

    /**
     * 读取本地目录
     *
     * @param bookId 书籍ID
     * @return 本地章节列表
     */
    public static List<ChapterInfo> getLocalChapterInfoList(String bookId) {
        if (StringUtils3.isEmpty(bookId)) {
            AppLog.e("ReaderCommon_EBookUtils", "getLocalChapterInfoList bookId is empty");
            return null;
        }
        String degest = getChaptersFilePath(bookId);
        if (!FileDeleter.isFileExists(degest)) {
            AppLog.w("ReaderCommon_EBookUtils", "getLocalChapterInfoList chapter file not exists");
            return null;
        }

        // Callers get null, not an empty list, when the ID is empty or the file is absent.
        // Otherwise the whole file is read into one string and parsed as a list of ChapterInfo.
        return JsonUtils.listFromJson(FileDeleter.readFileToString(degest), ChapterInfo.class);
    }
}
