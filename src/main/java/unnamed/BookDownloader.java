/*
 * Queues a cloud download task for a book, updates task status by its path, then calls finish with
 * its ID.
 */
package unnamed;

//下载书籍类
public class BookDownloader {

    // 下载书籍
    public void downloadBook(BookInfo4 book) {
        // 直接下载即可
        CloudBookDownloadTask task = new CloudBookDownloadTask(book);
        DownloadTaskManager6.getInstance().addTask(task);
        DownloadTaskManager6.getInstance().changeTaskStatus(book.getBookPath());
        CloudBookDownloader.getInstance().finish(book.bookId);
    }

}
