package com.huawei.reader.content.presenter.book;

import android.app.Activity;
import android.content.Context;

import com.huawei.reader.http.bean.BookInfo;

import unnamed.LoginManager3;
import unnamed.BookFavoriteHelper;
import unnamed.CollectListener;
import unnamed.LoginRequest;

/**
 * Favourites ("book save") of the book a player page shows, on BookFavoriteHelper; the state and the
 * result of each request go back to the page through BookSaveView.onCollect.
 */
public class BookSavePresenter implements CollectListener {
    /**
     * Page that shows the favourite state.
     */
    public interface BookSaveView {
        /**
         * @return the page, to start sign-in from
         */
        Context getContext();

        /**
         * @param isCollect whether the book is in the favourites
         * @param responseCode -1 for a plain state, else the result type of a request
         */
        void onCollect(boolean isCollect, int responseCode);
    }

    private final BookSaveView view;

    private final BookFavoriteHelper favoriteHelper;

    public BookSavePresenter(BookSaveView view) {
        this.view = view;
        this.favoriteHelper = new BookFavoriteHelper(this);
    }

    public void setBookInfo(BookInfo bookInfo) {
        favoriteHelper.setBookInfo(bookInfo);
    }

    public void checkFavor(BookInfo bookInfo) {
        favoriteHelper.checkFavor(bookInfo);
    }

    /**
     * Takes the book as the page's book and shows its favourite state again.
     */
    public void refreshBookSaveStatus(BookInfo bookInfo) {
        favoriteHelper.setBookInfo(bookInfo);
        favoriteHelper.checkFavor(bookInfo);
    }

    /**
     * Asks to add the book to the favourites (sign-in is asked first when needed).
     */
    public void addToBookSave(BookInfo bookInfo) {
        favoriteHelper.collect(bookInfo, true);
    }

    public void release() {
        favoriteHelper.release();
    }

    @Override
    public void onCollect(boolean add, int rangType) {
        if (view != null) {
            view.onCollect(add, rangType);
        }
    }

    /**
     * The helper keeps the request and runs it once the user has signed in; sign-in starts from the
     * page, as on the book detail page.
     */
    @Override
    public void onLogin() {
        if (view != null && view.getContext() instanceof Activity) {
            LoginRequest request = new LoginRequest.LoginRequestBuilder().setActivity((Activity) view.getContext())
                .build();
            LoginManager3.getInstance().login(request, null);
        }
    }
}
