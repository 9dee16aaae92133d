/*
 * Turns JSON commands from H5 pages into native actions and reports download progress back to
 * those pages. onClient reads the case-insensitive "Enable" field and picks one branch: opening
 * screens, dialing, searching, saving account or free-mode data, or answering the page through a
 * JavaScript callback. Download progress travels as local broadcasts whose action names encode the
 * state and whose extras carry the book id or file name; jsOnLineDownloadStatus routes each state
 * bundle to the book or app handler by its DownloadType. Page callbacks are built as "javascript:"
 * strings and run through JsBridge2.evaluateJavascript. Several branches defer work to the
 * application handler, some on fixed delays.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.booklist.ActivityBookListChannel;
import com.torbedor.iReader.online.ui.booklist.ActivityBookListChannelMore;
import com.torbedor.iReader.online.ui.booklist.ActivityBookListCreater;
import com.torbedor.iReader.online.ui.booklist.ActivityMyBookList;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MessageFragment;
import com.torbedor.iReader.ui.fragment.SwitchFreeModeAnimFragment;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.AbsDownloadWebView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * JS桥接对象主要方法的抽离。
 */
public class JsBridgeActions {
    public static long lastTime = 0;

    public static final long DELAY_MS = 500L;

    //	响应H5中弹出的书籍下载通知
    public final static BookDownloadHandler bookDownloadStatusSender = new BookDownloadHandler();

    public final static JsPayOrderHandler webDownloadStatusSender = new JsPayOrderHandler();

    //	响应H5中下载app应用的请求
    public final static AppDownloadJsBridge downloadStatusSender = new AppDownloadJsBridge();

    public final static DownloadStatusBroadcaster downloadStatusBroadcaster = new DownloadStatusBroadcaster();

    /**
     * 把下载状态通知给H5页面
     */
    public static final void jsOnLineDownloadStatus(CustomWebView webs, final String what, Bundle bundle) {
        // Both the target page and the state bundle are required; without either there is nothing
        // to forward, so the call does nothing.
        if (webs == null || bundle == null) {
            return;
        }
        // A missing key reads as 0, so any bundle without DownloadType is treated as a book
        // download.
        int dtype  = bundle.getInt("DownloadType", 0);

        // Only bundles built by downloadApkStatus carry DownloadType 1; every other value,
        // including the default 0, goes to the book handler.
        if (dtype != 1) {
            // 通知书籍下载
            bookDownloadStatusSender.notifyDownloadStatus(webs, what, bundle);
        } else {
            // App-download states go to the shared AppDownloadJsBridge instance, which turns them
            // into page notifications.
            downloadStatusSender.onDownloadBroadcast(webs, what, bundle);
        }
    }

