package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.List;

/**
 * 书籍信息查询回调
 */
public interface BookBriefListCallback {
    /**
     * 获取书籍列表回调
     *
     * @param briefs      书籍源数据列表
     * @param bookIds     BookId列表
     * @param activityKey activityKey
     */
    void onGetData(@NonNull List<BookBriefInfo> briefs, @NonNull List<String> bookIds, @Nullable String activityKey);
}
