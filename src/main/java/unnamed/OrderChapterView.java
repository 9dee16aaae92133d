/*
 * View callbacks for chapter ordering: supplying the host activity, starting an order for a book's
 * chapter, and receiving the chapters that need downloading.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

import java.util.List;

public interface OrderChapterView {
    FragmentActivity getFragmentActivity();

    void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo);

    void loadNeedDownChapterSuccess(List<ChapterInfo> chapterInfos);
}