    /**
     * 以广播发送H5中app下载的状态
     */
    public final static void downloadApkStatus(DownloadProperty dp, int type) {
        // Only downloads with mType 6 and file extension info are reported, because app states
        // need mFileInforExt for the package name in case 5.
        if (dp == null || dp.mFileInforExt == null || dp.mType != 6) {
            return;
        }

        // 未启动程序，不发广播
        if (APP.getAppContext() == null) {
            return;
        }

        // Tagging the bundle with DownloadType 1 is what later makes jsOnLineDownloadStatus send
        // it to the app handler and not the book handler.
        Bundle bundle = new Bundle();
        bundle.putInt("DownloadType", 1);
        bundle.putString("FileName", dp.mFileName);
        // Cancel is the fallback action: type 5 keeps it but adds the package name, and download
        // status 0 under type 4 keeps it unchanged.
        String broadcast = "com.torbedor.iReader.download.Cancel";
        // Example: type 4 with downloadStatus 1 and mPercentage 42.5 sends the Change action with
        // percent 42.5, while type 3 sends Error with the current percentage.
        switch (type) {
            case 3:
                // The percentage is narrowed to float so the receiver reads it with getFloat under
                // the same "percent" key that the Change case uses.
                bundle.putFloat("percent", (float) dp.mDownload_INFO.mPercentage);
                broadcast = "com.torbedor.iReader.download.Error";
                break;
            case 4:
                DownloadInfo5 downloadInfo = dp.mDownload_INFO;
                // The inner switch maps the download status to an action: 1 Change, 2 Pause, 3
                // Wait, 4 Finish, 0 Cancel, and any other value Error.
                switch (downloadInfo.downloadStatus) {
                    case 0:
                        break;
                    case 1:
                        bundle.putFloat("percent", (float) downloadInfo.mPercentage);
                        broadcast = "com.torbedor.iReader.download.Change";
                        break;
                    case 2:
                        broadcast = "com.torbedor.iReader.download.Pause";
                        break;
                    case 3:
                        broadcast = "com.torbedor.iReader.download.Wait";
                        break;
                    case 4:
                        broadcast = "com.torbedor.iReader.download.Finish";
                        break;
                    default:
                        broadcast = "com.torbedor.iReader.download.Error";
                        break;
                }
                break;
            case 5:
                // Case 5 reports which package the download belongs to, so a receiver can tell
                // which app the canceled or finished download was for.
                bundle.putString("PackageName", dp.mFileInforExt.getPackName());
                break;
            default:
                broadcast = "com.torbedor.iReader.download.Error";
                break;
        }

        // 提示
        Intent intent = new Intent();
        intent.setAction(broadcast);
        intent.putExtras(bundle);
        // The intent goes through the helper as a local broadcast, so only receivers registered
        // inside this app hear it.
        LocalBroadcastHelper.sendBroadcast(intent);
    }

    /**
     * 以广播发送书籍下载的状态
     */
    public final static void downloadBookStatus(int bookId, int downloadStatus, float percent) {
        // Book states are keyed by "bookid"; unlike downloadApkStatus, no DownloadType is set
        // here, so jsOnLineDownloadStatus would treat such a bundle as a book download.
        Bundle bundle = new Bundle();
        bundle.putInt("bookid", bookId);

        String broadcast = "com.torbedor.iReader.download.Cancel";
        // Example: -2 sends Start, -1 Error, 1 Change with percent, 2 Pause, 3 Wait and 4 Finish;
        // any other value, such as 0, keeps the Cancel action.
        switch (downloadStatus) {
            case -2:
                broadcast = "com.torbedor.iReader.download.Start";
                break;
            case -1:
                broadcast = "com.torbedor.iReader.download.Error";
                break;
            case 1:
                broadcast = "com.torbedor.iReader.download.Change";
                // Only the Change state carries the percent; for every other state the percent
                // argument is dropped.
                bundle.putFloat("percent", percent);
                break;
            case 2:
                broadcast = "com.torbedor.iReader.download.Pause";
                break;
            case 3:
                broadcast = "com.torbedor.iReader.download.Wait";
                break;
            case 4:
                broadcast = "com.torbedor.iReader.download.Finish";
                break;
            default:
                break;
        }

        // 提示
        Intent intent = new Intent();
        intent.setAction(broadcast);
        intent.putExtras(bundle);
        LocalBroadcastHelper.sendBroadcast(intent);
    }

