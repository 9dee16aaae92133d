/*
 * Downloads one chapter file through the inherited download machinery and, once it arrives, merges
 * it into a local book file and then opens or registers that book. Completion and error callbacks
 * are posted to the application handler. There the task is dropped from DownloadTaskManager4 and
 * the next waiting task is started. If the book file is missing, its header is fetched into
 * mBookPathName first, and the merge runs when that request reports event 7. init must be called
 * before the download starts, because it sets the ids, the paths and the open flags that the
 * callbacks read.
 */
package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;

import java.util.HashMap;

public class ChapDownload extends DownloadTask7
{
    public static final int CHAP_LIVE_NOT_EXIST = 0;
    public static final int CHAP_LIVE_WAIT_SHOW_ORDER = 5;

    public CachedHttpRequest mHeaderHttpChannel;

    public String mBookPathName;
    /**
     * Cleared only by closeOpen. While it is false, onFinish still does the queue bookkeeping but
     * does not merge, fetch a header or send a message.
     */
    public boolean isOpen;
    public int mBookID;
    public int mChapID;
    /**
     * When true, the merged book is opened at mChapID. closeAutoOpen makes appendAndOpen call
     * createBook instead.
     */
    public boolean mIsAutoOpenBook;
    public CachedHttpRequest mCoverhHttpChannel;

    public ChapDownload()
    {
        // Every chapter task enables CDN switching and gets the "cap" file type before init
        // supplies its URL and path.
        enableSwitchCdn(true);
        setFileType("cap");
    }

    @Override
    public boolean checkFile(String path)
    {
        // A finished file counts as valid exactly when core.checkEbk3ChapCRC returns true for it.
        return core.checkEbk3ChapCRC(path);
    }

    @Override
    public void cancel()
    {
        // Besides the chapter transfer, any pending header or cover request is stopped and its
        // partial file deleted. The fields are then nulled so a later cancel does not touch them
        // again.
        super.cancel();
        if (mHeaderHttpChannel != null)
        {
            mHeaderHttpChannel.cancel();
            mHeaderHttpChannel.deleteFile();
            mHeaderHttpChannel = null;
        }

        if (mCoverhHttpChannel != null)
        {
            mCoverhHttpChannel.cancel();
            mCoverhHttpChannel.deleteFile();
            mCoverhHttpChannel = null;
        }

    }

