package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.List;

/**
 * Checks against the downloaded chapters of a book. The chapter presenters fill the local list only
 * with chapters whose download finished and whose expiry time has not passed, so a chapter in that
 * list has a usable file.
 */
public final class ChapterFileUtils {
    private ChapterFileUtils() {
    }

    /**
     * @return true when the chapter of that book is in the local (downloaded, unexpired) list
     */
    public static boolean isFileNotExpire(String bookId, String chapterId, List<ChapterInfo> localChapterList) {
        if (StringUtils.isEmpty(chapterId) || CollectionUtils.isEmpty(localChapterList)) {
            return false;
        }
        for (ChapterInfo chapterInfo : localChapterList) {
            if (chapterInfo != null && StringUtils.isEqual(chapterId, chapterInfo.getChapterId())
                    && (StringUtils.isEmpty(chapterInfo.getBookId()) || StringUtils.isEqual(bookId, chapterInfo.getBookId()))) {
                return true;
            }
        }
        return false;
    }
}