    /**
     * Opens the given Activity class for a result, passing the URL with the app's standard
     * parameters added and the caller's origin info; a null activity means nothing is opened.
     */
    public final static void openActivityForResult(Activity _act, String url, Class clsName, int requestCode) {
        if (_act == null) {
            return;
        }

        final Class fcName = clsName;
        final String furl = url;
        final Activity fAct = _act;
        final int fCode = requestCode;
        // The Intent is built and started inside runOnUiThread, so the launch happens on the UI
        // thread whatever thread calls this method.
        _act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(fAct, fcName);
                intent.putExtra("url", URL.appendURLParam(furl));
                // getExtras returns a copy holding the "url" extra; the origin info is added to
                // that copy and then merged back, and a null result leaves only the URL.
                Bundle bd = intent.getExtras();
                bd = Util.addFromInfoToBundle(bd, fAct);
                if (bd != null) {
                    intent.putExtras(bd);
                }
                fAct.startActivityForResult(intent, fCode);
            }
        });
    }

    /**
     * Dispatches one page command on its "Enable" value; each branch reads its own fields from
     * obj, and branches that need a page reply run the named JavaScript callback on webs.
     */
    public final static void onClient(final Activity activity, final AbsDownloadWebView webs, JSONObject obj) {
        if (obj == null) {
            return;
        }

        // Since the default is an empty string, a command with no Enable field matches no branch
        // and is ignored; matching ignores case, so "APP" and "app" behave the same.
        String enable = obj.optString("Enable", "");
        if (enable.equalsIgnoreCase("exp")) {
        } else if (enable.equalsIgnoreCase("app")) {
            try {
                String pkName = obj.optString("packageName", "");
                String isInstalled = obj.optString("install", "");
                // Without a package name nothing can be checked or opened, so the command is
                // dropped.
                if (TextUtils.isEmpty(pkName)) {
                    return;
                }
                // An installed app is opened directly; otherwise the page's Url opens in the
                // browser only when "install" equals "1", ignoring case, and in every other case
                // nothing happens.
                if (ApkUtils.isInstalled(APP.getAppContext(), pkName)) {
                    ApkUtils.openApk(APP.getAppContext(), pkName);
                } else {
                    if (isInstalled.equalsIgnoreCase("1")) {
                        String wurl = obj.optString("Url", "");
                        if (TextUtils.isEmpty(wurl)) {
                            return;
                        }
                        APP.openURLByBrowser(wurl);
                    }
                }
            } catch (Exception e) {
                LOG.e(e);
            }
        } else if (enable.equalsIgnoreCase("soft")) {
            SchemeUtil2.startOnlineURL(activity, URL.URL_MARKET, true);
        } else if (enable.equalsIgnoreCase("barcode")) {
            BSUtil.onJumpScan(activity);
        } else if (enable.equalsIgnoreCase("download")) {
            Plugin.startDownload(activity, null);
        } else if (enable.equalsIgnoreCase("cloudshelf")) {
            CloudNoteNavigator.startCloudShelf(activity);
        } else if (enable.equalsIgnoreCase("cloudnote")) {
            CloudNoteNavigator.startCloudNote(activity);
        } else if (enable.equalsIgnoreCase("upfile")) {
            ImagePathHelper.showDialog(activity, obj.optString("uploadUrl"));
        } else if (enable.equalsIgnoreCase("booklist")) {
            //			书单相关的接口。
            try {
                // Book list commands are chosen by an exact, case-sensitive match on Action; an
                // empty or unknown Action does nothing.
                String Action = obj.optString("Action", "");
                if (TextUtils.isEmpty(Action)) {
                    return;
                }

                if ("BookListChannel".equals(Action)) {
                    //					打开书单频道
                    Intent builder = new Intent(activity, ActivityBookListChannel.class);
                    activity.startActivity(builder);
                    Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
                } else if ("BookListSearch".equals(Action)) {
                    //					打开书单搜索页
                    Intent builder = new Intent(activity, ActivityBookListChannel.class);
                    // entry_type 2 opens the same channel screen in its search mode instead of the
                    // plain channel view.
                    builder.putExtra("entry_type", 2);
                    activity.startActivity(builder);
                    Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
                } else if ("BookListSearchFruit".equals(Action)) {
                    //					打开搜索结果页
                    JSONObject data = obj.optJSONObject("Data");
                    if (data != null) {
                        String tagString = data.optString("bookListTag");
                        // A missing tag is reported to the user with the network-error toast and
                        // not opened as an empty search.
                        if (TextUtils.isEmpty(tagString)) {
                            APP.showToast(APP.getResources().getString(R.string.tip_online_internet_error));
                        } else {
                            Intent builder = new Intent(activity, ActivityBookListChannelMore.class);
                            builder.putExtra("booklist_tag_str", tagString);
                            // booklist_type 2 together with the tag string tells the "more" screen
                            // to show search results for that tag.
                            builder.putExtra("booklist_type", 2);
                            activity.startActivity(builder);
                            Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }
                } else if ("MyBookList".equals(Action)) {
                    // 我的书单
                    activity.startActivityForResult(new Intent(activity, ActivityMyBookList.class),
                            36864);
                    Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
                } else if ("CreateBookList".equals(Action)) {
                    // 创建书单
                    Intent builder = new Intent(activity, ActivityBookListCreater.class);
                    builder.putExtra("CreateType", 0);
                    activity.startActivity(builder);
                    Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
                } else if ("BookListDetail".equals(Action)) {
                    // 书单详情
                    JSONObject data = obj.optJSONObject("Data");
                    if (data != null) {
                        String bookList_id = data.optString("bookListId");
                        // optString gives "" for a missing key, so this check also catches a
                        // command with no bookListId.
                        if (!"".equals(bookList_id)) {
                            BookListNavigator.startActivityBookListDetail(activity, bookList_id);
                        } else {
                            APP.showToast(APP.getResources().getString(R.string.tip_online_internet_error));
                        }
                    }
                } else if ("Add2BookList".equals(Action)) { // 加入书单
                    JSONObject dataObj = obj.optJSONObject("Data");
                    if (dataObj != null) {
                        // getInt throws JSONException when bid is missing or not numeric; the
                        // catch at the end of this branch only logs it, so the page gets no reply.
                        int bid = dataObj.getInt("bid");
                        final String callback = dataObj.optString("CallBack", "");
                        // A bid of zero or less is treated as a local book, which can't join a
                        // book list, so the user is told and no dialog opens.
                        if (bid <= 0) {
                            APP.showToast(R.string.book_list__general__local_book_can_not_add_to_book_list);
                            return;
                        }

                        // The dialog takes an array of ids; here it holds the single book, and the
                        // click is logged as an event with page "3" first.
                        String bookids[] = new String[]{String.valueOf(bid)};
                        HashMap<String, String> map = new HashMap<>();
                        map.put("page", "3");
                        BEvent.event("bklistPlus_click", map);

                        APP.showAdd2BookListDialog(bookids, new StatusCallback() {
                            @Override
                            public void onError() {
                            }

                            @Override
                            public void onSuccess(int id) {
                                if (!TextUtils.isEmpty(callback)) {
                                    // Example: callback "onAdded" with id 17 runs
                                    // javascript:onAdded({"id":17}) on the page; with no callback
                                    // the success is not reported to the page.
                                    String json = "javascript:" + callback + "({\"id\":" + id + "})";
                                    JsBridge2.evaluateJavascript(webs, json);
                                }
                            }
                        });
                    }
                } else if ("BookListCommentDetail".equals(Action)) {
                    // 打开书单评论详情
                    JSONObject data = obj.optJSONObject("Data");
                    if (data != null) {
                        String bookList_id = data.optString("bookListId");
                        String commmentId = data.optString("commentId");
                        String title = data.optString("bookListName");
                        String isShowTitle = data.optString("isShowTitle", "true");
                        // canAdd is sent as "yes" only when the page passes "true" or omits the
                        // field; any other value becomes "no".
                        String canAdd = "true".equalsIgnoreCase(data.optString("canAdd", "true")) ? "yes" : "no";
                        CommentNavigator.startActivityCommentDetailFromWeb(activity, bookList_id, commmentId, title, isShowTitle, canAdd);
                    }
                }
            } catch (Exception e) {
                LOG.e(e);
            }
        } else if (enable.equalsIgnoreCase("apkUpdate")) {
            // The update check runs only when ShowUpdateWindow is false or missing; when the page
            // asks for the window, nothing happens here.
            boolean shouldShowUpdateWindow = obj.optBoolean("ShowUpdateWindow", false);

            if (!shouldShowUpdateWindow) {
                SoftUpdateHelper.checkUpdate();
            }
        } else if (enable.equalsIgnoreCase("MessageCenter")) {
            // The message center opens as a cover fragment, which only an ActivityBase host
            // offers; any other activity ignores the command.
            if (activity instanceof ActivityBase) {
                ((ActivityBase) activity).getCoverFragmentManager().startFragment(new MessageFragment());
            }
        } else if (enable.equalsIgnoreCase("Experience")) {
        } else if (enable.equalsIgnoreCase("telephone")) {
            try {
                // getJSONObject throws if telephoneData is missing; the catch turns that into the
                // same "no phone" toast used when no dialer exists.
                JSONObject jsonObject = obj.getJSONObject("telephoneData");
                final String phone = jsonObject.optString("phone");
                APP.showDialog(APP.getString(R.string.movie_telphone), APP.getString(R.string.do_telephone),
                        R.array.tel_alert_btn, new IDefaultFooterListener() {
                            @Override
                            public void onEvent(int what, Object obj) {
                                // Only the YES button dials; any other footer event closes the
                                // dialog without action.
                                if (what == IDefaultFooterListener.BUTTON_YES) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + phone));
                                    // resolveActivity checks that some app can handle ACTION_DIAL
                                    // before starting it, so a device without a dialer gets a
                                    // toast instead of an exception.
                                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                        activity.startActivity(intent);
                                        Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
                                    } else {
                                        APP.showToast(R.string.telphone_null);
                                    }
                                }

                            }
                        }, null);
            } catch (Exception e) {
                APP.showToast(R.string.telphone_null);
            }
        } else if (enable.equalsIgnoreCase("timeout")) {
            try {
                // Only a CustomWebView exposes its hosting fragment; for other views the timeout
                // command has no effect.
                if (webs instanceof CustomWebView) {
                    JavascriptAction.WebFragmentCallback fragment = ((CustomWebView) webs).getFragment();
                    if (fragment != null) {
                        fragment.setIsTimeOut(true);
                    }
                }
            } catch (Exception e) {
                LOG.e(e);
            }
        } else if (enable.equalsIgnoreCase("User")) {
            String action = obj.optString("Action");

            // User commands need an Action; an empty one ends the call.
            if (StringUtil.isEmptyNull(action)) {
                return;
            }

            // Logout clears the account and then closes the calling activity; StatusChanges only
            // refreshes the stored extra account info.
            if (action.equalsIgnoreCase("logout")) {
                Account.getInstance().logout();
                if (activity != null) {
                    activity.finish();
                }
            } else if (action.equalsIgnoreCase("StatusChanges")) {
                // 登录状态发生改变
                SlideDataManager.getInstance().updateAccountExtInfo();
            }

        } else if (enable.equalsIgnoreCase("search")) {
            // 搜索关键字
            try {
                // Only the "result" action is handled; other search actions and a missing keyword
                // do nothing.
                String action = obj.optString("Action");
                if (StringUtil.isEmptyNull(action)) {
                    return;
                }
                if (action.equalsIgnoreCase("result")) {
                    JSONObject jsonObject = obj.optJSONObject("Data");
                    if (jsonObject != null) {
                        String key = jsonObject.optString("keyword", "");
                        if (TextUtils.isEmpty(key)) {
                            return;
                        }
                        // Keywords without the CJK left double angle bracket are wrapped in the
                        // bracket pair, so "abc" becomes 《abc》, while a keyword already holding 《
                        // is passed unchanged.
                        if (!key.contains("\u300a")) {
                            key = "\u300a" + key + "\u300b";
                        }
                        // The keyword is handed to the search plugin together with the fixed value
                        // 5.
                        PluginFactory.launchSearchPlugin(
                                activity, key, 5);
                    }
                }
            } catch (Exception e) {
                LOG.e(e);
            }

        } else if (enable.equalsIgnoreCase("pageIdentify")) {
            String action = obj.optString("Action");
            if (StringUtil.isEmptyNull(action)) {
                return;
            }

            if (action.equalsIgnoreCase("helpcenter")) {
                if (activity != null) {
                    // The help center load is posted to the application handler and not run on the
                    // calling thread; any failure inside is logged and dropped.
                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (webs != null && webs instanceof CustomWebView) {
                                    JavascriptAction.WebFragmentCallback fragment = ((CustomWebView) webs).getFragment();
                                    fragment.onLoadHelpCenter();
                                }
                            } catch (Throwable e) {
                                LOG.e(e);
                            }
                        }
                    });
                }
            }

        } else if (enable.equalsIgnoreCase("Sign")) {

        } else if (enable.equalsIgnoreCase("Movie")) {
            try {
                JSONObject jsonObject = obj.optJSONObject("MovieData");
                if (jsonObject != null) {
                    // optLong returns 0 for a missing id, so any missing id fails the check below
                    // and the screen closes with a plain RESULT_OK.
                    Long cinameId = jsonObject.optLong("cinemaid");
                    Long roomId = jsonObject.optLong("roomid");
                    Long scheduleId = jsonObject.optLong("mpid");
                    // All three ids must be positive before they are returned to the caller as
                    // cinemaid, roomid and scheduleid extras.
                    if (cinameId > 0 && roomId > 0 && scheduleId > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("cinemaid", cinameId);
                        intent.putExtra("roomid", roomId);
                        intent.putExtra("scheduleid", scheduleId);
                        activity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        activity.setResult(Activity.RESULT_OK);
                    }
                    // The calling activity always finishes in this path, with the right-slide
                    // animation, whether or not ids were returned.
                    activity.finish();
                    Util.overridePendingTransition(activity, R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    String action = obj.optString("Action");
                    String data = obj.optString("Data");
                    // Data arrives as a JSON string and is parsed again; if it is not valid JSON,
                    // the exception is caught below and only logged.
                    JSONObject dataJson = new JSONObject(data);
                    int cityId = dataJson.optInt("cityId");
                    int mId = dataJson.optInt("movieId");
                    long cinemaId = dataJson.optLong("cinemaId");
                    int roomId = dataJson.optInt("roomId");
                    String seduleId = dataJson.optString("scheduledId");
                    // page_type is 2 for Season, 3 for SeatSelection and -1 for any other action.
                    int type = -1;
                    if (action.equalsIgnoreCase("Season")) {
                        type = 2;
                    } else if (action.equalsIgnoreCase("SeatSelection")) {
                        type = 3;
                    }
                    // The movie plugin is loaded first so that the class lookup by name below can
                    // find MovieActivity through the application class loader.
                    PluginManager.loadDiffPlugin("pluginwebdiff_movie");
                    Class cls = IreaderApplication.getInstance().getClassLoader().loadClass(
                            "com.torbedor.iReader.movie.ui.activity.MovieActivity");
                    Intent intent = new Intent();
                    intent.putExtra("movie_id", mId);
                    intent.putExtra("page_type", type);
                    intent.putExtra("city_id", cityId);
                    intent.putExtra("cinema_id", cinemaId);
                    intent.putExtra("room_id", roomId);
                    intent.putExtra("scheduele_id", seduleId);
                    // This launch uses the current foreground activity and not the activity passed
                    // in.
                    intent.setClass(APP.getCurrActivity(), cls);
                    APP.getCurrActivity().startActivity(intent);
                    Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, R.anim.push_left_out);
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        } else if (enable.equalsIgnoreCase("Location")) {

            final String callback = obj.optString("Callback");
            // The page's Callback name goes to requestLocation together with the view it should
            // answer on.
            requestLocation(activity, webs, callback);
        } else if (enable.equalsIgnoreCase("AvatarFrame")) {
            String data = obj.optString("AvatarFrameData");
            // The raw AvatarFrameData string is stored as it is, without parsing here.
            MineDataManager.getInstance().saveData(data);
        } else if (enable.equalsIgnoreCase("getBookShelfIds")) {
            if (webs != null) {
                final String callback = obj.optString("Callback");
                // The shelf ids are read and returned in a posted task; the reply calls the page's
                // Callback with the ids as one single-quoted string.
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        String bookids = DBAdapter.getInstance().getBookShelfIds();
                        LOG.D("dalongTest", "getBookShelfIds bookIds = " + bookids);
                        // Example: callback "gotIds" and ids "12,34" run
                        // javascript:gotIds('12,34') on the page.
                        String json = "javascript:" + callback + "('" + bookids + "')";
                        JsBridge2.evaluateJavascript(webs, json);
                    }
                });
            }
        } else if (enable.equalsIgnoreCase("cloudNoteDetail")) {
            if (activity != null) {
                // The note book is identified only by its unique id from "Id" and passed as the
                // Serializable "NoteBook" to the note list page, opened with request code 5.
                BookReadingInfo mBook = new BookReadingInfo();
                mBook.mUnique = obj.optString("Id");
                Bundle bundle = new Bundle();
                bundle.putSerializable("NoteBook", mBook);
                PageRouter.startActivityOrFragmentForResult(APP.getCurrActivity(),
                        PageRouter.makePageUrl("BookNoteListFragment"),
                        bundle, 5, false);
                Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
            }
        } else if (enable.equalsIgnoreCase("FreeMode")) {
            // optInt gives 0 when status is missing; only 1, 5 and 2 start a mode switch, while
            // ext data is saved for any status.
            final int status = obj.optInt("status");
            JSONObject ext = obj.optJSONObject("ext");
            if (ext != null) {
                FreeModeInfo info = FreeModeInfo.parseFreeAdInfo(ext);
                FreeModeController.getInstance().saveFreeAdInfo(info);
            }

            // For status 1 or 5 the switch is staged: channels refresh and the animation starts
            // right away, the top page closes after 1000 ms, and changeMode runs 5000 ms after
            // that, about 6 seconds in total.
            if (status == 1 || status == 5) {
                // The mode is marked as changing before the deferred steps, so other code can see
                // a switch is under way while it waits.
                FreeModeController.getInstance().setModeChanging(true);
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // When the channel data has been fetched, a local FreeModeUpdateChannel
                        // broadcast tells listeners to reload their channels.
                        ChannelManager.getInstance().fetchChannelData(null, new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setAction("com.torbedor.iReader.free.FreeModeUpdateChannel");
                                LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);
                            }
                        }, null);

                        SwitchFreeModeAnimFragment.startSelf();
                    }
                });

                IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (activity != null && activity instanceof ActivityBase) {
                                // 关闭顶层页面
                                BaseFragment topFragment = ((ActivityBase) activity).getCoverFragmentManager().getTopFragment();
                                // The top cover fragment closes without animation; a missing
                                // fragment or any other failure is only logged, and the nested
                                // changeMode task is still scheduled.
                                topFragment.finishWithoutAnimation();
                            }
                        } catch (Throwable throwable) {
                            LOG.E("log", throwable.getMessage());
                        }

                        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // changeMode gets the raw page status (1 or 5) here, while the
                                    // status 2 path passes a parsed FreeModeInfo.
                                    FreeModeController.getInstance().changeMode(status);
                                } catch (Throwable e) {
                                    LOG.E("log", e.getMessage());
                                }
                            }
                        }, 5000);
                    }
                }, 1000);
            } else if (status == 2) {
                // For status 2 the top page is closed only when it is a WebFragment, and this runs
                // in parallel with the request below.
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (activity != null && activity instanceof ActivityBase) {
                                BaseFragment topFragment = ((ActivityBase) activity).getCoverFragmentManager().getTopFragment();
                                if (topFragment instanceof WebFragment) {
                                    topFragment.finish();
                                }
                            }
                        } catch (Throwable throwable) {
                            LOG.E("log", throwable.getMessage());
                        }
                    }
                });
                // The exit is asked of the server first; channels are refetched and the mode
                // changed only on success, while a failure just shows the server message.
                FreeModeController.getInstance().requestSetFree(2, new FreeRequester.SetFreeCallback() {
                    @Override
                    public void onSuccess(final FreeModeInfo info) {
                        ChannelManager.getInstance().fetchChannelData(null, new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setAction("com.torbedor.iReader.free.FreeModeUpdateChannel");
                                LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);
                            }
                        }, null);
                        // After a 300 ms delay, changeMode runs only when the returned status is 2
                        // or 0; a null info or any other status leaves the mode unchanged.
                        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (info != null) {
                                    if (info.getStatus() == 2
                                            || info.getStatus() == 0) {
                                        FreeModeController.getInstance().changeMode(info);
                                    }
                                }
                            }
                        }, 300);
                    }

                    @Override
                    public void onFail(String msg) {
                        APP.showToast(msg);
                    }
                });
            }
        } else if (enable.equalsIgnoreCase("FreeAd")) {
            JSONObject ext = obj.optJSONObject("ext");
            if (ext != null) {
                FreeModeInfo info = FreeModeInfo.parseFreeAdInfo(ext);
                // Data from a FreeAd command is always stored with the VIP flag set to 1 before
                // the FreeAdBroadCast broadcast announces the change.
                info.setIsVip(1);
                FreeModeController.getInstance().saveFreeAdInfo(info);
                // 发送免流广播
                Intent intent = new Intent();
                intent.setAction("com.torbedor.iReader.free.FreeAdBroadCast");
                LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);
            }
        } else if (enable.equalsIgnoreCase("RefreshFreePrivilege")) {
            JSONObject info = obj.optJSONObject("Info");
            if (info != null) {
                int vipType = info.optInt("vipType");
                int vipExpire = info.optInt("vipExpire");
                String expireDate = info.optString("expireDate");

                // The privilege fields only update free-mode data that is already saved; with
                // nothing saved, the command does nothing.
                FreeModeInfo freeAdInfo = FreeModeController.getInstance().getFreeData();
                if (freeAdInfo != null) {
                    freeAdInfo.setFreeAdType(vipType);
                    freeAdInfo.setFreeAdExpireTime(vipExpire);
                    freeAdInfo.setFreeAdExpireDate(expireDate);
                    FreeModeController.getInstance().saveFreeAdInfo(freeAdInfo);
                    // The same values are stored in both the controller and PluginRely, with the
                    // VIP flag kept from the existing data.
                    PluginRely.saveFreeAd(vipType, expireDate, vipExpire, freeAdInfo.isVip);
                }
            }
        }
    }

    /**
     * Calls the page's global clientUnClock function with no arguments.
     */
    public final static void onUnClock(WebView webs) {
        String json = "javascript:clientUnClock()";
        JsBridge2.evaluateJavascript(webs, json);
    }

    public final static void onJSCallBackServer(WebView webs, String json, int code, String msg) {
        // json holds the name of the page callback; without one there is nothing to call, so no
        // script runs.
        if (StringUtil.isEmpty(json))
            return;

        // Example: callback "cb", code 200 and msg "it's" run javascript:cb(200,'it\'s'); the
        // escaping keeps msg inside its single-quoted literal.
        String jsString = "javascript:" + json + "(" + code + ",'" + escapeJsString(msg) + "')";
        JsBridge2.evaluateJavascript(webs, jsString);
    }

    public final static void onJSCallBackServer(WebView webs, String json, String msg) {
        if (StringUtil.isEmpty(json))
            return;
        // Same call without a code: callback "cb" and msg "ok" run javascript:cb('ok').
        String jsString = "javascript:" + json + "('" + escapeJsString(msg) + "')";
        JsBridge2.evaluateJavascript(webs, jsString);
    }

    public final static void onJSCallBackServer(WebView webs, String json, String msg, String path) {
        if (StringUtil.isEmpty(json))
            return;

        // The callback gets two string arguments, the escaped message followed by path inserted as
        // it is, and the script is logged before it runs.
        String jsString = "javascript:" + json + "('" + escapeJsString(msg) + "','" + path + "')";
        LOG.I("LOG", "onJSCallBackServer:" + jsString);

        JsBridge2.evaluateJavascript(webs, jsString);
    }

    private static String escapeJsString(String s) {
        // Backslashes are doubled first so that the backslashes added by the later replacements
        // are not doubled again; a null input becomes the text "null" through String.valueOf, and
        // U+2028/U+2029 are escaped because they would end a JavaScript string literal.
        return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    public final static void onBDGeofence(JSONObject json) {

    }

    public static final String getCallServerURL(String action) {
        StringBuilder stringBuilder = new StringBuilder();
        // Returns the download-report URL with the device MAC address as the macAddress query
        // parameter, for example URL_APKREPORT_DOWNLOAD_INFO followed by "?macAddress=" and the
        // address.
        return stringBuilder.append(URL.URL_APKREPORT_DOWNLOAD_INFO).append("?macAddress=").append(DeviceInfor.getLocalMacAddress()).toString();
    }

    public static void requestLocation(Activity activity, WebView webView, String callback) {

    }
}
