package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.reader.content.api.IEBookDetailService;
import com.huawei.reader.http.bean.BookBriefInfo;

/**
 * 电子书详情跳转服务: opens the content detail page of an e-book by its id.
 */
public class BookDetailLauncher implements IEBookDetailService {
    public static final String TAG = "Content_BookDetailLauncher";

    /**
     * Book type "1" marks an e-book. payFrom tells the detail page which entry asked for it.
     */
    @Override
    public void launchBookDetailActivity(Context activity, String bookId, String payFrom) {
        if (activity == null || TextUtils.isEmpty(bookId)) {
            AppLog2.w(TAG, "launchBookDetailActivity, context or bookId is empty");
            return;
        }
        BookBriefInfo bookBriefInfo = new BookBriefInfo();
        bookBriefInfo.setBookId(bookId);
        bookBriefInfo.setBookType("1");
        BookOpenParams params = new BookOpenParams(bookBriefInfo);
        params.setFromWhere(payFrom);
        if (!JumpToTargetDetailUtils.launchToDetailActivity(activity, params)) {
            AppLog2.w(TAG, "launchBookDetailActivity, detail page not started");
        }
    }
}
