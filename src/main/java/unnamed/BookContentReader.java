/*
 * Opens a book file through the layout core, copies the opened book's properties into its record,
 * and serves resources from inside the book as HTTP responses. myRun opens the file, passing a DRM
 * token path when one exists on disk, and makes a cover thumbnail if the record has none.
 * openPosition then reads the book properties, saves them, inserts cover pages and opens at the
 * saved position. getMediaStream builds one stream object on first use; it answers full or ranged
 * requests by copying a resource stream from the layout core into the output.
 */
package unnamed;

import android.net.Uri;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.Book_Property;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 打开书籍并提供书内资源流.
 */
public class BookContentReader extends ChapterFooterBase {

    /**
     * Holds the resource stream of the request being written; each writeStream call replaces it
     * and closes it when it finishes.
     */
    public InputStream resStream;

    public String sourcePath;

    public BookContentReader(String path) {
        super(path);
    }

    /**
     * Returns the DRM token file path for the book, or null. When the record has no book ID yet,
     * the ID is read from the file's own properties and saved into the record. Null comes back if
     * no ID is found there or the token file is not on disk.
     */
    private String getDrmTokenPath() {
        if (0 == bookItem.mBookID) {
            Book_Property property = LayoutCore.getFileBookProperty(bookItem.mFile);

            if (null == property || 0 == property.getBookId()) {
                return null;
            }

            if (0 != property.getBookId()) {
                bookItem.mBookID = property.getBookId();
            }
        }

        String sourcePath = DrmPathHelper.getDRMTokenDownloadPath(bookItem.mBookID);
        if (FILE.isExist(sourcePath)) {
            return sourcePath;
        }
        return null;
    }

    @Override
    public boolean canBookRecomend() {
        // Only magazines allow book recommendations.
        return bookItem.isMagazine();
    }

    /**
     * 获取自定义资源流，按请求中的path参数输出书内资源.
     */
    @Override
    public ResumableStream getMediaStream() {
        // The stream object is created once and reused; its isOpen answers whether the layout core
        // still has a book open.
        if (mediaStream == null) {
            mediaStream = new ResumableStream() {

                @Override
                public boolean isOpen() {
                    return layoutCore.isBookOpened();
                }

                @Override
                public boolean writeStream(OutputStream outputStream, String uri, int start, int end) throws IOException {
                    // The resource path inside the book comes from the "path" query parameter; a
                    // missing or empty value gets a 404 and nothing more.
                    String srcPath = Uri.parse(uri).getQueryParameter("path");
                    if (null == srcPath || srcPath.equals("")) {
                        HttpResponses.send404Response(outputStream, uri);
                        return false;
                    }
                    String contentType = HttpResponses.getContentType(srcPath);
                    byte[] buf = new byte[10 * 1024];

                    resStream = layoutCore.createResStream(srcPath);
                    try {

                    // available() is taken as the resource length before any bytes are skipped.
                    int length = resStream.available();

                    // A negative start means no range was asked for, so the whole resource is sent
                    // after a plain OK header.
                    if (start < 0) {
                        HttpResponses.sendOkResponse(outputStream, resStream.available(), contentType);
                        int read = 0;
                        while ((read = resStream.read(buf)) > 0) {
                            outputStream.write(buf, 0, read);
                        }
                        outputStream.flush();
                        outputStream.close();
                    } else {
                        resStream.skip(start);
                        // End is clamped to the length: for a 5000-byte resource with start 1000
                        // and end 9000, len is 4000, so bytes 1000 to 5000 are sent.
                        end = end > length ? length : end;
                        int len = end - start;
                        HttpResponses.sendOkResponse(outputStream, len, contentType, start, end, resStream.available());
                        int read = 0;
                        // 只写出请求范围内的字节
                        while (len > 0) {
                            read = resStream.read(buf);
                            // A chunk is written whole while it fits in the remaining count; the
                            // chunk that passes the end is cut to len, which ends the loop. For
                            // len 25000 and full 10240-byte reads, that is 10240, 10240, then
                            // 4520.
                            if (read <= len) {
                                outputStream.write(buf, 0, read);
                                len -= read;
                            } else {
                                outputStream.write(buf, 0, len);
                                len -= len;
                            }
                        }
                        outputStream.flush();
                        outputStream.close();
                    }
                    } finally {
                        // The resource stream is closed even when writing throws; the output
                        // stream is closed only on the paths that finish writing.
                        resStream.close();
                    }
                    return false;
                }

                @Override
                public boolean acceptRange() {
                    return true;
                }
            };
        }
        return (ResumableStream) mediaStream;
    }

