/*
 * Turns JSON download commands into book, chapter-pack and cartoon downloads. It also opens books
 * that are already on disk, and deletes book files and database rows. The entry points download,
 * download2, readNow and onChapPack read Data, DownloadInfo, Charging and bookCatalog first. They
 * then send bookType 1 content to ReadOrderDispatcher and cartoon resources (type 2) to
 * CartoonUtil. Everything else starts whole-book tasks on DownloadTaskManager6 or chapter tasks on
 * DownloadTaskManager4. Before a whole-book task starts, handleExistingBook checks for a local
 * copy or a pending serialized-epub task and, if one is found, adds the book to the shelf or shows
 * a dialog whose callbacks can delete and restart the download. Results reach the rest of the app
 * as Message codes posted through APP.sendMessage, and progress goes back to a web view as
 * JavaScript calls.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.ad.FocusScreen;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.runtime.Book_Property;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields. The instance methods share only the singleton managers they call, and
 * the dialog listeners capture this instance so that a later button press can reach
 * startDownloadTask.
 */
public class BookDownloadHandler {

    /**
     * Delegates to deleteBookData unchanged. When the first flag selects the serialized-epub
     * branch, fileName must be the serialized-epub path rather than the plain book file.
     */
    public static void deleteBookAndFiles(boolean needCancelAllSerializedEpubBackgroundThread, int bookId, final String fileName) {
        deleteBookData(needCancelAllSerializedEpubBackgroundThread, bookId, fileName);
    }

    /**
     * Static route into the private startDownloadTask for a given handler instance. The
     * re-download dialog's listener calls it with removeFile true.
     */
    public static void startDownloadFromJson(BookDownloadHandler bookDownloadHandler, JSONObject json, boolean removeFile) {
        bookDownloadHandler.startDownloadTask(json, removeFile);
    }

    /**
     * Removes one book in one of two ways. For a serialized epub, background work for bookId is
     * cancelled, then the book is deleted through its database row, or by wiping the bookId
     * directory when there is no row; its read-order task and any shelf-edit selection are also
     * dropped. Otherwise the file, its cache file and its database row are deleted by fileName.
     */
    public static void deleteBookData(boolean isSerializedEpubBook, int bookId, String fileName) {
        if (isSerializedEpubBook) {
            // Runs before the emptiness check, so tasks for bookId are cancelled even when no path
            // is given.
            SerializedEpubHelper.cancelAllBackgroundTask(bookId);
            if (!StringUtil.isEmptyNull(fileName)) {
                BookItem curBook = DBAdapter.getInstance().queryBook(fileName);
                // With no database row there is nothing for BookController to delete, so the
                // per-book serialized-epub directory is removed directly.
                if (curBook == null) {
                    FILE.deleteDirectorySafe(new File(PATH.getSerializedEpubBookDir(bookId)));
                }else {
                    BookController.deleteBookByBookItem(curBook);
                }
                // Removes the read-order download task keyed by this path; deleteRelateBook and
                // handleExistingBook look up tasks by the same kind of path.
                ReadOrderTaskManager.getInstance().getDownloadManager().removeTask(fileName);
                // If the deleted book is selected in shelf edit mode, it is taken out of the
                // selection and the manager is flagged as changed; mID is boxed to Long for
                // removeItem.
                if (curBook != null && BookShelfEditManager.getInstance().isContainItem(curBook.mID)){
                    BookShelfEditManager.getInstance().isChanged = true;
                    BookShelfEditManager.getInstance().removeItem(Long.valueOf(curBook.mID));
                }
            }
        } else {
            // In the plain branch, fileName is the book file itself, and its cache file name is
            // derived from the same name.
            FILE.delete(fileName);
            FILE.delete(PATH.getBookCachePathNamePostfix(fileName));
            // 删除主书数据库数据
            DBAdapter.getInstance().deleteBook(fileName);
        }
    }

    /**
     * Starts a whole-book download from the JSON built by handleExistingBook and its dialogs. The
     * keys filePathName, bookId, feeURL and downloadURL are required, and a missing one throws
     * JSONException before anything is deleted or started. bookName is read only after the
     * optional deletion, so a missing bookName can still delete the old copy while starting
     * nothing.
     */
    private void startDownloadTask(final JSONObject json,boolean removeFile ){
        if (json == null) {
            return;
        }

        try {
            String genreName = "";
            int orderId = 0;
            int genreId = 0;
            int catalogId = 0;
            // bookCatalog is optional; without it, or without its nested data object, the resource
            // fields stay empty and 0. type comes from bookCatalog itself, while genreName,
            // genreId and orderId come from its data.
            JSONObject catalog = json.optJSONObject("bookCatalog");
            if (catalog != null) {
                JSONObject data = catalog.optJSONObject("data");
                catalogId = catalog.optInt("type");
                if (data != null) {
                    genreName = data.optString("genreName");
                    genreId = data.optInt("genreId");
                    orderId = data.optInt("orderId");
                }
            }

            String fileName = json.getString("filePathName");
            int bookId = json.getInt("bookId");
            String feeURL = json.getString("feeURL");
            String downloadURL = json.getString("downloadURL");
            // Version defaults to 0 and getDrmAuth to true when absent.
            int Version = json.optInt("Version");
            boolean getDrmAuth = json.optBoolean("getDrmAuth",true);
            if(removeFile) {
                boolean isSerializedEpubBook = json.optBoolean("isSerializedEpubBook", false);
                String serializedEpubBookPath = json.optString("serializedEpubBookPath","");
                deleteBookData(isSerializedEpubBook,bookId,isSerializedEpubBook?serializedEpubBookPath:fileName);
            }
            // The target path is rebuilt from the book directory and the sanitized bookName, not
            // taken from filePathName, which serves here only for deletion.
            final String filePathName = PATH.getBookDir() + AppSecurityUtils.getFileName(json.getString("bookName"));
            // Maps catalog fields onto the keys DownloadTaskManager6 receives: genreName to
            // resourceName, genreId to resourceId, the catalog type to resourceType, and orderId
            // to resourceVersion.
            HashMap<String, Object> resourceMap = new HashMap<>();
            resourceMap.put("getDRMAuth", getDrmAuth);
            resourceMap.put("bookVersion", Version);
            resourceMap.put("resourceName", genreName);
            resourceMap.put("resourceId", genreId);
            resourceMap.put("resourceType", catalogId);
            resourceMap.put("resourceVersion", orderId);
            // feeURL may be empty, because the entry points fill it only when Charging.Price is
            // not the string "0".
            DownloadTaskManager6.getInstance().startTask(bookId, filePathName, 0, feeURL, downloadURL, resourceMap);

            // Message code 10110 is posted only after startTask returns without throwing.
            Message msg = Message.obtain();
            msg.what = 10110;
            APP.sendMessage(msg);
        } catch (Throwable e) {
        }
    }

