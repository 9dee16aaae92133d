/*
 * Loads one book's locally cached paint list on this thread, reports it to the listener, and
 * downloads an update when the cache is missing, empty or a download is forced. The download goes
 * to a temp file next to the cache and is then parsed. If the version changed, the file replaces
 * the cache as downloaded; otherwise the cached paints are put in front of the new ones, the list
 * is re-serialised by onParser, and the result replaces the cache. Listener events are 1 before a
 * request, 3 for the cached list, 4 for a new list and 2 on failure. run must go first, because
 * paintList, which it fills, drives the URL, the version check and the merge in the HTTP callback.
 */
package unnamed;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartoonPaintListThread extends Thread {
    /**
     * Null when the cache file is missing, unreadable or holds no paints; otherwise the list read
     * in run, whose version and last paint id shape the update request.
     */
    private CartoonDownload paintList;
    private String listPath;
    private String tempPath;
    private CartoonPaintListener listener;
    private CachedHttpRequest httpTask;
    private CartoonPaintListOptions params;
    /**
     * Copied from the cached list in run and stamped onto every newly parsed list, so the saved
     * timestamp carries over; it stays 0 when the cache failed to load.
     */
    private long listTimeStamp;

    public CartoonPaintListThread(CartoonPaintListOptions params) {
        super("---CartoonPaintListThread---");
        listPath = PATH.getPaintListPath(params.bookId);
        // The ".o" sibling keeps a partial or failed download from overwriting the cache until it
        // has parsed.
        tempPath = listPath + ".o";
        this.params = params;
    }

    public void setCaroontPaintListListener(CartoonPaintListener l) {
        listener = l;
    }

    private String buildUrl(CartoonDownload list) {
        String url = URL.URL_CARTOON_CHAPLIST_UPDATE;
        List<CartoonPaintDownloadData> elements = list == null ? null : list.getPaints();
        int version = list == null ? 0 : list.mVersion;
        // Asks only for paints after the last cached one: if the last paint id is 57, sid=58; with
        // no list or no paints, sid=1 and, without a list, vs=0.
        int chapid = (elements != null && elements.size() > 0) ? elements.get(elements.size() - 1).mPaintId + 1 : 1;
        url += "&bid=" + this.params.bookId + "&sid=" + chapid + "&vs=" + version;
        if (this.params.withTimestamp) {
            url += "&timestamp=" + DATE.getFixedTimeStamp();
        }

        url = URL.appendURLParam(url);
        return url;
    }

    private void processDownloadedFile(String path) {
        // Read before parsing; 0 when there is no cached list, so a new list whose version is not
        // 0 takes the plain rename branch.
        int oldVersion = paintList == null ? 0 : paintList.mVersion;
        try {
            CartoonDownload aParser = CartoonUtil.onParserList(CartoonUtil.read(path));
            if (aParser == null) {
                // Thrown on purpose so the catch below removes the temp file and reports failure
                // like any other parse error.
                throw new NullPointerException("--List is Null--");
            }

            aParser.timeStamp = listTimeStamp;
            if (oldVersion != aParser.mVersion) {
                FILE.rename(path, listPath);
                this.listener.onEventCartoonPaintList(4, aParser, "");
            } else {
                // 版本未变时把本地已有章节合并到新下载的列表前面
                List<CartoonPaintDownloadData> oldPaints = paintList == null ? null : paintList.getPaints();
                if (oldPaints != null && !oldPaints.isEmpty()) {
                    // Inserting at index 0 keeps the order old then new, matching the request that
                    // asked only for ids after the last cached one.
                    aParser.add(0, (List) oldPaints);
                }
                // The merged list no longer matches the downloaded bytes, so it is written back to
                // the temp file as JSON before the rename replaces the cache.
                FILE.writeFile(onParser(aParser).getBytes("UTF-8"), path);
                FILE.rename(path, listPath);
                this.listener.onEventCartoonPaintList(4, aParser, "");
            }
        } catch (Exception exception) {
            LOG.e(exception);
            // The bad temp file is removed so the next download starts from nothing.
            FILE.deleteFileSafe(new File(tempPath));
            if (!params.reportError) {
                // Failure is reported with the previous list, which may be null, and only when
                // reportError is false.
                this.listener.onEventCartoonPaintList(2, paintList, "");
            }
        }
    }

    private void downloadList() {
        listener.onEventCartoonPaintList(1, paintList, "");
        // An earlier request is cancelled before the same temp path is reused by the new request.
        FILE.deleteFileSafe(new File(tempPath));
        if (httpTask != null) {
            httpTask.cancel();
        }
        FILE.delete(tempPath);
        httpTask = new CachedHttpRequest();
        httpTask.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object message) {
                switch (event) {
                    case 7:
                        // The break sits inside the if, so a completed event with no file falls
                        // through to case 0 and is handled as a failure.
                        if (FILE.isExist(tempPath)) {
                            processDownloadedFile(tempPath);
                            break;
                        }
                        // 文件不存在时按失败处理
                    case 0:
                        if (!params.reportError) {
                            listener.onEventCartoonPaintList(2, paintList, "");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        String url = buildUrl(this.paintList);
        httpTask.getUrlFile(url, tempPath);
    }

    /**
     * Writes the list as JSON with attr, priceInfo, accountInfo, freecp and chapters. A free paint
     * appears both in chapters and, by id, in freecp. JSONException goes to the caller, where
     * processDownloadedFile's catch handles it.
     */
    public static String onParser(CartoonDownload list) throws JSONException {
        JSONObject root = new JSONObject();
        JSONObject attrJson = new JSONObject();
        JSONObject priceInfoJson = new JSONObject();
        JSONObject accountInfoJson = new JSONObject();
        JSONArray freeChapterIds = new JSONArray();
        JSONArray chapterArray = new JSONArray();
        attrJson.put("bookId", list.mCartoonId);
        attrJson.put("totalcp", list.mCartoonTotalPaint);
        attrJson.put("author", list.mCartoonAuthor);
        attrJson.put("cs", list.mCartoonStatus);
        attrJson.put("version", list.mVersion);
        attrJson.put("bookName", list.mCartoonName);
        attrJson.put("timestamp", list.timeStamp);
        priceInfoJson.put("basePrice", list.price);
        priceInfoJson.put("feeUnit", list.feeUnit);
        accountInfoJson.put("total_amount", list.totalAmount);
        int size = list.getPaints().size();
        for (int i = 0; i < size; i++) {
            CartoonPaintDownloadData paint = list.getPaints().get(i);
            JSONObject chapterJson = new JSONObject();
            chapterJson.put("id", paint.mPaintId);
            chapterJson.put("chapterName", paint.mPaintName);
            chapterJson.put("size", paint.mPaintSize);
            if (paint.isFree) {
                freeChapterIds.put(paint.mPaintId);
            }
            chapterArray.put(chapterJson);
        }
        root.put("attr", attrJson);
        root.put("priceInfo", priceInfoJson);
        root.put("accountInfo", accountInfoJson);
        root.put("freecp", freeChapterIds);
        root.put("chapters", chapterArray);
        return root.toString();
    }

    @Override
    public void run() {
        try {
            paintList = CartoonUtil.onParserList(CartoonUtil.read(listPath));
            // An empty list is treated like a missing one and its file deleted. paintList is then
            // cleared, so the finally block downloads it again.
            if (paintList == null || paintList.getSize() == 0) {
                throw new NullPointerException("--List is NUll--");
            }
            listTimeStamp = paintList.timeStamp;
            // Event 3 delivers the cached list at once, before any download that the finally block
            // may still start.
            listener.onEventCartoonPaintList(3, paintList, "");
        } catch (Exception e) {
            LOG.e(e);
            paintList = null;
            FILE.deleteFileSafe(new File(listPath));
        } finally {
            // forceDownload downloads even after a cached list was delivered; without it, only a
            // missing or empty cache triggers a download.
            if (params.forceDownload) {
                downloadList();
                return;
            } else if (paintList == null) {
                downloadList();
                return;
            }
        }
    }

    public static class CartoonPaintListOptions {
        public boolean forceDownload;
        public boolean reportError;
        public boolean withTimestamp;
        public String bookId;

        public CartoonPaintListOptions(boolean forceDownload, boolean reportError, String bookId) {
            // Keeps the older three-argument form working, with no timestamp parameter on the
            // request URL.
            this(forceDownload, reportError, false, bookId);
        }

        public CartoonPaintListOptions(boolean forceDownload, boolean reportError, boolean withTimestamp, String bookId) {
            this.forceDownload = forceDownload;
            this.reportError = reportError;
            this.withTimestamp = withTimestamp;
            this.bookId = bookId;
        }
    }
}
