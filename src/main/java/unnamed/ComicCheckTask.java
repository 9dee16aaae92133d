package unnamed;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;

import java.io.File;

/**
 * Checks in the background whether every chapter (paint) of a comic is on the device, as
 * LocalChapterCheckTask does for serialized books: the paint files are "<bookId>_<paintId>.zyc"
 * in the comic's folder (PATH.getPaintPath). The total is the comic's paint count from its
 * paint_list file, else the book's chapter count.
 */
public class ComicCheckTask extends AsyncTask2 {

    public ComicCheckTask(BookInfo4 book, RequestResultListener listener) {
        super(book, listener);
    }

    @Override
    public void doInBackGround() {
        try {
            String bookId = String.valueOf(getBookId());
            int totalCount = book.chapterCount;
            String listPath = PATH.getPaintListPath(bookId);
            if (new File(listPath).exists()) {
                CartoonDownload list = CartoonUtil.onParserList(CartoonUtil.read(listPath));
                if (list != null && list.mCartoonTotalPaint > 0) {
                    totalCount = list.mCartoonTotalPaint;
                }
            }
            if (totalCount <= 0) {
                notifyError("chapter count is invalid .." + getBookName());
                return;
            }

            File bookDir = new File(PATH.getCartoonDir(bookId));
            if (!(bookDir.exists() && bookDir.isDirectory())) {
                notifyError("book directory not exists .." + getBookName());
                return;
            }

            String nameStart = PATH.getCartoonDirNameStart(bookId);
            int localCount = 0;
            File[] files = bookDir.listFiles();
            if (files != null) {
                for (File subFile : files) {
                    String name = subFile.getName();
                    // Paint id -1 names the cover, not a chapter.
                    if (subFile.isFile() && name.startsWith(nameStart) && name.endsWith(".zyc")
                            && !name.equals(nameStart + "-1.zyc")) {
                        localCount++;
                    }
                }
            }

            LOG.I("CheckDownLoadMgr", "execute comic bookId = " + bookId + " total paint count = " + totalCount + " local paint count = " + localCount);
            notifySuccess(localCount >= totalCount);
        } catch (Exception e) {
            notifyError("check local paints exception .. " + getBookName() + " " + e.toString());
            LOG.e(e);
        }
    }
}
