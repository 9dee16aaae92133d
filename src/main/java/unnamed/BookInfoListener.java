/*
 * Callback pair that reports either a loaded BookInfo or an error message.
 */
package unnamed;

import com.huawei.reader.http.bean.BookInfo;

public interface BookInfoListener {

    void onFinish(BookInfo bookInfo);

    void onError(String errorMsg);
}
