/*
 * Turns incoming reader links into book downloads, book opening, web page launches or a login
 * screen. onHandler and onNewHandler read a Base64-encoded JSON payload from the intent URI and
 * dispatch on its Action to handleWeixinRead, handleWeixinDownload or handleWeixinOnline.
 * onNewHandler can also pass the command to a JavaScript action runner, or route hybrid login
 * links to startLogin. Download metadata, either fetched over HTTP or passed inline, goes through
 * handleDownloadInfo into a DownloadInfo2 and then to startDownload. showBookExistsDialog asks
 * before an existing copy is replaced.
 */
package unnamed;

import com.torbedor.net.HttpChannel;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.core.serializedEpub.bean.BookCatalog;
import com.torbedor.iReader.core.serializedEpub.bean.ChapPackFeeInfo;
import com.torbedor.iReader.local.filelocal.LocalBookFragment;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.util.HashMap;

import org.json.JSONObject;

public class ReadLinkHandler {
    public ReadLinkHandler() {
    }

    /**
     * onHandler accepts only the first scheme and onNewHandler only the second, each compared
     * case-insensitively.
     */
    public static final String SCHEME_ANDROID_READER = "androidzhangyueireader";
    public static final String SCHEME_READER = "zhangyueireader";
    public static final String HYBRID = "hybrid";
    /**
     * Set to true just before startLogin is called for a hybrid author/login link; otherwise
     * changed through setWebLogin.
     */
    public static boolean webLogin = false;

    /**
     * wrapped means the fields sit under a Data object, as in the HTTP reply fetched by
     * handleWeixinDownload; otherwise the object holds them directly. Any parse or lookup failure
     * reaches the catch, which logs it and shows the download-failure toast.
     */
    public static void handleDownloadInfo(final String json, final boolean wrapped) {
        try {
            JSONObject data;
            if (wrapped) {
                JSONObject root = new JSONObject(json);
                data = root.optJSONObject("Data");
            } else {
                data = new JSONObject(json);
            }

            final ReadLinkHandler.DownloadInfo2 info = new ReadLinkHandler.DownloadInfo2();
            // Integer.valueOf throws when FileId is absent or not a decimal integer, and the catch
            // turns that into the failure toast.
            info.fileId = Integer.valueOf(data.optString("FileId"));
            info.fileName = data.optString("FileName");
            info.downloadUrl = data.optString("DownloadURL");
            // A URL that fails urlCheck ends the flow with no toast and without hiding the
            // progress dialog.
            if (!AppSecurityUtils.urlCheck(info.downloadUrl)) {
                return;
            }

            info.downloadUrl = AppSecurityUtils.replaceHttpToHttps(info.downloadUrl);
            info.chapterId = data.optInt("ChapterId");
            info.version = data.optInt("Version");
            // getDrmAuth defaults to true when the key is absent.
            info.getDrmAuth = data.optBoolean("getDrmAuth", true);
            // The emptiness check runs on the URL after the https rewrite.
            if (StringUtil.isEmptyNull(info.downloadUrl)) {
                showDownloadFail();
                return;
            }

            info.needsPack = false;
            int type = data.optInt("Type");
            // When parsing yields no catalog, needsPack stays false and the book path checks below
            // decide the outcome.
            info.catalog = JSON.parseObject(data.optString("bookCatalog"), BookCatalog.class);
            if (info.catalog != null) {
                // Cartoon resources are recorded through CartoonUtil and signalled with message
                // 10110 instead of being downloaded here.
                if (CartoonUtil.isResCartoon(info.catalog.type)) {
                    CartoonUtil.insert(String.valueOf(info.fileId), 1, 1);
                    APP.hideProgressDialog();
                    APP.sendEmptyMessage(10110);
                    return;
                }

                // A pack download is chosen only for catalog bookType 1 with Type 2 or 5; for
                // example, bookType 1 with Type 5 gives true, and bookType 1 with Type 1 gives
                // false.
                info.needsPack = info.catalog.bookType == 1 && (type == 2 || type == 5);
            }

            info.notifyOnStart = false;
            // Pack downloads skip the existing-book checks and go straight to startDownload.
            if (info.needsPack) {
                startDownload(info);
                return;
            }

            String bookPath = PATH.getBookDir() + AppSecurityUtils.getFileName(info.fileName);
            // The shelf lookup is keyed by the target path in the book directory, the same path
            // startDownload uses for its task.
            BookItem bookItem = DBAdapter.getInstance().queryBook(bookPath);
            // A row with mDownStatus 0 brings up the replace dialog with that row's id; any other
            // status resumes the download through startDownload.
            if (bookItem != null) {
                if (bookItem.mDownStatus == 0) {
                    showBookExistsDialog(true, bookItem.mID, info);
                } else {
                    startDownload(info);
                }

                return;
            }

            // A file on disk with no database row also brings up the dialog, with -1 meaning there
            // is no shelf item to remove.
            if (FILE.isExist(bookPath)) {
                showBookExistsDialog(false, -1L, info);
                return;
            }

            // Only a brand-new download sets notifyOnStart, which makes startDownload send message
            // 8005 after queuing the task.
            info.notifyOnStart = true;
            startDownload(info);
        } catch (Exception e) {
            LOG.e(e);
            showDownloadFail();
        }

    }

