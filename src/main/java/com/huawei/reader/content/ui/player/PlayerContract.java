package com.huawei.reader.content.ui.player;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.content.player.IBasePlayerUIContract;
import com.huawei.reader.content.service.OPColumnsManager;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;

/**
 * What the audio player page (AudioPlayerActivity) asks of its presenter (AudioPlayPresenter),
 * beside the player controls; the recommended columns come back through ColumnsCallback.
 */
public interface PlayerContract extends IBasePlayerUIContract.PlayerControls, OPColumnsManager.ColumnsCallback {
    void release();

    void init(PlayerInfo playerInfo, String playSource);

    boolean isPlaying();

    PlayBookInfo getBookInfo();

    void queryUserBookRight(String from);

    void refreshBookShelfStatus(BookInfo bookInfo);

    void refreshBookSaveStatus(BookInfo bookInfo);

    void setBookInfo(BookInfo bookInfo);

    void checkFavor(BookInfo bookInfo);

    void addToBookSave(BookInfo bookInfo);

    void isInBookShelf(BookInfo bookInfo);

    void getBookInfoFromBookShelf(@NonNull String bookId);

    void refreshBookMsgFromService(@NonNull String bookId);

    void refreshBookShelfOrSaveStatus(BookInfo bookInfo);

    void addToBookShelf(BookInfo bookInfo);

    void jumpToTargetDetail(@NonNull String bookId);

    void bindNetworkConnStatus(@NonNull String bookId);

    void onActivityStart();

    void onActivityStop();

    void loadRecommendData(String contentId);

    void doOrder(String payType);

    void doOrderWithBookType(@NonNull PlayerInfo playerInfo, @NonNull IGetUserBookRightCallBack userBookRightCallBack,
        @NonNull String payType);

    void setPlaySpeed(float playSpeed);
}
