/*
 * Static fallback bodies for IReaderOpenService operations, each taking the service instance as
 * its first parameter and ignoring it. Every void method does nothing, the methods returning
 * objects return null, the int method returns 0 and the boolean method returns false, so none of
 * them has any effect.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

import java.util.List;

public final class ReaderOpenServiceDefaults {

    /**
     * Does not invoke licenseCallback, so a caller waiting on it receives no result.
     */
    public static void $default$getLicense(IReaderOpenService _this, String str, String str2, boolean z, boolean z2, LicenseCallback licenseCallback) {
    }

    /**
     * Like the shorter overload, the DRM info and the callback are ignored and no callback is
     * made.
     */
    public static void $default$getLicense(IReaderOpenService _this, String str, String str2, boolean z, DrmInfo drmInfo, boolean z2, LicenseCallback licenseCallback) {
    }

    public static void $default$openLocalEBook(IReaderOpenService _this, Uri uri) {
    }

    /**
     * The orderCallback is never called, so no order outcome is reported.
     */
    public static void $default$openLocalEBook(IReaderOpenService _this, Context context, BookOpenRequest bookOpenRequest, OrderCallback orderCallback) {
    }

    public static void $default$openLocalECartoon(IReaderOpenService _this, Context context) {
    }

    public static void $default$unInstallJsPatch(IReaderOpenService _this) {
    }

    public static void $default$closePdfIfExist(IReaderOpenService _this) {
    }

    public static void $default$preParseDocument(IReaderOpenService _this, Uri uri) {
    }

    /**
     * Returns null, not an empty string.
     */
    public static String $default$getDomPos(IReaderOpenService _this) {
        return null;
    }

    /**
     * 0 is returned for every book id, so no cover resource is supplied.
     */
    public static int $default$getLocalBookCoverResId(IReaderOpenService _this, String str) {
        return 0;
    }

    public static void $default$cancelOpen(IReaderOpenService _this, String str) {
    }

    public static void $default$closeReader(IReaderOpenService _this) {
    }

    public static void $default$closeReaderWithoutAnim(IReaderOpenService _this) {
    }

    /**
     * Always reports that no reader is open.
     */
    public static boolean $default$isOpenReader(IReaderOpenService _this) {
        return false;
    }

    public static void $default$hideReaderProgressDialog(IReaderOpenService _this) {
    }

    public static void $default$updateBookshelfLanguageAndPath(IReaderOpenService _this, BookOpenRequest bookOpenRequest) {
    }

    public static void $default$openTTSBookPosition(IReaderOpenService _this, Context context, ChapterInfo chapterInfo, BookInfo bookInfo) {
    }

    /**
     * Returns null rather than an empty list, so iterating the result directly would throw.
     */
    public static List $default$getSupportTtsFloatBarActivityNames(IReaderOpenService _this) {
        return null;
    }

    public static void $default$jumpToTTSBookPosition(IReaderOpenService _this, ChapterInfo chapterInfo) {
    }

    public static void $default$pauseTTS(IReaderOpenService _this) {
    }

    public static void $default$closeTTS(IReaderOpenService _this) {
    }

    public static void $default$stopTTS(IReaderOpenService _this) {
    }

    public static String $default$getBookBrowseBookId(IReaderOpenService _this) {
        return null;
    }

    /**
     * Returns null for every chapter lookup, whatever string is passed.
     */
    public static String $default$getPositionChapterId(IReaderOpenService _this, String str) {
        return null;
    }

    public static String $default$getBookBrowserActivityClassName(IReaderOpenService _this) {
        return null;
    }

    public static String $default$getCartoonReaderActivityClassName(IReaderOpenService _this) {
        return null;
    }

    public static void $default$showFloatBar(IReaderOpenService _this, FrameLayout frameLayout, View view) {
    }
}
