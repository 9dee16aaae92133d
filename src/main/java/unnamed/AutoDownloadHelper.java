/*
 * Decides when downloads held by FileDownloadManager are started, paused, installed or dropped,
 * for apps, books, plugins and font lists. Server JSON enters through the onParserAutoDownload*
 * methods, which turn entries into DownloadProperty tasks and add them to the manager. The
 * startAuto* and processAutoDownloadList methods then scan the manager's tasks by type code and
 * call startDownload, which works only for paths already added. User actions go through add and
 * pause, which share the class lock; they check the existing task's status, the storage and the
 * network, and may ask before a cellular download. Most automatic starts need Wi-Fi, net type 3.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.core.serializedEpub.bean.BookCatalog;
import com.torbedor.iReader.core.serializedEpub.bean.ChapPackFeeInfo;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoDownloadHelper {
    /**
     * Size in MB above which add asks the user to confirm a download that is not on Wi-Fi; a size
     * of exactly 10 starts without asking.
     */
    public static final int CELLULAR_CONFIRM_SIZE_MB = 10;
    /**
     * Set to true by processAutoDownloadList when it starts a download; no method here sets it
     * back to false.
     */
    public static boolean sAutoDownloading;

    /**
     * Shorthand for add with isContinue false, so an idle or finished old task still gets the
     * installed-version checks.
     */
    public static final synchronized void add(Context context, DownloadProperty task) {
        add(context, task, false);
    }

    /**
     * Steps run in a fixed order: an existing file is installed, a running task is only switched
     * to manual, version checks may cancel or refuse the task, and only then is it registered and
     * started. The task is added to the manager before the network and storage checks, so it stays
     * listed even when those checks stop the start. isContinue true skips the version checks.
     */
    public static final synchronized void add(Context context, DownloadProperty task, boolean isContinue) {
        if (task == null) {
            APP.showToast(context.getString(R.string.apk_download_fail));
            return;
        }
        if (task.mFileInforExt == null) {
            APP.showToast(context.getString(R.string.apk_download_fail));
            return;
        }
        // A file already at the target path means nothing is downloaded; the installer is launched
        // and no task is registered.
        if (FILE.isExist(task.mDownload_INFO.filePathName)) {
            ApkUtils.install(context, task.mDownload_INFO.filePathName);
            return;
        }
        boolean installed = true;
        String packageName = task.mFileInforExt.getPackName();
        // The lookup is by file path, so any earlier task for the same file is found here.
        DownloadProperty oldTask = FileDownloadManager.getInstance().getProperty(task.getFilePath());
        // 状态1：下载中
        if (oldTask != null && oldTask.mDownload_INFO.downloadStatus == 1) {
            // The running task is handed back marked as not automatic, so it counts as
            // user-requested, for example in startPluginDownloadIfNeeded; no new download is
            // started.
            oldTask.mAutoDownload = false;
            FileDownloadManager.getInstance().add(oldTask);
            return;
        }
        // 状态4：下载完成
        installed = ((oldTask == null) || (oldTask != null && oldTask.mDownload_INFO.downloadStatus == 4)) && !isContinue;
        if (installed) {
            boolean isUpdate = ApkUtils.isApkUpdate(context, packageName, task.mFileInforExt.getVersionCode());
            // When the package is older than the task's version code, the old file and task at
            // this path are removed before the new task is added.
            if (isUpdate) {
                FileDownloadManager.getInstance().cancel(task.mDownload_INFO.filePathName, true);
            } else {
                // If this version is already installed, the user is told so and the task is not
                // added.
                boolean isInstalledVersion = ApkUtils.isInstalledVersion(context, packageName, task.mFileInforExt.getVersionCode());
                if (isInstalledVersion) {
                    APP.showToast(R.string.txt_tip_have_install);
                    return;
                }
            }
        }
        // The queued toast is shown only for a task the manager did not know and that is not
        // automatic.
        if (oldTask == null && !task.mAutoDownload) {
            APP.showToast(task.mShowName + " " + context.getString(R.string.market_add_task));
        }

        FileDownloadManager.getInstance().add(task);
        int netType = Device.getNetType(context);
        // -1：无网络
        if (netType == -1) {
            APP.showToast(R.string.tip_net_error);
            return;
        }

        // An unreadable size counts as 0 MB, so it passes the storage check whenever free space is
        // positive and never triggers the cellular prompt.
        double needSize = getDownloadSize(task);
        boolean hasStorageSpace = hasEnoughStorage(needSize);
        if (!hasStorageSpace) {
            APP.showDialog_OK(
                    APP.getString(R.string.no_storage),
                    APP.getString(R.string.storage_not_min_freeSpcae),
                    null,
                    null);
            return;
        }

        // 3：wifi
        final boolean tips2Download = (netType != 3) && needSize > CELLULAR_CONFIRM_SIZE_MB && task.mDownload_INFO.downloadStatus != 1;
        if (tips2Download) {
            APP.showDialog(APP.getString(R.string.download),
                    APP.getString(R.string.apk_download_tips),
                    R.array.apk_download_wifi_tips,
                    new IDefaultFooterListener() {
                        @Override
                        public void onEvent(int which, Object data) {
                            if (which == IDefaultFooterListener.EVENT_CANCEL) {
                                return;
                            }
                            // The dialog returns the file path passed as its data argument, which
                            // downloadFile uses to find the registered task.
                            if (IDefaultFooterListener.BUTTON_YES == which) {
                                downloadFile((String) data);
                            }
                        }
                    }, task.mDownload_INFO.filePathName);
        } else {
            startDownload(task.mDownload_INFO.filePathName);
        }
    }

    /**
     * Wraps parseSizeMb so that a malformed number such as "abcMB" yields 0 instead of an
     * exception.
     */
    public static double getDownloadSize(DownloadProperty task) {
        double needSize = 0;
        try {
            needSize = parseSizeMb(task.mShowSize);
        } catch (Exception e) {
        }
        return needSize;
    }

    /**
     * 判断设置sd卡空间是否可以下载
     */
    public static boolean hasEnoughStorage(double needSdcardMb) {
        // The free space reported by SdCardUtil is compared directly with the needed size; the
        // test is strict, so equal values count as not enough.
        double currentSdcardMb = SdCardUtil.getStorageFreeSpace();
        return currentSdcardMb > needSdcardMb ? true : false;
    }

    /**
     * Lowercases the text and converts it to megabytes by its unit suffix. Examples: "12.5MB"
     * gives 12.5, "512K" gives 0.5, "2m" gives 2. Any other ending, such as "1.2G" or a bare
     * number, returns 0, and a non-numeric prefix throws NumberFormatException.
     */
    public static double parseSizeMb(String mShowSize) {
        if (StringUtil.isEmptyNull(mShowSize)) {
            return 0d;
        }

        mShowSize = mShowSize.toLowerCase();
        // "m" cannot match a string ending in "mb", since that ends in "b", and "k" cannot match
        // one ending in "kb", so the order of these checks does not change the result.
        if (mShowSize.endsWith("m")) {
            return Double.parseDouble(mShowSize.substring(0, mShowSize.length() - 1));
        }
        if (mShowSize.endsWith("mb")) {
            return Double.parseDouble(mShowSize.substring(0, mShowSize.length() - 2));
        }
        if (mShowSize.endsWith("k")) {
            return Double.parseDouble(mShowSize.substring(0, mShowSize.length() - 1)) / 1024;
        }
        if (mShowSize.endsWith("kb")) {
            return Double.parseDouble(mShowSize.substring(0, mShowSize.length() - 2)) / 1024;
        }
        return 0;
    }

    /**
     * Acts as a toggle: a task for this path at status 1 is paused, and any other case goes
     * through the full add checks, which may install, refuse or start it.
     */
    public static final synchronized void pause(Context context, DownloadProperty task) {
        if (task == null) {
            return;
        }
        String filePathName = task.getFilePath();
        DownloadProperty oldTask = FileDownloadManager.getInstance().getProperty(filePathName);
        if (oldTask != null && oldTask.mDownload_INFO.downloadStatus == 1) {
            FileDownloadManager.getInstance().pause(filePathName);
        } else {
            add(context, task);
        }
    }

    /**
     * Target of the cellular confirmation dialog; it starts the task already registered under that
     * path.
     */
    public static void downloadFile(String filePathName) {
        startDownload(filePathName);
    }

    /**
     * 自动容器下载
     */
    public static final void onParserAutoDownload(String result) {
        // Expects a JSON array of objects with optional startTime, endTime, autoDswitch (default
        // 1), AppData and Url. When autoDswitch is 1 and both times are set, the entry is kept
        // only inside that window. Entries with any other autoDswitch become manual tasks and are
        // added only if the manager already has a task at their path, so they can update a task
        // but not create one. An unparsable array leaves only the log line.
        try {
            LOG.I("LOG", "onParserAutoDownload:" + result);
            if (StringUtil.isEmptyNull(result)) {
                return;
            }
            JSONArray jArr = new JSONArray(result);
            int size = jArr.length();
            for (int i = 0; i < size; i++) {
                JSONObject json = jArr.optJSONObject(i);
                if (json == null) {
                    continue;
                }

                String startTime = json.optString("startTime", "");
                String endTime = json.optString("endTime", "");
                int switchOn = json.optInt("autoDswitch", 1);

                /**解析是否能够在指定时间内下载*/
                if (switchOn == 1 && !startTime.equalsIgnoreCase("") && !endTime.equalsIgnoreCase("")) {
                    long lStartTime = DATE.getDateLong(startTime);
                    long lEndTime = DATE.getDateLong(endTime);
                    long currTime = System.currentTimeMillis();
                    /**去除不能下载的项*/
                    if (currTime < lStartTime || currTime > lEndTime) {
                        continue;
                    }
                }

                JSONObject appData = json.optJSONObject("AppData");
                String defaultUrl = json.optString("Url", "");

                DownloadProperty task = ApkInfoParser.onParserApk(appData, defaultUrl);
                if (task == null) {
                    continue;
                }
                task.mAutoDownload = switchOn == 1;

                // Equivalent to adding when the task is automatic, or when a task for its path
                // already exists.
                if ((!task.mAutoDownload && FileDownloadManager.getInstance().getProperty(task.getFilePath()) != null) || task.mAutoDownload) {
                    FileDownloadManager.getInstance().add(task);
                }
            }

            startAutoDownload();

        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 图书自动下载
     */
    public static void onParserAutoDownloadBook(String result) {
        // Does nothing in healthy mode and reads at most the first two entries. Entries are routed
        // by bookType and bookCatalog: type 27 is skipped; type 26, and type 2 without a catalog,
        // become manual tasks that are also stored as recommended books; a catalog with bookType 1
        // queues a manual header download plus a chapter pack request; everything else falls
        // through to a plain automatic file download. getJSONObject throws on a non-object entry,
        // which ends the loop and skips startAutoBookDownload.
        try {

            if (StringUtil.isEmptyNull(result) || DBUtils.isHealthyMode()) {
                return;
            }

            JSONArray jArr = new JSONArray(result);
            int size = jArr.length();

            for (int i = 0; i < size && i < 2; i++) {
                JSONObject json = jArr.getJSONObject(i);

                int bookId = json.optInt("bid");
                String fileName = json.optString("fileName");
                String bookName = json.optString("bookName");
                String defaultUrl = json.optString("url");
                String feeUnit = json.optString("feeUnit");
                String catalog = json.optString("bookCatalog");
                int booType = json.optInt("bookType");
                if (27 == booType) {
                    continue;
                }
                if (26 == booType) {
                    // The book id alone names the file; mType is set after the manager add and
                    // before insertRecommendBookToDB.
                    String sFilePathName = String.valueOf(bookId);
                    String filePath = FileDownloadManager.getFilePath(booType, sFilePathName);

                    DownloadProperty task = new DownloadProperty(9, filePath, 0, defaultUrl, "", sFilePathName, "", "", "", "", 0, bookName, true, null);
                    task.mAutoDownload = false;
                    FileDownloadManager.getInstance().add(task);

                    task.mType = 3;
                    ArrayList<DownloadProperty> arr = new ArrayList<DownloadProperty>();
                    arr.add(task);
                    FileDownloadManager.getInstance().insertRecommendBookToDB(arr, true);

                    continue;
                }

                if (TextUtils.isEmpty(bookName)) {
                    bookName = bookId + "";
                }
                if (StringUtil.isEmptyNull(catalog)) {
                    // This rereads the same bookType value as booType above.
                    int bookType = json.optInt("bookType");
                    if (2 == bookType) {
                        /**是否存在书架*/
                        if (PluginRely.isExistInBookshelf(bookId)) {
                            continue;
                        }
//	                    绘制型书籍
                        String sFilePathName = String.valueOf(bookId);
                        ExtInfo info = new ExtInfo();
                        info.add("bookId", String.valueOf(bookId));

                        String filePath = PATH.getPaintPath(sFilePathName, String.valueOf(-1));
                        bookName = bookName.replace(".epub", "");
                        DownloadProperty task = new DownloadProperty(9, filePath, 0, defaultUrl, "", bookName, "", "", "", "", 0, "", true, info);
                        task.mAutoDownload = false;
                        FileDownloadManager.getInstance().add(task);

                        task.mType = 2;
                        ArrayList<DownloadProperty> arr = new ArrayList<DownloadProperty>();
                        arr.add(task);
                        FileDownloadManager.getInstance().insertRecommendBookToDB(arr, true);
                        continue;
                    }
                } else {
                    BookCatalog bookCatalog = JSON.parseObject(catalog, BookCatalog.class);
                    if (bookCatalog != null && bookCatalog.bookType == 1) {
                        String name = PATH.getRealSerializedepubBookName(bookName);
                        String bookDir = PATH.getSerializedEpubBookDir(bookId);
                        String filePath = bookDir + name;
                        // The check uses canonical paths, so a name that resolves outside the
                        // book's directory, for example through ../ segments, is skipped.
                        if (!isInsideDir(bookDir, filePath)) {
                            continue;
                        }
                        //如果已经下载就退出
                        if (FILE.isExist(filePath)) {
                            continue;
                        }

                        // This task fetches only the header from the EPUB header URL; the chapters
                        // at defaultUrl are requested separately through dispatchChapPackDownload,
                        // with startIndex 1 and endIndex -1.
                        String headerUrl = URL.appendURLParam(URL.URL_EPUB_HEADER_DOWNLOAD + bookId);
                        ExtInfo extInfo = new ExtInfo();
                        extInfo.add("bookId", String.valueOf(bookId));
                        DownloadProperty task = new DownloadProperty(9, filePath, 0, headerUrl, "", bookName + "", "", "", "", "", 0, "", true, extInfo);
                        task.mAutoDownload = false;
                        FileDownloadManager.getInstance().add(task);
                        ChapPackFeeInfo chapInfo = new ChapPackFeeInfo();
                        chapInfo.bookName = fileName;
                        chapInfo.bookId = bookId;
                        chapInfo.downloadURL = defaultUrl;
                        chapInfo.startIndex = 1;
                        chapInfo.endIndex = -1;
                        ReadOrderDispatcher.getInstance().dispatchChapPackDownload(bookCatalog, 6, chapInfo);
                        continue;
                    }
                }
//                TXT文本的自动下载
                String filePath = PATH.getBookDir() + fileName;
                if (!isInsideDir(PATH.getBookDir(), filePath)) {
                    continue;
                }
                if (!FILE.isExist(filePath)) {
                    ExtInfo extInfo = new ExtInfo();
                    extInfo.add("bookId", String.valueOf(bookId));
                    DownloadProperty task2 = new DownloadProperty(9, filePath, 0, defaultUrl, "", bookName, "", "", "", "", 0, "", true, extInfo);
                    // Unlike the other book branches, this task is marked automatic.
                    task2.mAutoDownload = true;
                    FileDownloadManager.getInstance().add(task2);
                }
            }
            startAutoBookDownload();
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * getCanonicalPath removes . and .. segments and resolves symbolic links where the file system
     * allows; the target must then start with the base plus a separator. Example: base /books and
     * target /books2/a.txt fail, because /books/ is not a prefix. Any IOException counts as
     * outside.
     */
    private static boolean isInsideDir(String baseDir, String filePath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The first pass marks each non-null type-1 task whose file exists as status 4 and keeps every
     * non-null task; this marking happens even off Wi-Fi. The second pass, on Wi-Fi only, totals
     * the sizes of missing files and pauses tasks whose file exists but still shows status 1. The
     * third pass starts missing type-1 and type-7 tasks that are not already at status 1.
     */
    public static void processAutoDownloadList(ArrayList<DownloadProperty> arrTasks) {
        ArrayList<DownloadProperty> arrAutoDownload = new ArrayList<DownloadProperty>();
        int size = arrTasks != null ? arrTasks.size() : 0;
        for (int i = 0; i < size; i++) {
            DownloadProperty task = arrTasks.get(i);
            if (task == null)
                continue;
            if (task.mType == 1 && FILE.isExist(task.getFilePath())) {
                task.mDownload_INFO.downloadStatus = 4;
            }
            arrAutoDownload.add(task);
        }

        /**只在wifi下自动下载*/
        if (Device.getNetType() != 3) {
            return;
        }

        int length = arrAutoDownload.size();
        // The total starts at -1, so it stays exactly -1 when no missing file adds a size or every
        // added size is 0, and nothing is started then. Example: missing files of 3 MB and 5 MB
        // give 7.
        double totalDownloadSpace = -1;
        for (int i = 0; i < length; i++) {
            DownloadProperty item = arrAutoDownload.get(i);

            String sName = item.getFilePath();
            if (!FILE.isExist(sName)) {
                totalDownloadSpace += getDownloadSize(item);
            } else {
                if (item.mDownload_INFO.downloadStatus == 1) {
                    FileDownloadManager.getInstance().pause(item.getFilePath());
                }
            }
        }
        boolean canDownload = SdCardUtil.canDownloadApk(totalDownloadSpace);
        /**空间不够解析*/
        if (totalDownloadSpace == -1 || !canDownload) {
            return;
        }

        for (int i = 0; i < length; i++) {
            DownloadProperty item = arrAutoDownload.get(i);
            int type = item.mType;
            if (type == 1 ||
                    type == 7) {
                String sName = item.getFilePath();
                boolean isExist = FILE.isExist(sName);
                if (!isExist && item.mDownload_INFO.downloadStatus != 1) {
                    sAutoDownloading = true;
                    startDownload(item.getFilePath());
                }
            }
        }
    }

    /**
     * Callback target for FileDownloadListLoader results; it forwards them unchanged to
     * processAutoDownloadList.
     */
    public static void autoDownloadList(ArrayList<DownloadProperty> arrTasks) {
        processAutoDownloadList(arrTasks);
    }

    /**
     * Reads plugin entries with type, version, downloadType, downloadUrl and a comma-separated
     * package_name. Entries without a version are skipped. The rest are queued as automatic type-8
     * tasks at the plugin's zip path when the plugin belongs to this apk and the server version is
     * above both the installed and the default version. A non-numeric version throws, which ends
     * the loop without calling startAutoPluginDownload.
     */
    public static final void onParserAutoDownloadPlug(String result) {
        try {
            if (StringUtil.isEmptyNull(result)) {
                return;
            }
            JSONArray jArr = new JSONArray(result);
            int size = jArr.length();
            for (int i = 0; i < size; i++) {
                JSONObject json = jArr.getJSONObject(i);

                String sType = json.optString("type", "");
                String sVersion = json.optString("version", "");
                if (TextUtils.isEmpty(sVersion)) {
                    continue;
                }
                String downloadtype = json.optString("downloadType", "");
                String sUrl = json.optString("downloadUrl", "");

                String packname = json.optString("package_name");
                ArrayList<String> arrPack = null;
                if (packname != null && packname.length() > 0) {
                    String[] pack = packname.split(",");
                    if (pack != null && pack.length > 0) {
                        arrPack = new ArrayList<String>();
                        Collections.addAll(arrPack, pack);
                    }
                }

                /**下载插件不存在才下载*/
                if (PluginInstaller2.isPluginPertainToThisApk(sType, arrPack)) {
                    ConcurrentHashMap<String, PluginConfig2> mPluginMap = PluginManager.getInstalledPlugin();
                    HashMap<String, Double> mDefaultMap = PluginManager.getDefaultPlugin();
                    /** 插件未安装 & 当前插件版本小于自动下载列表中的版本时下载*/
                    boolean isCanDownload = (mPluginMap == null || mPluginMap.get(sType) == null || mPluginMap.get(sType).getVersion() < Double.valueOf(sVersion))
                            && (mDefaultMap == null || mDefaultMap.get(sType) == null || mDefaultMap.get(sType).doubleValue() < Double.valueOf(sVersion));
                    //该渠道下不自动下载热修复
                    boolean isHotFix = "hotfix_class".equals(sType);

                    if (isHotFix) {
                        // hotfix_class is skipped only when Device.getP3() equals this fixed
                        // value; otherwise it is handled like any other plugin.
                        isHotFix = Device.getP3().equals("17060103");

                    }

                    if (isCanDownload && !isHotFix) {
                        ExtInfo fileInforExt = new ExtInfo();
                        fileInforExt.add("downloadtype", downloadtype);
                        String sFilePathName = PluginUtil.getZipPath(sType);
                        // The plugin directory is created before the task is added, so the zip
                        // path has an existing parent.
                        FILE.createDir(PluginUtil.getPlugDir(sType));

                        DownloadProperty task = new DownloadProperty(8, sFilePathName, 0, sUrl, "", sType, "", "", "", "", Double.valueOf(sVersion), "", true, fileInforExt);
                        task.mAutoDownload = true;
                        FileDownloadManager.getInstance().add(task);
                    }
                }
            }

            startAutoPluginDownload();
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Runs the plugin and book passes first, then handles type-6 tasks. Off Wi-Fi, only .diff
     * files whose ext info passes isDownloadIReader are counted and started, and other tasks at
     * status 1 are paused; on Wi-Fi every task is counted. The same -1 starting total as in
     * processAutoDownloadList blocks all starts when nothing is counted.
     */
    public static final void startAutoDownload() {
        LOG.I("LOG", "startAutoDownload startAutoDownload");
        /**启动自动下載插件*/
        startAutoPluginDownload();
        /**启动自动下载图书*/
        startAutoBookDownload();

        int length = 0;
        double totalDownloadSpace = -1;
        int netType = Device.getNetType();

        ArrayList<DownloadProperty> arrAuto = FileDownloadManager.getInstance().getFileAutoDownloadPropertys(6);
        length = arrAuto != null ? arrAuto.size() : 0;
        for (int i = 0; i < length; i++) {
            DownloadProperty item = arrAuto.get(i);
            ExtInfo extInfo = item.mFileInforExt;
            if (extInfo != null && extInfo.isDownloadIReader() && item.getFilePath().endsWith(".diff")) {
                totalDownloadSpace += getDownloadSize(item);
            } else if (netType == 3) { // wifi下下载所有,流量下载diff
                totalDownloadSpace += getDownloadSize(item);
            } else {
                if (item.mDownload_INFO.downloadStatus == 1) {
                    FileDownloadManager.getInstance().pause(item.getFilePath());
                }
            }
        }

        boolean canDownload = SdCardUtil.canDownloadApk(totalDownloadSpace);
        /** 空间不够解析*/
        if (totalDownloadSpace == -1 || !canDownload) {
            return;
        }

        Context ctx = APP.getAppContext();
        if (ctx == null) {
            return;
        }
        for (int i = 0; i < length; i++) {
            DownloadProperty item = arrAuto.get(i);
            String sFilePathName = item.getFilePath();

            /**先判断有没有下载过*/
            boolean isExist = FILE.isExist(sFilePathName);
            if (isExist) {
                continue;
            }
            // This mirrors the sizing rule above: a flagged .diff may start on any connection,
            // anything else only on Wi-Fi.
            if ((item.mFileInforExt.isDownloadIReader() && sFilePathName.endsWith(".diff")) || netType == 3) {
                if (item.mDownload_INFO.downloadStatus != 1) {
                    // 该版本已安装的diff包不下载
                    if (sFilePathName == null || !sFilePathName.endsWith(".diff") ||
                            !FILE.isExist(sFilePathName.substring(0, sFilePathName.lastIndexOf(".diff")))) {
                        if (!ApkUtils.isInstalled(ctx, item.mFileInforExt.getPackName(), item.mFileInforExt.getVersionCode()))
                            startDownload(sFilePathName);
                    }
                }
            }
        }
    }

    /**
     * 启动自动下载所有未下载的图书
     */
    public static void startAutoBookDownload() {
        // Starts every type-9 task, the code the book parser uses, whose file is absent and whose
        // status is not 1; unlike the other passes, there is no network check.
        int length = 0;
        ArrayList<DownloadProperty> arrAuto = FileDownloadManager.getInstance().getFileAutoDownloadPropertys(9);
        length = arrAuto != null ? arrAuto.size() : 0;
        Context ctx = APP.getAppContext();
        if (ctx == null) {
            return;
        }
        for (int i = 0; i < length; i++) {
            DownloadProperty item = arrAuto.get(i);
            String sFilePathName = item.getFilePath();

            /**先判断有没有下载过*/
            boolean isExist = FILE.isExist(sFilePathName);
            if (isExist) {
                continue;
            }
            if (item.mDownload_INFO.downloadStatus != 1) {
                startDownload(sFilePathName);
            }
        }
    }

    /**
     * 自动下载插件
     */
    public static final void startAutoPluginDownload() {
        // For each type-8 task, a zip already on disk is installed when its metadata version is at
        // least the task's version and above both the installed and default versions; otherwise
        // the zip is deleted. Tasks that were installed, or whose version is not above the
        // installed or default one, are cancelled; the others start unless already at status 1.
        // -1.0 stands for no installed or default version.
        int length = 0;
        ArrayList<DownloadProperty> arrAuto = FileDownloadManager.getInstance().getFileAutoDownloadPropertys(8);
        length = arrAuto != null ? arrAuto.size() : 0;

        Context ctx = APP.getAppContext();
        if (ctx == null) {
            return;
        }

        for (int i = 0; i < length; i++) {
            DownloadProperty item = arrAuto.get(i);
            String sFilePathName = item.getFilePath();
            boolean isOutDate = false;

//			获取插件当前安装版本
            Double currentVersion = new Double(-1.0);
            // 插件map的key是类型
            if (PluginManager.getInstalledPlugin().containsKey(item.mFileName)) {
                currentVersion = PluginManager.getInstalledPlugin().get(item.mFileName).getVersion();
            }

            // 获取默认插件的版本号
            Double defaultVersion = new Double(-1.0);
            // 默认插件map的key是类型
            if (PluginManager.getDefaultPlugin().containsKey(item.mFileName)) {
                defaultVersion = PluginManager.getDefaultPlugin().get(item.mFileName);
            }

            /**先判断文件是否存在，有文件先进行安装*/
            boolean isExist = FILE.isExist(sFilePathName);
            if (isExist) {
                // The install decision uses the zip's own metadata, read by plugin type name, as
                // well as the task's recorded version.
                PluginInstaller2 plugin = (PluginInstaller2) PluginFactory.createPlugin(item.mFileName);
                PluginConfig2 pluginInof = plugin.getPluginMeta();
                if (pluginInof != null && pluginInof.getVersion() >= item.mVersion
                        && ((pluginInof.getVersion() > defaultVersion) && (pluginInof.getVersion() > currentVersion))) {
                    PluginInstaller.getInstance().install(plugin, item);
                    isOutDate = true;
                } else {
                    FILE.deleteFileSafe(new File(sFilePathName));
                }
            }

            // currentVersion was read before any install above, so this comparison uses the
            // version that was installed earlier.
            if ((item.mVersion <= currentVersion)
                    || item.mVersion <= defaultVersion) {
                isOutDate = true;
            }

            if (isOutDate) {
                FileDownloadManager.getInstance().cancel(item.getFilePath(), true);
            } else if (item.mDownload_INFO.downloadStatus != 1) {
                startDownload(sFilePathName);

            }

        }
    }

    /**
     * Allowed only when the general config enables automatic font download, an app context exists
     * and the connection is Wi-Fi.
     */
    public static boolean isAutoDownloadFontAllowed() {
        boolean isAutoDownloadFontAllowed = ConfigMgr.getInstance().getGeneralConfig().mAutoDownloadFont;
        if (!isAutoDownloadFontAllowed) {
            return false;
        }
        Context mContext = APP.getAppContext();
        if (null == mContext) {
            return false;
        }
        int nettype = Device.getNetType();
        if (nettype != 3) {
            return false;
        }
        return true;
    }

    public static final void startAutoSFDownloadDelay() {
        // Until the font list flag is stored, every type-1 task is cancelled first, so none of the
        // local list's tasks remain. Then, if allowed, startAutoSFDownload runs after 3 * 60 *
        // 1000 = 180000 ms with the flag as it was read before the delay.
        final boolean isFontListLoaded = SPHelperTemp.getInstance().getBoolean("KEY_FONT_LIST", false);

        if (!isFontListLoaded) {
//          读取本地字库列表
            ArrayList<DownloadProperty> arrTasks = FileDownloadManager.getInstance().getFileAutoDownloadPropertys(1);
            if (arrTasks != null && arrTasks.size() > 0) {
                for (int index = 0; index < arrTasks.size(); index++) {
                    DownloadProperty task = arrTasks.get(index);
                    if (task != null && task.mDownload_INFO != null) {
                        FileDownloadManager.getInstance().cancel(task.mDownload_INFO.filePathName, true, false);
                    }
                }

            }
        }
        if (!isAutoDownloadFontAllowed()) {
            return;
        }
        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AutoDownloadHelper.startAutoSFDownload(isFontListLoaded);
            }
        }, 3 * 60 * 1000L);
    }

    /**
     * @param isFontListLoaded 为true时先下载用本地缓存的版本，从API获取到FONTLIST后做更新工作
     */
    public static final void startAutoSFDownload(boolean isFontListLoaded) {
        // With no stored flag, or an empty type-1 list, fonts come from loadFontList; otherwise
        // the type-1 list is processed. The type-7 list is handled the same way, except that an
        // empty list is fetched only on Wi-Fi. Each fetch reports through autoDownloadList.
        if (!isFontListLoaded) {
            loadFontList();
        } else {
            ArrayList<DownloadProperty> arrTasks = FileDownloadManager.getInstance().getFileAutoDownloadPropertys(1);
            int size = arrTasks != null ? arrTasks.size() : 0;
            if (size == 0) {
                loadFontList();
            } else {
                processAutoDownloadList(arrTasks);
            }
        }
        ArrayList<DownloadProperty> arrTasks = FileDownloadManager.getInstance().getFileAutoDownloadPropertys(7);
        int size = arrTasks != null ? arrTasks.size() : 0;
        if (size == 0) {
            if (Device.getNetType() != 3) {
                return;
            }
            FileDownloadListLoader loader = new FileDownloadListLoader(new FileDownloadListLoader.LoadListener() {
                @Override
                public void onLoadFinish(int type, ArrayList<DownloadProperty> arrTasks) {
                    autoDownloadList(arrTasks);
                }
            });

            loader.load(7, true);
        } else {
            // 下载list中的东西
            processAutoDownloadList(arrTasks);
        }
    }

    /**
     * Loads the type-1 list and stores the flag only after the callback has processed it;
     * startAutoSFDownloadDelay and startAutoSFDownload check that flag.
     */
    public static void loadFontList() {
        FileDownloadListLoader loader = new FileDownloadListLoader(new FileDownloadListLoader.LoadListener() {
            @Override
            public void onLoadFinish(int type, ArrayList<DownloadProperty> arrTasks) {
                autoDownloadList(arrTasks);
                //存储FONTLIST已经获取
                SPHelperTemp.getInstance().setBoolean("KEY_FONT_LIST", true);
            }
        });
        loader.load(1, true);
    }

    /**
     * Replaces a plugin task with a new automatic one that has the same zip path, name and version
     * but downloads from updateURL in its ext info. isDiffUpdate is removed from that same ExtInfo
     * object, which the new task then shares. The old task is cancelled before the new one is
     * added at the same path, and startAutoPluginDownload then handles it.
     */
    public static void setNewAllPluginURL(DownloadProperty rootTask) {
        FileDownloadManager.getInstance().cancel(rootTask.getFilePath(), true);

        rootTask.mFileInforExt.remove("isDiffUpdate");
        String newURL = rootTask.mFileInforExt.get("updateURL");

        DownloadProperty task = new DownloadProperty(8, PluginUtil.getZipPath(rootTask.mFileName), 0, newURL, "", rootTask.mFileName, "", "", "", "", rootTask.mVersion, "", true, rootTask.mFileInforExt);
        task.mAutoDownload = true;
        FileDownloadManager.getInstance().add(task);

        startAutoPluginDownload();
    }

    /**
     * 启动下载
     */
    public static void startDownload(String sFilePathName) {

        // Only paths already added to the manager can start; an unknown path or a missing app
        // context is ignored without notice. After the start, a user-requested task may also open
        // the plugin download.
        Context ctx = APP.getAppContext();
        DownloadProperty task = FileDownloadManager.getInstance().getProperty(sFilePathName);
        if (ctx == null || task == null) {
            return;
        } else {
            FileDownloadManager.getInstance().start(task.mDownload_INFO.filePathName);
            startPluginDownloadIfNeeded(task);
        }
    }

    /**
     * Only tasks not marked automatic, whose ext info asks for the download manager, open
     * Plugin.startDownload on the current activity, so automatic downloads never do.
     */
    public static void startPluginDownloadIfNeeded (DownloadProperty task) {
        if (task != null
                && task.mFileInforExt != null
                && task.mFileInforExt.is2DownloadManager()
                && !task.mAutoDownload
        ) {
            //打开插件下载
            Plugin.startDownload(APP.getCurrActivity(), null);
        }
    }
}
