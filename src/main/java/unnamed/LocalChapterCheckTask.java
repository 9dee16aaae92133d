/*
 * Checks in the background whether every chapter of a serialized epub book is already stored
 * locally, by counting the files in the book's directory against its chapter count. An invalid
 * count, a missing directory or any exception is reported through notifyError. Otherwise the
 * outcome goes to notifySuccess as a boolean.
 */
package unnamed;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;

import java.io.File;

public class LocalChapterCheckTask extends AsyncTask2 {

    public LocalChapterCheckTask(BookInfo4 book, RequestResultListener listener) {
        super(book, listener);
    }

    @Override
    public void doInBackGround() {
        try {
            int totalCount = book.chapterCount;
            // A zero or negative count would make any directory look complete, since localCount is
            // never below 0, so it is rejected first.
            if (totalCount <= 0) {
                notifyError("chapter count is invalid .." + getBookName());
                return;
            }

            String filePath = PATH.getSerializedEpubBookDir(getBookId());
            File bookDir = new File(filePath);

            if (!(bookDir.exists() && bookDir.isDirectory())) {
                notifyError("book directory not exists .." + getBookName());
                return;
            }

            int localCount = 0;
            File[] files = bookDir.listFiles();
            // listFiles can return null on an I/O error; in that case localCount stays 0 and the
            // result is false unless caught earlier.
            if (files != null) {
                for (File subFile : files) {
                    // 本地章节文件以 "c-" 开头
                    if (subFile.isFile() && subFile.getName().startsWith("c-")) {
                        localCount ++;
                    }
                }
            }

            LOG.I("CheckDownLoadMgr", "execute bookId = " + getBookId() + " total chapter count = " + totalCount + " local chapter count = " + localCount);

            boolean allLocalFlag = false;
            // Extra files still count as complete: for example, 10 chapters with 12 matching files
            // gives true.
            if (localCount >= totalCount) {
                allLocalFlag = true;
            }

            notifySuccess(allLocalFlag);
        } catch (Exception e) {
            notifyError("check local chapters exception .. " + getBookName() + " " + e.toString());
            LOG.e(e);
        }
    }
}
