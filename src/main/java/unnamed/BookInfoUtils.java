/*
 * Small null-tolerant checks on a BookBriefInfo: they read the first artist's name and test
 * whether the book is audio or an e-book. A null info gives null or false.
 */
package unnamed;

import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Book Info Utils
 *
 */
public class BookInfoUtils {
    private static final String AUDIO_TYPE = "2";

    /**
     * 获取第一个作者
     *
     * @param info 书籍简介信息
     * @return 返回第一个作者名称
     */
    public static String getFirstAuthor(BookBriefInfo info) {
        if (info == null) {
            return null;
        }
        // getNonNullList lets a missing artist list be handled like an empty one. Only the first
        // entry's name is read, and with no artists the result is null.
        List<ArtistBriefInfo> authors = CollectionUtils.getNonNullList(info.getArtist());
        return CollectionUtils.isEmpty(authors) ? null : authors.get(0).getArtistName();
    }

    /**
     * 是否为有声书
     *
     * @param info 书籍简介信息
     * @return 是否为有声书
     */
    public static boolean isAudioType(BookBriefInfo info) {
        return info != null && StringUtils.isEqual(info.getBookType(), AUDIO_TYPE);
    }

    /**
     * 是否为电子书（按模板、书籍类型和分类类型判断）
     *
     * @param info 书籍简介信息
     * @return 是否为电子书（null 为 false）
     */
    public static boolean isEBookByTemplate(BookBriefInfo info) {
        return info != null && com.huawei.reader.common.utils.BookInfoUtils.isEBookType(info.getTemplate(),
                info.getBookType(), info.getCategoryType());
    }
}
