package com.huawei.reader.user.api;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.response.GetUserBookRightResp;

import java.util.List;

import unnamed.BaseService;
import unnamed.ResultCallback6;
import unnamed.Cancelable2;

/**
 * 获取用户权益相关接口
 *
 *
 */
public interface IUserRightsService extends BaseService {
    /**
     * 获取用户权益信息
     *
     * @param bookId 图书id
     * @param subId 章节id
     * @param userRightCallback 网络回调
     */
    @NonNull
    Cancelable2 getUserBookRight(@NonNull String bookId, @NonNull String subId,
        @NonNull ResultCallback6<GetUserBookRightEvent, GetUserBookRightResp> userRightCallback);

    /**
     * 添加书籍到书架。
     * 目前仅为书评使用。
     *
     * @param items items
     */
    void addBookshelf(List<String> items);
}