    /**
     * 下载完成回调
     */
    @Override
    public void onFinish()
    {
        IreaderApplication.getInstance().getHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                // The task is removed, keyed by the chapter path, only when the file exists. The
                // next waiting task starts either way.
                if (FILE.isExist(mDownloadInfo.filePathName))
                    DownloadTaskManager4.getInstance().removeTask(mDownloadInfo.filePathName);
                DownloadTaskManager4.getInstance().startNextWaitingTask();

                if (!isOpen)
                    return;

                // A non-empty book path means the chapter belongs to a book file: it is merged at
                // once if the book exists, otherwise the header is fetched first. Without a book
                // path, message 111 is sent only if the chapter file exists.
                if (mBookPathName != null && mBookPathName.length() > 0)
                {
                    if (FILE.isExist(mBookPathName))
                    {
                        appendAndOpen();
                    } else
                    {
                        downloadHeader();
                    }
                } else if (FILE.isExist(mDownloadInfo.filePathName))
                {
                    APP.sendMessage(111, mDownloadInfo.filePathName);
                }
            }
        });
    }

    @Override
    public void onError()
    {
        IreaderApplication.getInstance().getHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                // On failure the task is cancelled in the manager, CloudBookDownloader is given
                // the book id, and message 112 carries the chapter path.
                DownloadTaskManager4.getInstance().cancelTask(mDownloadInfo.filePathName);
                CloudBookDownloader.getInstance().onError(mBookID);
                APP.sendMessage(112, mDownloadInfo.filePathName);
            }
        });
    }

    private void appendAndOpen()
    {
        // If the book cannot take appended content, only the progress dialog is hidden and nothing
        // is merged or opened.
        if (!APP.canBookAppend(mBookPathName))
        {
            APP.hideProgressDialog();
            return;
        }
        String postfix = FILE.getExt(mBookPathName);
        // An "epub" extension, in any letter case, uses the EPUB append. Every other extension
        // goes through appendChapFile, which puts its failure details in appendError.
        if (postfix != null && "epub".equalsIgnoreCase(postfix))
        {
            core.appendEpubFile(mBookPathName, mDownloadInfo.filePathName);
        } else
        {
            ZLError appendError = new ZLError();
            boolean result = core.appendChapFile(mBookPathName, mDownloadInfo.filePathName, mBookID, appendError);

            //章节拼接失败
            if (CollectableFileChecker.shouldCollect(mBookPathName)
                    && !result
                    && appendError.code != 205)
            {
                // A failed append is reported only for collectable book paths and only when the
                // error code is not 205. The reported chapter path prefers a sibling with the
                // ".error" suffix when one exists, for example x.cap.error over x.cap.
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("book_id", mBookID + "");
                param.put("bookPath", mBookPathName);
                String tmpPath = mDownloadInfo.filePathName;
                param.put("chapPath", FILE.isExist(tmpPath + ".error") ? tmpPath + ".error" : tmpPath);
                param.put("scene_reason_code", appendError.code + "");
                param.put("error_msg", "on ChapDownload.appendAndOpen::" + appendError.toString());
                param.put("scene_reason", "5");
                ReportManager.report(BookAction.OPEN_BOOK, param);
            }
        }
        // This runs whether or not the append succeeded.
        APP.setCurrBook(mBookPathName, 2);
        if (mIsAutoOpenBook)
        {
            DownloadTaskManager4.sendOpenBookMSG(mBookPathName, mChapID, false);
        } else
        {
            createBook();
        }

    }

    private void downloadHeader()
    {
        String url = URL.appendURLParam(URL.URL_HEADER_DOWNLOAD + mBookID);
        // The request is kept in a field so cancel can stop it and delete its partial file. The
        // chapter id is passed along as added data.
        mHeaderHttpChannel = new CachedHttpRequest();
        mHeaderHttpChannel.setAddedData(String.valueOf(mChapID));
        mHeaderHttpChannel.setOnHttpEventListener(new HttpEventListener()
        {

            @Override
            public void onHttpEvent(BaseHttpRequest httpChannel, int event, Object msg)
            {
                switch (event)
                {
                    // 请求出错
                    case 0:
                        onError();
                        break;
                    // 书籍头文件下载完成
                    case 7:
                        // Event 7 means the header has been saved at mBookPathName, and the merge
                        // is then posted to the handler instead of running inside the listener.
                        // Event 0 goes through onError, the same as a failed chapter.
                        IreaderApplication.getInstance().getHandler().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                appendAndOpen();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        mHeaderHttpChannel.getUrlFile(url, mBookPathName);
    }

    private void createBook()
    {
        BookController.createBookByPath(mBookPathName);
        APP.sendEmptyMessage(10112);
    }

    public void closeOpen()
    {
        isOpen = false;
    }

    public void closeAutoOpen()
    {
        mIsAutoOpenBook = false;
    }

    @Override
    public void save()
    {
        // Nothing happens without a book path or when the database already has a record for it, so
        // repeated calls insert at most one row per path.
        if (mBookPathName == null || mBookPathName.length() == 0)
            return;

        BookItem book = DBAdapter.getInstance().queryBook(mBookPathName);
        if (book != null)
        {
            return;
        }

        book = new BookItem();
        book.mFile = mBookPathName;
        book.mName = FILE.getNameNoPostfix(book.mFile);
        book.mCoverPath = PATH.getCoverPathName(mBookPathName);
        book.mBookID = mBookID;
        book.mType = 10;

        DBAdapter.getInstance().insertBook(book);

    }

    @Override
    public void setURL(String url)
    {
        // The internal-book parameter is added using the value mBookID holds at call time, before
        // the parent stores the URL.
        String tmp = InternalBookManager.getInstance().appendInternalBookParam(url, mBookID);
        super.setURL(tmp);
    }

    public void init(int bookID, int chapID, String url, String bookPathName, String chapPathName)
    {
        url = URL.appendURLParam(url);
        super.init(url, chapPathName, 0, true);
        mBookID = bookID;
        mBookPathName = bookPathName;
        mChapID = chapID;
        isOpen = true;
        mIsAutoOpenBook = true;
        // Any old file at the chapter path is deleted so the download starts from nothing. Both
        // open flags start as true.
        FILE.delete(chapPathName);
    }

}
