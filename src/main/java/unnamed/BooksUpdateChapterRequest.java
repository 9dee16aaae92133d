/*
 * Sends a request for chapter updates of books. getBooksUpdateChapterReq drops a null event with a
 * warning and otherwise passes it to the inherited send, and the base class gets the converter and
 * log tag through the two overrides.
 */
package unnamed;

import com.huawei.reader.http.event.GetBooksUpdateChapterEvent;

/** 
 * 获取书籍章节更新的请求类
 */
public class BooksUpdateChapterRequest extends BaseRequest2 {
    /** 
     * TAG
     */
    public static final String TAG41 = "Request_GetBooksUpdateChapterReq";

    /** 
     * 构造方法
     * 
     * @param listener-事件监听器
     */
    public BooksUpdateChapterRequest(InnerEventListener listener) {
        super(listener);
    }

    /** 
     * getBooksUpdateChapterReq-获取书籍章节更新的调用接口
     * 
     * @param getBooksUpdateChapterEvent-GetBooksUpdateChapterEvent对象
     */
    public void getBooksUpdateChapterReq(GetBooksUpdateChapterEvent getBooksUpdateChapterEvent) {
        // A null event is only logged; no request is sent and the listener is not called from this
        // method.
        if (getBooksUpdateChapterEvent == null) {
            AppLog2.w(TAG41, "GetBooksUpdateChapterEvent is null.");
            return;
        }

        send(getBooksUpdateChapterEvent, false);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new BooksUpdateChapterConverter();
    }

    @Override
    public String getLogTag() {
        return TAG41;
    }
}