    @Override
    public boolean isZYEpub() {
        // Both ZY flags stay false until openPosition has loaded bookProperty.
        return bookProperty != null && bookProperty.isZYEpub();
    }

    @Override
    public boolean isZYEpubTrail() {
        return bookProperty != null && bookProperty.isZYEpubTrail();
    }

    /**
     * 打开书籍，并在没有封面时提取封面生成缩略图.
     */
    @Override
    public synchronized int myRun() {
        // The chapter patch callback is registered only while no book is open yet.
        if ((layoutCore != null) && (!layoutCore.isBookOpened())) {
            layoutCore.setChapterPatchLoadCallback(this);
        }
        // The open result is both returned and kept in openFailReason.
        int reflow = layoutCore.openBook(bookItem.mFile, getDrmTokenPath());
        // A cover is made only when the record has none. An existing cover file is reused;
        // otherwise the cover is extracted to a ".tmp" file, shrunk into the cover path, and the
        // temp file is deleted. If thumbnail creation throws, the error is logged and the record's
        // cover path stays unset.
        if (bookItem.mCoverPath == null || "".equals(bookItem.mCoverPath)) {
            String coverPath = PATH.getCoverPathName(bookItem.mFile);
            if (!new File(coverPath).exists()) {
                String cover_thumb = coverPath + ".tmp";
                if (core.extractCover(bookItem.mFile, cover_thumb)) {
                    try {
                        BitmapUtil.createThumnail(cover_thumb, coverPath);
                        FILE.delete(cover_thumb);
                        bookItem.mCoverPath = coverPath;
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
            } else {
                bookItem.mCoverPath = coverPath;
            }
        }
        openFailReason = reflow;
        return reflow;
    }

    @Override
    public boolean openPosition() {
        if (layoutCore == null) {
            return false;
        }

        // Properties from the opened book overwrite the record's fields, reset its new-chapter
        // count, and are saved to the database.
        bookProperty = layoutCore.getBookProperty();

        if (bookProperty != null) {
            bookItem.mAuthor = bookProperty.getBookAuthor();
            bookItem.mName = bookProperty.getBookName();
            bookItem.mBookID = bookProperty.getBookId();
            bookItem.mType = bookProperty.getBookType();
            bookItem.mResourceId = bookProperty.getBookMagazineId();
            bookItem.mResourceType = bookProperty.getZYBookType();
            bookItem.mResourceName = bookProperty.getBookMagazineName();
            bookItem.mNewChapCount = 0;

            DBAdapter.getInstance().updateBook(bookItem);
        }

        refreshReadConfig();

        // Cover pages go in at indexes 1 and 2 before onBookOpened; a trial book also gets a
        // download page whose link carries its book ID.
        layoutCore.insertCover(1, PATH.getCoverDir() + "cover.xhtml");
        layoutCore.insertCover(2, PATH.getCoverDir() + "cover_vertical.xhtml");
        onBookOpened();
        if (isZYEpubTrail()) {
            layoutCore.insertEpubDownload(PATH.getCacheDir() + "totalbookdown.xhtml",
                    "iReaderEpub://book?bookid=" + bookProperty.getBookId());

        }
        initHighlightTable();

        // The saved position and opening flag are applied last, and that result is returned.
        return layoutCore.openPosition(openBookPosition, openingFlag);
    }

    @Override
    public int getDefaultBookType() {
        return 5;
    }
}
