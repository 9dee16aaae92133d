/*
 * Keeps the bookshelf's in-memory model (top-level shelf items, folder contents by name, and a
 * temporary list) loaded from BookShelfDao, and drives cloud restore and backup of that shelf. A
 * restore waits for login and fetches a cloud summary. It then shows a CloudRestoreDialog, or
 * parks the summary in pendingSync and a cache file while the shelf is not resumed. A confirmed
 * restore downloads a gzipped shelf, parses it, optionally merges it with the local shelf,
 * rewrites bookType 29 entries, writes it to the database and reloads the model. A backup filters
 * the local shelf to uploadable books, gzips and signs it, and posts it as a multipart form; an
 * automatic backup runs only if no automatic backup was recorded for the user that day. The model
 * fields are replaced together under lock by initData, which the dataChanged flag gates, while
 * dialogShowing and syncDialog hold other update windows back until the sync dialog is answered.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.DFFmUtils.DFFmConversionListener;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.plugin.GlobalFieldRely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.torbedor.iReader.zyvd.util.VideoUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton: getInstance creates the one shared object lazily, and every restore, backup and
 * shelf-model call goes through that shared state.
 */
public class ShelfDataManager {
    /**
     * Set once by getInstance using double-checked locking on the class object; the field is
     * public and not final, so other code can reach it directly.
     */
    public static ShelfDataManager instance;

