/*
 * Searches a directory through a FileTypeFilter for the given suffixes and wraps each readable
 * match in a BookTypeResolver. Each match is reported to the listener as it is found, together
 * with the running count of importable ones. run strips a trailing slash, searches, sorts by the
 * stored sort preference, adds titles by name for sort type 2, and flags files already in the book
 * database by comparing full paths. The cancelled flag is read inside the filter so that a search
 * can stop early. searchFinish is sent from a finally block, so it also follows an early return
 * and may receive null.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileSearchTask implements Runnable {

    /**
     * 10 << 10 is 10240 bytes.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public static final long MIN_FILE_SIZE = 10 << 10;

    public String directoryPath;
    public String[] suffixes;
    /**
     * Once true, the filter rejects every further name, both before and after the suffix match.
     */
    public boolean cancelled = false;
    /**
     * Reset to zero at the start of each search, and raised only for results whose canImport is
     * true.
     */
    public int importCount;

    public SearchListener listener;

    public FileSearchTask(String directoryPath, String[] targetFileSuffix, SearchListener listener) {
        this.directoryPath = directoryPath;
        this.suffixes = targetFileSuffix;
        this.listener = listener;
    }

    public interface SearchListener {
        void searchStart(boolean showToast);

        void searchItem(BookTypeResolver fileInfo, int importCount);

        void searchFinish(ArrayList<BookTypeResolver> items, boolean showToast);
    }

    private ArrayList<BookTypeResolver> searchFiles() {
        try {
            importCount = 0;
            File file = new File(directoryPath);
            // The root path is refused; a missing path or a non-directory makes the method return
            // null rather than an empty list.
            if (file.exists() && file.isDirectory() && !directoryPath.equals("/")) {
                final ArrayList<BookTypeResolver> results = new ArrayList<BookTypeResolver>();
                FileTypeFilter filter = new FileTypeFilter(suffixes, true) {

                    @Override
                    public boolean accept(File dir, String name) {
                        if (cancelled) {
                            return false;
                        }

                        boolean tmp = super.accept(dir, name);

                        if (tmp) {
                            if (cancelled) {
                                return false;
                            }

                            // Unreadable matches are rejected and never reported or collected.
                            if (!currentFile.canRead()) {
                                return false;
                            }

                            BookTypeResolver item = new BookTypeResolver(currentFile);
                            results.add(item);
                            if (item.canImport()) {
                                importCount++;
                            }
                            if (listener != null) {
                                listener.searchItem(item, importCount);
                            }
                        }
                        return tmp;
                    }
                };
                // The returned array is not used; results are gathered as a side effect of accept.
                file.listFiles(filter);
                return results;
            }
        } catch (NullPointerException e) {
            LOG.e(e);
        } catch (SecurityException e) {
            LOG.e(e);
        }
        // Reached for an invalid directory or after a caught exception, so callers must handle
        // null.
        return null;
    }

    @Override
    public void run() {
        // Only one trailing slash is removed; for "/" this leaves an empty string.
        if (directoryPath.endsWith("/")) {
            directoryPath = directoryPath.substring(0, directoryPath.length() - 1);
        }
        ArrayList<BookTypeResolver> fileInfoList = searchFiles();
        try {
            // 2 is passed as the fallback when no preference is stored.
            int sortType = SPHelper.getInstance().getInt("fileSortType", 2);

            Comparator<BookTypeResolver> comparator = FileSorterFactory.getFileLocalSorter(sortType, true);

            // A null or empty result, or no comparator, returns without sorting, but the finally
            // block still notifies the listener.
            if (fileInfoList == null || fileInfoList.isEmpty() || null == comparator)
                return;

            Collections.sort(fileInfoList, comparator);

            // Titles by name are added only after sorting with type 2.
            if (sortType == 2) {
                LocalFileManager.getInstance().addTitleByName(fileInfoList);
            }

            // 标记已在书库中的文件
            ArrayList<BookItem> bookList = DBAdapter.queryALLBook();
            // Books without a file path are skipped, and each book flags at most the first file
            // with the same full path.
            if (bookList != null && bookList.size() != 0) {
                for (BookItem item : bookList) {

                    if (TextUtils.isEmpty(item.mFile)) {
                        continue;
                    }
                    for (BookTypeResolver fileInfo : fileInfoList) {
                        if (TextUtils.isEmpty(fileInfo.getFullPath())) {
                            continue;
                        }
                        if (fileInfo.getFullPath().equals(item.mFile)) {
                            fileInfo.mImport = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (listener != null) {
                listener.searchFinish(fileInfoList, true);
            }
        }
    }

}
