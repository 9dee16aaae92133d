/*
 * Fetches one cloud book's catalog by id and hands the reply to the bookshelf download flow,
 * reporting back to CloudBookDownloader. execute issues the request, and its listener reacts to a
 * failure or a received reply, or ends the task early. The running flag and the book id are read
 * and changed by others through the DownloadTask4 methods.
 */
package unnamed;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

public class BookDownloadTask3 implements DownloadTask4 {

    public int bookId = 0;

    public boolean running = false;

    public BookDownloadTask3(int bookId) {
        this.bookId = bookId;
    }

    public static void LOG(String msg) {
        LOG.I("CloudBookDownLoad", msg);
    }

    @Override
    public void execute() {
        // A non-positive id is finished at once, with no request, and running stays false.
        if (bookId <= 0) {
            CloudBookDownloader.getInstance().finish(bookId);
            return;
        }
        running = true;
        LOG("execute bookId = " + bookId);
        CachedHttpRequest task = new CachedHttpRequest();
        // The id is appended to the download-book base URL, which goes through
        // appendURLParamNoSign here and through appendURLParam again when the request is sent.
        String tag = URL.URL_BOOKSHELF_DOWNLOAD_BOOK + String.valueOf(bookId);
        String url = URL.appendURLParamNoSign(tag);
        task.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object data) {
                // Event 0 reports an error and event 5 carries the reply text; every other event
                // is ignored.
                switch (event) {
                    case 0:
                        // 失败了
                        CloudBookDownloader.getInstance().onError(bookId);
                        break;
                    case 5:
                        // 收到数据
                        if (data != null) {
                            try {
                                String d = (String) data;
                                JSONObject json = new JSONObject(d);
                                JSONObject command = json.getJSONObject("command");
                                JSONObject Data = command.getJSONObject("Data");
                                JSONObject book = Data.optJSONObject("bookCatalog");
                                int bookType = book.optInt("bookType");
                                int realBookId = book.optInt("bookId");
                                //服务端获取的和客户端的不一致，重置一下key
                                if (bookId != realBookId) {
                                    // The listener reads the bookId field, not a copy, so
                                    // resetTask gets the id the task currently holds; a local id
                                    // of 12 and a server id of 34 passes (12, 34).
                                    CloudBookDownloader.getInstance().resetTask(bookId, realBookId);
                                }
                                // Cartoon-type books stop here and are finished without the
                                // download step.
                                if (CartoonUtil.isResCartoon(bookType)) {
                                    CloudBookDownloader.getInstance().finish(bookId);
                                    return;
                                }
                                //只做添加到书架
                                json.put("jsonClientAddToBookshelfOnly", true);
                                JsBridgeActions.bookDownloadStatusSender.download2(command, false, false, true);
                            } catch (Exception e) {
                                CloudBookDownloader.getInstance().finish(bookId);
                            }
                        }
                        break;
                }
            }

        });
        task.getUrlString(URL.appendURLParam(url));
    }

    @Override
    public int getBookId() {
        return bookId;
    }


    @Override
    public String getBookName() {
        return "";
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setRunning(boolean isRunning) {
        running = isRunning;
    }

    @Override
    public void updateBookId(int bookId) {
        this.bookId = bookId;
    }
}
