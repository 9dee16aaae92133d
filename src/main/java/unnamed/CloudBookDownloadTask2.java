/*
 * Turns one cloud-shelf book record into a local download. execute() fetches the book detail over
 * HTTP and parses the nested bookInfo JSON into a CloudBook. It then moves the downloader's task
 * to the server's book id if that id differs. Serialized epubs get a chapter-pack dispatch; other
 * books start or resume a file download. Either way the listener receives the final file path. Bad
 * or failed responses go to CloudBookDownloader.onError, and the running flag is set only by
 * execute and cleared only through setRunning.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.core.serializedEpub.bean.ChapPackFeeInfo;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;

import org.json.JSONObject;

//处理云书架书籍
public class CloudBookDownloadTask2 implements DownloadTask4 {
    /**
     * Mutated in place while the response is handled: the id, serial flags and file path can all
     * be rewritten.
     */
    public BookRecord book;
    public CloudBookHelper.CloudDownloadCallback listener;
    /**
     * Set to true at the start of execute; nothing in this class resets it except setRunning.
     */
    public boolean running = false;

    public CloudBookDownloadTask2(BookRecord book, CloudBookHelper.CloudDownloadCallback listener) {
        this.book = book;
        this.listener = listener;
    }

    public static void LOG(String s) {
        LOG.I("CloudBookDownLoad", s);
    }

    @Override
    public void execute() {
        // Returning here leaves running false and sends no finish or error to CloudBookDownloader.
        if (book == null || listener == null) return;
        running = true;
        LOG("execute bookName = " + book.getBookName() + " bookId = " + book.mBookId);
        // A serialized epub that already has a task in the read-order download manager has that
        // task's status toggled and is finished at once, with no network request.
        if (book.isEpubSerial() && ReadOrderTaskManager.getInstance().getDownloadManager().isHaveTask(book.getFilePath())) {
            ReadOrderTaskManager.getInstance().getDownloadManager().changeTaskStatus(book.getFilePath());
            CloudBookDownloader.getInstance().finish(book.mBookId);
            return;
        }
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest host, int what, Object msg) {
                // Event code 0 is reported as an error, and code 5 is handled as a response whose
                // body is a JSON string. Any other code is ignored.
                switch (what) {
                    case 0:
                        CloudBookDownloader.getInstance().onError(book.mBookId);
                        break;
                    case 5:
                        try {
                            if (msg != null) {
                                String result = (String) msg;
                                // The bookInfo value is a string that is parsed as JSON a second
                                // time. A missing res object makes optJSONObject return null, and
                                // the resulting exception is caught below and reported as an
                                // error.
                                String bookInfo = new JSONObject(result).optJSONObject("res").getString("bookInfo");
                                CloudBook cloudBook = CloudBookHelper.cloudBookjson2Obj(new JSONObject(bookInfo));
                                if (cloudBook != null) {
                                    // A non-numeric bookId throws NumberFormatException, which the
                                    // catch block turns into onError.
                                    int newBookId = Integer.parseInt(cloudBook.bookId);
                                    // 服务端返回的 bookId 与本地不同时更新任务
                                    if (newBookId != book.mBookId) {
                                        // The downloader's task is re-keyed before book.mBookId
                                        // changes, so later finish or onError calls must use
                                        // whichever id the book holds by then.
                                        CloudBookDownloader.getInstance().resetTask(book.mBookId, newBookId);
                                    }
                                    if (cloudBook.isEpubSerial) {
                                        // Kept so delAndInsert can delete the shelf row still
                                        // stored under the old id.
                                        int oldBookId = book.mBookId;
                                        // The record is rewritten when the id changed or the path
                                        // still ends in .epub. For example, a book with id 100 at
                                        // Foo.epub becomes id 100 at the serialized-epub dir for
                                        // 100 plus the bookName and ".zyepub".
                                        if (newBookId != book.mBookId || book.getFilePath().endsWith(".epub")) {
                                            // 转为连载 epub 并更新书架记录
                                            book.mBookId = newBookId;
                                            book.mEpubSerial = 1;
                                            book.mResType = 1;
                                            // The old file is deleted before setFilePath, because
                                            // afterwards getFilePath returns the new path.
                                            if (FILE.isExist(book.getFilePath())) {
                                                FILE.delete(book.getFilePath());
                                            }
                                            book.setFilePath(PATH.getSerializedEpubBookDir(book.mBookId) + cloudBook.bookName + ".zyepub"); //书路径
                                            BookShelfDao2.getInstance().delAndInsert(oldBookId, book);
                                        }
                                        // Describes the pack to fetch: the .zyepub name, the
                                        // server id, the start index and the download URL.
                                        ChapPackFeeInfo chapPackFeeInfo = new ChapPackFeeInfo();
                                        chapPackFeeInfo.bookName = cloudBook.bookName + ".zyepub";
                                        chapPackFeeInfo.bookId = newBookId;
                                        chapPackFeeInfo.startIndex = cloudBook.startIndex;
                                        chapPackFeeInfo.downloadURL = cloudBook.downloadUrl;
                                        // Both the completion callback and every progress event
                                        // call finish with the book's current id. A failed
                                        // completion also shows a toast.
                                        ReadOrderDispatcher.getInstance().dispatchChapPackDownload(cloudBook.resourceInfo, 4, chapPackFeeInfo, new UpdateCallback() {
                                            @Override
                                            public void update(ObserverList list, boolean isSuccessful, Object receiveInfo) {
                                                CloudBookDownloader.getInstance().finish(book.mBookId);
                                                if (!isSuccessful) {
                                                    APP.showToast(APP.getString(R.string.pack_accept_fail));
                                                }
                                            }
                                        }, new ChapPackDownloadTask.ProgressListener() {
                                            @Override
                                            public void onEventProgress(ChapPackDownloadTask.TaskProgress progress, boolean isEnd) {
                                                LOG("onEventProgress bookIdName = " + book.getBookName());
                                                CloudBookDownloader.getInstance().finish(book.mBookId);
                                            }
                                        });

                                        book.mIsInBookShelf = true;
                                        // The listener is called right after the dispatch, not
                                        // when the pack completes, and on the HTTP callback's
                                        // thread, unlike the non-serial branch below.
                                        listener.onDownloadSuccess(book.getFilePath(), false);
                                    } else {
                                        // The server now treats the book as non-serial, so a local
                                        // .zyepub path is switched to the book dir with the same
                                        // base name, e.g. Foo.zyepub becomes Foo.epub.
                                        if (book.isEpubSerial() && book.getFilePath().endsWith(".zyepub")) {
                                            // 改用 .epub 路径
                                            String path = PATH.getBookDir() + FILE.getNameNoPostfix(book.getFilePath()) + ".epub";
                                            book.setFilePath(path);
                                        }
                                        // Download tasks are keyed by path, so the path rewrite
                                        // above must happen first or an existing task would be
                                        // missed and a second one started.
                                        if (DownloadTaskManager6.getInstance().isHaveTask(book.getFilePath())) {
                                            DownloadTaskManager6.getInstance().startTask(book.getFilePath());
                                        } else {
                                            HashMap<String, Object> params = new HashMap<>();
                                            params.put(BookDownloadParamKeys.drmAuthKey, cloudBook.drmAuth);
                                            params.put(BookDownloadParamKeys.bookVersionKey, cloudBook.bookVersion);
                                            // The catalog resource keys are added only when both
                                            // resourceInfo and catalogResInfo are present; drmAuth
                                            // and bookVersion are always put.
                                            if (cloudBook.resourceInfo != null && cloudBook.resourceInfo.catalogResInfo != null) {
                                                params.put(BookDownloadParamKeys.resourceNameKey, cloudBook.resourceInfo.catalogResInfo.resourceName);
                                                params.put(BookDownloadParamKeys.resourceIdKey, cloudBook.resourceInfo.catalogResInfo.resourceId);
                                                params.put(BookDownloadParamKeys.resourceTypeKey, cloudBook.resourceInfo.type);
                                                params.put(BookDownloadParamKeys.resourceVersionKey, cloudBook.resourceInfo.catalogResInfo.resourceVersion);
                                            }

                                            DownloadTaskManager6.getInstance().startTask(book.mBookId, book.getFilePath(), 0, URL.appendURLParam(cloudBook.downloadUrl), true, params);//下载
                                        }
                                        book.mIsInBookShelf = true;
                                        // Success is posted to the UI thread so the listener runs
                                        // there for ordinary downloads.
                                        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onDownloadSuccess(book.getFilePath(), false);
                                            }
                                        });
                                    }
                                } else {
                                    // A null CloudBook from the parser is treated the same as a
                                    // failed request.
                                    CloudBookDownloader.getInstance().onError(book.mBookId);
                                }
                            } else {
                                CloudBookDownloader.getInstance().onError(book.mBookId);
                            }
                        } catch (Exception e) {
                            // Catches JSON, cast and number-format failures in one place, so each
                            // malformed response ends in onError.
                            CloudBookDownloader.getInstance().onError(book.mBookId);
                            LOG.e(e);
                        }
                        break;
                }
            }
        });
        // The listener is attached before this call. The query carries cloudType=1, the current
        // book id and the record's mLastestCid.
        request.getUrlString(URL.appendURLParam(URL.URL_CLOUDBOOK_DETAIL + "?cloudType=1&bookId=" + book.mBookId + "&lcid=" + book.mLastestCid));
    }


    @Override
    public int getBookId() {
        // Returns 0 when no book is set.
        return null == book ? 0 : book.mBookId;
    }

    @Override
    public String getBookName() {
        return book.getBookName();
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
    public void updateBookId(int newBookId) {
        // Changes only the record's id; with no book this does nothing.
        if (book != null) {
            book.mBookId = newBookId;
        }

    }
}
