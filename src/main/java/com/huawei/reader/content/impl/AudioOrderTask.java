package com.huawei.reader.content.impl;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;

import unnamed.AudioOrderHelper;

/**
 * One order started by the content AudioOrderHelper. The request's activity, book, pay type and
 * callback, with the chapter taken from its player info, go to the common audio order task, which
 * runs the kid-mode check, the rights query and the purchase dialog and answers through the callback.
 */
public class AudioOrderTask {
    private final unnamed.AudioOrderTask orderTask;

    public AudioOrderTask(@NonNull com.huawei.reader.content.impl.AudioOrderHelper.OrderRequest orderRequest) {
        AudioOrderHelper.OrderParams orderParams = new AudioOrderHelper.OrderParams();
        orderParams.setActivityReference(orderRequest.getActivityReference());
        orderParams.setBookInfo(orderRequest.getBookInfo());
        orderParams.setPayType(orderRequest.getPayType());
        orderParams.setOpenWhenPaySuccess(orderRequest.isOpenWhenPaySuccess());
        orderParams.setChapterInfo(toChapterInfo(orderRequest.getPlayerInfo()));
        IGetUserBookRightCallBack callBack = orderRequest.getCallBack();
        orderParams.setCallback(callBack::onUserBookRightResult);
        orderTask = new unnamed.AudioOrderTask(orderParams);
    }

    private static ChapterInfo toChapterInfo(PlayerInfo playerInfo) {
        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.setBookId(playerInfo.getBookId());
        chapterInfo.setChapterId(playerInfo.getChapterId());
        chapterInfo.setChapterIndex(playerInfo.getChapterIndex());
        chapterInfo.setChapterName(playerInfo.getChapterName());
        chapterInfo.setChapterSerial(playerInfo.getChapterSerial());
        chapterInfo.setSpId(playerInfo.getSpId());
        return chapterInfo;
    }

    public void doOrder() {
        orderTask.doOrder();
    }

    public void cancel() {
        orderTask.cancel();
    }
}