    /**
     * When Command.Data.URL is present, the metadata is fetched over HTTP and passed to
     * handleDownloadInfo as wrapped JSON. When there is no Command object, the given JSON is
     * itself treated as unwrapped metadata. A Command without Data returns with nothing done.
     */
    public static void handleWeixinDownload(JSONObject json) {
        try {
            JSONObject command = json.optJSONObject("Command");
            if (command != null) {
                JSONObject data = command.optJSONObject("Data");
                if (data != null) {
                    String url = data.optString("URL");
                    if (!AppSecurityUtils.urlCheck(url)) {
                        return;
                    }

                    url = AppSecurityUtils.replaceHttpToHttps(url);
                    if (StringUtil.isEmptyNull(url)) {
                        return;
                    }

                    final HttpChannel channel = new HttpChannel();
                    // Event 0 reports failure and event 5 delivers the reply body; case 5 then
                    // reaches default, which only breaks, so other events are ignored.
                    channel.setOnHttpEventListener((source, event, result) -> {
                        switch(event) {
                            case 0:
                                onDownloadInfoFailed();
                                break;
                            case 5:
                                if (result != null) {
                                    onDownloadInfoLoaded((String)result, true);
                                }
                            default:
                                break;
                        }

                    });
                    channel.getUrlString(URL.appendURLParamNoSign(url));
                    // The progress dialog is shown after the request is issued; cancelling it
                    // cancels the channel and the front read-order task.
                    APP.showProgressDialog(APP.getString(R.string.dealing_tip), new APP.OnProgressCancelListener() {
                        public void onCancel(Object data) {
                            channel.cancel();
                            ReadOrderTaskManager.getInstance().cancelFrontTask();
                        }
                    });
                }

                return;
            }

            handleDownloadInfo(json.toString(), false);
        } catch (Exception e) {
            showDownloadFail();
        }

    }

    /**
     * Opens the url field only if it passes urlCheck, after forcing https and appending unsigned
     * parameters; otherwise nothing happens.
     */
    public static void handleWeixinOnline(JSONObject json) {
        String url = json.optString("url", "");
        if (AppSecurityUtils.urlCheck(url)) {
            url = URL.appendURLParamNoSign(AppSecurityUtils.replaceHttpToHttps(url));
            SchemeUtil2.startURL(url, "");
        }

    }

    /**
     * A bookId of 0 yields an empty string; otherwise the book id, current user name and device
     * fields are appended as query parameters to the share base URL.
     */
    public static String getShareURL(int bookId) {
        return bookId == 0 ? "" : URL.URL_WEIXIN_SHARE + "&bid=" + bookId + "&shareusr=" + Account.getInstance().getUserName() + "&p2=" + Device.p2 + "&p3=" + Device.APP_UPDATE_VERSION + "&fid=41&ref=bokkshelf";
    }

