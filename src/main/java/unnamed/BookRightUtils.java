/*
 * Maps chapter serial numbers to whether the user's book right counts as ordered. It also asks a
 * looked-up rights service to refresh a book's rights from the server.
 */
package unnamed;

import android.util.SparseBooleanArray;

import com.huawei.reader.content.api.IUserBookRightService;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class BookRightUtils {
    /**
     * 检测是否有权限
     *
     * @param userBookRight     用户订阅信息
     * @param chapterInfoList   章节列表
     */
    public static SparseBooleanArray checkHasOrdered(UserBookRight userBookRight, List<ChapterInfo> chapterInfoList) {
        // The array starts empty and is returned as is for a null right, a null or empty list, or
        // any type other than 1. Lookups with get then yield its default of false.
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

        if (null == userBookRight || CollectionUtils.isEmpty(chapterInfoList)) {
            return sparseBooleanArray;
        }
        int type = userBookRight.getType();

        // 类型为1时，直接根据是否过期判断
        if (1 == type) {
            // Every chapter gets the same value. For example, getIsOverdue() of 0 marks all
            // chapters true, and any other value marks them all false.
            boolean hasOrdered = 0 == userBookRight.getIsOverdue();
            for (ChapterInfo chapterInfo : chapterInfoList) {
                // Null entries are skipped. Chapters sharing a serial overwrite each other, and
                // the last one wins.
                if (null == chapterInfo) {
                    continue;
                }
                sparseBooleanArray.put(chapterInfo.getChapterSerial(), hasOrdered);
            }
        }
        return sparseBooleanArray;
    }

    /**
     * 更新用户权限
     */
    public static void updateBookRight(String bookId, String bookType, String source) {
        IUserBookRightService userBookRightService =
            ComponentManager.getService(IUserBookRightService.class);
        // If the service is not registered, the refresh request is silently skipped.
        if (null != userBookRightService) {
            userBookRightService.queryUserBookRightFormServer(bookId, bookType, source);
        }
    }
}
