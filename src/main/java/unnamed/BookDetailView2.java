/*
 * Declares the callbacks a book detail view must implement. It combines three listener interfaces
 * with methods for chapters, page wrappers, collect status, wear devices and progress dialogs.
 */
package unnamed;

import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.http.bean.ChapterInfo;

import java.util.List;

/**
 * Extends three listener interfaces, so an implementer supplies their methods too.
 */
public interface BookDetailView2 extends ImageLoadListener, DetailListener, PushReportListener {
    void addBookShelf();

    void hidePushing();

    void loadChaptersInfo(List<ChapterInfo> list);

    void onBookRightUpdate(BookDetailPageWrapper bookDetailPageWrapper);

    void onCollect(boolean success, int status);

    void onComplete(BookDetailPageWrapper bookDetailPageWrapper);

    void onGetWearInfo(WearsDevice wearsDevice);

    void onPush2WearResult(boolean isSuccess);

    void reloadBookInfo();

    void showProgressDialog(boolean isShow, BaseBookLoader.BookDetailAction bookDetailAction);

    void showPushing();
}