    /**
     * Opens the book from its local file when it exists. Otherwise it starts a whole-book download
     * for Type 1 or a single-chapter download for Type 2, which is the default; any other Type
     * returns after the storage checks. Exceptions are only logged, with no toast.
     */
    public static void handleWeixinRead(JSONObject jsonObject) {
        String resourceName = "";
        try {
            String fileName = jsonObject.optString("FileName", "");
            String bookPath = PATH.getBookDir() + AppSecurityUtils.getFileName(fileName);
            int fileId = jsonObject.optInt("FileId");
            String downloadUrl = jsonObject.optString("DownloadURL");
            if (AppSecurityUtils.urlCheck(downloadUrl)) {
                downloadUrl = AppSecurityUtils.replaceHttpToHttps(downloadUrl);
                int version = jsonObject.optInt("Version");
                boolean getDrmAuth = jsonObject.optBoolean("getDrmAuth", true);
                int type = jsonObject.optInt("Type", 2);
                int chapterIndex = -1;
                // For Type 2, ChapterId becomes a zero-based index: ChapterId 5 gives 4, and a
                // missing ChapterId gives -1, the same value other types keep.
                if (type == 2) {
                    chapterIndex = jsonObject.optInt("ChapterId", 0);
                    chapterIndex += -1;
                }

                JSONObject catalog = jsonObject.optJSONObject("bookCatalog");
                int resourceType;
                int resourceId;
                int resourceVersion;
                // The catalog fields feed the whole-book download parameters; any missing part
                // leaves its value at 0, and resourceName stays empty.
                if (catalog != null) {
                    JSONObject catalogData = catalog.optJSONObject("data");
                    resourceType = catalog.optInt("type");
                    if (catalogData != null) {
                        resourceName = catalogData.optString("genreName");
                        resourceId = catalogData.optInt("genreId");
                        resourceVersion = catalogData.optInt("orderId");
                    } else {
                        resourceVersion = 0;
                        resourceId = 0;
                    }
                } else {
                    resourceType = 0;
                    resourceVersion = 0;
                    resourceId = 0;
                }

                // An already-queued whole-book task for this path only shows a toast and returns.
                if (DownloadTaskManager6.getInstance().isHaveTask(bookPath)) {
                    APP.showToast(APP.getString(R.string.book_download_complete_tip));
                    return;
                }

                // a book that failed to open before is deleted and downloaded again
                if (FILE.isExist(bookPath) && FILE.isExist(PATH.getBookNameCheckOpenFail(bookPath))) {
                    // Deleting the book makes the existence check below fail, so the flow
                    // continues to a fresh download.
                    FILE.delete(PATH.getBookCachePathNamePostfix(bookPath));
                    FILE.delete(bookPath);
                }

                // A book already on disk is opened at chapterIndex instead of being downloaded.
                if (FILE.isExist(bookPath)) {
                    DownloadTaskManager4.sendOpenBookMSG(bookPath, chapterIndex, true);
                    return;
                }

                if (!StorageUtil.hasSdcard()) {
                    APP.showToast(APP.getString(R.string.tip_sdcard_error));
                    return;
                }

                if (!StorageUtil.hasFreeSpace()) {
                    APP.showToast(APP.getString(R.string.storage_not_min_freeSpcae));
                    return;
                }

                // Type 1 goes on to the whole-book download after this block, Type 2 handles one
                // chapter, and other types return.
                if (type != 1) {
                    if (type != 2) {
                        return;
                    }

                    // When BookChapterManager reports no download is needed, the book opens with
                    // false as the last argument, unlike the true used for an on-disk file above.
                    if (!BookChapterManager.needDownloadChap(bookPath, chapterIndex)) {
                        DownloadTaskManager4.sendOpenBookMSG(bookPath, chapterIndex, false);
                        return;
                    }

                    // Chapter tasks are keyed by a path built from fileId and chapterIndex, so a
                    // repeat request for the same chapter only shows a toast.
                    String chapPathName = PATH.getChapPathName(fileId, chapterIndex);
                    if (DownloadTaskManager4.getInstance().isHaveTask(chapPathName)) {
                        APP.showToast(R.string.book_download_complete_tip);
                        return;
                    }

                    String taskName = DownloadTaskManager4.getInstance().startTask(fileId, chapterIndex, bookPath, "", downloadUrl);
                    DownloadTaskManager4.showTaskProgressDialog(APP.getString(R.string.opening_tip), taskName);
                    return;
                }

                HashMap<String, Object> params = new HashMap<>();
                params.put("getDRMAuth", getDrmAuth);
                params.put("bookVersion", version);
                params.put("resourceName", resourceName);
                params.put("resourceId", resourceId);
                params.put("resourceType", resourceType);
                params.put("resourceVersion", resourceVersion);
                // The progress dialog appears only if the new task is running or waiting. Those
                // checks use the returned task name, while the dialog is keyed by bookPath.
                String taskName = DownloadTaskManager6.getInstance().startTask(fileId, bookPath, 0, "", downloadUrl, params);
                if (DownloadTaskManager6.getInstance().isTaskRun(taskName) || DownloadTaskManager6.getInstance().isTaskWaiting(taskName)) {
                    DownloadTaskManager6.showTaskProgressDialog(APP.getString(R.string.opening_tip), bookPath);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }

    }

    /**
     * Has two paths. One dispatches a pack download on the UI thread through ReadOrderDispatcher;
     * the other queues a whole-book task in DownloadTaskManager6, resuming it if it is already
     * queued. bookName drops the extension, so "story.epub" gives "story"; fileName must contain a
     * dot, since lastIndexOf otherwise returns -1 and substring throws.
     */
    public static void startDownload(final ReadLinkHandler.DownloadInfo2 info) {
        final String bookName = info.fileName.substring(0, info.fileName.lastIndexOf("."));
        if (info.needsPack) {
            final ChapPackFeeInfo feeInfo = new ChapPackFeeInfo();
            feeInfo.bookName = AppSecurityUtils.getFileName(info.fileName);
            feeInfo.bookId = info.fileId;
            feeInfo.startIndex = info.chapterId;
            feeInfo.downloadURL = info.downloadUrl;
            IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                public void run() {

                    // The pack path reports only failure, as a toast naming the book; it does not
                    // hide the progress dialog here.
                    ReadOrderDispatcher.getInstance().dispatchChapPackDownload(info.catalog, 4, feeInfo, new UpdateCallback() {
                        public void update(ObserverList source, boolean success, Object data) {
                            if (!success) {
                                APP.showToast(bookName + APP.getString(R.string.download_fail));
                            }

                        }
                    }, null);
                }
            });
            return;
        }

        // The caller's progress dialog is dismissed before the task is touched.
        APP.hideProgressDialog();
        String bookPath = PATH.getBookDir() + AppSecurityUtils.getFileName(info.fileName);
        // An existing task for this path is restarted only if it is not running, and its
        // parameters are left as they were.
        if (DownloadTaskManager6.getInstance().isHaveTask(bookPath)) {
            if (!DownloadTaskManager6.getInstance().isTaskRun(bookPath)) {
                DownloadTaskManager6.getInstance().startTask(bookPath);
            }
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("getDRMAuth", info.getDrmAuth);
            params.put("bookVersion", info.version);
            // Resource fields are added only when both the catalog and its resource info are
            // present.
            if (info.catalog != null && info.catalog.catalogResInfo != null) {
                params.put("resourceName", info.catalog.catalogResInfo.resourceName);
                params.put("resourceId", info.catalog.catalogResInfo.resourceId);
                params.put("resourceType", info.catalog.type);
                params.put("resourceVersion", info.catalog.catalogResInfo.resourceVersion);
            }

            // This path signs the URL with appendURLParam, whereas the link handlers use
            // appendURLParamNoSign.
            DownloadTaskManager6.getInstance().startTask(info.fileId, bookPath, 0, "", URL.appendURLParam(info.downloadUrl), params);
            if (info.notifyOnStart) {
                Message message = new Message();
                message.what = 8005;
                APP.sendMessage(message);
            }
        }

        // The toast follows both the resume and new-task paths, but not the pack path, which has
        // already returned.
        APP.showToast(bookName + APP.getString(R.string.book_download_complete_tip));
    }

