/*
 * Manages the local-book file list: it starts a storage scan, imports files into the shelf,
 * deletes files and their records, renames files, and inserts section-header rows for letter or
 * time grouping. Most bulk operations run on a new thread and report through the listener
 * interfaces at the bottom, so those callbacks arrive off the calling thread. The two volatile
 * flags are shared between the worker loops and the caller: clearing one stops its loop before the
 * next item. Deletion runs in two steps: deleteFileIndexDialog shows a confirmation, and the
 * dialog event then starts deleteFileIndexAsync.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.io.File;
import java.util.ArrayList;

public class FileIndexManager {
    /**
     * Worker loops read these flags before each item, so setting one to false from another thread
     * stops the matching loop after the item in progress; deleteFileIndexDialog clears isDeleting
     * on dialog event 1.
     */
    public volatile boolean isAdding = false;
    public volatile boolean isDeleting = false;
    public static volatile FileIndexManager instance;

    /**
     * Lazy double-checked singleton; the volatile field means a thread that sees a non-null
     * instance also sees it fully constructed.
     */
    public static FileIndexManager getInstance() {
        if (instance == null) {
            synchronized (FileIndexManager.class) {
                if (instance == null) {
                    instance = new FileIndexManager();
                }
            }
        }
        return instance;
    }

    /**
     * 删除文件及其书架记录
     */
    private void deleteFileIndexAsync(final ArrayList<LocalBookFile> fileList, final DeleteListener listener, final boolean isDeleteAll) {
        // A null or empty list returns at once, without starting a thread or calling any listener.
        if (fileList == null || fileList.size() <= 0)
            return;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                isDeleting = true;
                if (listener != null) {
                    listener.startDelete();
                }

                ArrayList<LocalBookFile> data = new ArrayList<>();
                int index = 0;
                try {
                    BookFileDeleter deleter = new BookFileDeleter();
                    DBAdapter adapter = DBAdapter.getInstance();
                    for (int i = 0; i < fileList.size() && isDeleting; i++) {
                        LocalBookFile item = fileList.get(i);
                        // With isDeleteAll every file is tried, but index counts only the selected
                        // ones; for example, three files that all delete, two of them selected,
                        // give data of size 3 and index 2. Without isDeleteAll, unselected files
                        // are left untouched.
                        if (isDeleteAll) {
                            // When the file cannot be deleted, its database record is kept and it
                            // is left out of the reported list.
                            if (!deleter.delete(new File(item.mFilePath)))
                                continue;
                            adapter.deleteBook(item.mFilePath);
                            data.add(item);
                            // 只有选中的文件计入删除数量
                            if (!item.mSelect)
                                continue;
                        } else {
                            if (!item.mSelect || !deleter.delete(new File(item.mFilePath)))
                                continue;
                            adapter.deleteBook(item.mFilePath);
                            data.add(item);
                        }
                        index++;
                    }
                } catch (Exception e) {
                    LOG.e(e);
                } finally {
                    // Runs even after an exception, so the listener always gets successDelete with
                    // the items handled up to that point.
                    if (listener != null) {
                        listener.successDelete(data, index);
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * 添加到书架
     */
    public void addFileIndex2Shelf(final ArrayList<LocalBookFile> fileList, final AddListener listener, final boolean isAddAll, final boolean overwrite) {
        if (fileList == null || fileList.size() <= 0)
            return;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                long start = System.currentTimeMillis();
                LOG.I("LOG", "---------Thread Local File Add 2 Shelf---------------");
                isAdding = true;
                if (listener != null) {
                    listener.startAdd();
                }

                ArrayList<LocalBookFile> data = new ArrayList<>();
                int index = 0;
                // Locks the shared DBAdapter instance so every insert of this batch happens in one
                // transaction, serialized with other code that locks the same object.
                synchronized (DBAdapter.getInstance()) {
                    DBAdapter.getInstance().beginTransaction();

                    try {
                        LocalBookImporter fUtils = new LocalBookImporter();
                        int size = fileList.size();
                        for (int i = 0; i < size && isAdding; i++) {
                            LocalBookFile item = fileList.get(i);
                            // 解析成功，执行添加操作
                            boolean result = true;
                            // With isAddAll every item is analysed, passing true as the second
                            // argument; otherwise only selected items are, passing false. Each
                            // imported item has mSelect cleared and mIsImport set before it is
                            // reported.
                            if (isAddAll) {
                                result = fUtils.tryAnalyBook(item, true, overwrite);
                                if (!result)
                                    continue;
                                item.mSelect = false;
                                item.mIsImport = true;
                                data.add(item);
                                index++;

                            } else if (item.mSelect) {
                                result = fUtils.tryAnalyBook(item, false, overwrite);
                                if (!result)
                                    continue;
                                item.mSelect = false;
                                item.mIsImport = true;
                                data.add(item);
                                index++;
                            }
                        }
                        LOG.I("LOG", "---------Thread Local File Add 2 Shelf-  end --" + (System.currentTimeMillis() - start));
                    } catch (Exception e) {
                        // An exception ends the loop early, but the finally block still marks the
                        // transaction successful, so books imported before the failure are
                        // committed and reported.
                        LOG.e(e);
                    } finally {
                        // 提交并结束事务
                        DBAdapter.getInstance().setTransactionSuccessful();
                        // 事务结束
                        DBAdapter.getInstance().endTransaction();
                        if (listener != null) {
                            listener.successAdd(data, index);
                        }
                    }
                }
            }
        });
        thread.start();

    }

    /**
     * Inserts a header row (mUIType 1) before each run of items whose mPY starts with the same
     * letter, changing the list in place; the list should already be sorted by mPY to get one
     * header per letter. For example, "apple", "Avocado", "berry", "9x" become A, apple, Avocado,
     * B, berry, #, 9x. After an insert at i, the extra i++ steps onto the item just checked and
     * size++ keeps the end bound in step with the grown list. A null or empty list returns null.
     */
    public ArrayList<LocalBookFile> addTitleByName(ArrayList<LocalBookFile> fileList) {
        if (fileList == null || fileList.size() <= 0)
            return null;
        LocalBookFile tempTitle = null;
        try {
            int size = fileList.size();
            for (int i = 0; i < size; i += 1) {
                LocalBookFile item = fileList.get(i);
                // An empty mPY, or one whose first character after upper-casing lies outside A to
                // Z, falls into the "#" group.
                char tmpChar = '#';
                if (!TextUtils.isEmpty(item.mPY)) {
                    tmpChar = Character.toUpperCase(item.mPY.charAt(0));
                    LOG.E("devTest", "tmpChar:" + tmpChar);
                    if (tmpChar < 'A' || tmpChar > 'Z') {
                        tmpChar = '#';
                    }
                }
                item.mTitle = tmpChar;
                if (tempTitle == null || tmpChar != tempTitle.mTitle) {
                    LocalBookFile file = new LocalBookFile();
                    file.mTitle = item.mTitle;
                    file.mUIType = 1;
                    // Sets mNoLine on the entry just before the new header, which ends the
                    // previous group, but only when i is at least 2.
                    if (i - 1 > 0) {
                        LocalBookFile file2 = fileList.get(i - 1);
                        if (file2 != null) {
                            file2.mNoLine = true;
                        }
                    }
                    fileList.add(i, file);
                    tempTitle = file;
                    i++;
                    size++;
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return fileList;
    }

    /**
     * Groups items by the time bucket that StorageAndTimeUtil.changeTime gives from mCreateTime
     * and the day boundaries from dayTimes. Header insertion and index stepping work as in
     * addTitleByName, so the list should be sorted by creation time.
     */
    public void addTitleByTime(ArrayList<LocalBookFile> fileList) {
        if (fileList == null || fileList.size() <= 0)
            return;
        LocalBookFile tempTitle = null;
        try {
            long[] millisecond = StorageAndTimeUtil.dayTimes();
            int size = fileList.size();
            for (int i = 0; i < size; i += 1) {
                LocalBookFile item = fileList.get(i);
                item.mTitle = StorageAndTimeUtil.changeTime(millisecond, item.mCreateTime);
                if (tempTitle == null || item.mTitle != tempTitle.mTitle) {
                    LocalBookFile file = new LocalBookFile();
                    file.mTitle = item.mTitle;
                    file.mUIType = 1;
                    if (i - 1 > 0) {
                        LocalBookFile file2 = fileList.get(i - 1);
                        if (file2 != null) {
                            file2.mNoLine = true;
                        }
                    }
                    fileList.add(i, file);
                    tempTitle = file;
                    i++;
                    size++;
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }


    /**
     * The caller's extensions are used only when isCreateAll is set and they are non-null;
     * otherwise the document extensions apply. No new scan starts while BookFileSearchTask reports
     * that one is running.
     */
    public void createFileIndex(boolean isCreateAll, String[] extensions) {
        String[] storageList = StorageAndTimeUtil.getVolumePaths();
        String[] tmpExt = (isCreateAll && extensions != null) ? extensions : FileTypeFilter.documentExtensions;
        if (BookFileSearchTask.scanning) {
            return;
        }
        Thread thread = new Thread(new BookFileSearchTask(storageList, tmpExt, isCreateAll));
        thread.setName("Thread_Index_create");
        thread.start();
    }

    /**
     * Removes no files itself. For each entry of lbookList that is neither a label nor a
     * directory, it collects the first item of data with the same path, and length counts how many
     * collected items are selected. If either list is empty, the thread ends without calling the
     * listener.
     */
    public void deleteFileIndexByLocal(final ArrayList<LocalBookFile> data, final ArrayList<BookTypeResolver> lbookList, final FileIndexManager.DeleteListener listener) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (lbookList == null || lbookList.size() == 0)
                    return;
                if (data == null || data.size() == 0)
                    return;
                int length = 0;
                ArrayList<LocalBookFile> result = new ArrayList<LocalBookFile>();
                for (BookTypeResolver item : lbookList) {
                    if (!item.isLabel()) {
                        if (!item.isDirectory()) {
                            for (LocalBookFile data_item : data) {
                                if (data_item.mFilePath.equals(item.getFullPath())) {
                                    result.add(data_item);
                                    if (data_item.mSelect) {
                                        length++;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                if (listener != null) {

                    listener.successDelete(result, length);

                }
            }
        });
        thread.start();
    }

    /**
     * The count shown is the whole list when isAll is set, otherwise the selected items, and the
     * plural message is used only for more than one. The activity must be an ActivityBase, or the
     * cast throws. Event 11 starts the background delete with the same list and flag; event 1
     * clears isDeleting so that a running delete stops before its next file.
     */
    public void deleteFileIndexDialog(final Activity activity, ArrayList<LocalBookFile> data, final FileIndexManager.DeleteListener listener, boolean isAll) {
        if (data == null || data.size() == 0)
            return;
        final ArrayList<LocalBookFile> dataList = data;
        final boolean isAllFile = isAll;
        int length = 0;
        if (isAllFile) {
            length = data.size();
        } else {
            for (int i = 0; i < data.size(); i++) {
                LocalBookFile file = data.get(i);
                if (file.mSelect)
                    length++;
            }
        }
        String msg = APP.getString(R.string.file_delete);
        if (length > 1 && length <= data.size()) {
            msg = String.format(
                    APP.getString(R.string.bookshelf_dialog_delete_book_more),
                    length);
        }
        ActivityBase activityBase = (ActivityBase) activity;
        activityBase.setDialogEventListener(new IDefaultFooterListener() {
            @Override
            public void onEvent(int type, Object result) {
                // 1：停止正在进行的删除；11：开始删除
                switch (type) {
                    case 1:
                        isDeleting = false;
                        break;
                    case 11:
                        deleteFileIndexAsync(dataList, listener, isAllFile);
                        break;
                }
            }

        }, null);
        activityBase.getAlertDialogController().showDialog(
                activity, msg, "",
                APP.getString(R.string.btn_cancel),
                APP.getString(R.string.public_remove), true);
    }

    /**
     * Gives the dialog the full path, the folder name and the file name without extension, then
     * passes the new path to the listener together with the original item.
     */
    public void renameFileIndex(final Context context, final LocalBookFile file, final ItemUpdateListener listener) {
        if (file == null)
            return;
        String folder = file.getDirName();
        String prefix = file.mFilePath;
        String tag = FILE.getNameNoPostfix(prefix);
        new RenameFileDialog(context, prefix, folder, tag,
                new RenameFileDialog.ItemUpdateListener() {

                    @Override
                    public void updateItem(String path) {
                        if (listener != null) {
                            listener.updateItem(file, path);


                        }
                    }

                });
    }


    /**
     * On a worker thread, updates only the first item whose path equals path to point at target,
     * then notifies the listener from that thread. An empty path, an empty list or no match
     * changes nothing.
     */
    public void updateFileIndexByLocalRename(final String path, final ArrayList<LocalBookFile> lbookList, final String target, final ItemUpdateListener listener) {
        if (TextUtils.isEmpty(path))
            return;

        if (lbookList == null || lbookList.size() == 0)
            return;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                for (LocalBookFile item : lbookList) {
                    if (path.equals(item.mFilePath)) {
                        item.updateFile(new File(target));
                        if (listener != null) {
                            listener.updateItem(item, target);
                        }
                        break;
                    }

                }

            }
        });
        thread.start();
    }

    public void dataWorking() {
    }

    public interface ItemUpdateListener {
        void updateItem(LocalBookFile item, String path);
    }

    /**
     * startDelete is called before the first file; successDelete gets the removed items and the
     * count of selected ones among them.
     */
    public interface DeleteListener {
        void startDelete();

        void successDelete(ArrayList<LocalBookFile> data, int length);
    }

    /**
     * successAdd gets the imported items and their count, which equals the list size.
     */
    public interface AddListener {
        void startAdd();

        void successAdd(ArrayList<LocalBookFile> data, int index);
    }

    public interface DescriptionListener {
        void startDes();

        void finshDes(ArrayList<LocalBookFile> data);
    }
}
