/*
 * Asks DFFMHelper for the download status of a batch of book IDs. For each returned book, it
 * compares the chapter count with the downloaded count, writes status 1 (complete) or 2
 * (incomplete) to the database, and then calls the listener on the UI thread. An empty input list,
 * an SDK exception, or a null or empty result is reported through notifyError instead.
 */
package unnamed;

import com.huawei.reader.common.listen.ListenSDKException;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;

import java.util.List;

/**
 * 请求服务端，获取批量书籍的文件下载状态，书籍ID集合不能为空
 */
public class DffmBookStatusTask extends AsyncTask2 {

    public List<String> bookIds = null;

    public DffmBookStatusTask(List<String> bookIds, RequestResultListener listener) {
        super(null, listener);
        this.bookIds = bookIds;
    }

    @Override
    public void doInBackGround() {
        // 判空
        if (bookIds == null || bookIds.isEmpty()) {
            notifyError("DFFM books is empty..");
            return;
        }

        // 去服务端批量获取书籍信息
        DFFMHelper.getInstance().getDFFMBookStatus(bookIds, new BookStatusCallback<BookStatusResult>() {
            @Override
            public void onError(ListenSDKException exception) {
                // 数据出异常
                notifyError("DFFM getBookStatus exception " + exception.toString());
            }

            @Override
            public void onSuccess(BookStatusResult data) {
                if (data == null) {
                    notifyError("DFFM books is empty..");
                    return;
                }

                List<BookDownloadInfo> books = data.getBooks();
                // An empty result list is reported with the same message as an empty input list,
                // so the two cases can't be told apart from the message.
                if (books == null || books.isEmpty()) {
                    notifyError("DFFM books is empty..");
                    return;
                }

                for (BookDownloadInfo info : books) {
                    // Null entries are skipped silently, so the listener never hears about those
                    // books.
                    if (info == null) {
                        continue;
                    }

                    // 日志
                    LOG.I("CheckDownLoadMgr",
                        "execute bookId  = " + info.getBookId() + " chapter size = " + info.getChapterNum());

                    // 吐出结果给接口
                    notifySingleBookSuccess(info.getBookId(), info.getChapterNum() == info.getDownloadedNum());
                }

            }
        });
    }


    /**
     * 广播下单本书的检查状态，并把结果存储到数据库
     *
     * @param isComplete true表示章节已全部下载，false表示未全部下载
     */
    public void notifySingleBookSuccess(final String bookId, boolean isComplete) {
        // A book counts as complete only when chapterNum equals downloadedNum. Example: 30
        // chapters with 30 downloaded gives 1, while 30 with 28 gives 2.
        int status = isComplete ? 1 : 2;
        // The database is written on the calling thread before the UI post, and it is updated even
        // when the listener is null.
        DBAdapter.getInstance().updateDFFMBookDownloadOver(bookId, status);
        final int finalStatus = status;
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null){
                    // The listener receives the book ID, the fixed value 29 and the status 1 or 2.
                    listener.onFinish(bookId, 29, finalStatus);
                }
            }
        });

    }

}