    public static boolean isWebLogin() {
        return webLogin;
    }

    /**
     * ClickGuard drops calls made in quick succession under the "loginonclick" key. The web view's
     * Activity is preferred, then the current activity, and then that activity's parent when there
     * is one; the result returns under request code 8451.
     */
    public static void startLogin(CustomWebView webView, String data, Object... args) {
        if (ClickGuard.avoidQuickClick("loginonclick")) {
            return;
        }
        Activity activity;
        if (webView != null && webView.getContext() instanceof Activity) {
            activity = (Activity)webView.getContext();
        } else {
            activity = APP.getCurrActivity();
        }

        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("data", data);
        PluginRely.setGotoThirdApp(activity, true);
        // LauncherBy is set to JSAuthor only when no extra args are passed. With args, it is set
        // only when the first one is ORDER, so any other first arg leaves it unset.
        if (args != null && args.length >= 1) {
            if (args[0] == AccountEntryType.ORDER) {
                intent.putExtra("LauncherBy", AccountEntryType.ORDER);
            }
        } else {
            intent.putExtra("LauncherBy", AccountEntryType.JSAuthor);
        }

        activity.startActivityForResult(intent, 8451);
        Util.overridePendingTransition(activity, R.anim.push_bottom_in, R.anim.options_panel_out);
    }

