package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ReaderLinkHandler {
    public static final String ZY_ADID_PARAM = "zyadid";
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    public static final String BOOK_ID_PARAM = "bookid";
    public static final String CHAP_ID_PARAM = "chapid";
    public static final String BOOK_NAME_PARAM = "bookname";

    /**
     * The custom schemes are tested first, so they never reach the generic browser path. A null
     * url fails at the first startsWith, and the outer catch logs it.
     */
    public void gotoLink(Context context, BookController bookTxt, String url) {
        try {
            if (url.startsWith("iReaderStore://")) {

                SchemeUtil2.startURL(url.replace("iReaderStore://", "http://"), "");

                return;

            } else if (url.startsWith("iReaderAdVideo://")) {

                this.openAdVideo(context, url);
                return;

            } else if (url.startsWith("iReaderAudio://")) {

                return;

            } else if (url.startsWith("iReaderApp://")) {

                // After the app link is parsed, the click is passed to trackAdClick together with
                // the current book controller.
                ApkInfoParser.onParserLink(APP.getCurrActivity(), url);
                this.trackAdClick(bookTxt, url);
                return;

            } else if (url.startsWith("iReaderChap://")) {

                this.downloadBookChapter(url);
                return;

            } else if (url.startsWith("iReaderGiftAuthor://")) {

                this.openGiftAuthorPage(url);
                return;
            } else if (url.startsWith("iReaderEpub://")) {

                // An epub purchase needs the current book's name, so without a controller or book
                // item the link is dropped silently.
                if (bookTxt != null && bookTxt.getBookItem() != null) {
                    this.buyEpubBook(bookTxt.getBookItem().mName, url);
                }

                return;
            }

            if (!url.startsWith("/") && !url.toLowerCase().startsWith(HTTP_PREFIX) && !url.toLowerCase().startsWith(HTTPS_PREFIX)) {

                //加http://前缀
                url = HTTP_PREFIX + url;
            }

            //清除书籍的上下文信息
            APP.clearBookStatus();

            Uri uri = Uri.parse(url);//得到链接

            // If no app can handle the uri, the exception from startActivity is caught and logged
            // below.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private void openAdVideo(Context context, String url) {

    }

    /***
     * 针对需要自动下载的书籍的点击
     */
    private void downloadBookChapter(String url) {

        if (url == null) {
            return;
        }

        try {

            // Nothing happens unless bookid, chapid and bookname are all non-empty. Non-numeric
            // ids throw NumberFormatException from parseInt, and the catch logs it.
            Uri uri = Uri.parse(url);

            String bookID = uri.getQueryParameter(BOOK_ID_PARAM);
            String chapID = uri.getQueryParameter(CHAP_ID_PARAM);
            String bookname = uri.getQueryParameter(BOOK_NAME_PARAM);
            String pk = uri.getQueryParameter("pk");

            if (!(TextUtils.isEmpty(bookID) || TextUtils.isEmpty(chapID) || TextUtils.isEmpty(bookname))) {

                int ibookId = Integer.parseInt(bookID);

                String bookDownloadUrl = Util.getBookChapDownloadURL(ibookId, Integer.parseInt(chapID));

                // pk is appended as a raw query fragment before the shared URL parameters are
                // added.
                if (!TextUtils.isEmpty(pk)) {
                    bookDownloadUrl += "&pk=" + pk;
                }

                bookDownloadUrl = URL.appendURLParam(bookDownloadUrl);

                String bookDir = PATH.getBookDir();
                // The file name uses the bookname exactly as given, brackets included. For
                // example, "《A》" gives "<bookDir>《A》.ebk3". The brackets are stripped only
                // afterwards, for the toast text.
                String filePath = bookDir + bookname + ".ebk3";

                // Names whose canonical path leaves the book directory, such as "../x", are
                // refused before any file check or download.
                if (!isInsideDir(bookDir, filePath)) {
                    return;
                }

                bookname = bookname.replace("《", "");

                bookname = bookname.replace("》", "");

                // If the target file already exists, the user gets a toast and no task is queued.
                if (FILE.isExist(filePath)) {
                    APP.showToast(APP.getString(R.string.txt_tip_bookexits) + bookname);
                    return;
                }

                HashMap<String, Object> taskData = new HashMap<>();
                taskData.put("getDRMAuth", false);
                taskData.put("bookVersion", 0);
                taskData.put("resourceName", "");
                taskData.put("resourceId", 0);
                taskData.put("resourceType", 0);
                taskData.put("resourceVersion", 0);

                // The task is keyed by the numeric book id and writes to filePath; the metadata
                // map above holds fixed zero, false or empty values.
                DownloadTaskManager6.getInstance().startTask(ibookId, filePath, 0, "", bookDownloadUrl, taskData);
                APP.showToast(R.string.txt_tip_addbooktodownload);
            }

        } catch (Exception e) {
            LOG.e(e);
        }

    }

    /**
     * Both paths are made canonical, which resolves ".." and symlinks, and the target must then
     * begin with the base plus a separator. The separator stops "/books2/x" from matching the base
     * "/books". Any IOException counts as outside.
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

    /***
     * 针对需要先付费下载的epub书籍的点击
     */
    private void buyEpubBook(String bookName, String epubUrl) {

        if (epubUrl == null) {
            return;
        }

        try {

            Uri uri = Uri.parse(epubUrl);

            String bookID = uri.getQueryParameter(BOOK_ID_PARAM);

            // Both the bookid query value and the book name passed in must be non-empty; otherwise
            // nothing happens.
            if (!(TextUtils.isEmpty(bookID) || TextUtils.isEmpty(bookName))) {

                int ibookId = Integer.parseInt(bookID);

                String bookDownloadUrl = DownloadTaskManager6.getInstance().getEBK3FeeURL(ibookId);

                // The fee URL always gets pk=EPS before the shared URL parameters are added.
                bookDownloadUrl += "&pk=EPS";

                bookDownloadUrl = URL.appendURLParam(bookDownloadUrl);

                // The path is built from the name before the brackets are stripped, so it matches
                // the name as shown in the controller.
                String filePath = PATH.getBookDir() + bookName + ".epub";

                bookName = bookName.replace("《", "");

                bookName = bookName.replace("》", "");

                // A network type of -1 is treated as offline, and the purchase stops with a toast
                // before the fee request starts.
                if (Device.getNetType() == -1) {
                    APP.showToast(R.string.tip_net_error);
                    return;
                }

                FeeManager.getInstance().startFee(bookDownloadUrl, filePath, 4);

                // filePath is passed as the dialog's data, so cancelling the dialog hands it back
                // as obj and cancels the fee started for that path.
                APP.showProgressDialog(APP.getString(R.string.dealing_tip), new APP.MessageCallback() {
                    @Override
                    public void onCancel(Object obj) {
                        FeeManager.getInstance().cancelFee((String) obj);
                    }
                }, filePath);
            }

        } catch (Exception e) {
            LOG.e(e);
        }

    }

    private void openGiftAuthorPage(String link) {

        if (link == null) {
            return;
        }


        try {

            // Whatever follows the scheme is used as the route for PageRouter, and an empty
            // remainder opens nothing.
            link = link.replace("iReaderGiftAuthor://", "");

            Bundle bundle = new Bundle();
            bundle.putBoolean("localChapterTail", true);
            if (!StringUtil.isEmptyNull(link)) {
                PageRouter.startActivityOrFragmentForResult(true, PluginRely.getCurrActivity(), link, bundle, -1, true);
            }

        } catch (Exception e) {
            LOG.e(e);
        }

    }

    private void trackAdClick(BookController bookTxt, String url) {

        String zyadid = "";
        String bookId = "";
        String bookName = "";
        String chapId = "";

        // The book name, id and current chapter index fall back to empty strings when there is no
        // controller or book item.
        if (bookTxt != null) {
            BookItem bookItem = bookTxt.getBookItem();

            if (bookItem != null) {
                bookName = bookItem.mName;
                bookId = String.valueOf(bookItem.mBookID);
            }
            chapId = String.valueOf(bookTxt.getCurrChapIndex());
        }

        if (url == null) {
            return;
        }

        try {

            Uri uri = Uri.parse(url);

            // A malformed url is only logged here, so ad tracking never interrupts link handling.
            zyadid = uri.getQueryParameter(ZY_ADID_PARAM);

        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Gift links must match one of these two values exactly; any other link is ignored by
     * handleGiftSend.
     */
    private static final String GIFT_SEND_DIALOG_URL = "iReaderGiftSend://1";
    private static final String GIFT_SEND_LIST_URL = "iReaderGiftSend://2";

    public void handleGiftSend(Activity activity, String link, int bookId, String bookName, int chapterId) {

        if (TextUtils.isEmpty(link)) {
            return;
        }

        // The dialog variant also passes orientation and window-mode flags and calls
        // overridePendingTransition. The list variant does neither. Both use request code 8455 and
        // record a tracking event.
        if (link.equals(GIFT_SEND_DIALOG_URL)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(bookId));
            bundle.putInt("chapterId", chapterId);
            bundle.putInt("fromType", 2);
            bundle.putString("name", bookName);
            // Orientation is read from the application configuration at the moment of the call.
            bundle.putBoolean("isPortrait", APP.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            bundle.putBoolean("isInMultiWindowMode", APP.isInMultiWindowMode);
            bundle.putBoolean("isShowFinishAnim", false);
            bundle.putBoolean("isFullScreenContent", false);

            PageRouter.startActivityOrFragmentForResult(false, activity, PageRouter.makePluginUrl(
                "pluginwebdiff_bookstore2") + "/SendGiftDialogFragment", bundle,
                    8455, true);
            PluginRely.overridePendingTransition();
            GiftEventTracker.clickSendGiftButtonInChapEnd(String.valueOf(bookId), bookName);
        } else if (link.equals(GIFT_SEND_LIST_URL)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(bookId));
            bundle.putInt("chapterId", chapterId);
            bundle.putInt("fromType", 2);
            bundle.putString("name", bookName);
            PageRouter.startActivityOrFragmentForResult(true, activity, PageRouter.makePluginUrl(
                "pluginwebdiff_bookstore2") + "/SendGiftFragment", bundle,
                    8455, true);
            GiftEventTracker.clickGiftRecord(String.valueOf(bookId), bookName);
        }
    }

    public void doLinkChapAdvertise(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        String url = link.replace("iReaderChapAdv://", "");
        String[] strings = url.split("@");
        // Without an "@" there is no url part, so the link is ignored.
        if (strings.length < 2) {
            return;
        }
        String actionType = strings[0].replace("actionType.", "");
        String uri = strings[1].replace("url=", "");
        if (actionType.equals("2")) {
            SchemeUtil2.startURL(uri.replace("iReaderStore://", HTTP_PREFIX), "");
        } else {
            try {
                // Only ActivityNotFoundException is caught here; other exceptions propagate to the
                // caller.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            } catch (ActivityNotFoundException e) {
                LOG.e(e);
            }
        }
    }
}
