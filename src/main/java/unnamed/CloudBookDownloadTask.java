/*
 * Requests URL_BOOKSHELF_DOWNLOAD_BOOK plus the book id and, when the response parses, hands its
 * command object to JsBridgeActions.bookDownloadStatusSender.download2 to carry out the download.
 * The task's state lives in the DownloadInfo2 built in the constructor; its filePathName is the
 * book path, which also identifies the task in DownloadTaskManager6. start must run before
 * reStart, because only start creates the HTTP channel. pause, finish and onError (through pause)
 * each post startWaitingTask to the application handler, so the next queued task can begin.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import org.json.JSONObject;

public class CloudBookDownloadTask extends DownloadTask7 {

    public static final String CLOUD_BOOK_PATH_TMP = "cloudBookPathTmp";

    public BookInfo4 mHolder;
    public String mDownloadUrl;

    public CloudBookDownloadTask(BookInfo4 bookInfo) {
        mHolder = bookInfo;
        mIsDownloadSyncBook = true;
        mDownloadUrl = URL.appendURLParam(URL.URL_BOOKSHELF_DOWNLOAD_BOOK + mHolder.bookId);
        mDownloadInfo = new DownloadInfo2(mHolder.getBookPath(), mDownloadUrl, 0, false, false);
        // The status is 2 until start sets it to 1; this class passes the values on and never
        // reads them.
        mDownloadInfo.downloadStatus = 2;
    }

    @Override
    public void start() {
        mDownloadInfo.downloadStatus = 1;
        mHttpChannel = new CachedHttpRequest();
        mHttpChannel.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest http, int event, Object obj) {
                // Events other than 0 and 5 are ignored, and the task keeps its current state
                // until one of them arrives.
                switch (event) {
                    case 0:
                        APP.showToast(APP.getString(R.string.online_net_error_tip));
                        CloudBookDownloadTask.this.onError();
                        break;
                    case 5:
                        // A null body is handled as an error.
                        if (obj == null) {
                            CloudBookDownloadTask.this.onError();
                            break;
                        }
                        try {
                            // The body must contain command and command.Data as objects; a missing
                            // one throws and takes the dialog path below, while a missing
                            // bookCatalog is allowed.
                            JSONObject jsonObject = new JSONObject((String) obj);
                            jsonObject = jsonObject.getJSONObject("command");
                            JSONObject Data = jsonObject.getJSONObject("Data");
                            JSONObject bookCatalog = Data.optJSONObject("bookCatalog");
                            if (bookCatalog != null) {
                                bookCatalog.put("isCloudSync", true);
                                bookCatalog.put("curCoverPath", mHolder.coverPath2);
                                bookCatalog.put(CLOUD_BOOK_PATH_TMP, mHolder.getBookPath());
                            }
                            // The command object and, when present, its bookCatalog both get the
                            // isCloudSync flag and the book path under CLOUD_BOOK_PATH_TMP before
                            // being passed on.
                            jsonObject.put("isCloudSync", true);
                            jsonObject.put(CLOUD_BOOK_PATH_TMP, mHolder.getBookPath());
                            //拿到信息后去下载
                            JsBridgeActions.bookDownloadStatusSender.download2(jsonObject, false, false, true);
                        } catch (Exception e) {
                            LOG.e(e);
                            //解析失败时提示用户，确认后删除本地图书
                            APP.showDialog(APP.getString(R.string.remove_book), APP.getString(R.string.bookshelf_sync_unfound_book), R.array.alert_btn_d, new IDefaultFooterListener() {
                                @Override
                                public void onEvent(int eventId, Object object) {
                                    // Only button event 11 deletes the book row and sends message
                                    // 124; any other choice leaves the database unchanged.
                                    if (eventId == 11) {
                                        DBAdapter.getInstance().deleteBook(mHolder.getBookPath());
                                        APP.sendEmptyMessage(124);
                                    }
                                }
                            }, null);
                            // onError runs at once, without waiting for the dialog, so the task is
                            // paused and reported as failed whatever the user picks.
                            CloudBookDownloadTask.this.onError();
                        }
                        break;
                }
            }
        });
        mHttpChannel.getUrlString(mDownloadUrl);
    }

    @Override
    public void reStart() {
        // Precondition: start has already run, since only start assigns mHttpChannel and its
        // listener.
        mHttpChannel.getUrlString(mDownloadUrl);
    }

    @Override
    public void setDownloadStatus(int status) {
        if (mDownloadInfo != null)
            mDownloadInfo.downloadStatus = status;
    }

    @Override
    public void pause() {
        super.pause();
        // Posting to the application handler starts the next waiting task after this call returns,
        // not inside it.
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                DownloadTaskManager6.getInstance().startWaitingTask();
            }
        });
    }

    @Override
    public void finish() {
        // The task is removed by its book path and the downloader is notified; then the stored
        // book's mDownStatus is reset to 0, if the row still exists.
        DownloadTaskManager6.getInstance().removeTask(mDownloadInfo.filePathName);
        CloudBookDownloader.getInstance().finish(mHolder.bookId);

        BookItem bi = DBAdapter.getInstance().queryBook(mHolder.rowId);
        if (bi != null) {
            bi.mDownStatus = 0;
            DBAdapter.getInstance().updateBook(bi);
        }
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                DownloadTaskManager6.getInstance().startWaitingTask();
            }
        });
    }

    @Override
    public void onError() {
        // pause also schedules the next waiting task; messages 124 and 120 both carry the book
        // path.
        pause();
        APP.sendMessage(124, mDownloadInfo.filePathName);
        APP.sendMessage(120, mDownloadInfo.filePathName);
        CloudBookDownloader.getInstance().onError(mHolder.bookId);
    }
}