    public static void showDownloadFail() {
        APP.hideProgressDialog();
        APP.showToast(APP.getString(R.string.download_fail));
    }

    /**
     * Handles only the first scheme: the text after the scheme separator is Base64-decoded into
     * JSON with Action and Data, and the three known actions are dispatched. Unknown actions are
     * ignored, and failures are only logged.
     */
    public static void onHandler(Intent intent) {
        try {
            Uri uri = intent.getData();
            String scheme = intent.getScheme();
            if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase(SCHEME_ANDROID_READER)) {
                String content = uri.toString();
                // scheme.length() + 3 skips the scheme and "://"; with a 6-letter scheme, the
                // payload starts at index 9.
                content = content.substring(scheme.length() + 3);
                // Flag 0 is Base64.DEFAULT.
                byte[] decoded = Base64.decode(content, 0);
                content = new String(decoded);
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                JSONObject json = new JSONObject(content);
                String action = json.optString("Action", "");
                JSONObject data = json.optJSONObject("Data");
                // APP.isWeixinOpen is set only for this action, before its handler runs.
                if (action.equalsIgnoreCase("weixin_read")) {
                    APP.isWeixinOpen = true;
                    handleWeixinRead(data);
                } else if (action.equalsIgnoreCase("weixin_download")) {
                    handleWeixinDownload(data);
                } else if (action.equalsIgnoreCase("weixin_online")) {
                    handleWeixinOnline(data);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }

    }

    /**
     * This overload is unrestricted: it passes Boolean.FALSE, so commands may reach the JavaScript
     * action runner.
     */
    public static void onNewHandler(CustomWebView webView, Intent intent, Object... args) {
        onNewHandler(webView, intent, Boolean.FALSE, args);
    }

    /**
     * Needs a network: when getNetType returns -1, it shows the network settings dialog and stops.
     * For the second scheme, the decoded Data is the command. Without a web view it is dispatched
     * like onHandler, with wifi book links sent to the local book page; with a web view, the
     * command goes to that view's JavaScript action when unrestricted. Other URIs containing the
     * hybrid marker are checked for the author/login path.
     */
    public static void onNewHandler(CustomWebView webView, Intent intent, Boolean restricted, Object... args) {
        try {
            if (Device.getNetType() == -1) {
                PushNotificationUtils.showNetSetingDialog(APP.getAppContext());
                return;
            }

            Uri uri = intent.getData();
            String scheme = intent.getScheme();
            String uriString = uri.toString();
            if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase(SCHEME_READER)) {
                String encoded = uriString.substring(scheme.length() + 3);
                byte[] decoded = Base64.decode(encoded, 0);
                String content = new String(decoded);
                if (StringUtil.isEmptyNull(content)) {
                    return;
                }

                // Data is read with optString and parsed again below, so it may be a nested JSON
                // object or a string holding one.
                String command = new JSONObject(content).optString("Data");
                if (webView == null) {
                    JSONObject commandJson = new JSONObject(command);
                    String action = commandJson.optString("Action", "");
                    JSONObject data = commandJson.optJSONObject("Data");
                    if (action.equalsIgnoreCase("weixin_read")) {
                        APP.isWeixinOpen = true;
                        handleWeixinRead(data);
                    } else if (action.equalsIgnoreCase("weixin_download")) {
                        handleWeixinDownload(data);
                    } else if (action.equalsIgnoreCase("weixin_online")) {
                        String url = data.optString("url", "");
                        if (QrCodeParser.isWifiSendBook(url)) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("IS_FROM_WIFISENDBOOK", true);
                            bundle.putString("WIFI_SERVER_URL", url);
                            PageRouter.startActivityOrFragmentForResult(true, APP.getCurrActivity(), PageRouter.makePageUrl(LocalBookFragment.class.getSimpleName()), bundle, -1, true);
                        } else {
                            handleWeixinOnline(data);
                        }
                    } else if (!restricted) {
                        (new JavascriptAction()).do_command(command);
                    } else if ("commonJump".equals(action) || "commonJump710".equals(action)) {
                        // Restricted callers may run only commonJump or commonJump710, and only to
                        // URLs that pass urlCheck. The jump is posted to the application handler,
                        // with the activity captured at this point.
                        try {
                            final String jumpUrl = commandJson.optJSONObject("Data").optString("url");
                            if (!AppSecurityUtils.urlCheck(jumpUrl)) {
                                return;
                            }
                            final Activity activity = APP.getCurrActivity();
                            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                public void run() {
                                    PageRouter.startActivityOrFragment(activity, jumpUrl, null);
                                }
                            });
                        } catch (Throwable t) {
                            LOG.e(t);
                        }
                    }
                } else if (!restricted) {
                    // In restricted mode with a web view, the command is dropped without any
                    // action.
                    webView.getJavascriptAction().do_command(command);
                    return;
                }
            } else if (uriString.toLowerCase().contains(HYBRID)) {
                // Takes the text from seven characters past the hybrid marker, skipping "hybrid/",
                // up to the first "?"; ".../hybrid/author/login?a=1" yields "author/login". A URI
                // without "?" makes substring throw, which the catch logs.
                String path = uriString.substring(uriString.indexOf(HYBRID) + 7, uriString.indexOf("?"));
                // Restricted callers also need the whole URI to pass urlCheck.
                if (restricted && !AppSecurityUtils.urlCheck(uriString)) {
                    return;
                }

                String url = AppSecurityUtils.replaceHttpToHttps(uriString);
                if (TextUtils.equals(path, "author/login")) {
                    webLogin = true;
                    startLogin(webView, url, args);
                    return;
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }

    }

    public static void setWebLogin(boolean value) {
        webLogin = value;
    }

    public static void onDownloadInfoFailed() {
        showDownloadFail();
    }

    public static void onDownloadInfoLoaded(String json, final boolean wrapped) {
        handleDownloadInfo(json, wrapped);
    }

    /**
     * Called by the dialog's replace button to rerun startDownload with the same info, keeping its
     * needsPack and notifyOnStart values.
     */
    public static void restartDownload(ReadLinkHandler.DownloadInfo2 info) {
        startDownload(info);
    }

    /**
     * Button 11 replaces the book. It removes the shelf item when bookId is a real id, cancels any
     * queued task, deletes the file, its cache and the database row, and then downloads again.
     * Other buttons do nothing, and inBookshelf only chooses the message text.
     */
    public static void showBookExistsDialog(final boolean inBookshelf, final long bookId, final ReadLinkHandler.DownloadInfo2 info) {
        APP.hideProgressDialog();
        String message = APP.getString(R.string.weixin_has_in_local_tip);
        if (inBookshelf) {
            message = APP.getString(R.string.weixin_has_in_bookshelf_tip);
        }

        String title = APP.getString(R.string.add_book);
        APP.showDialog(title, message, R.array.alert_btn_d, new IDefaultFooterListener() {
            public void onEvent(int buttonId, Object data) {
                if (buttonId == 11) {
                    if (bookId != -1L && BookShelfEditManager.getInstance().isContainItem(bookId)) {
                        BookShelfEditManager.getInstance().removeItem(Long.valueOf(bookId));
                    }
                    String bookPath = PATH.getBookDir() + AppSecurityUtils.getFileName(info.fileName);
                    if (DownloadTaskManager6.getInstance().isHaveTask(bookPath)) {
                        DownloadTaskManager6.getInstance().cancelTask(bookPath);
                    }
                    FILE.delete(bookPath);
                    FILE.delete(PATH.getBookCachePathNamePostfix(bookPath));
                    DBAdapter.getInstance().deleteBook(bookPath);
                    restartDownload(info);
                }
            }
        }, null);
    }

    /**
     * Holder filled by handleDownloadInfo and read by startDownload and the replace dialog.
     * needsPack selects the pack path, and notifyOnStart triggers message 8005 after a new task is
     * queued.
     */
    public static class DownloadInfo2 {
        public int fileId;
        public String fileName;
        public String downloadUrl;
        public int chapterId;
        public boolean needsPack;
        public boolean notifyOnStart;
        public BookCatalog catalog;
        public int version;
        public boolean getDrmAuth;
    }
}
