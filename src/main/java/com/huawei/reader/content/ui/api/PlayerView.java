package com.huawei.reader.content.ui.api;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.content.api.bean.ContentConstant;
import com.huawei.reader.content.player.IBasePlayerUIContract;
import com.huawei.reader.content.presenter.book.BookSavePresenter;
import com.huawei.reader.content.presenter.book.BookShelfPresenter;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;

import java.util.List;

import unnamed.LoadState;

/**
 * The audio player page as its presenter (AudioPlayPresenter) and its download logic
 * (AudioDownLoadLogic) drive it: book data, order bar, order flow, download button and errors, on
 * top of the common player view.
 */
public interface PlayerView extends IBasePlayerUIContract.PlayerView, BookShelfPresenter.BookShelfView,
    BookSavePresenter.BookSaveView {
    void refreshBookMsgFromBookShelf(@NonNull PlayBookInfo playBookInfo);

    void refreshBookMsgFromService(@NonNull PlayBookInfo playBookInfo);

    void fetchRecommendDataSuccess(@NonNull List<Column> recommendDataList);

    FragmentActivity getFragmentActivity();

    /**
     * Starts the order flow for the given pay type; the callback receives the user's book right
     * after the order.
     */
    void doOrder(PlayerInfo info, String bookType, IGetUserBookRightCallBack callBack);

    /**
     * Download state of the chapter whose id is taskId.
     */
    void refreshDownload(LoadState downloadStatus, String taskId);

    void disableDownload();

    void refreshOrderBar();

    void showDataError(@NonNull ContentConstant.UIErrorType errorType);

    void showContentView();

    void setOrderBarVisibility(boolean isVisible, boolean isShowOrderBtn);
}
