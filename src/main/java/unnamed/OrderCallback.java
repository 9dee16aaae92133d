/*
 * Receives order-flow events: a start carrying book and chapter info, an open notice, success with
 * a Bundle, an error message, and completion.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

public interface OrderCallback {
    void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo);

    void onStartOpen();

    void onSuccess(Bundle bundle);

    void onError(String retMessage);

    void onComplete();
}
