/*
 * Downloads one comic page image to disk and reports the result through a PageLocker that waiting
 * code shares. start fetches the URL into a .tmp file, checks its size against the announced
 * content length and renames it into place. It then sets the locker's flags and notifies under the
 * locker's monitor. setPageLocker must be called before start, because every outcome goes through
 * notifyLoaded. compareTo orders pending downloads by fee type and load time, and the cached file
 * can be read back or checked for WebP.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PageDownloader implements Comparable<PageDownloader>
{
    public static final int DEFAULT_VALUE = 0;
    public final Object lock = new Object();
    public String bookId;
    public int chapterId;
    public int pageId;
    public int pageIndex;
    public int feeType;
    public String url;
    public CartoonChapter.CartoonPage bookInfo;
    public int contentLength;
    /**
     * Stamped in the constructor and compared in compareTo.
     */
    public long loadTime;
    public PageLocker pageLocker;
    public String extra;

    public PageDownloader(String url, String bookId, int chapterId, int pageId, int pageIndex, int feeType, String jsonStr)
    {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.pageId = pageId;
        this.pageIndex = pageIndex;
        this.feeType = feeType;
        this.url = url;
        this.extra = jsonStr;
        setLoadDate();
    }

    /**
     * The flags are written and notify is called while holding the locker's monitor, so a thread
     * waiting on the same locker sees finished and succeeded once it wakes.
     */
    private void notifyLoaded(boolean succeeded)
    {
        synchronized (pageLocker)
        {
            pageLocker.finished = true;
            pageLocker.succeeded = succeeded;
            pageLocker.notify();
        }
    }

    /**
     * Reads a single chunk of at most 4096 bytes from getPath(), not getFileDstPath(). A missing
     * or unreadable file, or one of 12 bytes or fewer, gives false.
     */
    public boolean bitmapSufixWebp()
    {
        InputStream is = null;
        byte[] bytes = null;
        ByteArrayOutputStream os = null;
        try
        {
            is = new FileInputStream(getPath());
            os = new ByteArrayOutputStream();
            byte[] data = new byte[4096];
            int bytesRead = is.read(data, 0, data.length);
            if (bytesRead > 0)
            {
                os.write(data, 0, bytesRead);
                bytes = os.toByteArray();
            }
        }
        catch (IOException e)
        {
        }
        finally
        {
            FILE.close(os);
            FILE.close(is);
        }
        // A WebP file starts with "RIFF", followed at offset 8 by "WEBP"
        if ((bytes == null) || (bytes.length <= 12) || (bytes[0] != 82) || (bytes[1] != 73) || (bytes[2] != 70) || (bytes[3] != 70) || (bytes[8] != 87) || (bytes[9] != 69) || (bytes[10] != 66) || (bytes[11] != 80)) {
            return false;
        }
        return true;

    }

    public void changeFeeType(int feeType)
    {
        this.feeType = feeType;
    }

    /**
     * When isCartoonLine() holds, the file is keyed by bookInfo.sourceIndex (the strip's source image) instead of pageId, so
     * bookInfo must be set.
     */
    public String getFileDstPath()
    {
        if (bookInfo.chapter.isCartoonLine()) {
            return getPathFrist();
        }
        return getPath();
    }

    /**
     * Reads the whole file at the destination path. Any Throwable, including a missing file,
     * leaves data null, so callers get null rather than a partial array.
     */
    public byte[] getFromDiskCache()
    {
        InputStream is = null;
        byte[] data = null;
        ByteArrayOutputStream os = null;
        try
        {
            is = new FileInputStream(getFileDstPath());
            byte[] buffer = new byte[4096];
            os = new ByteArrayOutputStream();
            for (;;)
            {
                int bytesRead = is.read(buffer, 0, buffer.length);
                if (bytesRead == -1) {
                    break;
                }
                os.write(buffer, 0, bytesRead);
            }
            data = os.toByteArray();
        }
        catch (Throwable e)
        {
        }
        finally
        {
            FILE.close(os);
            FILE.close(is);
        }
        return data;
    }

    /**
     * Page file keyed by pageId; also the base of the .tmp name in start.
     */
    public String getPath()
    {
        return PATH.getPaintPagePath(bookId, String.valueOf(chapterId), String.valueOf(pageId));
    }

    /**
     * Same directory layout, but keyed by bookInfo.sourceIndex.
     */
    public String getPathFrist()
    {
        return PATH.getPaintPagePath(bookId, String.valueOf(chapterId), String.valueOf(this.bookInfo.sourceIndex));
    }

    public void setLoadDate()
    {
        loadTime = System.currentTimeMillis();
    }

    public void setPageLocker(PageLocker pageLocker)
    {
        this.pageLocker = pageLocker;
    }

    public void start()
    {
        final String tempPath = getPath() + ".tmp";
        // An empty url fails at once, without a request.
        if (TextUtils.isEmpty(url))
        {
            notifyLoaded(false);
            return;
        }
        final CachedHttpRequest httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(new HttpEventListener()
        {
            @Override
            public void onHttpEvent(BaseHttpRequest baseHttpRequest, int event, Object msg)
            {
                switch (event)
                {
                    case 0:
                        notifyLoaded(false);
                        return;
                    case 10:
                        // Recorded for the size check under event 7; contentLength starts at 0.
                        contentLength = httpRequest.getContentLength();
                        return;
                    case 7:
                        // Keep the download only if it has the announced length
                        if (contentLength != FILE.getSize(tempPath))
                        {
                            FILE.delete(tempPath);
                            notifyLoaded(false);
                            return;
                        }
                        // The temp name always uses pageId, but the final name follows
                        // getFileDstPath, so a cartoon-line page is stored under its source index.
                        if (FILE.isExist(tempPath)) {
                            FILE.rename(tempPath, getFileDstPath());
                        }
                        notifyLoaded(true);
                        return;
                    default:
                        return;
                }
            }
        });
        httpRequest.getUrlFile(url, tempPath);
    }

    /**
     * Returns 1, -1 or 0. With differing fee types it is 1 when CartoonUtil.isSendMessage accepts
     * only the other's type and -1 when it accepts only this one's. With equal types it is 1 when
     * the other was loaded later and -1 when it was loaded earlier.
     */
    @Override
    public int compareTo(PageDownloader another)
    {
        int another_feeType = another.feeType;
        if (another_feeType != feeType)
        {
            // A page whose fee type isSendMessage accepts, compared with one whose type it
            // rejects, gets Boolean.compare(false, true) = -1, so it sorts first.
            return Boolean.compare(CartoonUtil.isSendMessage(another_feeType), CartoonUtil.isSendMessage(feeType));
        }
        // For two pages with the same fee type loaded at 100 and 200, the first compared with the
        // second gives Long.compare(200, 100) = 1, so an ascending sort puts the later page first.
        return Long.compare(another.loadTime, loadTime);
    }

    /**
     * Shared between a waiting thread and notifyLoaded. prepare clears both flags before a new
     * wait, and readyedOk marks success without a download.
     */
    public static class PageLocker
    {
        public boolean finished;
        public boolean succeeded;

        public void prepare()
        {
            finished = false;
            succeeded = false;
        }

        public void readyedOk()
        {
            finished = true;
            succeeded = true;
        }
    }
}
