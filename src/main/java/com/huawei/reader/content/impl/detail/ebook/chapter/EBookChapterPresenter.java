package com.huawei.reader.content.impl.detail.ebook.chapter;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;

import java.util.List;

import unnamed.BaseChapterPresenter;
import unnamed.BookChaptersView;

/**
 * Presenter of the e-book (and cartoon) chapter list page: the chapter pages and single-chapter orders of
 * BaseChapterPresenter; a bought chapter updates the list, then the page's PurchaseListener (it reopens the chapter).
 */
public class EBookChapterPresenter extends BaseChapterPresenter<BookChaptersView> {
    private static final String TAG = "Content_EBookChapterPresenter";

    private final PurchaseListener purchaseListener;

    public EBookChapterPresenter(@NonNull BookChaptersView view, List<ChapterInfo> chapters,
        PurchaseListener purchaseListener) {
        super(view, chapters);
        this.purchaseListener = purchaseListener;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onPurchased(UserBookRight userBookRight) {
        getView().onPurchased(userBookRight);
        if (purchaseListener != null) {
            purchaseListener.onPurchased(userBookRight);
        }
    }

    /**
     * Told when a chapter of the list has been bought.
     */
    public interface PurchaseListener {
        void onPurchased(UserBookRight userBookRight);
    }
}
