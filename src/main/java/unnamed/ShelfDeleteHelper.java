/*
 * Queues bookshelf book ids in two private files, one for removals and one for additions, and
 * sends them to ShelfDataManager in batches. remove and add append an id with a trailing comma; at
 * every SYNC_THRESHOLD-th count, appendBookIdToFile first syncs the file and then rewrites it with
 * just the new id. sync reads the whole file, empties it, trims the last comma and passes on the
 * comma-separated ids, with 0 for removals and 1 for additions. Separately, saved ids are reported
 * one by one on the UI thread, and a static flag tracks an upload in progress.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShelfDeleteHelper {
    public static final String DELETE_FILE = "delete_tmp";
    public static final String INCREASE_FILE = "increase_tmp";
    public static final int SYNC_THRESHOLD = 50;
    public static final String TAG = "ShelfDataManager_DeleteHelper";

    /**
     * Set by startUpload and cleared by endUpload. isFinish returns it, so true means an upload is
     * still marked as running.
     */
    public static AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Ids waiting for a single-book report. It is a HashSet, so saving the same id twice still
     * gives one report.
     */
    public static HashSet<String> bookIds = new HashSet<>();



    public static void startUpload() {
        LOG.E(TAG, "start ");
        uploading.set(true);
    }

    public static void endUpload() {
        LOG.E(TAG, "end  .......... ");
        uploading.set(false);
    }

    public static boolean isFinish() {
        return uploading.get();
    }


    public static void saveBookId(String bookId) {
        bookIds.add(bookId);
    }

    public static void reportBookId(final String bookId) {
        PluginRely.runOnUiThread(
                () -> {
                    // The check and removal run on the UI thread; removing the id after syncing
                    // means each saved id is reported at most once.
                    if (bookIds != null && !bookIds.isEmpty() && bookIds.contains(bookId)) {
                        ShelfDataManager.getInstance().syncBookList2Single(String.valueOf(bookId), 1);
                        bookIds.remove(bookId);
                    }
                });
    }

    public static void syncRemove() {
        sync(ShelfDeleteHelper.DELETE_FILE);
    }

    public static void remove(String bookId, int count) {
        appendBookIdToFile(bookId, count, DELETE_FILE);
    }

    public static void syncIncrease() {
        sync(INCREASE_FILE);
    }

    public static void add(String bookId, int count) {
        appendBookIdToFile(bookId, count, INCREASE_FILE);
    }


    public static void appendBookIdToFile(String bookId, int count, String fileName) {
        // Nothing is queued for an empty or "0" id, or when no account is logged in.
        if (TextUtils.isEmpty(bookId) || "0".equals(bookId) || !HWAccountManager.getInstance().isLogin()) return;

        // every SYNC_THRESHOLD entries the file is synced and then started afresh
        int mode = Context.MODE_APPEND;
        // Example: count 50 syncs the queued ids and replaces the file with this id alone, while
        // counts 0 and 51 just append.
        if (count != 0 && count % SYNC_THRESHOLD == 0) {
            mode = Context.MODE_PRIVATE;
            sync(fileName);
        }
        LOG.E(TAG, "add : " + "bookId : " + bookId + " , count : " + count);
        FileOutputStream fileOutputStream = null;
        BufferedWriter bufferedWriter = null;
        try {
            fileOutputStream = APP.getAppContext().openFileOutput(fileName, mode);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));

            // The trailing comma separates entries; sync trims the last one.
            bufferedWriter.write(bookId + ",");
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            try {
                if (bufferedWriter != null) bufferedWriter.close();
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }


    public static boolean existsFile(String fileName) {
        String filePath = APP.getAppContext().getFilesDir().getPath() + File.separator;
        if (new File(filePath + fileName).exists())
            return true;
        else {
            return false;
        }
    }


    public static void sync(String fileName) {
        if (!existsFile(fileName)) {
            LOG.E(TAG, "file no exists ");
            return;
        }

        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteOutputStream = null;
        try {
            fileInputStream = APP.getAppContext().openFileInput(fileName);
            int size = fileInputStream.available();
            // An empty file means there is nothing to send, so no sync call is made.
            if (size == 0) {
                LOG.E(TAG, "no book need sync ");
                return;
            }

            byte[] bytes = new byte[size];
            byteOutputStream = new ByteArrayOutputStream();
            int len;
            while ((len = fileInputStream.read(bytes)) != -1) {
                byteOutputStream.write(bytes, 0, len);
            }
            byte[] data = byteOutputStream.toByteArray();

            byteOutputStream.close();
            fileInputStream.close();

            // The file is emptied before the ids are handed on, so ids appended afterwards start a
            // fresh batch.
            String filePath = APP.getAppContext().getFilesDir() + File.separator + fileName;
            File file = new File(filePath);
            if (file.exists()) {
                LOG.E(TAG, " file exists, clear success ; filePath : " + filePath);
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write("");
                fileWriter.flush();
                fileWriter.close();
            }
            String bookIds = new String(data);
            // Example: a file holding 12,34, is sent as 12,34.
            if (bookIds.endsWith(",")) {
                bookIds = bookIds.substring(0, bookIds.length() - 1);
            }
            LOG.E(TAG, "bookIds : " + bookIds);
            // Any file name other than DELETE_FILE is sent with 1, as additions.
            ShelfDataManager.getInstance().syncBookList(bookIds, DELETE_FILE.equals(fileName) ? 0 : 1);
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            try {
                if (fileInputStream != null) fileInputStream.close();
                if (byteOutputStream != null) byteOutputStream.close();
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }
}
