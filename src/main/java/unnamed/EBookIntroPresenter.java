package unnamed;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;

import java.lang.ref.WeakReference;

/**
 * Fills the catalog row of the e-book intro tab from the book detail.
 */
public class EBookIntroPresenter implements EBookIntroContract.IPresenter {

    private static final String TAG = "Content_EBookIntroPresenter";

    /** Weak, so the presenter does not keep a closed detail page alive. */
    private final WeakReference<EBookIntroContract.View> viewRef;

    public EBookIntroPresenter(EBookIntroContract.View view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void loadData(BookInfo bookInfo) {
        EBookIntroContract.View view = viewRef.get();
        if (view == null || bookInfo == null) {
            AppLog.w(TAG, "loadData: view or bookInfo is null");
            return;
        }
        int chapterNum = Math.max(bookInfo.getSum(), 0);
        // beOverFlag 0 (BE_OVER_TRUE) means the book is finished.
        if (bookInfo.getBeOverFlag() == BookBriefInfo.BE_OVER_TRUE) {
            view.showCatalogSerialized(chapterNum);
        } else {
            view.showCatalogSerializing(chapterNum);
        }
    }
}
