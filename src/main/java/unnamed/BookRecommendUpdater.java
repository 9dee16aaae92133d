/*
 * Manages per-book recommendation packages. A downloaded zip is unpacked into a versioned
 * directory, and the HTML pages it lists are handed to the listener for insertion at the given
 * positions. A background upload then asks the server for newer data. initBookRecomend drives the
 * flow: it applies the delete signal, prefers a fresh temporary zip, falls back to the newest
 * local version, prunes older versions, and schedules the magazine or CPS update on ThreadPool. A
 * static pending list, guarded by the class lock, stops a book from being unpacked or updated
 * again until updateCallback clears it.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookRecommendUpdater {

    public interface RecommendInsertListener {
        /**
         * postion is one value from the package's position list. order is version * 1000 plus a
         * running counter, so with version 3 the third insertion gets 3002.
         */
        void onInsert2Book(String htmlPath, int postion, int order);
    }

    public RecommendInsertListener listener;

    public static final int NO_VERSION = -1;

    /**
     * Minimum days between CPS update requests for one book; read from SPHelper in the
     * constructor, with 1 as the default.
     */
    public int updateDelayDays = 1;
    /**
     * Book paths with an update in flight. A path added twice needs two removals, because remove
     * drops one occurrence.
     */
    public static List<String> pendingFiles = new ArrayList<String>();

    public void setListener(RecommendInsertListener listener) {
        this.listener = listener;
    }

    public BookRecommendUpdater() {
        updateDelayDays = SPHelper.getInstance().getInt("BookRecommendUpdateDelay", 1);
    }

    /**
     * On either outcome the string received is treated as the book path and cleared from the
     * pending list.
     */
    public BookUpdater.Callback2 updateCallback = new BookUpdater.Callback2() {
        @Override
        public void onSuccess(String data) {
            BookRecommendUpdater.removePendingFile(data);
        }

        @Override
        public void onError(String err) {
            BookRecommendUpdater.removePendingFile(err);
        }
    };

    /**
     * An empty path counts as pending, so initBookRecomend neither unpacks nor schedules an update
     * for it.
     */
    public synchronized static boolean isPending(String bookPath) {
        if (TextUtils.isEmpty(bookPath)) {
            return true;
        }
        return pendingFiles.contains(bookPath);
    }

    public synchronized static void markPending(String bookPath) {
        if (!TextUtils.isEmpty(bookPath)) {
            pendingFiles.add(bookPath);
        }
    }

    public synchronized static void removePendingFile(String bookPath) {
        if (!TextUtils.isEmpty(bookPath)) {
            pendingFiles.remove(bookPath);
        }
    }

    /**
     * Removes each directory that FILE reports as holding a version below the highest one under
     * path.
     */
    private void deleteOldVersions(String path) {
        List<String> dels = FILE.getVersionDirBelowMax(path);
        for (String del : dels) {
            if (!TextUtils.isEmpty(del) && FILE.isDirExist(del)) {
                FILE.deleteDirectory(new File(del));
            }
        }
    }

    /**
     * Expects JSON with a files array whose entries give an html path relative to rootPath and a
     * position int array. A parse error stops the loop and returns the entries read so far, so a
     * bad second entry leaves a one-element list.
     */
    private List<RecommendFile> parseRecommendFiles(String rootPath, String recommendInfo) {
        List<RecommendFile> recommendFiles = new ArrayList<>();
        String jsonStr = Util.readJson(recommendInfo);

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray fileArray = jsonObject.getJSONArray("files");
            for (int i = 0; i < fileArray.length(); i++) {
                RecommendFile file = new RecommendFile();
                JSONObject info = (JSONObject) fileArray.get(i);
                file.htmlPath = rootPath + info.getString("html");
                JSONArray positionArray = info.getJSONArray("position");
                file.positions = new int[positionArray.length()];
                for (int j = 0; j < positionArray.length(); j++) {
                    file.positions[j] = positionArray.getInt(j);
                }
                recommendFiles.add(file);
            }
        } catch (Exception e) {
            return recommendFiles;
        }
        return recommendFiles;
    }

    private int updateDelay() {
        return updateDelayDays;
    }

    /**
     * Without the info file the version directory is deleted and false is returned, so the caller
     * falls back. Otherwise the result is true even when nothing is listed or no listener is set.
     */
    private boolean insertRecommendBooks(int version, String savePath) {
        String recommendInfo = PATH.getBookRecomendInfoFile(savePath);
        if (!FILE.isExist(recommendInfo)) {
            FILE.deleteDirectory(new File(savePath));
            return false;
        }
        int order = 0;
        List<RecommendFile> files = parseRecommendFiles(savePath, recommendInfo);
        for (RecommendFile recommendFile : files) {
            if (recommendFile != null) {
                for (int pos : recommendFile.positions) {
                    if (listener != null) {
                        listener.onInsert2Book(recommendFile.htmlPath, pos, version * 1000 + order);
                        // The counter advances only when a listener receives the call.
                        ++order;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Reads the version from the info entry inside the zip without unpacking it. A missing file,
     * an empty entry or any JSON error gives NO_VERSION.
     */
    private int readVersion(String path) {
        if (!FILE.isExist(path)) {
            return NO_VERSION;
        }

        ZipUtil2 zipUtil = new ZipUtil2();
        String infoStr = zipUtil.unzipFileToStr(path, PATH.getBookRecomendInfoFileName());
        if (TextUtils.isEmpty(infoStr)) {
            return NO_VERSION;
        }
        try {
            JSONObject jsonObject = new JSONObject(infoStr);
            return jsonObject.getInt("version");
        } catch (Exception e) {
            return NO_VERSION;
        }
    }

    /**
     * Runs on ThreadPool and returns early if the marker file was touched within the delay.
     * Otherwise it rewrites the marker, marks the book pending and starts the upload; any
     * exception clears the pending mark.
     */
    private void updateCpsRecommend(final BookItem bookItem, final ArrayList<String> features, final int chapCount, final String dir, final String newFilePath, final int version) {
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String updateFile = PATH.getBookRecomendUpdateFile(dir);
                    long lastModify = FILE.getLastModified(updateFile);
                    long now = System.currentTimeMillis();
                    // Days to milliseconds, computed in long so large day counts stay positive.
                    long delay = updateDelay() * 24L * 3600 * 1000;
                    // With the default of 1 day the delay is 86,400,000 ms, so a marker written 10
                    // hours ago causes an early return.
                    if (now - lastModify < delay) {
                        return;
                    }

                    FILE.createDir(dir);
                    // Writing the marker refreshes the modification time checked above; its
                    // contents are not read here.
                    byte[] tmp = new byte[]{0, 0};
                    FILE.writeFile(tmp, updateFile);

                    // The mark is set before the upload starts so that a concurrent
                    // initBookRecomend skips this book; updateCallback removes it.
                    markPending(bookItem.mFile);
                    BookUploadTask task = new BookUploadTask(URL.URL_CPS_BOOK_RECOMEND);
                    task.setListener(updateCallback);
                    task.setChapCount(chapCount);
                    task.setFeatures(features);
                    task.update(bookItem, newFilePath, version);
                } catch (Exception e) {
                    LOG.e(e);
                    BookRecommendUpdater.this.markDone(bookItem.mFile);
                }
            }
        });
    }

    private static void markDone(String bookPath) {
        removePendingFile(bookPath);
    }

    /**
     * Same flow as the CPS path but with no delay check, so each call schedules an upload.
     */
    private void updateMagazineRecommend(final BookItem bookItem, final String dir, final String newFilePath, final int version) {
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String updateFile = PATH.getBookRecomendUpdateFile(dir);
                    FILE.createDir(dir);
                    byte[] tmp = new byte[]{0, 0};
                    FILE.writeFile(tmp, updateFile);

                    markPending(bookItem.mFile);
                    MagazineRecommendUpdater task = new MagazineRecommendUpdater(URL.URL_MAGAZINE_BOOK_RECOMEND);
                    task.setListener(updateCallback);
                    task.update(bookItem, newFilePath, version);
                } catch (Exception e) {
                    LOG.e(e);
                    BookRecommendUpdater.this.markDone(bookItem.mFile);
                }
            }
        });
    }

    /**
     * While the book is pending, the temp zip is neither read nor deleted and no new update is
     * scheduled.
     */
    public void initBookRecomend(BookItem bookItem, ArrayList<String> features, int chapCount) {
        if (bookItem == null) {
            return;
        }

        boolean isPending = isPending(bookItem.mFile);

        String recomendPath = PATH.getBookRecomendPath(bookItem.mFile);
        String newFilePath = PATH.getBookRecomendTmpFile(bookItem.mFile);

        //无论是否有更新文件，只要删除信号存在就直接删除
        String remove = PATH.getBookRecomendDelSignalFile(bookItem.mFile);
        if (FILE.isExist(remove)) {
            FILE.deleteDirectory(new File(recomendPath));
        }

        boolean hasNewInternetFile = FILE.isExist(newFilePath) && !isPending;
        boolean newResult = false;
        int version = NO_VERSION;

        if (hasNewInternetFile) {
            version = readVersion(newFilePath);
            if (version != NO_VERSION) {
                // For version 5 the zip unpacks into recomendPath + "5/".
                String versionPath = recomendPath + version + "/";
                FILE.createDir(versionPath);

                ZipUtil2 zipUtil = new ZipUtil2();
                zipUtil.unzip(newFilePath, versionPath, true);
                newResult = insertRecommendBooks(version, versionPath);
            }
            // 删除缓存文件
            FILE.delete(newFilePath);
        }
        if (!newResult) {
            // Falls back to the highest local version; with none, the directory path is empty and
            // nothing is inserted.
            version = FILE.getMaxVersion(recomendPath);
            String localNewPath = FILE.getMaxVersionDir(recomendPath);
            if (!TextUtils.isEmpty(localNewPath)) {
                newResult = insertRecommendBooks(version, localNewPath);
            }
        }

        if (!newResult) {
            // Tells the update task that no local version is in use.
            version = - 1;
        } else {
            // 删除老的版本，只保留最新的
            deleteOldVersions(recomendPath);
        }

        // isPending was captured on entry, so this uses that snapshot rather than the current
        // list.
        if (!isPending) {
            if (bookItem.isMagazine()) {
                updateMagazineRecommend(bookItem, recomendPath, newFilePath, version);
            } else {
                updateCpsRecommend(bookItem, features, chapCount, recomendPath, newFilePath, version);
            }
        }
    }
}
