/*
 * Opens books for external links and fetches online book-open commands. FACardopenBook finds the
 * most recently read row in the local book list, by numeric id or by name, and picks a cartoon
 * reader, a player activity, a channel player or the book browser from the row's data. onlineRead
 * checks the network and parks the request in static pending fields while the account has no user
 * name; onlineReadWhenHasUserName later replays it. Otherwise onlineRead sends a cached command to
 * the JavaScript layer, or requests one over HTTP and hands the response to
 * parseOnlineReadResponse. Only one request can be parked, so a newer one overwrites an older one.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.manager.PushForReadDefaltActivity;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineReadHelper {

    /**
     * Written by onlineRead when no user name exists. pendingUrl and pendingBookId are cleared
     * once a user name exists, but pendingIsShelf is not; it is only read when pendingUrl is
     * non-empty.
     */
    public static String pendingUrl;
    public static int pendingBookId;
    public static boolean pendingIsShelf;

    /**
     * Returns false for a non-numeric bookid, when no row matches, or when any exception is
     * caught. Once a row matches it returns true, even when the path is empty and nothing is
     * opened.
     */
    public static boolean FACardopenBook(final Activity activity, String url) {
        LOG.D("BookShelfProvider", "openBook url= " + url);
        final Uri uri = Uri.parse(url);
        String bookId = uri.getQueryParameter("bookid");
        String bookName = uri.getQueryParameter("bookName");
        // bid stays 0 when bookid is missing or empty. A parsed value such as "0" or "-5" is not
        // above 0, so it also falls through to the name lookup.
        int bid = 0;
        if (!TextUtils.isEmpty(bookId)) {
            try {
                bid = Integer.parseInt(bookId);
            } catch (NumberFormatException e) {
                LOG.D("BookShelfProvider", "openBook Exception  " + e.getMessage());
                return false;
            }
        }

        DBAdapter.getInstance().open();
        String sql = "";

        // Both queries order by readlasttime descending with limit 1, so only the latest-read
        // match is used. In the name branch, a null bookName is concatenated as the text null.
        if (bid > 0) {
            sql = "select * from " + DBAdapter.TABLENAME_BOOKLIST + " where bookid = \""
                    + bid + "\" order by readlasttime desc " + " limit 1 offset 0";
        } else {
            // 书名来自外部链接，双引号需转义
            sql = "select * from " + DBAdapter.TABLENAME_BOOKLIST + " where name = \""
                    + (bookName == null ? null : bookName.replace("\"", "\"\""))
                    + "\" order by readlasttime desc " + " limit 1 offset 0";
        }

        Cursor cursor = DBAdapter.getInstance().execRawQuery(sql);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                // type is read as a string and parsed; a non-numeric value throws, is caught
                // below, and the method returns false.
                int bookType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")));

                String bookPath = cursor.getString(cursor.getColumnIndex("path"));
                int downTotalSize = cursor.getInt(cursor.getColumnIndex("downtotalsize"));
                String position = cursor.getString(cursor.getColumnIndex("readposition"));
                int rowBookId = cursor.getInt(cursor.getColumnIndex("bookid"));

                // The cursor is closed before any activity starts; the finally block sees isClosed
                // and skips a second close.
                cursor.close();

                // The cartoon check comes before the type checks, so a row that
                // CartoonUtil.isDBCartoon accepts for its downtotalsize opens as a cartoon
                // whatever its type. The two ints from getReadPaint(position) are passed to
                // openCartoon.
                if (CartoonUtil.isDBCartoon(downTotalSize)) {
                    int[] ints = CartoonUtil.getReadPaint(position);
                    CartoonUtil.openCartoon(rowBookId, ints[0], ints[1]);
                    Util.overridePendingTransition(activity, 0, 0);
                    Util.eventBootup("ActivityCartoon");
                    return true;
                } else if (27 == bookType || 26 == bookType) {
                    Intent intent = new Intent(activity, ClubPlayerActivity.class);
                    intent.putExtra("reqType", bookType);
                    intent.putExtra("albumId", rowBookId);
                    intent.putExtra("plugin_version", 0);
                    intent.putExtra("isPlay", true);
                    APP.startActivity(intent);
                    Util.eventBootup("ClubPlayerActivity");
                    return true;
                } else if (29 == bookType) {
                    DFFMHelper.getInstance().startChannelPlay(bookPath, null);
                    return true;
                } else {
                    if (!TextUtils.isEmpty(bookPath)) {
                        BSUtil.onJumpOpenBook(activity, bookPath);
                        Util.eventBootup("Activity_BookBrowser_TXT");
                    }
                    return true;
                }
            } else {
                LOG.D("BookShelfProvider", "openBook 没有查到  " + bookId + " , " + bookName);
                return false;
            }
        } catch (Exception e) {
            LOG.D("BookShelfProvider", "openBook Exception  " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached only after an exception was caught above.
        return false;
    }

    /**
     * Equivalent to the full overload with downloadOnly false and readSource null.
     */
    public static void onlineRead(String url, int bookId, boolean startShelf, String urlParams) {
        onlineRead(url, bookId, startShelf, false, null, urlParams);
    }

    /**
     * The replay keeps the parked URL, id and shelf flag, but passes urlParams as null, with
     * downloadOnly false and readSource null.
     */
    public static void onlineReadWhenHasUserName() {
        if(!TextUtils.isEmpty(pendingUrl) && pendingBookId > 0) {
            onlineRead(pendingUrl, pendingBookId, pendingIsShelf, null);
        }
    }

    /**
     * Returns false on no network or no user name. It returns true as soon as a cached command is
     * sent or the HTTP request is issued, before any response is known.
     */
    public static boolean onlineRead(final String url, final int bookId, final boolean startShelf, final boolean downloadOnly, final String readSource, final String urlParams) {

        OpenBookReporter.reportNode("请求书籍_onlineRead_请求书籍信息");
        if (Device.getNetType() == -1) {
            APP.showToast(R.string.tip_net_error);
            OpenBookReporter.reportOpenBookError("无网络");
            return false;
        }

        Activity activity = APP.getCurrActivity();
        // The welcome screen starts before the user-name check, so it also appears when the
        // request is then parked.
        if (!startShelf && !downloadOnly && activity != null && !(activity instanceof ActivityBookShelf)) {
            Intent welcome = new Intent(activity, PushForReadDefaltActivity.class);
            activity.startActivity(welcome);
        }

        // With no user name, the request is stored for onlineReadWhenHasUserName instead of being
        // sent.
        if (TextUtils.isEmpty(Account.getInstance().getUserName())) {
            pendingUrl = url;
            pendingBookId = bookId;
            pendingIsShelf = startShelf;
            return false;
        }
        pendingUrl = null;
        pendingBookId = 0;

        TimeLogger.start("下载书籍信息");

        // A cached command skips the network. If updating the command fails, the unmodified
        // command is still sent.
        String cmd = OpenBookManager.getInstance().getBookInfoCmd(bookId);
        if (!TextUtils.isEmpty(cmd)) {
            try {
                JSONObject object = new JSONObject(cmd);
                if (!TextUtils.isEmpty(readSource)) {
                    object.put("readSource", readSource);
                }
                // The key is spelled startShelef here and in parseOnlineReadResponse, so a cached
                // command and a fresh one carry the flag under the same key.
                object.put("startShelef", startShelf);
                object.put("downloadOnly", downloadOnly);
                object.put("url_params", urlParams);
                cmd = object.toString();
            } catch (Exception e) {
                LOG.e(e);
            }

            TimeLogger.end("下载书籍信息", "from cache.");
            PluginRely.invokeJavascriptActionDoCommend(cmd);
            return true;
        }

        CachedHttpRequest http = new CachedHttpRequest();
        // Event types other than 5 and 0 are ignored, so those events notify nothing.
        http.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest task, int eventType, Object message) {
                switch (eventType) {
                    // 请求完成，返回字符串结果
                    case 5:
                        LOG.D("Ad_msg", "onlineRead EVENT_ON_FINISH_STRING:" + Util.getDatatime());
                        TimeLogger.end("下载书籍信息", "from net.");
                        parseOnlineReadResponse(message, bookId, startShelf, downloadOnly, readSource, urlParams);
                        break;

                    // 网络错误
                    case 0:
                        // On a network error, the book is reported as not added to the shelf and
                        // the welcome flow receives startShelf.
                        BookDownloadHandler.sendAddToShelfMsg(bookId, false);
                        BookDownloadHandler.sendAddToWelcomeActivity(startShelf);
                        OpenBookReporter.reportOpenBookError("获取书籍信息网络错误");
                        break;
                }
            }
        });
        http.getUrlString(URL.appendURLParamNoSign(url));
        return true;
    }

    /**
     * 解析在线开书请求的响应
     */
    public static boolean parseOnlineReadResponse(Object message, int bookId, boolean startShelf,
                                                  final boolean downloadOnly, String readSource, String urlParams) {
        // Returns true only after sending the first body entry whose cmd yields a non-empty
        // string; later entries are not processed. A non-"0" code, or a body with no sendable
        // command, notifies the welcome activity and returns false. A null message returns false
        // with no notifications. A non-string message or bad JSON also reports the shelf add as
        // failed.
        OpenBookReporter.reportNode("解析数据_parseOnlineReadResponse_解析响应");
        try {
            LOG.D("Ad_msg", "parseOnlineReadResponse:" + Util.getDatatime());
            if (message != null) {
                String jsonStr = (String) message;
                JSONObject jRoot = new JSONObject(jsonStr);
                String code = jRoot.optString("code");

                LOG.I("投放回传强切免费", "开书结果code:" + code);
                if ("0".equals(code)) {
                    JSONArray jsonArr = jRoot.getJSONArray("body");
                    if (jsonArr != null) {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject obj;
                            obj = (JSONObject) jsonArr.get(i);
                            String s = obj.getString("cmd");
                            JSONObject cmd = new JSONObject(s);
                            cmd.put("startShelef", startShelf);
                            // This timestamp is stored with the cached command, so a later cache
                            // hit in onlineRead sends the same value.
                            cmd.put("startTimeRead", System.currentTimeMillis());
                            if (!TextUtils.isEmpty(readSource)) {
                                cmd.put("readSource", readSource);
                            }

                            // Cached before downloadOnly and url_params are added; onlineRead's
                            // cache path adds them for each request.
                            OpenBookManager.getInstance().setBookInfoData(cmd.toString());

                            cmd.put("downloadOnly", downloadOnly);
                            cmd.put("url_params", urlParams);
                            s = cmd.toString();
                            if (!TextUtils.isEmpty(s)) {
                                // A null readSource also sets resetFlag; only the two listed
                                // sources leave it unchanged.
                                if (!"bookshelf_banner".equals(readSource)
                                        && !"common_dialog".equals(readSource)) {
                                    LaunchTracker.resetFlag = true;
                                }
                                PluginRely.invokeJavascriptActionDoCommend(s);
                                return true;
                            } else {
                                OpenBookReporter.reportOpenBookError("cmd为空");
                            }
                        }
                    }
                } else {
                    OpenBookReporter.reportOpenBookError("服务端返回code=" + code);
                }
                BookDownloadHandler.sendAddToWelcomeActivity(startShelf);
            }
        } catch (Exception e) {
            BookDownloadHandler.sendAddToShelfMsg(bookId, false);
            BookDownloadHandler.sendAddToWelcomeActivity(startShelf);
            OpenBookReporter.reportOpenBookError("书籍信息解析失败");
        }
        return false;
    }
}
