/*
 * Searches a directory for importable book files on a worker thread and reports progress and
 * results to a handler as messages. run posts code 809 with the recursion flag and a prompt
 * string, then code 807 with the search path. It then walks the tree fully through
 * searchRecursively or one level through searchTopLevel, sorts with the inherited comparator,
 * drops any queued 809, and posts 802 with the list, sort type and count. Both walks do their work
 * inside a FileTypeFilter's accept callback and check the inherited stopped flag to end early.
 * Only the one-level walk starts a DirectoryWatcher.
 */
package unnamed;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;

public class BookFileSearcher extends SortTaskThread {
    public String searchPath = "";
    public Matcher matcher;
    public SearchItemListener searchItemListener;
    public String[] suffixes;
    public boolean recursive;
    /**
     * Reset at the start of run and of searchTopLevel, raised only for entries whose canImport is
     * true, and sent as arg2 of the final message.
     */
    public int foundCount;
    public DirectoryWatcher fileWatcher;

    public BookFileSearcher(String searchPath, Handler handler, String[] suffixes, boolean re) {
        super(handler);
        this.searchPath = searchPath;
        recursive = re;
        this.suffixes = suffixes;
        int sortType = SPHelper.getInstance().getInt("fileSortType", 2);
        // Sort type 2 is used when the setting is absent.
        setSortComparator(sortType);
    }

    public void setSearchItemListener(SearchItemListener listener) {
        searchItemListener = listener;
    }

    private void searchRecursively(final File file, final ArrayList<BookTypeResolver> list) {
        if (stopped) {
            return;
        }

        try {
            // The array returned by listFiles is ignored; matches reach list as a side effect of
            // accept.
            file.listFiles(new FileTypeFilter(suffixes, false) {
                public boolean accept(File dir, String filename) {
                    if (stopped) {
                        return false;
                    }

                    boolean result = super.accept(dir, filename);

                    if (result) {
                        BookTypeResolver importFile = new BookTypeResolver(currentFile);
                        if (importFile.canImport()) {
                            if (stopped)
                                return false;
                            // In recursive mode only importable files are added, each reported to
                            // the listener with the running count.
                            foundCount++;
                            importFile.mSelected = false;
                            list.add(importFile);
                            if (searchItemListener != null) {
                                searchItemListener.onSearchItem(importFile, foundCount);
                            }
                        }
                    } else if (currentFile.isDirectory()) {
                        // Entries the filter rejects but that are directories are searched as
                        // well, at every depth below searchPath.
                        searchRecursively(currentFile, list);
                    }
                    return result;
                }
            });
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    private ArrayList<BookTypeResolver> searchTopLevel() {
        try {
            foundCount = 0;
            File rootPathFile = new File(searchPath);
            // A missing path or non-directory falls back to the root; if the root also fails this
            // test, null is returned.
            if (!rootPathFile.exists() || !rootPathFile.isDirectory()) {
                if (searchPath.equals("/")) {
                    return null;
                }
                searchPath = "/";
                rootPathFile = new File(searchPath);
            }
            // A watcher from an earlier search is stopped before a new one replaces it, so only
            // the current directory is observed.
            stopWatchingDir();
            fileWatcher = new DirectoryWatcher(searchPath, FileObserver.MOVE_SELF | FileObserver.DELETE
                    | FileObserver.CREATE | FileObserver.MOVED_TO | FileObserver.MOVED_FROM);
            fileWatcher.startWatching();

            final ArrayList<BookTypeResolver> fileList = new ArrayList<BookTypeResolver>();
            rootPathFile.listFiles(new FileTypeFilter(suffixes, true) {
                public boolean accept(File dir, String filename) {
                    if (stopped) {
                        return false;
                    }

                    boolean result = super.accept(dir, filename);

                    if (result) {
                        if (stopped)
                            return false;
                        // Unreadable entries are rejected; readable ones are added even when
                        // canImport is false.
                        if (!currentFile.canRead())
                            return false;
                        BookTypeResolver importFile = new BookTypeResolver(currentFile);
                        if (importFile.canImport()) {
                            foundCount++;
                        }
                        fileList.add(importFile);
                        if (searchItemListener != null) {
                            searchItemListener.onSearchItem(importFile, foundCount);
                        }
                    }
                    return result;
                }
            });
            return fileList;
        } catch (java.lang.NullPointerException e) {
            LOG.e(e);
        } catch (java.lang.SecurityException e) {
            LOG.e(e);
        }
        return null;
    }

    public final void stopWatchingDir() {
        if (fileWatcher != null) {
            fileWatcher.stopWatching();
        }
    }

    private void sendPathMessage() {
        Message message = handler.obtainMessage();
        message.what = 807;
        message.obj = searchPath;
        handler.sendMessage(message);
    }

    public void run() {
        foundCount = 0;
        if (stopped) {
            return;
        }

        Message msg = handler.obtainMessage();
        msg.what = 809;
        if (recursive) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 0;
        }
        msg.obj = APP.getString(R.string.file_come_frist);
        handler.sendMessage(msg);

        // Only one trailing slash is removed, before the path message is sent. The root path "/"
        // is kept as it is.
        if (searchPath.length() > 1 && searchPath.endsWith("/")) {
            searchPath = searchPath.substring(0, searchPath.length() - 1);
        }
        sendPathMessage();

        ArrayList<BookTypeResolver> fileList = new ArrayList<BookTypeResolver>();
        if (recursive) {
            searchRecursively(new File(searchPath), fileList);
        } else {
            fileList = searchTopLevel();
        }

        if (fileList != null && !fileList.isEmpty()) {
            if (comparator != null) {
                try {
                    Collections.sort(fileList, comparator);
                } catch (Throwable e) {
                    LOG.e(e);
                }
            }
        }
        // Removes any 809 still queued so it cannot be delivered after 802 is posted.
        handler.removeMessages(809);
        Message message = handler.obtainMessage();
        message.what = 802;
        message.obj = fileList;
        message.arg1 = sortType;
        message.arg2 = foundCount;
        handler.sendMessage(message);
    }

    public class DirectoryWatcher extends FileObserver {
        public String watchPath;

        public DirectoryWatcher(String path) {
            super(path);
            this.watchPath = path;
        }

        public DirectoryWatcher(String path, int flags) {
            super(path, flags);
            watchPath = path;
        }

        public void onEvent(int event, String name) {
            Message message = new Message();
            // 只处理带有目录标志（高4位为0x4）的事件
            if (name != null && (event & 0xf0000000) == 0x40000000) {
                message.obj = name;
                // The low 28 bits give the event type: CREATE posts 803 and DELETE posts 804 with
                // the entry name through the outer handler; the subscribed move events post
                // nothing.
                switch (event & 0x0fffffff) {
                    case FileObserver.CREATE:
                        message.what = 803;
                        handler.sendMessage(message);
                        break;
                    case FileObserver.DELETE:
                        message.what = 804;
                        handler.sendMessage(message);
                        break;
                }
            }
        }
    }
}
