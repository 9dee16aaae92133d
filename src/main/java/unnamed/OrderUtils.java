package unnamed;

import android.util.SparseBooleanArray;

import com.huawei.reader.common.utils.UserRightCheckHelper;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;

import java.util.List;

/**
 * Which chapters the user's right to a book covers (UserRightCheckHelper under the name the chapter lists call).
 */
public final class OrderUtils {
    private OrderUtils() {
    }

    /**
     * @return for each chapter serial of the list, whether the right covers it
     */
    public static SparseBooleanArray checkHasOrdered(UserBookRight userBookRight, List<ChapterInfo> chapters) {
        return UserRightCheckHelper.checkHasOrdered(userBookRight, chapters);
    }

    public static boolean checkHasOrdered(UserBookRight userBookRight, Integer chapterSerial) {
        return UserRightCheckHelper.checkHasOrdered(userBookRight, chapterSerial);
    }
}