    /**
     * Deletes a downloaded book tied to mCBID and mCBFile when something for it exists on disk or
     * in the read-order queue. It uses the serialized-epub path when that file exists or has a
     * pending task. Otherwise it uses the book file path, preferring the database row's file when
     * the row is not type 24 and its file differs from mCBFile. Exceptions thrown during deletion
     * are ignored.
     */
    public static void deleteRelateBook(int mCBID,final String mCBFile){
        // Both a positive id and a non-empty path are required; a zero or negative id does
        // nothing.
        if (mCBID <= 0 || StringUtil.isEmptyNull(mCBFile)){
            return;
        }
        String fileName = FILE.getName(mCBFile);
        if (StringUtil.isEmptyNull(fileName)){
            return;
        }
        String suffix = FILE.getExt(fileName);
        boolean scrietEpub = false;
        String serializedEpubBookPath = "";
        boolean isHaveTask = false;
        if (!StringUtil.isEmptyNull(suffix)){
            // Every occurrence of the extension text in the file name is replaced with zyepub, and
            // the result is placed in the per-book serialized-epub directory. With no extension,
            // no serialized path is built and no task lookup is made.
            String mSerializedEpubBookFileName = fileName.replace(suffix, "zyepub");
            serializedEpubBookPath = PATH.getSerializedEpubBookDir(mCBID) + mSerializedEpubBookFileName;
            isHaveTask = ReadOrderTaskManager.getInstance().getDownloadManager().isHaveTask(serializedEpubBookPath);
        }
        // Looks the book up by both path and id; a row holding a different file redirects deletion
        // to the file the database knows about.
        BookItem curBook = DBAdapter.getInstance().queryBook(mCBFile,String.valueOf(mCBID));
        String mFilePath = mCBFile;
        // Rows of type 24 keep mCBFile; that is the type the re-download dialog stores for shelf
        // entries backed by the serialized-epub path.
        if (curBook != null &&
                curBook.mType != 24 &&
                !TextUtils.equals(mCBFile, curBook.mFile))
            mFilePath = curBook.mFile;
        // Nothing is deleted unless the plain file, the serialized file or a serialized task is
        // present.
        if (FILE.isExist(mFilePath) || FILE.isExist(serializedEpubBookPath) || isHaveTask){
            try {
                // The serialized branch wins whenever it applies, even if the plain file also
                // exists, so in that case only the serialized data is removed.
                if(FILE.isExist(serializedEpubBookPath) || isHaveTask)
                    scrietEpub = true;
                deleteBookData(scrietEpub,mCBID,scrietEpub ? serializedEpubBookPath:mFilePath);
            }catch (Exception e){

            }

        }
    }



