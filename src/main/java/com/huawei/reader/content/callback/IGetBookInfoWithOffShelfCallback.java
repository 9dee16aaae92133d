/*
 * Delivers a book lookup result together with an error code string.
 */
package com.huawei.reader.content.callback;

import com.huawei.reader.http.bean.BookInfo;

public interface IGetBookInfoWithOffShelfCallback {
    void onResult(BookInfo bookInfo, String errorCode);
}
