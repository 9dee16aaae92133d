package unnamed;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayRecord;

/**
 * Receives the last play record together with the detail of its book; either may be null.
 */
public interface BookInfoCallback2 {
    void onComplete(PlayRecord playRecord, BookInfo bookInfo);
}
