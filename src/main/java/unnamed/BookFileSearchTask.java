/*
 * Scans given directories for book files through a native ScanTool and reports the results to one
 * static listener. run trims trailing slashes and calls scanFiles, which maps each scan name to a
 * book type and starts the scan with an anonymous callback. onFind filters and collects files by
 * path; onScanEnd sorts them, adds index titles, marks those already in the database as imported
 * and calls searchFinish. The static scanning flag, shared by all instances, is set when a scan
 * starts and cleared after results are delivered; run returns early while it is set.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.util.JNIScanDirCallback;
import com.torbedor.iReader.JNI.util.ScanTool;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BookFileSearchTask implements Runnable {
    public static final int MAX_SCAN_DEPTH = 8;
    /**
     * Static, so it blocks a second scan from any instance, not just this one.
     */
    public static boolean scanning = false;
    public static final long MIN_BOOK_SIZE = 10 * 1024;
    /**
     * Static and shared; a later setSearchDataCallback replaces the listener for every running or
     * future task.
     */
    public static SearchFinishListener searchCallback;
    public String[] scanPaths;
    public String[] scanNames;
    public boolean wifiMode;

    public BookFileSearchTask(String[] scanPaths, String[] scanNames, boolean wifi) {
        this.scanPaths = scanPaths;
        this.scanNames = scanNames;
        wifiMode = wifi;
    }

    private void sortAndMarkImported(ArrayList<LocalBookFile> files) {
        if (files == null || files.size() == 0)
            return;

        String key;
        if (wifiMode)
            key = "fileSortTypeIndexWifi";
        else
            key = "fileSortTypeIndex";

        // The setting key depends on wifi mode and defaults to 1: type 1 adds index titles by
        // time, type 2 by name, and other values add none.
        int type = SPHelper.getInstance().getInt(key, 1);
        Comparator comparator = FileSorter.getFileIndexSorter(type, true);
        // Without a comparator nothing is sorted, titled or marked as imported.
        if (files != null && !files.isEmpty() && comparator != null) {
            Collections.sort(files, comparator);
            // 1：按时间加索引标题，2：按名称加索引标题
            switch (type) {
                case 1:
                    FileIndexManager.getInstance().addTitleByTime(files);
                    break;
                case 2:
                    FileIndexManager.getInstance().addTitleByName(files);
                    break;
                default:
                    break;
            }

            ArrayList<BookItem> bookList = DBAdapter.queryALLBook();
            if (bookList == null || bookList.size() == 0)
                return;
            // Each database book marks at most the first file whose path equals its mFile, so in
            // the worst case the pass costs books times files comparisons.
            for (BookItem bookItem : bookList) {
                if(TextUtils.isEmpty(bookItem.mFile)){
                    continue;
                }
                for (LocalBookFile file : files) {
                    if(TextUtils.isEmpty(file.mFilePath)){
                        continue;
                    }
                    if (file.mFilePath.equals(bookItem.mFile)) {
                        file.mIsImport = true;
                        break;
                    }
                }
            }
        }
    }

    private synchronized void scanFiles() {
        JNIScanDirCallback scanCallback = new JNIScanDirCallback() {
            private LocalBookFile lastFile;
            //存放结果集
            private ArrayList<LocalBookFile> resultList = new ArrayList<>();
            //以文件路径为key去重
            private LinkedHashMap<String, LocalBookFile> map = new LinkedHashMap<>();

            @Override
            public void onScanStart() {
                scanning = true;
            }

            @Override
            public void onFind(String fileName, String path, String PY, int bookType, long ms, long fileSize) {
                LOG.E("dalongTest", "file:" + fileName + "pinyin:" + PY + " fileName:" + path + " type:" + bookType
                        + " size:" + fileSize);
                // && binds before ||: a type-1 file under 10240 bytes is skipped, and in wifi mode
                // any zero-byte file is skipped; a 5000-byte type-2 file outside wifi mode is
                // kept.
                if (bookType == 1 && fileSize < MIN_BOOK_SIZE || (wifiMode && fileSize == 0))
                    return;
                lastFile = new LocalBookFile();
                // The first callback argument goes into mFilePath and also gives mName, the text
                // after its last separator; the second argument goes into mFileName.
                lastFile.mFilePath = fileName;
                lastFile.mFileName = path;
                lastFile.mPY = PY;
                lastFile.mBookType = bookType;
                lastFile.mFileSize = fileSize;
                lastFile.mIsImport = false;
                lastFile.mUIType = 0;
                lastFile.mCreateTime = ms * 1000;
                int index = fileName.lastIndexOf(File.separator);
                lastFile.mName = index >= 0 ? fileName.substring(index + 1, fileName.length()) : fileName;
                // A repeated path replaces the earlier entry's value while the map keeps the
                // entry's first position.
                map.put(lastFile.mFilePath, lastFile);
            }

            @Override
            public void onScanEnd() {
                Iterator it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, LocalBookFile> entry = (Map.Entry<String, LocalBookFile>) it.next();
                    resultList.add(entry.getValue());
                }
                sortAndMarkImported(resultList);
                if (null != searchCallback)
                    searchCallback.searchFinish(resultList);
                // Cleared only after the listener returns, so a run started from inside
                // searchFinish returns at once.
                scanning = false;
            }
        };
        ScanTool scanTool = new ScanTool(scanCallback, Util.getCpuCoreNum(), MAX_SCAN_DEPTH);
        int[] types = new int[scanNames.length];
        for (int i = 0; i < types.length; i++)
            types[i] = BookTypeResolver.getBookType(scanNames[i]);
        scanTool.scanPath(scanPaths, scanNames, types, 0);
    }

    public static void setSearchDataCallback(SearchFinishListener callback) {
        searchCallback = callback;
    }

    public void run() {
        if (scanning) {
            return;
        }
        // A null or empty path list reports null, not an empty list, to the listener.
        if (null == scanPaths || scanPaths.length == 0){
            if (null != searchCallback) {
                searchCallback.searchFinish(null);
            }
            return;
        }

        for (int i = 0; i < scanPaths.length; i++) {
            // Trims one trailing slash in place, which also changes the array the caller passed
            // in.
            if (scanPaths[i].endsWith("/"))
                scanPaths[i] = scanPaths[i].substring(0, scanPaths[i].length() - 1);
        }
        scanFiles();
    }

    public interface SearchFinishListener {
        void searchFinish(ArrayList<LocalBookFile> file_list);
    }
}
