/*
 * Handles bookshelf actions on local book files: importing, deleting with a confirmation dialog,
 * renaming, searching, opening, and grouping a list under title labels. Import, delete,
 * rename-update and search each start a new thread, and their listener callbacks run on that
 * worker thread rather than the caller's. The shared volatile flags adding and deleting are set
 * true when a run starts and are checked before each item, so another thread can stop a run early
 * by setting them false. Even a run that stops early or fails still reports its partial result.
 * The dialog methods cast the activity to ActivityBase and register the event listener before the
 * dialog is raised.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.io.File;
import java.util.ArrayList;

public class LocalFileManager {

    /**
     * Lazily created shared instance returned by getInstance.
     */
    public static LocalFileManager instance;

    /**
     * This class only sets it to true, at the start of each deleteLocalFile run; setting it false
     * stops that run before the next file.
     */
    public volatile boolean deleting = false;
    /**
     * This class only sets it to true, at the start of each import run; setting it false stops the
     * import before the next item.
     */
    public volatile boolean adding = false;

    /**
     * Double-checked creation: the second null test inside the lock, held on
     * FileIndexManager.class, keeps two racing threads from both constructing an instance.
     */
    public static LocalFileManager getInstance()
    {
        if(instance == null)
        {
            synchronized (FileIndexManager.class)
            {
                if(instance == null)
                {
                    instance = new LocalFileManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns at once for a null or empty list; otherwise imports on a new thread. With importAll
     * every item is tried and true is passed to tryAnalyBook; without it only selected items are
     * tried, with false. Each item that imports is deselected, marked imported and collected, so
     * count always equals the size of the reported list. addOne is not called here.
     */
    public void addFileLocal2Shelf(final ArrayList<BookTypeResolver> listAdd, final AddListener listener, final boolean importAll, final boolean importError)
    {
        if (listAdd == null || listAdd.size() <= 0)
        {
            return;
        }

        Thread thread = new Thread(new Runnable()
        {

            public void run()
            {
                adding = true;
                if (listener != null)
                {
                    listener.startAdd();
                }
                ArrayList<BookTypeResolver> listFinal = new ArrayList<BookTypeResolver>();
                int count = 0;
                try
                {
                    // A single importer is reused for every item in the run.
                    LocalBookImporter bookImporter = new LocalBookImporter();
                    for (int i = 0, length = listAdd.size(); i < length && adding; i++)
                    {
                        BookTypeResolver b = listAdd.get(i);
                        if (importAll)
                        {
                            if (bookImporter.tryAnalyBook(b, true, importError))
                            {
                                b.mSelected = false;
                                b.mImport = true;
                                listFinal.add(b);
                                count++;
                            }
                        } else
                        {
                            if (b.mSelected && bookImporter.tryAnalyBook(b, false, importError))
                            {
                                b.mSelected = false;
                                b.mImport = true;
                                listFinal.add(b);
                                count++;
                            }
                        }
                    }
                } catch (Exception e)
                {
                    LOG.e(e);
                } finally
                {
                    // Reporting from finally means successAdd still arrives after an exception or
                    // an early stop, carrying only the items imported up to that point.
                    if (listener != null)
                    {
                        listener.successAdd(listFinal, count);
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Its callbacks are invoked from the worker thread that addFileLocal2Shelf starts.
     */
    public interface AddListener
    {

        void startAdd();
        void successAdd(ArrayList<BookTypeResolver> listSuccess, int successCount);
        void addOne(BookTypeResolver item);
    }


    public interface DeleteListener
    {

        void startDelete();

        void successDelete(ArrayList<BookTypeResolver> listSuccess, int successCount);

    }

    public interface RenameListener
    {
        void updateItem(BookTypeResolver log, String newFilePath);
    }


    /**
     * Deletes no files. It only collects the entries of list whose full path equals the path of
     * some entry in listDel, skipping labels and directories, and reports them through
     * successDelete on a new thread. startDelete is not called. For example, three matches of
     * which two are selected report three entries with a count of 2.
     */
    public void deleteFileLocalByIndex(final ArrayList<BookTypeResolver> list, final ArrayList<LocalBookFile> listDel, final DeleteListener listener)
    {

        if (list == null || list.size() == 0)
        {
            return;
        }

        if (listDel == null || listDel.size() == 0)
        {
            return;
        }

        Thread t = new Thread(new Runnable()
        {

            public void run()
            {
                int count = 0;
                ArrayList<BookTypeResolver> listDeleted = new ArrayList<BookTypeResolver>();
                for (BookTypeResolver b : list)
                {
                    if (b.isLabel())
                    {
                        continue;
                    }

                    if (b.isDirectory())
                    {
                        continue;
                    }

                    for (LocalBookFile bookFile : listDel)
                    {
                        if (bookFile.mFilePath.equals(b.getFullPath()))
                        {
                            listDeleted.add(b);
                            if (b.mSelected)
                            {
                                count++;
                            }
                            // Stops after the first matching path, so each entry is added at most
                            // once even when listDel holds duplicates.
                            break;
                        }
                    }
                }
                if (listener != null)
                {
                    listener.successDelete(listDeleted, count);
                }
            }
        });
        t.start();
    }

    /**
     * Deletes on a new thread. With deleteAll it tries the file of every entry; otherwise it only
     * tries selected ones. The database row is removed only after the file delete reports success,
     * so a failed file delete leaves both the file and its record in place.
     */
    public void deleteLocalFile(final ArrayList<BookTypeResolver> list, final DeleteListener listener, final boolean deleteAll)
    {

        Thread t = new Thread(new Runnable()
        {

            public void run()
            {
                deleting = true;
                if (listener != null)
                {
                    listener.startDelete();
                }
                ArrayList<BookTypeResolver> listDeleted = new ArrayList<>();
                int count = 0;

                try
                {
                    FileUtils3 fileUtils = new FileUtils3();
                    DBAdapter dbAdapter = DBAdapter.getInstance();
                    for (int i = 0; i < list.size() && deleting; i++)
                    {
                        BookTypeResolver b = list.get(i);
                        // In this branch count includes only the deleted entries that were
                        // selected, while listDeleted holds every deleted entry.
                        if (deleteAll)
                        {
                            if (fileUtils.delete(new File(b.getFullPath())))
                            {
                                dbAdapter.deleteBook(b.getFullPath());
                                listDeleted.add(b);
                                if (b.mSelected)
                                {
                                    count++;
                                }
                            }
                        } else
                        {
                            if (b.mSelected && fileUtils.delete(new File(b.getFullPath())))
                            {
                                dbAdapter.deleteBook(b.getFullPath());
                                listDeleted.add(b);
                                count++;
                            }
                        }
                    }
                } catch (Exception e)
                {
                    LOG.e(e);
                } finally
                {
                    // Called from finally, so the listener gets the files deleted so far even
                    // after an exception or a stop through the deleting flag.
                    if (listener != null)
                    {
                        listener.successDelete(listDeleted, count);
                    }

                }
            }
        });
        t.start();
    }

    /**
     * Counts the files in question first: the whole list with deleteAll, otherwise the selected
     * entries only. Deletion starts only from the dialog's yes button, by calling deleteLocalFile
     * with the same arguments.
     */
    public void deleteLocalFileDialog(final Activity activity, final ArrayList<BookTypeResolver> list, final DeleteListener listener, final boolean deleteAll)
    {
        if (list == null || list.size() == 0)
        {
            return;
        }
        int count = 0;
        if (deleteAll)
        {
            count = list.size();
        } else
        {
            for (int i = 0, length = list.size(); i < length; i++)
            {
                BookTypeResolver b = list.get(i);
                if (b.mSelected)
                {
                    count++;
                }
            }
        }

        String deleteTip=APP.getString(R.string.file_delete);
        // A single file keeps the plain file_delete text. For more than one, the plural template
        // is filled in with the count, so five selected files put 5 into
        // bookshelf_dialog_delete_book_more.
        if (count > 1)
        {
            if (count <= list.size())
            {
                deleteTip = APP.getString(R.string.bookshelf_dialog_delete_book_more);
                deleteTip = String.format(deleteTip, count);
            }
        }

        ((ActivityBase) activity).setDialogEventListener(new IDefaultFooterListener()
        {
            @Override
            public void onEvent(int event, Object extra)
            {
                // Only BUTTON_YES starts the deletion. EVENT_CANCEL and every other value leave the
                // files untouched.
                if (event != IDefaultFooterListener.EVENT_CANCEL)
                {
                    if (event == IDefaultFooterListener.BUTTON_YES)
                    {
                        deleteLocalFile(list, listener, deleteAll);
                    }

                }
            }

        }, null);

        ((ActivityBase) activity).getAlertDialogController().showDialog(activity,
                deleteTip, "",
                APP.getString(R.string.btn_cancel), APP.getString(R.string.public_remove), true);
    }

    /**
     * Offers the directory as the local setting path. The two choice labels travel to the
     * activity's handler in message 3100, and a yes answer stores dir under "localSettingPath" and
     * shows a confirmation toast. An empty or null dir does nothing.
     */
    public void onMenuDir(Activity activity, final String dir)
    {
        if (TextUtils.isEmpty(dir))
        {
            return;
        }

        String[] choices = new String[]{APP.getString(R.string.setting_common_dir), APP.getString(R.string.local_file_dir)};
        ((ActivityBase) activity).setDialogEventListener(new IDefaultFooterListener()
        {
            @Override
            public void onEvent(int event, Object extra)
            {
                if (event == IDefaultFooterListener.EVENT_CANCEL)
                {
                    return;
                }

                if (event == IDefaultFooterListener.BUTTON_YES)
                {
                    SPHelper.getInstance().setString("localSettingPath", dir);
                    APP.showToast(R.string.file_tip_setting_path_ok);
                }
            }

        }, null);
        Message msg = ((ActivityBase) activity).getHandler().obtainMessage();
        msg.what = 3100;
        msg.obj = choices;
        ((ActivityBase) activity).getHandler().sendMessage(msg);
    }

    /**
     * If path exists as a file, it is first tried as a cartoon through openEpubCartoon. Otherwise
     * it is looked up as a shelf book, and a cartoon book opens at the two indices that
     * getReadPaint derives from its stored read position. Only when neither opens does the method
     * start classz with the path under the "FilePath" extra.
     */
    public void openBookFix(Activity activity, int openMode, String path, Class<?> classz)
    {
        boolean isCartoonOpen = false;
        if (FILE.isExist(path))
        {
            //epub cbz的情况
            if (CartoonUtil.openEpubCartoon(path))
            {
                isCartoonOpen = true;
            }
        } else
        {
            //书架的情况
            BookItem item = DBAdapter.getInstance().queryBook(path);
            if (CartoonUtil.isDBCartoon(item))
            {
                int[] index = CartoonUtil.getReadPaint(item.mReadPosition);
                CartoonUtil.openCartoon(item.mBookID, index[0], index[1]);
                isCartoonOpen = true;
            }
        }

        if(!isCartoonOpen)
        {
            // Classes are compared by simple name. When the target is the TXT browser and the
            // current activity is one, finishAll runs on it before the new one starts.
            if (classz != null
                    && classz.getSimpleName().equals(Activity_BookBrowser_TXT.class.getSimpleName()))
            {
                Activity activityCommon = APP.getCurrActivity();
                if (activityCommon != null && activityCommon instanceof Activity_BookBrowser_TXT)
                {
                    final Activity_BookBrowser_TXT activityBookBrowser_TXT = (Activity_BookBrowser_TXT) activityCommon;
                    activityBookBrowser_TXT.finishAll();
                }
            }

            Intent i = new Intent(activity, classz);
            i.putExtra("FilePath", path);
            activity.startActivity(i);
            Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.anim_none);
        }
    }

    /**
     * Does nothing for a null item. The dialog receives the item's full path, directory and name,
     * and its callback passes the new path on together with the original item.
     */
    public void renameFileLocal(final Context context, final BookTypeResolver item, final RenameListener listener)
    {
        if (item == null)
        {
            return;
        }
        String dir = item.getDirName();
        String path = item.getFullPath();
        String name = item.getName();
        new RenameFileDialog(context, path, dir, name, new RenameFileDialog.ItemUpdateListener()
        {
            @Override
            public void updateItem(String newFileNew)
            {
                if (listener != null)
                {
                    listener.updateItem(item, newFileNew);
                }
            }
        });
    }


    /**
     * searchStart(clearAll) runs on the calling thread before the search thread starts. The search
     * only covers FileTypeFilter.documentExtensions.
     */
    public void searchLocalFile(final String search, final Handler handler, final FileSearchTask.SearchListener listener, boolean clearAll)
    {
        if (listener != null)
        {
            listener.searchStart(clearAll);
        }
        FileSearchTask r = new FileSearchTask(search, FileTypeFilter.documentExtensions, listener);
        Thread t = new Thread(r);
        t.start();
    }

    /**
     * On a new thread, points the first entry whose full path equals oldPath at newFile, then
     * notifies the listener. Later duplicates are left alone, and no callback is made when nothing
     * matches.
     */
    public void updateFileLocalByIndexRename(final String oldPath, final ArrayList<BookTypeResolver> list, final String newFile, final RenameListener listener)
    {
        if (TextUtils.isEmpty(oldPath))
        {
            return;
        }

        if (list == null || list.size() == 0)
        {
            return;
        }

        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                for (BookTypeResolver b : list)
                {
                    if (oldPath.equals(b.getFullPath()))
                    {
                        b.setFile(new File(newFile), null);
                        if (listener != null)
                        {
                            listener.updateItem(b, newFile);
                        }
                        break;
                    }
                }
            }
        });
        t.start();
    }


    /**
     * Inserts a title label before each run of items sharing the same title:
     * directories, the upper-case first pinyin letter A-Z, or '#'.
     *
     * @param list
     * @return the same list with labels inserted, or null if it is null or empty
     */
    public ArrayList<BookTypeResolver> addTitleByName(final ArrayList<BookTypeResolver> list)
    {

        // Indexed loop: list.size() is read again on every pass because labels are inserted into
        // the list while it is being walked.
        if (list == null || list.size() <= 0)
        {
            return null;
        }

        //不能迭代，会在迭代过程中不断加入的对象
        BookTypeResolver label = null;
        try
        {
            for (int i = 0; i < list.size(); i++)
            {
                BookTypeResolver b = list.get(i);
                //add Title
                if (b.isDirectory())
                {
                    b.mTitle = APP.getString(R.string.dir);
                } else
                {
                    // Files are grouped by the first character of mPY, upper-cased. An empty mPY,
                    // or a first character outside A-Z such as '3', falls under '#'.
                    char name = '#';
                    if(!TextUtils.isEmpty(b.mPY))
                    {
                        char c = Character.toUpperCase(b.mPY.charAt(0));
                        if (c >= 'A' && c <= 'Z')
                        {
                            name = c;
                        }
                    }

                    b.mTitle = String.valueOf(name);
                }

                // A label is created only when the title changes from the previous label's, so
                // consecutive items with the same title share one label.
                if (label == null || !b.mTitle.equals(label.mTitle))
                {
                    label = new BookTypeResolver();
                    label.mTitle = b.mTitle;
                    // mUIType 1 is what marks this entry as a label row rather than a file.
                    label.mUIType = 1;
                    //添加label时，去除上面文件的横线
                    if (i - 1 > 0)
                    {
                        BookTypeResolver item = list.get(i - 1);
                        if (item != null && !item.mIsFileDir)
                        {
                            item.mNoLine = true;
                        }
                    }
                    // Inserting at i moves the current item to i+1, and the i++ that follows keeps
                    // the loop from visiting it again. For example, [dir, apple, book] becomes
                    // [Dir label, dir, A label, apple, B label, book].
                    list.add(i, label);
                    i++;
                }
            }
        } catch (Exception e)
        {
            LOG.e(e);
        }

        // After an exception the list is returned as labelled so far.
        return list;
    }

    /**
     * Acts only when the activity is an ActivityBase; otherwise nothing happens. Yes starts the
     * plugin with the download path for "pluginwebdiff_pdf", on APP.getCurrActivity() rather than
     * on the activity passed in.
     */
    public void confirmToDownloadPDFPlugin(Activity activity)
    {
        final String tip = APP.getString(R.string.tanks_tip_confirm_download_pdf);
        final String installPdfPlugin = APP.getString(R.string.install_pdf_plugin);
        if (activity instanceof ActivityBase)
        {
            ActivityBase activityBase = (ActivityBase) activity;
            activityBase.setDialogEventListener(new IDefaultFooterListener()
            {
                @Override
                public void onEvent(int event, Object extra)
                {
                    if (event == IDefaultFooterListener.BUTTON_YES)
                    {
                        final String fileFullName = FileDownloadConfig
                                .getDownloadFullPath("pluginwebdiff_pdf");
                        String[] arg = new String[]{fileFullName};
                        Plugin.startPlugin(APP.getCurrActivity(), arg);
                    }

                }

            }, null);
            // The title and tip go to the activity's handler in message 3103, with arg1 carrying
            // the button array resource.
            String[] item = new String[]{installPdfPlugin, tip};
            Message msg = activityBase.getHandler().obtainMessage();
            msg.what = 3103;
            msg.obj = item;
            msg.arg1 = R.array.alert_btn_d;
            activityBase.getHandler().sendMessage(msg);
        }
    }
}