    //处理 云窗口 显示数据插入
    private void insertCloudBookAndRefresh(CloudRestoreDialog cloudRestoreDialog, List<ShelfBean> shelfList_cloud, boolean showToast, boolean bSaveBook2BookShelf) {
        // Writes the restored cloud shelf to the database, reloads the in-memory model from it,
        // hides the progress dialog, and only then starts the file download dialog, so the shelf
        // already lists the books being downloaded.
        LOG.D("handleInsertCloudBookData", "确认一键下载后：鸿蒙卡片查询数据库按id查询，其他按最近阅读时间查询");
        // Sets the "cloud_book_downlad" flag in SPHelperTemp before the rows are inserted.
        SPHelperTemp.getInstance().setBoolean("cloud_book_downlad", true);
        // Inserts the merged or cloud-only beans; initData on the next line replaces shelfList,
        // folderBooks and tempShelfList with what the database now holds, so any objects changed
        // by mergeShelfList are dropped.
        this.dbManager.insertCloudData(shelfList_cloud);
        initData();
        APP.hideProgressDialog();
        APP.sendEmptyMessage(10111);
        // The download dialog is posted to the current handler instead of being opened inline,
        // because this method can run from an HTTP or conversion callback.
        APP.getCurrHandler().post(new Runnable() {
            @Override
            public void run() {
                // The callback ignores per-book progress and the index/count of the finish call;
                // on finish it reports a recovery "finish" event and, for a restore that came from
                // the cached pendingSync, runs the automatic backup check.
                cloudRestoreDialog.downloadFileProgressDialog(shelfList_cloud, new CloudBookDownloader.DownloadCallback() {
                    @Override
                    public void onCloudBookFinish(int index, int count) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("page_type", "recovery");
                        map.put("cli_res_type", "recovery");
                        map.put("status", "finish");
                        BEvent.clickEvent(map, true, null);
                        if (bSaveBook2BookShelf) {
                            uploadSyncData(true);
                        }
                    }

                    // Intentionally empty: progress is shown by the dialog itself.
                    @Override
                    public void onCloudBookProgress(int pos) {
                    }
                });
            }
        });
    }

    //云端书架数据解析
    private List<ShelfBean> parseShelfJson(String result) {
        // Parses the cloud shelf text, a JSON array of objects each holding an "item" object plus
        // either a "book" object (type 1) or a "folder" array (type 2), into ShelfBean objects.
        List<ShelfBean> shelfList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(result);

            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonShelfBean = jsonArray.getJSONObject(i);
                ShelfBean bean = new ShelfBean();
                // get("item") and getInt("type") throw JSONException when the key is missing,
                // which ends the whole parse, while the optX calls below fall back to "" or 0.
                JSONObject jsonShelfItem = (JSONObject) jsonShelfBean.get("item");
                ShelfItem shelfItem = new ShelfItem();
                shelfItem.type = jsonShelfItem.getInt("type");
                if (jsonShelfItem.has("name")) {
                    shelfItem.folderName = jsonShelfItem.getString("name");
                }
                bean.itemInfo = shelfItem;
                // Logs every raw entry to file before it is interpreted.
                LOG.HWlog2File("tongbu sync: jsonShelfBean " + jsonShelfBean.toString());
                // For type 1, a missing field simply becomes the opt default; for example an entry
                // without "bId" gets bookId 0, which later makes it look like a local-only book.
                if (shelfItem.type == 1) {
                    JSONObject jsonBookInfo = (JSONObject) jsonShelfBean.get("book");
                    BookInfo4 book = new BookInfo4();
                    book.bookName = jsonBookInfo.optString("bName");
                    book.author = jsonBookInfo.optString("author");
                    book.bookId = jsonBookInfo.optInt("bId");
                    book.bookType = jsonBookInfo.optInt("bType");
                    book.readTime = jsonBookInfo.optString("readTime");
                    book.totalSize = jsonBookInfo.optInt("totalSize");
                    book.resourceName = jsonBookInfo.optString("rName");
                    book.picUrl = jsonBookInfo.optString("picurl");
                    book.expirationTime = jsonBookInfo.optLong("expirationTime");
                    book.createTime = jsonBookInfo.optLong("createTime");

                    bean.bookInfo = book;
                } else if (shelfItem.type == 2) {
                    ArrayList<BookInfo4> folderBooks = new ArrayList<>();
                    JSONArray jsonArray_folderBooks = jsonShelfBean.getJSONArray("folder");
                    for (int m = 0; jsonArray_folderBooks != null && m < jsonArray_folderBooks.length(); ++m) {
                        JSONObject jsonFolderBook = jsonArray_folderBooks.getJSONObject(m);
                        BookInfo4 folderBook = new BookInfo4();
                        folderBook.bookName = jsonFolderBook.optString("bName");
                        folderBook.author = jsonFolderBook.optString("author");
                        folderBook.bookId = jsonFolderBook.optInt("bId");
                        folderBook.bookType = jsonFolderBook.optInt("bType");
                        folderBook.readTime = jsonFolderBook.optString("readTime");
                        folderBook.totalSize = jsonFolderBook.optInt("totalSize");
                        folderBook.resourceName = jsonFolderBook.optString("rName");
                        folderBook.picUrl = jsonFolderBook.optString("picurl");
                        folderBook.expirationTime = jsonFolderBook.optLong("expirationTime");
                        folderBook.createTime = jsonFolderBook.optLong("createTime");
                        folderBooks.add(folderBook);
                    }

                    bean.folderBooks = folderBooks;
                }
                // Beans whose type is neither 1 nor 2 are still added, carrying only itemInfo.
                shelfList.add(bean);
            }
        } catch (JSONException e) {
            // On a parse error the beans finished so far are returned; if element 3 lacks "item",
            // the result holds elements 0 to 2 and the broken entry and everything after it are
            // dropped.
            LOG.e(e);
            return shelfList;
        }
        return shelfList;
    }

    //状态为5的书籍改为2
    private void markBookReady(ShelfBean sb) {
        // Only status 5 is changed, to 2; beans without bookInfo and all other statuses are left
        // as they are. mergeShelfList applies this to local books matched by bookId before they
        // replace the cloud entry.
        if (sb != null && sb.bookInfo != null) {
            BookInfo4 book = sb.bookInfo;
            if (book.status == 5) {
                book.status = 2;
            }
        }
    }

    /**
     * Set by the cancel callback of the download progress dialog and reset at the start of
     * downloadShelfData and uploadSyncData; both HTTP listeners in this class drop every event
     * while it is true.
     */
    public volatile boolean cancelled = false;
    /**
     * Holds the most recent download request; downloadShelfData and restoreFromServer each replace
     * it, and the cancel callback cancels whichever request is stored when the user cancels.
     */
    public CachedHttpRequest httpTask;
    public static final String TAG = "ShelfDataManager";
    /**
     * A cached read-progress value equal to this marker is read as progress 0 by getReadProgress,
     * which still deletes the cached key and stores 0.
     */
    public static final String EMPTY_PROGRESS_MARK = "####";

    public static final String SHOW_SYNC_RESTORE_TIP_KEY = "KEY_SHOW_SYNC_RESTORE_TIP";
    /**
     * Stored under "<userName>_" plus this key; holds the date of the last automatic backup so
     * uploadSyncData(true) runs at most one automatic backup per user per day.
     */
    public static final String AUTO_SYNC_DATE_KEY = "KEY_AUTO_SYNC_BOOK_DATE";
    /**
     * Per-user boolean read under "<userName>_" plus this key, defaulting to true, that must be
     * true for an automatic backup.
     */
    public static final String AUTO_SYNC_SETTING_KEY = "KEY_AUTO_SYNC_BOOK_SETTING";

    /**
     * Appended after the common parameters to both the shelf download URL and the shelf upload
     * URL.
     */
    public static final String ENABLE_SYNC_PARAM = "&enableSync=1";

    /**
     * Values of the response "code" field: 0 is success, and CODE_BOOK_EMPTY means the cloud holds
     * no shelf to restore.
     */
    public static final int NO_ERROR = 0;
    public static final int CODE_BOOK_EMPTY = 20711;

    /**
     * Match itemInfo.type: 1 is a single book carried in bookInfo, 2 is a folder whose books are
     * kept by folder name.
     */
    public static final int TYPE_BOOK = 1;
    public static final int TYPE_FOLDER = 2;

    /**
     * Restore kinds for mergeShelfList: MODE_CONFIRM folds the local shelf into the cloud list,
     * MODE_HOLD uses the cloud list unchanged. Dialog action 2 maps to MODE_CONFIRM and action 3
     * to MODE_HOLD.
     */
    public static final int MODE_CONFIRM = 0;
    public static final int MODE_HOLD = 1;

    /**
     * Delay in milliseconds for toasts shown right after a progress dialog is hidden.
     */
    public static final int TOAST_DELAY_MS = 2500;

    /**
     * 显示同步提示标记
     */
    public static final String SHOW_SYNC_TIP_KEY = "KEY_SHOW_SYNC_TIP";

    /**
     * 暂停时，没有显示对话框，恢复后触发
     */
    public ShelfSyncState pendingSync;

    /**
     * 当前是否已经显示对话框
     */
    public boolean dialogShowing;

    /**
     * An update window refused by canShowUpdateWindow while the sync dialog is up; any action on
     * the sync dialog shows it once and clears this field, and a second refused window replaces
     * the first.
     */
    public UpdateDialog syncDialog;

    /**
     * True between onBookshelfResume and onBookshelfPause; while false, a successful automatic
     * download is cached in pendingSync instead of opening a dialog.
     */
    public boolean resumed;

    /**
     * Captured on the first resume that passes a BookShelfFragment and never replaced; the weak
     * reference lets the fragment be collected, so dismiss handlers check get() before calling
     * hideBackupDialog.
     */
    public WeakReference<BookShelfFragment> fragmentRef;

    /**
     * Source of all shelf data; initData, refreshFolder and the cloud insert calls delegate to it.
     */
    public BookShelfDao dbManager = new BookShelfDao();

    /**
     * Top-level shelf items in display order, replaced as a whole by initData. Readers take no
     * lock, and mergeShelfList and buildUploadJson change its entries in place.
     */
    public volatile CopyOnWriteArrayList<ShelfBean> shelfList;
    /**
     * Folder name to that folder's books, loaded alongside shelfList; refreshFolder replaces one
     * entry, and mergeShelfList removes books from these lists during a merge.
     */
    public ConcurrentHashMap<String, CopyOnWriteArrayList<BookInfo4>> folderBooks;
    public volatile CopyOnWriteArrayList<ShelfBean> tempShelfList;
    /**
     * Guards only the reload paths initData and refreshFolder, so two reloads never interleave;
     * getters read the fields without it.
     */
    public Object lock = new Object();
    /**
     * Starts true so the first notifyDataSetChanged loads from the database; initData clears it
     * and onDataChanged sets it again.
     */
    public volatile boolean dataChanged = true;

    /**
     * Summary of a successful cloud download kept for a dialog shown later: body is the URL of the
     * full shelf, later passed to restoreFromServer, and message is the dialog text.
     */
    public static class ShelfSyncState {
        public String body;
        public String message;
        /**
         * consumed is left out of the cached JSON, so init sets it to true after reading the file;
         * onBookshelfResume then passes it as bSaveBook2BookShelf, and a restore opened from the
         * cache runs the automatic backup check afterwards.
         */
        @JSONField(serialize = false)
        public boolean consumed;
    }

    /**
     * One shelf entry; the JSON names item, book and folder match the keys parseShelfJson reads,
     * and buildUploadJson serializes these beans with fastjson under the same keys.
     */
    public static class ShelfBean {
        @JSONField(name = "item")
        public ShelfItem itemInfo;

        @JSONField(name = "book")
        public BookInfo4 bookInfo;//type=1 book info
        @JSONField(name = "folder")
        public ArrayList<BookInfo4> folderBooks;//type=2 folder book info
    }

    /**
     * Remembers which local folder a book sits in, so mergeShelfList can take the book out of that
     * folder when the cloud list claims it.
     */
    public static class FolderBookRef {
        public String folderName;
        public BookInfo4 book;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static ShelfDataManager getInstance() {
        if (instance == null) {
            synchronized (ShelfDataManager.class) {
                if (instance == null) {
                    instance = new ShelfDataManager();
                }
            }
        }

        return instance;
    }

    /**
     * True only for a non-null bean whose non-null itemInfo has type 2.
     */
    public static boolean isShelfBeanFolder(ShelfBean sb) {
        return sb != null && sb.itemInfo != null && sb.itemInfo.type == 2;
    }

    /**
     * bookTypes 26 and 27 use the voice cover URL with type=2 and type=1, whatever the id; other
     * types with id 0 get "" and no suffix. For example type 26, id 123 gives URL_VOICE_COVER +
     * "123&type=2&p5=" + the LCD type, and type 1, id 7 gives URL_COVER_DOWNLOAD + "7&p5=" + the
     * LCD type.
     */
    public static String getBookImageUrl(int bookType, int bookId) {
        String url;
        if (bookType == 26) {
            url = URL.URL_VOICE_COVER + bookId + "&type=2";
        } else if (bookType == 27) {
            url = URL.URL_VOICE_COVER + bookId + "&type=1";
        } else if (bookId == 0) {
            url = "";
        } else {
            url = URL.URL_COVER_DOWNLOAD + bookId;
        }
        return !TextUtils.isEmpty(url) ? url + "&p5=" + DeviceInfor.getLCDType() : "";
    }

    //读取缓存的同步弹窗数据后删除缓存文件
    public void init() {
        try {
            // Reads the dialog data cached by saveDialogBean; a missing or unreadable file ends in
            // the catch, leaving pendingSync unchanged.
            String json = FILE.read(PATH.getCloudCachePath());
            // The same Util.encrypt call saveDialogBean applied before writing is applied to the
            // read text before it is parsed.
            json = Util.encrypt(json);
            pendingSync = JSON.parseObject(json, ShelfSyncState.class);
            if (pendingSync != null) pendingSync.consumed = true;
            // The file is deleted only after a successful read, so it is loaded at most once; if
            // reading or parsing throws, the file stays.
            FILE.delete(PATH.getCloudCachePath());
        } catch (Exception e) {
            LOG.e(e);
        }
        // Runs the automatic backup check whether or not a cached dialog was found;
        // uploadSyncData(true) decides whether anything is sent.
        uploadSyncData(true);
    }

    /**
     * Clears the parked dialog data both in memory and in the cache file, so it is neither shown
     * on resume nor reloaded by init.
     */
    public void deletDialogBean() {
        pendingSync = null;
        FILE.delete(PATH.getCloudCachePath());
    }

    public void saveDialogBean() {
        // Nothing is written when there is no pending state; the parent directory is created first
        // so writeFile has somewhere to write.
        if (pendingSync != null) {
            new File(PATH.getCloudCachePath()).getParentFile().mkdirs();
            String json = JSON.toJSONString(pendingSync);
            json = Util.encrypt(json);
            FILE.writeFile(json.getBytes(), PATH.getCloudCachePath());
        }
    }

    public void onLoginOut() {
        deletDialogBean();
    }

    /**
     * A new account drops the other account's parked dialog; for every entry type except
     * CloudSync, which downloadSyncData passes to doAfterLogin, it starts a silent download that
     * may show or cache a new dialog.
     */
    public void onAccountChanged(AccountEntryType entryType) {
        deletDialogBean();
        if (entryType != AccountEntryType.CloudSync) {
            downloadSyncData(true);
        }
    }

    public void onBookshelfPause() {
        resumed = false;
    }


    public void onBookshelfResume(Fragment fragment) {
        // In healthy mode the method returns before resumed is set, so a parked dialog is not
        // shown and resumed keeps its earlier value.
        if (DBUtils.isHealthyMode()) {
            return;
        }
        resumed = true;
        // Only the first BookShelfFragment seen is kept; later resumes with a different fragment
        // leave the reference unchanged.
        if (fragmentRef == null && fragment != null && fragment instanceof BookShelfFragment) {
            fragmentRef = new WeakReference<>((BookShelfFragment) fragment);
        }
        //恢复之后显示之前的缓存数据
        ShelfSyncState pendingTmp = pendingSync;
        if (pendingTmp != null) {
            // A parked dialog always comes from an automatic download, so it is reopened with
            // showToast true, and consumed becomes bSaveBook2BookShelf.
            showSyncDialog(pendingTmp.message, pendingTmp.body, pendingTmp.consumed, true);
            deletDialogBean();
        }

    }

    /**
     * Returns true when no sync dialog is open; otherwise stores the window in syncDialog and
     * returns false, and the sync dialog's action handler shows it later. For example, an update
     * window arriving mid-restore is shown right after the user picks an option.
     */
    public boolean canShowUpdateWindow(final UpdateDialog dialog) {
        // 备份同步弹窗显示时，先记下其它弹窗，等同步弹窗关闭后再显示
        if (!dialogShowing) {
            return true;
        }
        syncDialog = dialog;
        return false;
    }

    /**
     * Hashes "read_status_" plus the key with SHA-256, so the same book key always maps to the
     * same preference name; getReadProgress and deleteSpReadStatus both use it.
     */
    private String readStatusKey(final String key) {
        return Sha256Util.sha256("read_status_" + key);
    }

    public void deleteSpReadStatus(String bookId) {
        String read_status = readStatusKey(bookId);
        SPHelper.getInstance().removeKey(read_status);
    }

    /**
     * 从云端恢复书架
     * @param showToast 为true时不弹出提示
     */
    public void downloadSyncData(final boolean showToast) {
        // Does nothing in healthy mode or while the basic service mode is on; otherwise defers the
        // fetch until login succeeds.
        if (DBUtils.isHealthyMode() || BasicServiceManager.isBasicServiceOn()) {
            return;
        }
        LoginManager4.doAfterLogin(APP.getCurrActivity(), new Runnable() {
            @Override
            public void run() {
                downloadShelfData(showToast);
            }
        }, 0, 500, false, AccountEntryType.CloudSync);

    }


    //跟服务端同步数据下载
    private void downloadShelfData(final boolean showToast) {
        // Clears a cancel left by an earlier progress dialog, so this request's events are not
        // dropped.
        cancelled = false;//初始化 恢复取消状态

        // Only a manual request (showToast false) gets a cancellable progress dialog; automatic
        // requests run silently and show no error toasts.
        if (!showToast) {
            APP.showProgressDialog("", new APP.MessageCallback() {
                @Override
                public void onCancel(Object arg) {
                    // cancelled is set before the request is cancelled, so any event still
                    // delivered is ignored by the listener.
                    cancelled = true;
                    httpTask.cancel();
                }
            });
        }
        httpTask = new CachedHttpRequest();
        httpTask.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                if (cancelled) {
                    return;
                }

                // Event 0 is treated as a network failure and event 5 as a string response; other
                // event codes are ignored.
                switch (event) {
                    case 0: {
                        APP.hideProgressDialog();
                        if (!showToast) {
                            APP.showToast(R.string.online_net_error_tip);
                        }
                    }
                    break;
                    case 5: {
                        APP.hideProgressDialog();
                        try {
                            // The response is JSON with "code", "body" (the shelf URL handed to
                            // showSyncDialog) and "msg" (the dialog text).
                            JSONObject object = new JSONObject((String) obj);
                            final int errorCode = object.optInt("code");
                            final String body = object.optString("body");
                            final String message = object.optString("msg");
                            if (errorCode == CODE_BOOK_EMPTY) {
                                if (!showToast) {
                                    APP.showToast(R.string.bookshelf_sync_restore_book_empty);
                                }

                            } else if (errorCode == NO_ERROR) {
                                // The dialog work moves to the UI thread because this listener may
                                // run elsewhere.
                                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //书架不在前台时先缓存，恢复后再显示弹窗
                                        if (showToast && !resumed) {
                                            pendingSync = new ShelfSyncState();
                                            pendingSync.body = body;
                                            pendingSync.message = message;
                                            saveDialogBean();
                                        } else {
                                            // Shown immediately with bSaveBook2BookShelf false, so
                                            // answering this dialog does not itself trigger a
                                            // backup.
                                            showSyncDialog(message, body, false, showToast);
                                        }

                                    }
                                });

                            } else {
                                if (!showToast) {
                                    APP.showToast(APP.getString(R.string.bookshelf_sync_restore_fail));
                                }
                            }

                        } catch (JSONException e) {
                            LOG.e(e);
                        }
                    }
                    break;
                }
            }
        });
        // Common parameters are appended before ENABLE_SYNC_PARAM, which starts with "&" and so
        // assumes a query string already exists.
        String url = URL.appendURLParam(URL.URL_BOOKSHELF_DOWNLOAD);
        url += ENABLE_SYNC_PARAM;

        httpTask.getUrlString(url);
    }

    //同步弹窗 创建
    private void showSyncDialog(String message, String clodShelfUrl, boolean bSaveBook2BookShelf, boolean showToast) {
        // Loads the model first if it is empty, because the dialog chosen below depends on whether
        // the local shelf has items.
        if (shelfList == null || shelfList.size() == 0) {
            initData();
        }
        CloudRestoreDialog cloudRestoreDialog = new CloudRestoreDialog();

        // Three cases: a non-empty local shelf gets dialog 1 with merge or overwrite options; an
        // empty shelf on an automatic run gets dialog 2 with restore only; an empty shelf on a
        // manual run restores at once with MODE_HOLD and no dialog.
        if (shelfList != null && shelfList.size() != 0) {
            // Set before showing, so canShowUpdateWindow holds back other windows while this
            // dialog is up.
            dialogShowing = true;
            GlobalFieldRely.isShowShelfSync = true;
            cloudRestoreDialog.show(false, message, new CloudRestoreDialog.ActionListener() {
                @Override
                public void onEvent(int action) {

                    String clickStr;
                    boolean isHandGetData;
                    // Action 2 merges (MODE_CONFIRM, reported as "hold"), action 3 overwrites
                    // (MODE_HOLD, reported as "empty"), action 1 is reported as "cancel", and any
                    // other action is reported with an empty string.
                    if (action == 2) {//与本地书架合并
                        isHandGetData = true;
                        checkNetworkAndRestore(cloudRestoreDialog, clodShelfUrl, MODE_CONFIRM, bSaveBook2BookShelf, showToast);
                        clickStr = "hold";
                    } else if (action == 3) {//以云端书架为准
                        isHandGetData = true;
                        checkNetworkAndRestore(cloudRestoreDialog, clodShelfUrl, MODE_HOLD, bSaveBook2BookShelf, showToast);
                        clickStr = "empty";
                    } else {//取消
                        isHandGetData = false;
                        clickStr = action == 1 ? "cancel" : "";
                    }
                    // When the user declines a restore that came from the cached state, the
                    // automatic backup check still runs.
                    if (!isHandGetData && bSaveBook2BookShelf) {
                        uploadSyncData(true);
                    }
                    trackBackupDialogClick(showToast, clickStr, "同步书籍备份弹窗1");
                    // The flags are cleared after any action, and a window deferred by
                    // canShowUpdateWindow is shown once and dropped.
                    dialogShowing = false;
                    GlobalFieldRely.isShowShelfSync = false;
                    if (syncDialog != null) {
                        syncDialog.show();
                        syncDialog = null;
                    }
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The fragment may already be gone, so the weak reference is checked before
                    // its backup dialog is hidden.
                    if (fragmentRef != null && fragmentRef.get() instanceof BookShelfFragment) {
                        ((BookShelfFragment) fragmentRef.get()).hideBackupDialog();
                    }
                }
            }, showToast);
            // Exposure event; showToast true means the dialog was opened from the shelf page,
            // false from the backup settings page.
            HashMap<String, String> reportMap = new HashMap<>();
            reportMap.put("page_type", showToast ? "bookshelf-书架" : "backup_set-书籍备份设置页面");
            reportMap.put("page_name", showToast ? "书架" : "书籍备份设置页面");
            reportMap.put("cli_res_type", "expose");
            reportMap.put("block_type", "window");
            reportMap.put("block_name", "同步书籍备份弹窗1");
            BEvent.showEvent(reportMap, true, null);
        } else if (showToast) {
            dialogShowing = true;
            GlobalFieldRely.isShowShelfSync = true;
            cloudRestoreDialog.show(false, message, new CloudRestoreDialog.ActionListener() {
                @Override
                public void onEvent(int action) {
                    String clickStr;
                    boolean isHandGetData;
                    // Dialog 2 offers only restore, which always uses MODE_HOLD because there is
                    // no local shelf to merge.
                    if (action == 3) {//恢复
                        isHandGetData = true;
                        checkNetworkAndRestore(cloudRestoreDialog, clodShelfUrl, MODE_HOLD, bSaveBook2BookShelf, showToast);
                        clickStr = "recovery";

                    } else {//取消
                        isHandGetData = false;
                        clickStr = action == 1 ? "cancel" : "";
                    }
                    if (!isHandGetData && bSaveBook2BookShelf) {
                        uploadSyncData(true);
                    }
                    trackBackupDialogClick(showToast, clickStr, "同步书籍备份弹窗2");
                    dialogShowing = false;
                    GlobalFieldRely.isShowShelfSync = false;
                    if (syncDialog != null) {
                        syncDialog.show();
                        syncDialog = null;
                    }
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (fragmentRef != null && fragmentRef.get() instanceof BookShelfFragment) {
                        ((BookShelfFragment) fragmentRef.get()).hideBackupDialog();
                    }
                }
            }, showToast);
            HashMap<String, String> reportMap = new HashMap<>();
            reportMap.put("page_type", showToast ? "bookshelf-书架" : "backup_set-书籍备份设置页面");
            reportMap.put("page_name", showToast ? "书架" : "书籍备份设置页面");
            reportMap.put("cli_res_type", "expose");
            reportMap.put("block_type", "window");
            reportMap.put("block_name", "同步书籍备份弹窗2");
            BEvent.showEvent(reportMap, true, null);
        } else {
            // A manual restore onto an empty shelf skips the dialog, so dialogShowing is never set
            // on this path.
            checkNetworkAndRestore(cloudRestoreDialog, clodShelfUrl, MODE_HOLD, bSaveBook2BookShelf, showToast);
        }
        // The parked state is cleared on every path, including after a dialog is shown, so the
        // same summary is not offered twice.
        deletDialogBean();
    }

    /**
     * Sends one click event for a sync dialog; the page fields follow showToast in the same way as
     * the exposure events.
     */
    private void trackBackupDialogClick(boolean showToast, String clickStr, String blockName) {
        HashMap<String, String> clickMap = new HashMap<>();
        clickMap.put("cli_res_type", clickStr);
        clickMap.put("page_type", showToast ? "bookshelf-书架" : "backup_set-书籍备份设置页面");
        clickMap.put("page_name", showToast ? "书架" : "书籍备份设置页面");
        clickMap.put("block_type", "window");
        clickMap.put("block_name", blockName);
        BEvent.clickEvent(clickMap, true, null);
    }

    private void checkNetworkAndRestore(final CloudRestoreDialog cloudRestoreDialog, final String shelfURL, final int kind, final boolean bSaveBook2BookShelf, final boolean showToast) {
        // Asks before a mobile-data download only when Wi-Fi is not connected and the downloader
        // wants the tip; only action 11 proceeds, and any other answer drops the restore.
        if (!VideoUtils.isWifiConnected(APP.getAppContext().getApplicationContext()) && CloudBookDownloader.getInstance().needShowMobileNetworkTip()) {
            cloudRestoreDialog.showMobileNetworkDialog(new CloudRestoreDialog.ActionListener() {
                @Override
                public void onEvent(int action) {
                    if (action == 11) {
                        restoreFromServer(cloudRestoreDialog, shelfURL, kind, bSaveBook2BookShelf, showToast);
                    }
                }
            });
        } else {
            restoreFromServer(cloudRestoreDialog, shelfURL, kind, bSaveBook2BookShelf, showToast);
        }
    }


    /**
     * Returns the list to insert. MODE_HOLD returns the cloud list as is. MODE_CONFIRM filters the
     * cloud list, replaces each cloud entry matching a local book with the local object, removes
     * that book from the live shelfList or folder, then appends what is left locally. The live
     * shelfList and folderBooks are changed along the way.
     */
    private List<ShelfBean> mergeShelfList(List<ShelfBean> newShelfList, int kind) {
        if (kind == MODE_HOLD) {
            return newShelfList;
        } else { //合并本地书架

            // With an empty cloud list or no local model, the live shelfList itself is returned
            // and nothing is merged.
            if (newShelfList == null || newShelfList.size() == 0 || shelfList == null) {
                return shelfList;
            }
            // Cloud rubbish filter
            HashMap<String, ArrayList<BookInfo4>> mergeMap = new HashMap<String, ArrayList<BookInfo4>>();
            for (int ls = newShelfList.size() - 1; ls >= 0; ls--) {
                ShelfBean sb = newShelfList.get(ls);
                if (sb.itemInfo.type == 2) {
                    ArrayList<BookInfo4> books = sb.folderBooks;
                    for (int i = books.size() - 1; i >= 0; i--) {
                        if (books.get(i).bookType > 29) {
                            books.remove(i);
                        }
                    }

                    if (books.size() > 0) {
                        mergeMap.put(sb.itemInfo.folderName, books);
                    } else {
                        newShelfList.remove(ls);
                    }
                } else if (sb.bookInfo.bookType > 29) {
                    newShelfList.remove(ls);
                }
            }
            // Local rubbish cleaner
            SparseArray<ShelfBean> bookIdMap = new SparseArray<ShelfBean>(shelfList.size());
            HashMap<String, ShelfBean> DFFMMap = new HashMap<String, ShelfBean>();
            SparseArray<FolderBookRef> fBookIdMap = new SparseArray<FolderBookRef>(
                    folderBooks.size() * 2);
            HashMap<String, FolderBookRef> fBookMap = new HashMap<String, FolderBookRef>();

            for (ShelfBean sb : shelfList) {
                if (sb.itemInfo.type == 1) {
                    int bId = sb.bookInfo.bookId;
                    if (bId != 0) {
                        bookIdMap.put(bId, sb);
                    } else if (sb.bookInfo.bookType == 29) {
                        DFFMMap.put(sb.bookInfo.resourceName, sb);
                    }
                }
            }

            // Folder books are indexed the same way, except that the id index needs bookId above
            // 0; each entry remembers its folder so the book can be taken out of it.
            for (String foldKey : folderBooks.keySet()) {
                CopyOnWriteArrayList<BookInfo4> fbooks = folderBooks.get(foldKey);
                for (BookInfo4 book : fbooks) {
                    if (book.bookId > 0) {
                        FolderBookRef fRef = new FolderBookRef();
                        fRef.folderName = foldKey;
                        fRef.book = book;
                        fBookIdMap.put(book.bookId, fRef);
                    } else if (book.bookType == 29) {
                        FolderBookRef fRef = new FolderBookRef();
                        fRef.folderName = foldKey;
                        fRef.book = book;
                        fBookMap.put(book.resourceName, fRef);
                    }
                }
            }
            // Merge rubbish to cloud
            for (int i = 0; i < newShelfList.size() && (bookIdMap.size() > 0 || fBookIdMap.size() > 0 || DFFMMap.size() > 0 || fBookMap.size() > 0); i++) {
                ShelfBean sb = newShelfList.get(i);
                if (sb.itemInfo.type == 2) {
                    ArrayList<BookInfo4> books = newShelfList.get(i).folderBooks;
                    for (int j = 0; j < books.size(); j++) {
                        int bId = books.get(j).bookId;
                        BookInfo4 tmpBook = books.get(j);
                        int idx = bookIdMap.indexOfKey(bId);
                        if (idx >= 0) {
                            ShelfBean tmpSb = bookIdMap.valueAt(idx);
                            bookIdMap.remove(bId);
                            shelfList.remove(tmpSb);
                            // Inserting at j and removing j + 1 swaps the local object into the
                            // cloud folder's slot without changing its length or the loop
                            // position.
                            books.add(j, tmpSb.bookInfo);
                            books.remove(j + 1);
                        } else {
                            idx = fBookIdMap.indexOfKey(bId);
                            if (idx >= 0) {
                                FolderBookRef fRef = fBookIdMap.valueAt(idx);
                                fBookIdMap.remove(bId);
                                // Removing the book from its local folder keeps it from being
                                // appended again by the final pass.
                                folderBooks.get(fRef.folderName).remove(fRef.book);    //remove from folder
                                books.add(j, fRef.book);
                                books.remove(j + 1);
                            } else {
                                if (tmpBook.bookType == 29) {
                                    ShelfBean tmpSbd = DFFMMap.get(tmpBook.resourceName);
                                    if (tmpSbd != null) {
                                        DFFMMap.remove(tmpBook.resourceName);
                                        shelfList.remove(tmpSbd);
                                        books.add(j, tmpSbd.bookInfo);
                                        books.remove(j + 1);
                                    } else {
                                        FolderBookRef fRef = fBookMap.get(tmpBook.resourceName);
                                        if (fRef != null) {
                                            fBookMap.remove(tmpBook.resourceName);
                                            folderBooks.get(fRef.folderName).remove(fRef.book);    //remove from folder
                                            books.add(j, fRef.book);
                                            books.remove(j + 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {//book
                    // Example: the cloud book with id 100 sits at index 2 and a local top-level
                    // book also has id 100; the local bean goes to index 2, the cloud bean (pushed
                    // to 3) is removed, and the local bean leaves shelfList.
                    int idx = bookIdMap.indexOfKey(sb.bookInfo.bookId);
                    if (idx >= 0) {
                        ShelfBean tmpSb = bookIdMap.valueAt(idx);
                        bookIdMap.remove(sb.bookInfo.bookId);
                        shelfList.remove(tmpSb);
                        markBookReady(tmpSb);
                        newShelfList.add(i, tmpSb);
                        newShelfList.remove(i + 1);
                    } else {
                        idx = fBookIdMap.indexOfKey(sb.bookInfo.bookId);
                        if (idx >= 0) {
                            FolderBookRef fRef = fBookIdMap.valueAt(idx);
                            fBookIdMap.remove(sb.bookInfo.bookId);
                            folderBooks.get(fRef.folderName).remove(fRef.book);    //remove from folder
                            // A local folder book matched by a top-level cloud book becomes a new
                            // type 1 bean at the cloud position, leaving its folder.
                            ShelfBean sb_book = new ShelfBean();
                            sb_book.bookInfo = fRef.book;
                            sb_book.itemInfo = new ShelfItem();
                            sb_book.itemInfo.type = 1;
                            markBookReady(sb_book);
                            newShelfList.add(i, sb_book);
                            newShelfList.remove(i + 1);
                        } else {
                            if (sb.bookInfo.bookType == 29) {
                                ShelfBean tmpSbd = DFFMMap.get(sb.bookInfo.resourceName);
                                if (tmpSbd != null) {
                                    DFFMMap.remove(sb.bookInfo.resourceName);
                                    shelfList.remove(tmpSbd);
                                    newShelfList.add(i, tmpSbd);
                                    newShelfList.remove(i + 1);
                                } else {
                                    FolderBookRef fRef = fBookMap.get(sb.bookInfo.resourceName);
                                    if (fRef != null) {
                                        fBookMap.remove(sb.bookInfo.resourceName);
                                        folderBooks.get(fRef.folderName).remove(fRef.book);    //remove from folder
                                        ShelfBean sb_book = new ShelfBean();
                                        sb_book.bookInfo = fRef.book;
                                        sb_book.itemInfo = new ShelfItem();
                                        sb_book.itemInfo.type = 1;
                                        newShelfList.add(i, sb_book);
                                        newShelfList.remove(i + 1);
                                    }

                                }
                            }
                        }
                    }
                }
            }

            // Whatever is still local is appended after the cloud entries: single books as they
            // are, folders as a snapshot of their remaining books. A folder whose name also exists
            // in the cloud list adds its books to that cloud folder's list, which is the same
            // object stored in mergeMap.
            for (int i = 0; i < shelfList.size(); i++) { //the rest of bookshelf
                ShelfBean sb = shelfList.get(i);
                if (sb.itemInfo.type == 1) {
                    newShelfList.add(sb);
                } else if (sb.itemInfo.type == 2) {
                    sb.folderBooks = copyFolderBooks(folderBooks.get(sb.itemInfo.folderName));
                    if (mergeMap.containsKey(sb.itemInfo.folderName)) {
                        mergeMap.get(sb.itemInfo.folderName).addAll(sb.folderBooks);// add to cloud folder
                    } else {
                        if (sb.folderBooks.size() > 0) {
                            newShelfList.add(sb);
                        }
                    }
                }
            }
        }
        return newShelfList;
    }

    /**
     * Shallow copy into an ArrayList sharing the same BookInfo4 objects; null stays null.
     */
    private ArrayList<BookInfo4> copyFolderBooks(CopyOnWriteArrayList<BookInfo4> fbooks) {
        if (fbooks == null) {
            return null;
        }
        ArrayList<BookInfo4> books = new ArrayList<BookInfo4>();
        for (BookInfo4 b : fbooks) {
            books.add(b);
        }
        return books;
    }

    // 同步书籍到服务端
    private void uploadBackup(final boolean showToast) {
        // Does nothing while the basic service mode is on.
        if (PluginRely.isBasicServiceOn()) {
            return;
        }
        // 上传书架到服务器
        int onlineBookNum = dbManager.getOnlineBookNum();
        if (onlineBookNum == 0) {
            if (!showToast) {
                APP.showToast(R.string.bookshelf_sync_book_empty);
            }
            return;
        }
        // An invalid network shows the error toast on both automatic and manual runs.
        if (NetworkUtils2.isNetInvalid()) {
            APP.showToast(R.string.online_net_error_tip);
            return;
        }

        if (!showToast) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("page_type", "backup");
            map.put("cli_res_type", "backup");
            map.put("status", "begin");
            BEvent.clickEvent(map, true, null);
        }

        //compress upload file stream
        byte[] shelfbytes = null;
        // buildUploadJson returns null when no shelf item can be uploaded, and the backup stops
        // silently.
        String shelfJson = buildUploadJson();
        if (shelfJson == null) {
            return;
        } else {
            try {
                shelfbytes = shelfJson.getBytes("UTF-8");
                // The JSON text is UTF-8 encoded and gzipped, and those compressed bytes are both
                // uploaded and signed.
                shelfbytes = ZipUtil2.gZip(shelfbytes);
            } catch (UnsupportedEncodingException e) {
                LOG.e(e);
            }
        }
        String url = URL.appendURLParam(URL.URL_BOOKSHELF_UPLOAD);
        url += ENABLE_SYNC_PARAM;

        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), shelfbytes);
        // The compressed shelf goes as the form part "file" with file name "a.gzip" and type
        // application/octet-stream.
        MultipartBody.Builder uploadBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "a.gzip", requestBody);

        // The signature is the SHA-256 of the compressed bytes; without it or a user name the
        // upload is abandoned without a toast.
        String fileSign = Sha256Util.fileSha256(new ByteArrayInputStream(shelfbytes));
        HashMap<String, String> params = new HashMap<String, String>();
        String userName = Account.getInstance().getUserName();
        if (TextUtils.isEmpty(fileSign) || TextUtils.isEmpty(userName)) {
            return;
        }
        params.put("fileSign", fileSign);
        params.put("usr", userName);
        // AbstractAccountHandler adds its signing fields to params before every entry becomes a
        // form field.
        AbstractAccountHandler.addSignParam(params);
        for (String key : params.keySet()) {
            uploadBuilder.addFormDataPart(key, params.get(key));
        }
        MultipartBody body = uploadBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("X-SIGN-TYPE", "1")
                .build();

        LOG.E("backUp", "备份书架书籍 " + showToast);

        // A new client is built per backup, with a 10-second connect timeout and a 15-second write
        // timeout; enqueue runs the callbacks on OkHttp's threads.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures of automatic backups are silent.
                if (!showToast) {
                    APP.hideProgressDialog();
                    APP.showToast(R.string.online_net_error_tip);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!showToast) {
                    try {
                        APP.hideProgressDialog();

                        // The server answers JSON; code 0 shows the success toast, and any other
                        // code shows the server's "msg".
                        JSONObject object = new JSONObject(response.body().string());
                        final int code = object.optInt("code");
                        if (code == 0) {
                            APP.showToastDelayed(R.string.bookshelf_sync_backup_success, TOAST_DELAY_MS);
                        } else {
                            APP.showToastDelayed(object.optString("msg"), TOAST_DELAY_MS);
                        }
                    } catch (JSONException e) {
                        LOG.e(e);
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("page_type", "backup");
                    map.put("cli_res_type", "backup");
                    map.put("status", "finish");
                    BEvent.clickEvent(map, true, null);
                } else {
                    // 记录下最后一次自动同步的日期
                    SPHelperTemp.getInstance().setString(Account.getInstance().getUserName() + "_" + AUTO_SYNC_DATE_KEY, DATE.getDateYMD());
                    response.close();
                }
            }
        });

        if (!showToast) {
            // The "backing up" toast for manual runs appears as soon as the request is queued,
            // before any answer.
            APP.showToast(APP.getAppContext().getString(R.string.bookshelf_sync_backuping_tips, Util.getSystemModel()));
        }
    }

    //构建上传的书籍json
    private String buildUploadJson() {

        // Filter no-cloud ID books
        ArrayList<ShelfBean> newShelfList = new ArrayList<ShelfBean>();
        // Builds the upload from the live shelfList, which must be loaded. Folders without a name
        // are skipped; books are kept when bookId is non-zero or bookType is 29, and folders left
        // with no books are dropped.
        for (int i = 0; i < shelfList.size(); i++) {
            ShelfBean sb = shelfList.get(i);
            if (sb.itemInfo.type == 2) {
                if (!TextUtils.isEmpty(sb.itemInfo.folderName)) {
                    CopyOnWriteArrayList<BookInfo4> books = folderBooks.get(sb.itemInfo.folderName);
                    if (books != null) {
                        ArrayList<BookInfo4> tmpBooks = new ArrayList<BookInfo4>();
                        for (int j = 0; j < books.size(); j++) {
                            if (books.get(j).bookId != 0 || books.get(j).bookType == 29) {
                                if (books.get(j).bookId == 0 && books.get(j).bookType == 29) {
                                    // Type 29 books without an id get resourceName set to bookPath
                                    // on the shared object. For example, a book with path "/x" is
                                    // uploaded with resourceName "/x", and convertDffmBooks moves
                                    // it back into bookPath on restore.
                                    books.get(j).resourceName = books.get(j).bookPath;// Do path for upload, just use book path.
                                }
                                tmpBooks.add(books.get(j));
                            }
                        }

                        if (tmpBooks.size() > 0) {
                            // The live folder bean's folderBooks is replaced with the filtered
                            // list before serialization.
                            sb.folderBooks = tmpBooks;
                            newShelfList.add(sb);
                        }
                    }
                }
            } else {
                if (sb.bookInfo.bookId != 0 || sb.bookInfo.bookType == 29) {
                    if (sb.bookInfo.bookId == 0 && sb.bookInfo.bookType == 29) {
                        sb.bookInfo.resourceName = sb.bookInfo.bookPath;// Do path for upload, just use book path.
                    }
                    newShelfList.add(sb);
                }
            }
        }
        if (newShelfList.size() == 0) {
            return null;
        } else {
            // The filtered beans are serialized by fastjson and passed through Util.encrypt;
            // parsing on restore applies the same call to the downloaded text.
            String shelfJSon = JSON.toJSONString(newShelfList);
            shelfJSon = Util.encrypt(shelfJSon);
            return shelfJSon;
        }
    }

    //从服务端重置
    private void restoreFromServer(final CloudRestoreDialog cloudRestoreDialog, final String shelfURL, final int kind, final boolean bSaveBook2BookShelf, final boolean showToast) {
        // Refuses a second restore while CloudBookDownloader is still downloading books from the
        // last one.
        if (CloudBookDownloader.getInstance().isDownLoading()) {
            PluginRely.showToast(APP.getString(R.string.bookshelf_sync_restore_ing));
            return;
        }
        //开启下载上报
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page_type", "recovery");
        map.put("cli_res_type", "recovery");
        map.put("status", "begin");
        BEvent.clickEvent(map, true, null);

        // A new request replaces httpTask; its listener, like the others, drops events while
        // cancelled is set, and this method does not reset that flag.
        APP.showProgressDialog(APP.getString(R.string.dealing_tip));
        httpTask = new CachedHttpRequest();
        httpTask.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                if (cancelled) {
                    return;
                }
                // Automatic runs show the shelf restore failure text; manual runs show the general
                // restore failure text.
                int toastRes = R.string.bookshelf_sync_restore_bookshelf_fail;
                if (!showToast) {
                    toastRes = R.string.bookshelf_sync_restore_fail;
                }
                switch (event) {
                    case 0: {
                        APP.hideProgressDialog();
                        APP.showToastDelayed(toastRes, TOAST_DELAY_MS);
                    }
                    break;
                    // Event 6 delivers the gzipped shelf bytes; they are unzipped, decoded as
                    // UTF-8, passed through Util.encrypt, parsed, merged by kind, and the bookType
                    // 29 entries rewritten. Any exception hides the progress dialog and shows the
                    // failure toast.
                    case 6: {
                        try {
                            byte[] bs = ZipUtil2.unGZip((byte[]) obj);
                            String json = new String(bs, "UTF-8");
                            json = Util.encrypt(json);
                            List<ShelfBean> newShelfList = parseShelfJson(json);
                            newShelfList = mergeShelfList(newShelfList, kind);
                            //有DFFM书籍需要转换时，转换完成后再插入
                            boolean isShowDFFMText = convertDffmBooks(cloudRestoreDialog, newShelfList, showToast, bSaveBook2BookShelf);
                            if (!isShowDFFMText) {
                                insertCloudBookAndRefresh(cloudRestoreDialog, newShelfList, showToast, bSaveBook2BookShelf);
                            }
                        } catch (Exception e) {
                            LOG.e(e);
                            APP.hideProgressDialog();
                            APP.showToastDelayed(toastRes, TOAST_DELAY_MS);
                        }

                    }
                    break;
                }
            }
        });

        httpTask.getUrlByteArray(shelfURL);
    }

    /** 转换需要转换的DFFM书籍ID，有需要转换的书籍时返回true
     * @param cloudRestoreDialog
     * @param shelfList_camera
     * @param showToast
     * @param bSaveBook2BookShelf
     */
    private boolean convertDffmBooks(final CloudRestoreDialog cloudRestoreDialog, final List<ShelfBean> shelfList_camera, boolean showToast, boolean bSaveBook2BookShelf) {
        // Rewrites every bookType 29 entry in place and collects the ids the helper says need
        // conversion; returns true when a conversion was started and the caller must not insert
        // yet.
        List<String> needDFFmConverList = new ArrayList<>();
        for (ShelfBean bean : shelfList_camera) {
            if (bean.itemInfo.type == 2) {
                ArrayList<BookInfo4> books = bean.folderBooks;
                for (int i = books.size() - 1; i >= 0; i--) {
                    if (books.get(i) != null && books.get(i).bookType == 29) {
                        // The check reads bookId before the lines below may set it to 0, so the
                        // order matters.
                        if (DFFMHelper.getInstance().isBookIdNeedConver("" + books.get(i).bookId)) {
                            needDFFmConverList.add("" + books.get(i).bookId);
                        }
                        // With no resourceName the id becomes the path and bookId becomes 0;
                        // otherwise resourceName moves into bookPath and is cleared, and bookId is
                        // kept. For example, id 55 with an empty resourceName ends as bookPath
                        // "55" and bookId 0.
                        if (TextUtils.isEmpty(books.get(i).resourceName)) {
                            books.get(i).bookPath = "" + books.get(i).bookId;
                            books.get(i).bookId = 0;
                        } else {
                            books.get(i).bookPath = books.get(i).resourceName;
                            books.get(i).resourceName = null;
                        }
                        LOG.E("DFFMSYNC", " checkNeedConverDffmBook " + books.get(i).bookName + " " + books.get(i).bookPath + " " + books.get(i).bookId + " ");
                    }
                }
            } else if (bean.itemInfo.type == 1) {
                if (bean.bookInfo.bookType == 29) {
                    if (DFFMHelper.getInstance().isBookIdNeedConver("" + bean.bookInfo.bookId)) {
                        LOG.E("DFFMSYNC", " checkNeedConverDffmBook " + bean.bookInfo.bookName + " " + bean.bookInfo.bookPath + " " + bean.bookInfo.bookId + " ");
                        needDFFmConverList.add("" + bean.bookInfo.bookId);
                    }
                    if (TextUtils.isEmpty(bean.bookInfo.resourceName)) {
                        bean.bookInfo.bookPath = "" + bean.bookInfo.bookId;
                        bean.bookInfo.bookId = 0;
                    } else {
                        bean.bookInfo.bookPath = bean.bookInfo.resourceName;
                        bean.bookInfo.resourceName = null;
                    }
                }
            }
        }
        if (needDFFmConverList.size() > 0) {
            // The map from the helper is keyed by the current bookPath (the old id text after the
            // rewrite above); matching type 29 books get the new path and bookId 0, and unmatched
            // ones keep what they had.
            DFFMHelper.getInstance().conversionFMBookIds(needDFFmConverList, new DFFmConversionListener() {
                @Override
                public void onConversionSuccess(Map<String, String> hwbookPathMap) {
                    //更新所有实例  填充bookid
                    for (int j = 0; j < shelfList_camera.size(); j++) {
                        ShelfBean bean = shelfList_camera.get(j);
                        if (bean.itemInfo.type == 1) {
                            if (bean.bookInfo.bookType == 29) {
                                String hwFilePath = hwbookPathMap.get(bean.bookInfo.bookPath);
                                LOG.E("DFFMSYNC", " checkNeedConverDffmBook " + bean.bookInfo.bookName + " " + bean.bookInfo.bookPath + " " + bean.bookInfo.bookId + " " + " hwBookid " + hwFilePath);
                                if (!TextUtils.isEmpty(hwFilePath)) {
                                    bean.bookInfo.bookPath = hwFilePath;
                                    bean.bookInfo.bookId = 0;
                                }
                            }
                        } else if (bean.itemInfo.type == 2) {
                            ArrayList<BookInfo4> books = bean.folderBooks;
                            for (int i = 0; i < books.size(); i++) {
                                BookInfo4 book = books.get(i);
                                if (book.bookType == 29) {
                                    String hwFilePath = hwbookPathMap.get(book.bookPath);
                                    LOG.E("DFFMSYNC", " checkNeedConverDffmBook " + book.bookName + " " + book.bookPath + " " + book.bookId + " " + " hwBookid " + hwFilePath);
                                    if (!TextUtils.isEmpty(hwFilePath)) {
                                        book.bookPath = hwFilePath;
                                        book.bookId = 0;
                                    }
                                }
                            }
                        }
                    }
                    if (dbManager != null) {
                        // The insert is guarded only by dbManager, which is always set by the
                        // field initializer.
                        insertCloudBookAndRefresh(cloudRestoreDialog, shelfList_camera, showToast, bSaveBook2BookShelf);
                    }
                }

                // Both the failure and the single-path callbacks do nothing, so the shelf is
                // inserted only on a successful batch conversion.
                @Override
                public void onConversionFailed() {

                }

                @Override
                public void onConversionSuccess(String filePath) {

                }
            });
            return true;
        } else {
            return false;
        }
    }

    //同步书籍到服务端
    public void uploadSyncData(boolean isAuto) {
        // Clears a leftover cancel, then reloads the model if it is empty, because buildUploadJson
        // reads shelfList.
        cancelled = false;//恢复取消状态
        if (shelfList == null || shelfList.size() == 0) {
            initData();
        }
        boolean isNeedUpload = true;
        // An automatic backup needs all three: today's date differs from the user's stored date,
        // the database has online books, and the user's auto setting (default true) is on.
        if (isAuto) {
            String date = DATE.getDateYMD();
            String currentAccountName = Account.getInstance().getUserName();
            String dateSaveHistory = SPHelperTemp.getInstance().getString(currentAccountName + "_" + AUTO_SYNC_DATE_KEY, "");
            int autoUploadNum = SPHelper.getInstance().getInt("KEY_BOOKSYNC_AUTO_UPLOAD_NUM", Integer.MAX_VALUE);
            isNeedUpload = (!date.equals(dateSaveHistory) && dbManager.getOnlineBookNum() > 0 && SPHelperTemp.getInstance().getBoolean(currentAccountName + "_" + AUTO_SYNC_SETTING_KEY, true));
        }
        if (isNeedUpload) {
            // Automatic backups need an existing token and never prompt for login; manual backups
            // go through doAfterLogin first.
            if (isAuto) {  //自动备份书架书籍
                if (Account.getInstance().hasToken())
                    uploadBackup(isAuto);
            } else { //手动备份书架书籍
                LoginManager4.doAfterLogin(APP.getCurrActivity(), new Runnable() {
                    @Override
                    public void run() {
                        uploadBackup(isAuto);
                    }
                }, 0, 500, false, AccountEntryType.CloudSync);
            }
        }
    }

    public void initData() {

        // Loads the shelf in the DAO, then takes its three lists and marks the model current;
        // holding lock keeps concurrent reloads from mixing lists.
        synchronized (lock) {
            dbManager.initShelfData();
            shelfList = dbManager.getShelfList();
            folderBooks = dbManager.getFoldBooks();
            tempShelfList = dbManager.getShelfTempList();
            dataChanged = false;
        }
    }

    public CopyOnWriteArrayList<BookInfo4> refreshFolder(String folderName) {
        // Reloads one folder from the database into the map when the map exists; the fresh list is
        // returned even when it was not stored.
        synchronized (lock) {
            CopyOnWriteArrayList<BookInfo4> books = dbManager.getFolderBooks(folderName);
            if (folderBooks != null) {
                folderBooks.put(folderName, books);
            }
            return books;
        }
    }

    public void insertCloudBookData(List<ShelfBean> shelfList){
        this.dbManager.insertCloudBookData(shelfList);
    }

    /**
     * Delegates to the DAO; the null check only covers dbManager having been cleared.
     */
    public void resetIndexKeyIdAs() {
        if (this.dbManager == null) {
            return;
        }
        this.dbManager.resetIndexKeyIdAs();
    }

    /**
     * Folders count their books from folderBooks and every other non-null item counts as 1. For
     * example, 3 single books plus a folder of 4 give 7; a folder missing from the map adds 0.
     */
    public int getTotalBooksCount() {
        if (shelfList == null) return 0;
        int count = 0;

        for (ShelfBean sb : shelfList) {
            if (sb != null && sb.itemInfo != null) {
                if (sb.itemInfo.type == 2) {
                    CopyOnWriteArrayList<BookInfo4> books = getFolderBook(sb.itemInfo.folderName);
                    if (books != null) {
                        count += books.size();
                    }
                } else {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * A null cursor gives null without touching the DAO; createShelfItem below follows the same
     * rule.
     */
    public BookInfo4 createBookHolder(Cursor c) {
        if (c == null) {
            return null;
        }
        return dbManager.createBookHolder(c);
    }

    public ShelfItem createShelfItem(Cursor c) {
        if (c == null) {
            return null;
        }
        return dbManager.createShelfItem(c);
    }

    public void syncBookList2Single(String bookIds, int status) {
        // url holds only a log prefix, not an address.
        String url = "syncUpBookList2Single\uFF1a";
        // Reports only while ShelfDeleteHelper.isFinish() is false and the id string is non-empty
        // and not "0"; otherwise it only logs.
        if (!ShelfDeleteHelper.isFinish() && !TextUtils.isEmpty(bookIds) && !"0".equals(bookIds)) {
            syncBookList(bookIds, status);
        } else {
            LOG.E("ShelfDataManager", url + "process  ......");
        }
    }

    public void syncBookList(String bookIds, final int status) {
        // Posts the book ids and status as form-encoded UTF-8 parameters; it does nothing without
        // ids, without a login, or in basic service mode. create_time is the current time in
        // milliseconds.
        String url = "updateBookShelfList\uFF1a";

        if (TextUtils.isEmpty(bookIds)) {
            return;
        }

        if (!HWAccountManager.getInstance().isLogin()) {
            return;
        }
        if (PluginRely.isBasicServiceOn()) {
            return;
        }
        LOG.E("ShelfDataManager", url + "bookid : " + bookIds);

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_name", Account.getInstance().getUserName());
        params.put("book_ids", bookIds);
        params.put("status", String.valueOf(status));
        params.put("create_time",String.valueOf(System.currentTimeMillis()));
        params.put("zysid", Account.getInstance().getUserSSID());
        params.put("zyeid", Account.getInstance().getZyeid());

        CachedHttpRequest http = new CachedHttpRequest();
        http.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                // Only event 5 is looked at, and the result is just logged; failures go
                // unreported.
                if (event == 5) {
                    String result = String.valueOf(obj);
                    if (!TextUtils.isEmpty(result)) {
                        LOG.E("ShelfDataManager", url + "result : " + result + "，" + " status ：" + status);
                    }
                }
            }
        });
        byte[] postData = Util.getUrledParamStr(params).getBytes(StandardCharsets.UTF_8);
        String urlString = URL.appendURLParam(URL.URL_BOOKSHELF_REPORT);

        http.getUrlString(urlString, postData);
    }

    /**
     * Returns false when the report is skipped (no book id, no chapter name, no login, basic
     * service mode) and true once the request is sent, not once the server accepts it.
     */
    public boolean syncReadProgress(final String bookId, final String chapterId, final String chapterName, final String progress) {
        String url = "syncUpReadProgress\uFF1a";

        if (TextUtils.isEmpty(bookId)) {
            return false;
        }

        if (TextUtils.isEmpty(chapterName)) {
            return false;
        }

        if (!HWAccountManager.getInstance().isLogin()) {
            return false;
        }

        if (PluginRely.isBasicServiceOn()) {
            return false;
        }

        LOG.E("ShelfDataManager", url + "bookid : " + bookId + " , chapterId : " + chapterId + " , chapterName : " + chapterName + " , progress : " + progress);

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_name", Account.getInstance().getUserName());
        params.put("book_id", bookId);
        params.put("chapter_id", chapterId);
        params.put("chapter_name", chapterName);
        params.put("read_progress", progress);
        params.put("zysid", Account.getInstance().getUserSSID());
        params.put("zyeid", Account.getInstance().getZyeid());

        CachedHttpRequest http = new CachedHttpRequest();
        http.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                if (event == 5) {
                    String result = String.valueOf(obj);
                    if (!TextUtils.isEmpty(result)) {
                        LOG.E("ShelfDataManager", url + "result : " + result + ", chapterId : " + chapterId + ", chapterName : " + chapterName + " , progress : " + progress);
                    }
                }
            }
        });
        byte[] postData = Util.getUrledParamStr(params).getBytes(StandardCharsets.UTF_8);
        String urlString = URL.appendURLParam(URL.URL_READ_PROGRESS_REPORT);

        http.getUrlString(urlString, postData);
        return true;
    }

    /**
     * 按书籍ID更新书架中书籍的文件路径和封面路径
     * @param item
     */
    public void updateBookHolder(BookItem item) {
        // Updates path and cover of the first book with that id, looking at top-level books before
        // folder books; both maps must be loaded.
        for (ShelfBean bean : shelfList) {
            if (bean.itemInfo.type == 1 && item.mBookID == bean.bookInfo.bookId) {
                bean.bookInfo.bookPath = item.mFile;
                bean.bookInfo.coverPath = item.mCoverPath;
                return;
            }
        }
        for (CopyOnWriteArrayList<BookInfo4> books : folderBooks.values()) {
            for (BookInfo4 book : books) {
                if (book.bookId == item.mBookID) {
                    book.bookPath = item.mFile;
                    book.coverPath = item.mCoverPath;
                    return;
                }
            }
        }
    }

    public void updatePlaying(String st, boolean playing) {
        // Reloads the model through the singleton if it is marked changed, before the voice list
        // is updated.
        getInstance().notifyDataSetChanged();

        //update voice card play ui.
        CopyOnWriteArrayList<BookInfo4> datas = dbManager.getVoiceList();
        if (datas == null) return;
        // st is a path for bookType 29 and an id string for the rest; a book plays only when it
        // matches and playing is true. For example, st "123" marks book id 123 of type 26 playing
        // and also updates its card with code 6.
        for (int i = 0; i < datas.size(); ++i) {
            BookInfo4 bf = datas.get(i);
            if (bf.bookType == 29) {
                bf.isPlaying = st.equals(bf.bookPath) && playing;
            } else {
                bf.isPlaying = st.equals(String.valueOf(bf.bookId)) && playing;
            }
            // The card update compares st with the id for every type, so a type 29 book is updated
            // only when st equals its id text.
            if (st.equals(String.valueOf(bf.bookId))) {
                FormCardHelper.getInstance().updateFACard(bf, 6);
            }
        }
    }

    /**
     * 获取某一位置的book
     *
     * @param pos
     * @return
     */
    public ShelfBean getBean(int pos) {
        // Out-of-range positions and an unloaded list both give null.
        return (shelfList != null && pos >= 0 && pos < shelfList.size() ? shelfList.get(pos) : null);
    }

    public CopyOnWriteArrayList<ShelfBean> getShelfList() {
        return shelfList;
    }

    //获取当前书目的size
    public int getCount() {
        return (shelfList == null ? 0 : shelfList.size());
    }

    //获取当前书目数，非编辑和拖动状态下不计添加按钮
    public int getCountWithOutPlus() {
        // Outside edit and drag modes the last item is the add button and is not counted: 5 items
        // give 4 normally and 5 while editing.
        return getCount() - (ShelfModeManager.isEdit() || ShelfModeManager.isDrag() ? 0 : 1);
    }

    //获取当前书目数，不计添加按钮
    public int getCountWithOutPlusCompat() {
        // Always subtracts 1, so an empty or unloaded shelf gives -1.
        return getCount() - 1;
    }

    /**
     * 获取文件夹中的book List
     *
     * @param folderName
     * @return
     */
    public CopyOnWriteArrayList<BookInfo4> getFolderBook(String folderName) {
        // Null for an empty name or an unloaded map, as well as for an unknown folder.
        return (folderBooks != null && !TextUtils.isEmpty(folderName) ? folderBooks.get(folderName) : null);
    }

    /**
     * 读取缓存的阅读进度并写入数据库
     */
    public float getReadProgress(final BookInfo4 bookItem) {

        // Converts a cached "total#read" string into a ratio, writes it to the database, and
        // removes the cached key; later calls for that book read nothing and return 0.
        if (bookItem == null) {
            return 0f;
        }
        try {
            int g = bookItem.bookType;

            // The key is the path for type 29 and the id for the other types; after the check
            // below, only the listen types 26 and 27 keep the id, while every other type switches
            // to the path.
            String k = g == 29 ? bookItem.bookPath : String.valueOf(bookItem.bookId);
            String path = bookItem.bookPath;
            if (!isShowReadScheduleInShelf(g, k))
                return 0;
            k = isListen(g) ? k : path;
            String st = SPHelper.getInstance().getString(readStatusKey(k), "");
            LOG.i("book_progress " + st);
            float p = 0f;
            if (StringUtil.isEmptyNull(st)) {
                return p;
            }
            if (!EMPTY_PROGRESS_MARK.equals(st)) {
                // Example: "10#3" gives c = 10, r = 3 and progress 0.3. A total of 0 or below
                // returns 0 without removing the key, and a string with fewer than two parts
                // stores 0.
                String[] values = st.split("#");
                if (values != null && values.length >= 2) {
                    int c = Integer.parseInt(values[0]);
                    if (c <= 0)
                        return 0;
                    int r = Integer.parseInt(values[1]);
                    p = (float) r / c;
                }
            }
            // The cached key is removed only after parsing succeeds; a parse exception lands in
            // the catch, returns 0 and keeps the key.
            deleteSpReadStatus(k);
            saveBookReadStatus(bookItem.bookId, bookItem.getBookPath(), bookItem.bookType, p);
            return p;
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * @param bookType 书籍类型
     * @param key      bookType==29?path:id
     * @return
     */
    public boolean isShowReadScheduleInShelf(int bookType, String key) {
        // An empty key, or "0" in any case, hides progress; otherwise only the bookTypes listed
        // show it.
        boolean boo = false;
        if (StringUtil.isEmptyNull(key) || key.equalsIgnoreCase("0")) return boo;
        boo = bookType == 1
                || bookType == 5
                || bookType == 8
                || bookType == 9
                || bookType == 10
                || bookType == 23
                || bookType == 24
                || bookType == 26
                || bookType == 27
                || bookType == 25
                || bookType == 2
                || bookType == 28
                || bookType == 29;

        return boo;
    }

    /**
     * Types 26, 27 and 29 count as listen types; getReadProgress keys them by the first key
     * instead of the path.
     */
    public boolean isListen(int BookType) {
        boolean boo;
        boo = BookType == 26
                || BookType == 27
                || BookType == 29;
        return boo;
    }

    /**
     * @param bookID
     * @param intProgress 阅读进度比例
     */
    public void saveBookReadStatus(int bookID, String bookPath, int bookType, float intProgress) {
        // Type 29 books are stored by path and all others by id, and types without shelf progress
        // are skipped.
        String key = bookType == 29 ? bookPath : String.valueOf(bookID);
        if (!isShowReadScheduleInShelf(bookType, key)) return;
        if (bookType == 29) {
            DBAdapter.getInstance().updateDFFMBookReadStatus(bookPath, intProgress);
        } else {
            DBAdapter.getInstance().updateBookReadStatus(bookID, intProgress);
        }
    }

    /**
     * @param bookID
     * @param intProgress   currentPage
     * @param contentlength pageTotal
     */
    public void saveBookReadStatus(int bookID, String bookPath, int bookType, int contentlength, int intProgress) {
        // Converts a page position to a ratio, e.g. page 3 of 12 gives 0.25; a length of 0 or
        // below stores 0 instead of dividing.
        String key = bookType == 29 ? bookPath : String.valueOf(bookID);
        if (!isShowReadScheduleInShelf(bookType, key)) return;
        float f = 0;
        if (contentlength > 0) {
            f = (float) (intProgress) / (float) (contentlength);
        }
        saveBookReadStatus(bookID, bookPath, bookType, f);
    }

    /**
     * @param bookID
     * @param bookType
     * @param soucebean        章节列表
     * @param currentChapterID 现在是章节ID，不是章节索引
     */

    public void saveListenReadStatus(int bookID, int bookType, int currentChapterID, List<ChapterBean> soucebean) {
        // Progress is chapter position plus one over the chapter count: the chapter at index 4 of
        // 10 gives 0.5. An id not in the list counts as index 0, giving 1/size, and type 29 books
        // are skipped.
        if (soucebean == null || soucebean.isEmpty() || bookType == 29)
            return;
        int index = 0;
        for (int i = 0; i < soucebean.size(); i++) {
            ChapterBean cbean = soucebean.get(i);
            if (cbean != null && cbean.mChapterId == currentChapterID) {
                index = i;
                break;
            }
        }
        saveBookReadStatus(bookID, null, bookType, soucebean.size(), index + 1);
    }

    public ShelfBean getTempBean(int pos) {
        // Same bounds rule as getBean, applied to the temporary list.
        return (tempShelfList != null && pos >= 0 && pos < tempShelfList.size() ? tempShelfList.get(pos) : null);
    }

    public int getTempCount() {
        return (tempShelfList == null ? 0 : tempShelfList.size());
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    /**
     * 通知刷新数据
     *
     */
    public void notifyDataSetChanged() {
        // Reloads only when the model is marked changed, so repeated calls after one change hit
        // the database once.
        if (dataChanged) { // 数据已变化才更新
            initData();
        }
    }

    public void notifyDataSetChanged(boolean changed) {
        // Passing false drops a pending change without reloading.
        dataChanged = changed;
        notifyDataSetChanged();
    }

    /**
     * 标识数据变化，实际此时未更新，使用{@link #notifyDataSetChanged}更新
     */
    public void onDataChanged() {
        dataChanged = true;
    }

    public boolean isHavebookWithOutLocalBooks() {
        return getCountWithOutPlusAndLocalBooks() > 0;
    }

    public int getCountWithOutPlusAndLocalBooks() {
        // Reloads from the database on every call, whatever dataChanged says.
        initData();
        int shelfAllBookCount = 0;
        if (shelfList != null) {
            for (int i = 0; i < shelfList.size(); i++) {
                ShelfBean s = shelfList.get(i);
                // Items without bookInfo, such as folders, are not counted.
                if (s == null || s.bookInfo == null) {
                    continue;
                }
                int bookType = s.bookInfo.bookType;
                String bookId = String.valueOf(s.bookInfo.bookId);
                // Counts types 29 and 26 always and other types only with a non-zero id; for
                // example ids {0, 5} of type 1 plus one type 29 book with id 0 give 2.
                if (bookType == 29 || bookType == 26 || !TextUtils.equals("0", bookId)) {
                    shelfAllBookCount++;
                }
            }
        }
        return shelfAllBookCount;
    }

    public boolean needShowSyncBook() {
        // True while a download summary is parked for display on resume.
        return pendingSync != null;
    }
}
