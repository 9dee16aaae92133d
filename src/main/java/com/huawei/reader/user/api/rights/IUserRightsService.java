/*
 * Service contract for asking asynchronously whether the user holds rights to a book; the result
 * arrives through the callback and the call returns a handle.
 */
package com.huawei.reader.user.api.rights;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.response.GetUserBookRightResp;

import unnamed.BaseService;
import unnamed.RequestHandle;
import unnamed.ResponseCallback;

public interface IUserRightsService extends BaseService {

    /**
     * Never returns null, and every argument is non-null; the book id and first chapter id
     * identify what the rights query is about.
     */
    @NonNull
    RequestHandle getUserBookRight(@NonNull String bookId, @NonNull String firstChapterId,
                                   @NonNull ResponseCallback<GetUserBookRightEvent, GetUserBookRightResp> callback);

}