    /**
     * Decides whether an existing copy should be handled instead of starting a normal whole-book
     * download. Returns true when it added the book to the shelf or showed a dialog. Returns false
     * when the caller should download as usual, when input is missing, or when an exception
     * occurred. It may rewrite filePathName and add isSerializedEpubBook and
     * serializedEpubBookPath in the given json, so later dialog callbacks see those values.
     */
    private boolean handleExistingBook(boolean ignoreFee, int bookId, JSONObject json) {
        if (json == null || bookId <= 0) {
            return false;
        }
        // bookName is sanitized the same way startDownloadTask sanitizes it for the download
        // target, before the serialized-epub name is derived from it.
        String bookName = AppSecurityUtils.getFileName(json.optString("bookName"));
        if (StringUtil.isEmptyNull(bookName)) {
            return false;
        }

        String suffix = FILE.getExt(bookName);
        String serializedEpubBookPath = "";
        boolean isHaveTask = false;
        if (!StringUtil.isEmptyNull(suffix)) {
            String mSerializedEpubBookFileName = bookName.replace(suffix, "zyepub");
            serializedEpubBookPath = PATH.getSerializedEpubBookDir(bookId) + mSerializedEpubBookFileName;
            isHaveTask = ReadOrderTaskManager.getInstance().getDownloadManager().isHaveTask(serializedEpubBookPath);
        }
        String filePath = json.optString("filePathName");

        // When the database holds this id under a different file and the row is not type 24, that
        // file replaces filePath both here and in json. The existence test and any later deletion
        // then use the stored location.
        BookItem curBook = DBAdapter.getInstance().queryBook(filePath, String.valueOf(bookId));
        String mFilePath = filePath;
        if (curBook != null &&
                curBook.mType != 24 &&
                !TextUtils.equals(filePath, curBook.mFile)) {
            mFilePath = curBook.mFile;
            try {
                json.put("filePathName", mFilePath);
            } catch (Exception e) {
                LOG.e(e);
            }
            filePath = mFilePath;
        }

        /* Deal with exist book. */
        if ((FILE.isExist(filePath) && !ignoreFee) || FILE.isExist(serializedEpubBookPath) || isHaveTask) {
            // ignoreFee suppresses only the plain-file case; an existing serialized file or a
            // pending serialized task is handled even with ignoreFee. Example: ignoreFee true,
            // book file present, no serialized copy or task: the method returns false and the
            // caller goes on to its trial check.
            try {
                // jsonClientAddToBookshelfOnly skips every dialog. The book is added with the
                // plain file when that case applied, otherwise with the serialized path, and with
                // download status 0.
                if (json.optBoolean("jsonClientAddToBookshelfOnly",false)) {
                    String downUrl = json.optString("downloadURL", "");
                    addBookToShelf(bookId, FILE.isExist(filePath) && !ignoreFee ? filePath : serializedEpubBookPath, downUrl, 0);
                } else {
                    // Marking the json as serialized makes a confirmed re-download delete the
                    // serialized copy instead of the plain file.
                    if (FILE.isExist(serializedEpubBookPath) || isHaveTask) {
                        json.put("serializedEpubBookPath", serializedEpubBookPath);
                        json.put("isSerializedEpubBook", true);
                    }
                    // The serialized path is passed along; the re-download dialog uses it as the
                    // shelf file when the plain file is missing.
                    showDownloadDialog(json, serializedEpubBookPath);
                }
            } catch (Exception e) {
                LOG.e(e);
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Adds a shelf row for ID unless one already exists, and an existing row is reported as
     * success. The name, cover path and type come from mFile, and the shelf class is the one
     * currently selected. insertBook's result decides the message: 0 or more counts as success.
     */
    private void addBookToShelf(int ID, final String mFile, String downUrl, int mDownStatus) {
        // 已在书架
        if (DBAdapter.getInstance().queryBookIDIsExist(ID)) {
            sendAddToShelfMsg(ID, true);
        } else {
            BookItem item = new BookItem();
            item.mName = FILE.getNameNoPostfix(mFile);
            item.mCoverPath = PATH.getCoverPathName(mFile);
            item.mBookID = ID;
            item.mFile = mFile;
            item.mDownUrl = downUrl;
            item.mReadTime = System.currentTimeMillis();
            item.mType = BookTypeResolver.getBookType(FILE.getExt(mFile));
            item.mDownStatus = mDownStatus;
            item.mDownTotalSize = 0;
            item.mClass = ConfigMgr.getInstance().getGeneralConfig().mBookShlefCurrClass;
            long result = DBAdapter.getInstance().insertBook(item);
            if (result >= 0)  sendAddToShelfMsg(ID, true);
            else  sendAddToShelfMsg(ID,false);
        }
    }

    /**
     * When FocusScreen is showing, opening the cartoon is queued through FocusScreen.addEvent with
     * the same arguments instead of running now.
     */
    private void openCartoonSafely(int mOnlineBookID, int chapterIndex, int page, Bundle bundle) {
        if (FocusScreen.isShown()) {
            FocusScreen.addEvent(() -> CartoonUtil.openCartoon(mOnlineBookID, chapterIndex, page, bundle));
        } else {
            CartoonUtil.openCartoon(mOnlineBookID, chapterIndex, page, bundle);
        }
    }

    /**
     * Chooses how to react to an existing copy. With no feeURL while the current activity is
     * ActivityFee, it asks about a chapter-pack download. With a non-empty feeURL it restarts the
     * download at once without deleting anything. With no feeURL anywhere else it offers a
     * re-download. json is handed to each dialog as its message object.
     */
    private void showDownloadDialog(final JSONObject json, final String filePath){
        String feeURL = json.optString("feeURL","");
        if (StringUtil.isEmpty(feeURL) && APP.getCurrActivity() instanceof ActivityFee) {
            final IDefaultFooterListener listener = new IDefaultFooterListener() {

                @Override
                public void onEvent(int which, Object msg) {
                    // The fields are parsed before the button is checked, so a missing required
                    // key throws into the catch and then no button has any effect.
                    if (msg != null && msg instanceof JSONObject){
                        JSONObject _json = (JSONObject)msg;
                        try {
                            String genreName = "";
                            int orderId = 0;
                            int genreId = 0;
                            int catalogId = 0;
                            JSONObject catalog = _json.optJSONObject("bookCatalog");
                            if (catalog != null) {
                                JSONObject data = catalog.optJSONObject("data");
                                catalogId = catalog.optInt("type");
                                if (data != null) {
                                    genreName = data.optString("genreName");
                                    genreId = data.optInt("genreId");
                                    orderId = data.optInt("orderId");
                                }
                            }

                            String fileName = _json.getString("filePathName");
                            int bookId = _json.getInt("bookId");
                            String feeURL = _json.getString("feeURL");
                            String downloadURL = _json.getString("downloadURL");
                            int Version = _json.optInt("Version");
                            boolean getDrmAuth = _json.optBoolean("getDrmAuth",true);
                            // Button 1 does nothing. Only button 11 starts the pack download, and
                            // any other value also falls through without action.
                            if (which == 1) {
                                return;
                            }
                            // Order of steps: order-pack mode is switched on, the current activity
                            // is finished, the old copy is deleted, then a new
                            // DownloadTaskManager6 task starts with the same resource map layout
                            // as startDownloadTask.
                            if(which == 11) {
                                DownloadTaskManager6.getInstance().setOrderPack(true);
                                APP.getCurrActivity().finish();
                                boolean isSerializedEpubBook = _json.optBoolean("isSerializedEpubBook", false);
                                String serializedEpubBookPath = _json.optString("serializedEpubBookPath","");
                                deleteBookAndFiles(isSerializedEpubBook,bookId,isSerializedEpubBook?serializedEpubBookPath:fileName);
                                final String filePathName = PATH.getBookDir() + AppSecurityUtils.getFileName(_json.getString("bookName"));
                                HashMap<String, Object> resourceMap = new HashMap<>();
                                resourceMap.put("getDRMAuth", getDrmAuth);
                                resourceMap.put("bookVersion", Version);
                                resourceMap.put("resourceName", genreName);
                                resourceMap.put("resourceId", genreId);
                                resourceMap.put("resourceType", catalogId);
                                resourceMap.put("resourceVersion", orderId);
                                DownloadTaskManager6.getInstance().startTask(bookId, filePathName, 0, feeURL, downloadURL, resourceMap);
                            }
                        } catch (Exception e) {
                        }
                    }
                }

            };
            APP.showDialog(APP.getString(R.string.download_book), APP.getString(R.string.down_chap2Pack), listener, json);
        } else if (!StringUtil.isEmpty(feeURL)) {
            // With removeFile false, the existing file stays in place while a new task starts for
            // the same book.
            startDownloadTask(json, false);
        } else {
            final IDefaultFooterListener listener = new IDefaultFooterListener() {

                @Override
                public void onEvent(int which, Object msg) {
                    if (msg != null && msg instanceof JSONObject){
                        JSONObject _json = (JSONObject)msg;
                        // filePath here is the serialized-epub path passed in by
                        // handleExistingBook; it becomes the shelf file when the plain file is
                        // gone.
                        String mSerializedEpubBookPath = filePath;
                        // BUTTON_YES re-downloads with removeFile true; any other button only makes
                        // sure a shelf entry exists.
                        if (which == IDefaultFooterListener.BUTTON_YES){
                            startDownloadFromJson(BookDownloadHandler.this,_json,true);
                        } else {
                            try {
                                String filePathName = _json.getString("filePathName");
                                int bookId = _json.getInt("bookId");
                                // Only an id not yet on the shelf gets a new row. A plain file
                                // still on disk supplies its own path and type; otherwise the row
                                // points at the serialized path with type 24. Success here needs
                                // insertBook to return more than 0.
                                if (!DBAdapter.getInstance().queryBookIDIsExist(bookId)) {
                                    BookItem book = new BookItem();
                                    book.mName = FILE.getNameNoPostfix(filePathName);
                                    book.mBookID = bookId;
                                    if (FILE.isExist(filePathName)) {
                                        book.mFile = filePathName;
                                        book.mType = BookTypeResolver.getBookType(FILE.getExt(filePathName));
                                    }else {
                                        book.mFile = mSerializedEpubBookPath;
                                        book.mType = 24;
                                    }
                                    book.mClass = ConfigMgr.getInstance().getGeneralConfig().mBookShlefCurrClass;
                                    long ret = DBAdapter.getInstance().insertBook(book);
                                    sendAddToShelfMsg(bookId,ret > 0);
                                }else {
                                    // For an id already on the shelf, a failure message is sent
                                    // only for add-to-shelf-only requests, and otherwise nothing
                                    // is sent. This reads the outer json captured by the listener,
                                    // not _json.
                                    boolean mJsonClientAddToBookshelfOnly = json.optBoolean("jsonClientAddToBookshelfOnly",false);
                                    if (mJsonClientAddToBookshelfOnly){
                                        sendAddToShelfMsg(bookId,false);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }

            };
            APP.showDialog(APP.getString(R.string.re_download), APP.getString(R.string.redown_exist_book), listener, json);
        }
    }
    /**
     * Posts message 920006 for success or 920007 for failure, with the book id in arg1. A success
     * also reports the id to ShelfDeleteHelper first.
     */
    public static void sendAddToShelfMsg(int bookID, boolean ret) {
        Message msg = Message.obtain();
        if (ret)
        ShelfDeleteHelper.reportBookId(String.valueOf(bookID));
        msg.what = ret ? 920006 : 920007;
        msg.arg1 = bookID;
        APP.sendMessage(msg);
    }

    /**
     * Posts message 21000 only when isGoShelf is true; false sends nothing.
     */
    public static void sendAddToWelcomeActivity(boolean isGoShelf) {
        if (isGoShelf) {
            Message msg = Message.obtain();
            msg.what = 21000;
            APP.sendMessage(msg);
        }
    }

    /**
     * 批量下载（当前阅读书籍除外）
     * @param json JSONObject
     */
    public void batchDownload(JSONObject json) {
        // Each command is sent through bookDownloadStatusSender with the flags false and true. A
        // missing commands array, or a command lacking Data or DownloadInfo, throws inside the
        // try; the error is logged and the remaining commands are skipped.
        try {
            JSONArray commands = json.optJSONArray("commands");
            String currentBookId = json.optString("currentBookId");
            for (int i = 0; i < commands.length(); i++) {
                JSONObject command = commands.optJSONObject(i);
                //排除当前阅读的书籍
                if (!currentBookId.equals(command.optJSONObject("Data").optJSONObject("DownloadInfo").optString("FileId"))) {
                    JsBridgeActions.bookDownloadStatusSender.download(command, false, true);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
            LOG.E("json", "download error");
        }
    }

    /**
     * 批量下载相似推荐书籍
     * @param json JSONObject
     */
    public void batchSimilarDownload(JSONObject json) {
        // Same loop as batchDownload but without excluding the current book; a failing command
        // stops the rest of the loop.
        try {
            JSONArray commands = json.optJSONArray("commands");
            for (int i = 0; i < commands.length(); i++) {
                JSONObject command = commands.optJSONObject(i);
                JsBridgeActions.bookDownloadStatusSender.download(command, false, true);
            }
        } catch (Exception e) {
            LOG.e(e);
            LOG.E("json", "download error");
        }
    }

    /**
     * Main entry for a book or cartoon download command. openLocal lets a file already on disk be
     * opened instead of downloaded, and ignoreFee changes how an existing whole-book file is
     * treated. bookType 1 with Type 2 or 5 goes to ReadOrderDispatcher, and resource type 2 is
     * handled as a cartoon. Otherwise Type 1 downloads the whole book through DownloadTaskManager6
     * and Type 2 downloads one chapter through DownloadTaskManager4. Any exception is logged and
     * ends the call.
     */
    public void download(JSONObject json,boolean openLocal, boolean ignoreFee) {
        LOG.D("Ad_msg","download:" + Util.getDatatime());
        TimeLogger.start("下载书籍");
        try {
            JSONObject data = json.getJSONObject("Data");
            // Order-pack mode is switched off at the start of every download; button 11 of the
            // chapter-pack dialog switches it on.
            DownloadTaskManager6.getInstance().setOrderPack(false);
            JSONObject downloadInfo = data.optJSONObject("DownloadInfo");
            JSONObject charging = data.optJSONObject("Charging");
            JSONObject bookCatalog = data.optJSONObject("bookCatalog");
            // Type and downloadOnly default to 0 and false when absent.
            int fileType = downloadInfo.optInt("Type");
            boolean isDownloadOnly = downloadInfo.optBoolean("downloadOnly");
            int mResourceId = 0;
            int mResourceType = 0;
            String mResourceName = "";
            int mResourceVersion = 0;
            if (bookCatalog != null) {
                // bookType 1 with Type 2 or 5 is handed whole to ReadOrderDispatcher after launch
                // timing is recorded, and none of the code below runs.
                if (bookCatalog.optInt("bookType") == 1 && (fileType == 2 || fileType == 5)) {

                    LaunchTracker.setReadPropertyForPerformance(json.optLong("startTimeRead"),json.optString("readSource"));
                    ReadOrderDispatcher.getInstance().dispatchReadOrder(json);
                    return;
                }
                JSONObject data1 = bookCatalog.optJSONObject("data");
                mResourceType = bookCatalog.optInt("type");
                if (data1 != null) {
                    mResourceName = data1.optString("genreName");
                    mResourceId = data1.optInt("genreId");
                    mResourceVersion = data1.optInt("orderId");
                }
            }

            // Posts message 21000 if the command carries startShelef true.
            sendAddToWelcomeActivity(json.toString());
            OpenBookReporter.reportOpenBookError("打开的不是网文书 mResourceType："+mResourceType);
            LaunchTracker.setReadPropertyForPerformance(json.optLong("startTimeRead"), json.optString("readSource"));
            int Version = downloadInfo.optInt("Version");
            boolean getDrmAuth = downloadInfo.optBoolean("getDrmAuth",true);
            String filePath = PATH.getBookPath(AppSecurityUtils.getFileName(downloadInfo.getString("FileName")));
            int bookID = downloadInfo.getInt("FileId");
            String downloadURL = downloadInfo.getString("DownloadUrl");
            // ChapterId arrives 1-based and is stored 0-based: ChapterId 5 gives chapID 4. Without
            // it, or for any Type other than 2, chapID stays -1.
            int chapID = -1;
            if (fileType == 2 && downloadInfo.has("ChapterId"))
                chapID = downloadInfo.getInt("ChapterId") - 1;

            // Only the exact string "0" counts as free; any other price text, such as "0.00",
            // makes OrderUrl the fee URL.
            String feeURL = "";
            if (!charging.getString("Price").equals("0"))
                feeURL = charging.getString("OrderUrl");
            // Resource type 2 is handled entirely as a cartoon, and every path through this block
            // returns.
            if (mResourceType == 2){
                // Book details are flagged for refresh only when not opening locally.
                if (!openLocal) {
                    PluginRely.mRefreshBookDetail = true;
                }
                /** 漫画专辑 */
                if (data.has("batchData")){
                    // A non-empty batchChapters list queues every chapter as one batch and
                    // returns; an empty list falls through to the single-chapter handling below.
                    JSONObject batchData = data.getJSONObject("batchData");
                    JSONArray batchChapters = batchData.getJSONArray("batchChapters");
                    boolean toManager = batchData.optBoolean("toManager", true);
                    int length = batchChapters.length();
                    if (length > 0){
                        ArrayList<PaintDownloadController> paintDownloadTasks = new ArrayList<>();
                        BaseFragment currFragment = APP.getCurrFragment();
                        for (int i = 0; i < length; i++) {
                            JSONObject chapter = batchChapters.getJSONObject(i);

                            String chapName = chapter.getString("name");
                            int chapId = chapter.getInt("id");
                            String baseDownloadURL = chapter.getString("downloadURL");
                            // Each chapter task is keyed by the book id and chapter id, and the
                            // chapter URL is passed through URL.appendURLParam.
                            PaintDownloadController paintDownload = DownloadManager2.getInstance().build(String.valueOf(bookID), chapId,
                                    "", URL.appendURLParam(baseDownloadURL));
                            /** 批量下载任务需要点亮第一个章节 */
                            if (i == 0 ){
                                paintDownload.setIsSendDownHeadFinish(true);
                            }
                            paintDownloadTasks.add(paintDownload);
                            // The event is reported only for chapters that BatchDownloaderManager
                            // does not list as downloaded under type 28, so re-queuing finished
                            // chapters adds no events.
                            if (!BatchDownloaderManager.instance().isDownloaded(bookID, chapId, 28)) {
                                HuaweiEventReporter.onEvent(currFragment, "V011",
                                        new EventParams.EventParamsBuilder()
                                                .parseJson(json)
                                                .chapterId(String.valueOf(chapId))
                                                .chapterName(chapName)
                                                .ifType("IF3")
                                                .searchQuery(currFragment == null ? null : currFragment.getSearchQuery())
                                                .build()
                                                .toHashMap());
                            }
                        }
                        /** 批量下载漫画章节任务 */
                        DownloadManager2.getInstance().onStartWaitingTaskers(String.valueOf(bookID),paintDownloadTasks);
                        // After queuing, the code shows a toast, posts message 603 and registers
                        // the book in the cartoon download list. It then opens the chapter
                        // download screen when toManager is true (the default) and inserts an
                        // entry for chapID.
                        APP.showToast(R.string.response_download_task_added);
                        APP.sendEmptyMessage(603);
                        CartoonHelper.addToCartoonDownloadList(String.valueOf(bookID));
                        if (toManager) {
                            CartoonUtil.openCartoonChapterDownload(String.valueOf(bookID), "", 1);//远程批量下载书籍
                        }
                        CartoonUtil.insert(bookID + "", chapID, 1);
                        return;
                    }
                }
                // Here ChapterId stays 1-based and defaults to 1, unlike chapID above.
                int mChapterIndex = downloadInfo.optInt("ChapterId", 1);
                Bundle bundle = new Bundle();
                bundle.putString("searchQuery", json.optString("searchQuery"));
                bundle.putString("url", json.optString("url"));
                // With openLocal and not download-only, an existing shelf row reopens the cartoon
                // at the chapter and page saved in mReadPosition and returns. With no row, the
                // code falls through to the checks below.
                if (openLocal && !isDownloadOnly) {
                    BookItem item = DBAdapter.getInstance().queryBookID(bookID);
                    if (item != null) {
                        // getReadPaint yields the chapter at index 0 and the page at index 1,
                        // which are passed on as chapterIndex and page.
                        int[] paint = CartoonUtil.getReadPaint(item.mReadPosition);
                        TimeLogger.log("open Cartoon1");
                        LaunchTracker.setReadPropertyForPerformance(json.optLong("startTimeRead"),json.optString("readSource"));
                        openCartoonSafely(bookID, paint[0], paint[1], bundle);
                        return;
                    }
                } else {
                    // Otherwise CartoonHelper's whole-book flag is set when FeeType is not "0" and
                    // FeeUnit equals 10.
                    final String feeType = charging.optString("FeeType", "");
                    final int feeUnit = downloadInfo.optInt("FeeUnit");
                    if (!feeType.equals("0")) {
                        if (feeUnit == 10) {
                            CartoonHelper.setWholeBookPayed(true);
                        }
                    }
                }
                // A chapter file already on disk opens at page 1 unless the command is
                // download-only. A command received from the bookstore only inserts an entry.
                // Anything else is marked as coming from the web and opens unless download-only.
                if (FILE.isExist(PATH.getPaintPath(String.valueOf(bookID), String.valueOf(mChapterIndex))) && !isDownloadOnly) {
                    /** 本地章节打开 */
                    TimeLogger.log("open Cartoon2");
                    LaunchTracker.setReadPropertyForPerformance(json.optLong("startTimeRead"), json.optString("readSource"));
                    openCartoonSafely(bookID, mChapterIndex, 1, bundle);

                }else if (data != null && data.optBoolean("isNewReceiveFromBookstore", false)){
                    /** 用户点亮后生成临时书籍 */
                    CartoonUtil.insert(String.valueOf(bookID), mChapterIndex, 1);

                } else {
                    CartoonHelper.setFromWeb(true);
                    TimeLogger.log("open Cartoon3");
                    if (!isDownloadOnly) {
                        LaunchTracker.setReadPropertyForPerformance(json.optLong("startTimeRead"),json.optString("readSource"));
                        openCartoonSafely(bookID, mChapterIndex, 1, bundle);
                    }
                }
                return;
            }
            TimeLogger.log("download logic...");
            // 在下载队列中，不再继续向下操作
            if (DownloadTaskManager6.getInstance().isHaveTask(filePath)) {
                // A paused task is resumed through changeTaskStatus, and a running or waiting one
                // is left alone. In every case the toast is shown and nothing else happens.
                if (DownloadTaskManager6.getInstance().isTaskPause(filePath)) {
                    DownloadTaskManager6.getInstance().changeTaskStatus(filePath);
                }
                APP.showToast(APP.getAppContext().getResources().getString(R.string.book_download_complete_tip));
                return;
            }
            // 存在打开失败标记时，删除缓存与书籍文件
            boolean offlineFlag = FILE.isExist(filePath) && FILE.isExist(PATH.getBookNameCheckOpenFail(filePath)) && Device.getNetType() != -1;
            if (offlineFlag) {
                FILE.delete(PATH.getBookCachePathNamePostfix(filePath));
                FILE.delete(filePath);
            }
            TimeLogger.log("file exist:" + FILE.isExist(filePath));
            // 已下载，直接打开
            if (openLocal && FILE.isExist(filePath) && !isDownloadOnly) {
                TimeLogger.log("本地书存在，直接打开");
                // When canBookOpen returns false the call ends without downloading.
                if (!APP.canBookOpen(filePath)){
                    return;
                }
                // The current book is set before sendOpenBookMSG posts the open request for
                // chapID.
                APP.setCurrBook(filePath, 3);
                LaunchTracker.setReadPropertyForPerformance(json.optLong("startTimeRead"),json.optString("readSource"));
                DownloadTaskManager4.sendOpenBookMSG(filePath, chapID, true);
                return;
            }
            // 检查sd卡的状态
            if (!StorageUtil.hasSdcard()) {
                APP.showToast(APP.getAppContext().getResources().getString(R.string.tip_sdcard_error));
                return;
            }
            // A free-space failure stops before any event is reported or any task is started.
            if (!StorageUtil.hasFreeSpace()) {
                APP.showToast(APP.getAppContext().getResources().getString(R.string.storage_not_min_freeSpcae));
                return;
            }
            final BaseFragment currFragment = APP.getCurrFragment();
            // The V011 event is sent once the storage checks pass, for both Type 1 and Type 2,
            // before it is known whether an existing copy will be handled instead.
            HuaweiEventReporter.onEvent(currFragment, "V011",
                    new EventParams.EventParamsBuilder()
                            .parseJson(json)
                            .ifType("IF3")
                            .searchQuery(currFragment == null ? null : currFragment.getSearchQuery())
                            .build()
                            .toHashMap());
            // 下载书
            if (fileType == 1) {
                // bookJson holds the keys that handleExistingBook, the dialogs and
                // startDownloadTask read; bookName is the raw FileName and is sanitized where it
                // is used.
                JSONObject bookJson = new JSONObject();
                bookJson.put("bookId", bookID);
                bookJson.put("filePathName", filePath);
                bookJson.put("feeURL", feeURL);
                bookJson.put("downloadURL", downloadURL);
                bookJson.put("Version", Version);
                bookJson.put("getDrmAuth", getDrmAuth);
                bookJson.put("bookCatalog", bookCatalog);
                bookJson.put("bookName", downloadInfo.optString("FileName"));
                /* Deal with exist book. */
                if (handleExistingBook(ignoreFee, bookID, bookJson)) {
                    return;
                }
                // With ignoreFee, an existing file is kept and no task starts unless LayoutCore
                // reports it as a ZYEpub trial; a null property also lets the download go ahead.
                if (FILE.isExist(filePath) && ignoreFee) {
                    Book_Property prop = LayoutCore.getFileBookProperty(filePath);
                    if (prop != null && !prop.isZYEpubTrail()) {
                        return;
                    }
                }

                HashMap<String, Object> resourceMap = new HashMap<>();
                resourceMap.put("getDRMAuth", getDrmAuth);
                resourceMap.put("bookVersion", Version);
                resourceMap.put("resourceName", mResourceName);
                resourceMap.put("resourceId", mResourceId);
                resourceMap.put("resourceType", mResourceType);
                resourceMap.put("resourceVersion", mResourceVersion);
                // startTask returns the task key, and the opening progress dialog appears only
                // when that task is neither running nor waiting right after being started.
                String tasker = DownloadTaskManager6.getInstance().startTask(bookID, filePath, 0, feeURL, downloadURL, resourceMap);
                if (!DownloadTaskManager6.getInstance().isTaskRun(tasker)&&
                        !DownloadTaskManager6.getInstance().isTaskWaiting(tasker)){
                    DownloadTaskManager6.showTaskProgressDialog(APP.getAppContext().getResources().getString(R.string.opening_tip),filePath);
                }
                // Download event for a whole book uses cag 0 and cid 0, while the chapter branch
                // uses cag 1 with the chapter id.
                HashMap<String, String> event1 = new HashMap<>();
                event1.put("bid", bookID + "");
                event1.put("cag", "0");
                event1.put("cid", "0");
                BEvent.event("down", event1);
            } else if (fileType == 2) {
                // 章节包, 网文为具体的章节
                if (charging.has("NextCacheMaxNum"))
                    ChapterCacheManager.getInstance().setNextCacheChapMaxNum(charging.getInt("NextCacheMaxNum"));
                // 章节已下载，这里需要判断章
                if (!BookChapterManager.needDownloadChap(filePath, chapID) && !isDownloadOnly) {
                    // The chapter is already local, so the book opens at chapID if canBookOpen
                    // allows it. The last argument to sendOpenBookMSG is false here and true for
                    // whole books.
                    TimeLogger.log("本地书存在，直接打开");
                    if (!APP.canBookOpen(filePath)){
                        return;
                    }
                    LaunchTracker.setReadPropertyForPerformance(json.optLong("startTimeRead"),json.optString("readSource"));
                    APP.setCurrBook(filePath, 3);
                    DownloadTaskManager4.sendOpenBookMSG(filePath, chapID, false);
                    return;
                }
                // Chapter tasks are keyed by the chapter file path built from bookID and chapID,
                // not by the book path.
                String chapFileName = PATH.getChapPathName(bookID, chapID);
                // 章节书没有在下载队列中，开启下载
                if (!DownloadTaskManager4.getInstance().isHaveTask(chapFileName)) {
                    // A book that already has a read record downloads the chapter with an empty
                    // fee URL.
                    if (ReadRecord.getInstance().isHaveRecord(bookID))
                        feeURL = "";
                    String title = APP.getAppContext().getResources().getString(R.string.opening_tip);
                    // The progress dialog is shown before the task starts, with no
                    // running-or-waiting check as in the whole-book branch.
                    DownloadTaskManager4.showTaskProgressDialog(title, chapFileName);
                    DownloadTaskManager4.getInstance().startTask(bookID, chapID, filePath, feeURL, downloadURL);

                    HashMap<String, String> eventExtra = new HashMap<String, String>();
                    eventExtra.put("bid", "" + bookID);
                    eventExtra.put("cid", "" + chapID);
                    eventExtra.put("cag", "1");     //章节内容
                    BEvent.event("down", eventExtra);
                } else {
                    // A chapter that is already queued only logs and shows the toast.
                    LOG.I("ireader2", "do_download chap return");
                    APP.showToast(R.string.book_download_complete_tip);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
            LOG.E("json", "download error");
        }
    }

    /**
     * Forwards with forceWifi false; isReceive and isTools fill the openLocal and ignoreFee
     * parameters of the five-argument form.
     */
    public void download2(JSONObject json,boolean isReceive, boolean isTools, boolean removeFile) {
        download2(json,isReceive, isTools, removeFile, false);
    }

    /**
     * Relays a download broadcast for bookid to the page as download_book_status(id, json).
     * Nothing is sent when bookid is 0, the action is empty, or the web view is null or has
     * download JS disabled. Each fixed action maps to a fixed status string, and Change also
     * carries the percent as a string.
     */
    public void notifyDownloadStatus(final CustomWebView webView, final String intentAction, final Bundle bundle) {
        final int bookID = bundle.getInt("bookid", 0);
        if (bookID == 0) return;
        if (StringUtil.isEmptyNull(intentAction)) return;
        if (webView == null || !webView.isEnableDownloadBookJS())
            return;
        if (intentAction.equals("com.torbedor.iReader.download.Cancel"))
            JsBridge2.evaluateJavascript(webView, "javascript:download_book_status(" + bookID + ",'" + "{\"status\":\"download_cancel\"}" + "')");
        else if (intentAction.equals("com.torbedor.iReader.download.Wait"))
            JsBridge2.evaluateJavascript(webView, "javascript:download_book_status(" + bookID + ",'" + "{\"status\":\"download_wait\"}" + "')");
        else if (intentAction.equals("com.torbedor.iReader.download.Start"))
            JsBridge2.evaluateJavascript(webView, "javascript:download_book_status(" + bookID + ",'" + "{\"status\":\"download_start\"}" + "')");
        else if (intentAction.equals("com.torbedor.iReader.download.Pause"))
            JsBridge2.evaluateJavascript(webView, "javascript:download_book_status(" + bookID + ",'" + "{\"status\":\"download_pause\"}" + "')");
        else if (intentAction.equals("com.torbedor.iReader.download.Error"))
            JsBridge2.evaluateJavascript(webView, "javascript:download_book_status(" + bookID + ",'" + "{\"status\":\"download_error\"}" + "')");
        else if (intentAction.equals("com.torbedor.iReader.download.Finish"))
            JsBridge2.evaluateJavascript(webView, "javascript:download_book_status(" + bookID + ",'" + "{\"status\":\"download_finish\"}" + "')");
        else if (intentAction.equals("com.torbedor.iReader.download.Change")) {
            final float percent = bundle.getFloat("percent", 0);
            JSONObject json = new JSONObject();
            try {
                json.put("status", "download_change");
                json.put("data", String.valueOf(percent));
            } catch (Exception e) {
                return;
            }
            // Progress updates are throttled through the shared JsBridgeActions.lastTime, and one
            // is sent only if more than 500 ms have passed since the last one sent. Example:
            // lastTime 1000, an update at 1400 is skipped, one at 1501 is sent and lastTime
            // becomes 1501. Other statuses neither check nor update lastTime.
            long curTime = SystemClock.uptimeMillis();
            if (curTime > JsBridgeActions.lastTime + 500) {
                JsBridgeActions.lastTime = curTime;
                JsBridge2.evaluateJavascript(webView, "javascript:download_book_status(" + bookID + ",'" + json.toString() + "')");
            }

        }
    }

    /**
     * Starts a chapter-pack download from StartIndex to EndIndex. bookCatalog is read as a string
     * and parsed, and bookType 1 goes to ReadOrderDispatcher. Returns true once the command is
     * dispatched or the task starts. On any exception, including a missing required key or
     * bookCatalog text that is not JSON, it logs, still checks startShelef, and returns false.
     */
    public boolean onChapPack(JSONObject json) {
        try {
            JSONObject data = json.getJSONObject("Data");
            String bookCatalog = data.optString("bookCatalog");


            if(!StringUtil.isEmpty(bookCatalog)) {
                JSONObject jsonObject = new JSONObject(bookCatalog);
                if (jsonObject.optInt("bookType") == 1) {
                    ReadOrderDispatcher.getInstance().dispatchReadOrder(json);
                    return true;
                }
            }

            sendAddToWelcomeActivity(json.toString());

            int startIndex = data.getInt("StartIndex");
            int endIndex = data.getInt("EndIndex");
            String ChapterPrice = data.getString("Price");
            int bookID = data.getInt("BookId");
            String PayURL = data.getString("PayURL");
            String DownloadURL = data.getString("DownloadURL");
            String filePath = PATH.getBookPath(AppSecurityUtils.getFileName(data.getString("FileName")));
            // Here deletion needs only the open-fail marker and a getNetType other than -1;
            // whether the book file exists is not tested first.
            boolean isOffline = FILE.isExist(PATH.getBookNameCheckOpenFail(filePath)) && Device.getNetType() != -1;
            if (isOffline) {
                FILE.delete(PATH.getBookCachePathNamePostfix(filePath));
                FILE.delete(filePath);
            }
            //开启章节打包任务
            DownloadURL = InternalBookManager.getInstance().appendInternalBookParam(DownloadURL, bookID);
            ChapterDownloadManager.getInstance().startTask(bookID, ChapterPrice, startIndex, endIndex, PayURL, DownloadURL, filePath);
            return true;
        } catch (Exception e) {
            LOG.e(e);
            sendAddToWelcomeActivity(json.toString());
            return false;
        }

    }

    /**
     * Handles an online-protocol command as a download with openLocal true and ignoreFee false,
     * after the parse node is reported.
     */
    public void online(JSONObject url) {
        OpenBookReporter.reportNode("解析数据_onlineProtocol_书籍协议处理");
        download(url, true, false);
    }

    /**
     * Read-now form of download for whole books, and DownloadInfo and Charging are required here.
     * bookType 1 is dispatched only for Type 5. An existing file opens whatever its Type.
     * Otherwise, after the storage checks and handleExistingBook with ignoreFee false, a
     * DownloadTaskManager6 task starts for any Type, and cartoon resource types get no special
     * handling.
     */
    public void readNow(JSONObject url) {
        try {
            JSONObject data = url.getJSONObject("Data");
            DownloadTaskManager6 downloadManager = DownloadTaskManager6.getInstance();
            downloadManager.setOrderPack(false);
            JSONObject downloadInfo = data.getJSONObject("DownloadInfo");
            JSONObject charging = data.getJSONObject("Charging");
            JSONObject bookCatalog = data.optJSONObject("bookCatalog");
            int fileType = downloadInfo.getInt("Type");
            int mResourceId = 0;
            int mResourceType = 0;
            String mResourceName = "";
            int mResourceVersion = 0;
            if (bookCatalog != null) {
                if (bookCatalog.optInt("bookType") == 1 && fileType == 5) {
                    ReadOrderDispatcher.getInstance().dispatchReadOrder(url);
                    return;
                }
                JSONObject data1 = bookCatalog.optJSONObject("data");
                mResourceType = bookCatalog.optInt("type");
                if (data1 != null) {
                    mResourceName = data1.optString("genreName");
                    mResourceId = data1.optInt("genreId");
                    mResourceVersion = data1.optInt("orderId");
                }
            }
            sendAddToWelcomeActivity(url.toString());
            int Version = downloadInfo.optInt("Version");
            boolean getDrmAuth = downloadInfo.optBoolean("getDrmAuth",true);
            int bookID = downloadInfo.getInt("FileId");
            String filePath = PATH.getBookPath(AppSecurityUtils.getFileName(downloadInfo.getString("FileName")));
            String downloadURL = downloadInfo.getString("DownloadUrl");
            int chapID = -1;
            if (fileType == 2 && downloadInfo.has("ChapterId"))
                chapID = downloadInfo.getInt("ChapterId");
            String feeURL = "";
            if (!charging.getString("Price").equals("0"))
                feeURL = charging.getString("OrderUrl");
            // 在下载队列中，不再继续向下操作
            if (downloadManager.isHaveTask(filePath) && downloadManager.isTaskPause(filePath)) {
                // Only a paused queued task is resumed and ends the call; a running queued task
                // passes this test and continues to the checks below.
                downloadManager.changeTaskStatus(filePath);
                return;
            }
            // 已下载，直接打开
            if (FILE.isExist(filePath)) {
                // Any existing file is opened directly, with no openLocal or download-only check;
                // canBookOpen returning false ends the call.
                if (!APP.canBookOpen(filePath)){
                    return;
                }
                APP.setCurrBook(filePath, 3);
                DownloadTaskManager4.sendOpenBookMSG(filePath);
                return;
            }
            // 检查sd卡的状态
            if (!StorageUtil.hasSdcard()) {
                APP.showToast(APP.getAppContext().getResources().getString(R.string.tip_sdcard_error));
                return;
            }
            if (!StorageUtil.hasFreeSpace()) {
                APP.showToast(APP.getAppContext().getResources().getString(R.string.storage_not_min_freeSpcae));
                return;
            }
            JSONObject bookJson = new JSONObject();
            bookJson.put("bookId", bookID);
            bookJson.put("filePathName", filePath);
            bookJson.put("feeURL", feeURL);
            bookJson.put("downloadURL", downloadURL);
            bookJson.put("Version", Version);
            bookJson.put("getDrmAuth", getDrmAuth);
            bookJson.put("bookCatalog", bookCatalog);
            bookJson.put("bookName", downloadInfo.optString("FileName"));
            // 下载书
            /* Deal with exist book. */
            if (handleExistingBook(false, bookID, bookJson)) {
                return;
            }
            // The V011 event is reported only after handleExistingBook declines, whereas download
            // reports it before that check.
            final BaseFragment currFragment = APP.getCurrFragment();
            HuaweiEventReporter.onEvent(currFragment, "V011",
                    new EventParams.EventParamsBuilder()
                            .parseJson(url)
                            .ifType("IF3")
                            .searchQuery(currFragment == null ? null : currFragment.getSearchQuery())
                            .build()
                            .toHashMap());
            HashMap<String, Object> resourceMap = new HashMap<>();
            resourceMap.put("getDRMAuth", getDrmAuth);
            resourceMap.put("bookVersion", Version);
            resourceMap.put("resourceName", mResourceName);
            resourceMap.put("resourceId", mResourceId);
            resourceMap.put("resourceType", mResourceType);
            resourceMap.put("resourceVersion", mResourceVersion);
            // Same start and progress-dialog rule as the Type 1 branch of download.
            String tasker = DownloadTaskManager6.getInstance().startTask(bookID, filePath, 0, feeURL, downloadURL, resourceMap);
            if (!DownloadTaskManager6.getInstance().isTaskRun(tasker)&&
                    !DownloadTaskManager6.getInstance().isTaskWaiting(tasker)) {
                DownloadTaskManager6.showTaskProgressDialog(APP.getAppContext().getResources().getString(R.string.opening_tip), filePath);
            }
            HashMap<String, String> event1 = new HashMap<>();
            event1.put("bid", bookID + "");
            event1.put("cag", "0");
            event1.put("cid", "0");
            BEvent.event("down", event1);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * When DownloadTaskInfo reports an open book, the command is stored through init instead of
     * being processed. Otherwise it is downloaded with openLocal and ignoreFee both false.
     */
    public void sendBook(JSONObject json) {
        if (DownloadTaskInfo.getInstance().isOpenBook()) {
            DownloadTaskInfo.getInstance().init(json);
        } else {
            download(json,false, false);
        }
    }

    /**
     * Opens the cartoon chapter list for BookId at the chapter taken from the saved read position,
     * or at chapter 0 when there is no book or no saved position.
     */
    public void toCartoonChapter(JSONObject json) {
        try {
            String bookid = json.getString("BookId");
            String mName = json.optString("BookName", "");
            int mReadIndex = 0;
            BookItem book = CartoonUtil.getBookItem(bookid);
            if (book != null && !StringUtil.isEmpty(book.mReadPosition))
                mReadIndex = CartoonUtil.getReadPaint(book.mReadPosition)[0];
            CartoonUtil.openCartoonChapters(bookid, mReadIndex, mName);
        } catch (Exception e) {
            LOG.e(e);
            LOG.E("json", "download error");
        }
    }

    /**
     * Opens the cartoon chapter download screen with Charging.OrderUrl; Charging, BookId and
     * OrderUrl are all required, and a missing one is only logged.
     */
    public void toCartoonChapterDownload(JSONObject json) {
        try {
            JSONObject charging = json.getJSONObject("Charging");
            String bookid = json.getString("BookId");
            String feeURL = charging.getString("OrderUrl");
            CartoonUtil.openCartoonChapterDownload(bookid, feeURL, 0);
        } catch (Exception e) {
            LOG.e(e);
            LOG.E("json", "download error");
        }
    }

    /**
     * Variant of download that reports shelf results through sendAddToShelfMsg. removeFile drops
     * any queued task and bypasses the queue check. forceWifi makes isWifi true whatever the
     * network type. Only Type 1 starts a download here; other Types pass the checks and end
     * without a task.
     */
    public void download2(JSONObject json,boolean openLocal, boolean ignoreFee, boolean removeFile, boolean forceWifi) {
        try {
            DownloadTaskManager6.getInstance().setOrderPack(false);
            JSONObject data = json.getJSONObject("Data");
            JSONObject downloadInfo = data.getJSONObject("DownloadInfo");
            JSONObject charging = data.getJSONObject("Charging");
            JSONObject bookCatalog = data.optJSONObject("bookCatalog");
            int Version = 0;
            int fileType = downloadInfo.getInt("Type");
            int mResourceId = 0;
            int mResourceType = 0;
            String mResourceName = "";
            int mResourceVersion = 0;
            if (bookCatalog != null) {
                // bookType 1 content already on disk is not dispatched. A copy with an open-fail
                // marker is deleted, and when not opening locally a minimal shelf row holding only
                // the id and path is inserted if the id is new. Content not on disk goes to
                // ReadOrderDispatcher.
                if (bookCatalog.optInt("bookType") == 1 && (fileType == 2 || fileType == 5)) {
                    String filePathName = PATH.getBookPath(AppSecurityUtils.getFileName(downloadInfo.getString("FileName")));
                    int bookID = downloadInfo.getInt("FileId");
                    if(FILE.isExist(filePathName)){
                    	boolean isOffline = FILE.isExist(PATH.getBookNameCheckOpenFail(filePathName)) && Device.getNetType() != -1;
                        if(isOffline){
                            FILE.delete(PATH.getBookCachePathNamePostfix(filePathName));
                            FILE.delete(filePathName);
                        }
                        if(!openLocal) {
                        	BookItem bookItem;
                            // An id already on the shelf gets no insert and no message.
                            if(!DBAdapter.getInstance().queryBookIDIsExist(bookID)){
                                bookItem = new BookItem();
                                bookItem.mBookID = bookID;
                                bookItem.mFile = filePathName;
                                DBAdapter.getInstance().insertBook(bookItem);
                                sendAddToShelfMsg(bookID, true);
                            }
                        }
                        return;
                    }
                    ReadOrderDispatcher.getInstance().dispatchReadOrder(json);
                    return;
                }
                JSONObject data1 = bookCatalog.optJSONObject("data");
                mResourceType = bookCatalog.optInt("type");
                if (data1 != null) {
                    mResourceName = data1.optString("genreName");
                    mResourceId = data1.optInt("genreId");
                    mResourceVersion = data1.optInt("orderId");
                }
            }
            final boolean getDrmAuth = downloadInfo.optBoolean("getDrmAuth",true);
            Version = downloadInfo.optInt("Version");
            String filePath = PATH.getBookPath(AppSecurityUtils.getFileName(downloadInfo.getString("FileName")));
            final int bookID = downloadInfo.getInt("FileId");
            String downloadURL = downloadInfo.getString("DownloadUrl");
            int chapID = -1;
            if (fileType == 2 && downloadInfo.has("ChapterId"))
                chapID = downloadInfo.getInt("ChapterId") - 1;//章节打包，章节从0开始下载
            String feeURL = "";
            if(!charging.getString("Price").equals("0")){
                feeURL = charging.getString("OrderUrl");
            }

            // Cartoons are not downloaded here; they become shelf entries through
            // CartoonUtil.insert, posted to the application handler.
            if (mResourceType == 2){
                BookItem bookItem = DBAdapter.getInstance().queryBookID(bookID);

                final String name = FILE.getNameNoPostfix(downloadInfo.getString("FileName"));

                // With isCloudSync, the entry is inserted with the flag true and cloudBookPathTmp,
                // without asking about an existing row.
                if (bookCatalog != null && bookCatalog.optBoolean("isCloudSync")) {
                    final int index = chapID;
                    
                    final boolean flag = true;

                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            CartoonUtil.insert(bookID + "", index, 1, name, 0, flag, json.optString("cloudBookPathTmp"));
                            if (!flag){
                            	BookDownloadHandler.sendAddToShelfMsg(bookID, true);
                            }
                        }
                    });
                    
                } else {
                    // An existing row asks for confirmation. Only BUTTON_YES deletes the row by
                    // id, inserts a fresh entry and reports success; any other button leaves the
                    // row as it is.
                    if (bookItem != null) {
                        final int index = chapID;
                        APP.showDialog(APP.getString(R.string.re_download), APP.getString(R.string.redown_exist_book), new IDefaultFooterListener() {
                            @Override
                            public void onEvent(int which, Object msg) {
                                if (which == IDefaultFooterListener.BUTTON_YES) {
                                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DBAdapter.getInstance().deleteBookByBookId(bookID);
                                            CartoonUtil.insert(bookID + "", index, 1);
                                            BookDownloadHandler.sendAddToShelfMsg(bookID, true);

                                        }
                                    });
                                }

                            }

                        }, "");
                    } else {
                        // A new cartoon is inserted with the flag false and reported to the shelf
                        // as a success, whatever the insert returns.
                        final int index = chapID;
                        final boolean flag = false;
                        IreaderApplication.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                CartoonUtil.insert(bookID + "", index, 1, name, 0, flag, json.optString("cloudBookPathTmp"));
                                if (!flag){
                                	BookDownloadHandler.sendAddToShelfMsg(bookID, true);
                                }
                            }
                        });
                    }
                }

                return;
            }
            // removeFile removes the queued task, so the branch below runs and a new task can
            // replace it.
            if(removeFile) {
                DownloadTaskManager6.getInstance().removeTask(filePath);
            }
            // 不在下载队列中（或需重新下载）时继续处理
            if (!DownloadTaskManager6.getInstance().isHaveTask(filePath) || removeFile) {
                // 存在打开失败标记时，删除缓存与书籍文件
                boolean offlineFlag = FILE.isExist(filePath) && FILE.isExist(PATH.getBookNameCheckOpenFail(filePath)) && Device.getNetType() != -1;
                if (offlineFlag) {
                    FILE.delete(PATH.getBookCachePathNamePostfix(filePath));
                    FILE.delete(filePath);
                }
                // 已下载，直接打开
                if (openLocal && FILE.isExist(filePath)) {
                    // There is no download-only check here, and the book opens at chapID with the
                    // last flag true.
                    if (!APP.canBookOpen(filePath)){
                        return;
                    }
                    APP.setCurrBook(filePath, 3);
                    DownloadTaskManager4.sendOpenBookMSG(filePath, chapID, true);
                    return;
                }
                // 检查sd卡的状态
                if (!StorageUtil.hasSdcard()) {
                    // Each storage failure reports a failed shelf add for bookID as well as
                    // showing the toast.
                    APP.showToast(APP.getAppContext().getResources().getString(R.string.tip_sdcard_error));
                    sendAddToShelfMsg(bookID,false);
                    return;
                }
                if (!StorageUtil.hasFreeSpace()) {
                    APP.showToast(APP.getAppContext().getResources().getString(R.string.storage_not_min_freeSpcae));
                    sendAddToShelfMsg(bookID,false);
                    return;
                }
                // 下载书
                if (fileType == 1) {
                    JSONObject bookJson = new JSONObject();
                    bookJson.put("bookId", bookID);
                    bookJson.put("filePathName", filePath);
                    bookJson.put("feeURL", feeURL);
                    bookJson.put("downloadURL", downloadURL);
                    bookJson.put("Version", Version);
                    bookJson.put("getDrmAuth", getDrmAuth);
                    bookJson.put("bookCatalog", bookCatalog);
                    bookJson.put("bookName", downloadInfo.optString("FileName"));
                    // Passing the add-to-shelf-only flag lets handleExistingBook add the existing
                    // copy to the shelf instead of showing a dialog.
                    bookJson.put("jsonClientAddToBookshelfOnly",json.optBoolean("jsonClientAddToBookshelfOnly",false));
                    /* Deal with exist book. */
                    if (handleExistingBook(ignoreFee, bookID, bookJson)) {
                        return;
                    }
                    if (FILE.isExist(filePath) && ignoreFee) {
                        Book_Property prop = LayoutCore.getFileBookProperty(filePath);
                        if (prop != null && !prop.isZYEpubTrail()) {
                            return;
                        }
                    }
                    HashMap<String, Object> resourceMap = new HashMap<>();
                    resourceMap.put("getDRMAuth", getDrmAuth);
                    resourceMap.put("bookVersion", Version);
                    resourceMap.put("resourceName", mResourceName);
                    resourceMap.put("resourceId", mResourceId);
                    resourceMap.put("resourceType", mResourceType);
                    resourceMap.put("resourceVersion", mResourceVersion);
                    // Network type 3 or forceWifi makes isWifi true. This startTask overload takes
                    // the download URL without a fee URL, plus removeFile and the cloud temporary
                    // path.
                    boolean isWifi = Device.getNetType() == 3 || forceWifi;
                    DownloadTaskManager6.getInstance().startTask(bookID, filePath, 0, downloadURL, isWifi,resourceMap,removeFile, json.optString("cloudBookPathTmp"));
                    HashMap<String, String> event1 = new HashMap<>();
                    event1.put("bid", bookID + "");
                    event1.put("cag", "0");
                    event1.put("cid", "0");
                    BEvent.event("down", event1);
                }
            } else {
                // A task already queued is resumed if paused, and the book is reported as added to
                // the shelf.
                if (DownloadTaskManager6.getInstance().isTaskPause(filePath)) {
                    DownloadTaskManager6.getInstance().changeTaskStatus(filePath);
                }
                APP.showToast(APP.getAppContext().getResources().getString(R.string.book_download_complete_tip));
                sendAddToShelfMsg(bookID,true);
            }
        } catch (Exception e) {
            LOG.e(e);
            LOG.E("json", "download error");
        }
    }

    /**
     * Parses msg as JSON and posts message 21000 only when startShelef is true; text that is not a
     * JSON object is logged and ignored.
     */
    public static void sendAddToWelcomeActivity(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            boolean isGoShelf = json.optBoolean("startShelef",false);
            LOG.E("投放回传强切免费","sendAddToWelcomeActivity 直接跳转主页：" + isGoShelf);
            if (isGoShelf){
                Message message = Message.obtain();
                message.what = 21000;
                APP.sendMessage(message);
            }
        } catch (JSONException e) {
            LOG.e(e);
        }
    }
}
