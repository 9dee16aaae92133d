package com.torbedor.iReader.Plug;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.torbedor.iReader.plugin.search.ClearInvalidBookListener;
import com.torbedor.iReader.plugin.search.LocalSearchBookInfo;
import java.util.HashMap;
import unnamed.BookDownloadStatusCallback;

/**
 * What the app offers its plugins (PluginPlatform): app context and screen, plugin folders, events,
 * local book search and opening, covers, sign-in, web pages, scanning and app info.
 */
public interface IPlatform {
    Drawable getCoverDrawable(Context context, int def, String coverUrl, String coverPath, String filePath);

    void setBookDownloadStatusChangedListener(BookDownloadStatusCallback listener);

    Context getAPPContext();

    boolean installPackage(String filePath);

    boolean isPackageInstalled(String packageName);

    int getDisplayHeight();

    int getDisplayWidth();

    void downloadEbk3(int bookId, String bookName, int type, String bookCoverUrl, boolean isAutoPay, HashMap<String, Object> callback);

    String getPlugDir();

    String getPlugDir(String key);

    String getPlugLibsDir(String key);

    void event(String eventTag, String strJson);

    void event(String eventTag);

    void event(String eventTag, HashMap<String, String> paramHashMap);

    void event(String eventTag, HashMap<String, String> paramHashMap, boolean isBackgroundThread);

    void event(String eventTag, int param);

    String getLocalBookSortInfosByFuzzyKey(String typeIds);

    LocalSearchBookInfo[] searchLocalBook(String key);

    LocalSearchBookInfo getLocalBook(int bookId, String epubId);

    void openLocalBook(LocalSearchBookInfo tmp, ClearInvalidBookListener listener);

    void login(Fragment fragment, int reqCode);

    void showToast(String msg);

    void openWebView2Url(String url, int rightIndex, String rightStr);

    String appendURLParam(String url);

    void openWebView2UrlInNewWeb(String url, int rightIndex, String rightStr);

    void startCaptureActivity(Fragment fragmentActivity);

    void startCaptureActivity(Activity activity);

    void invokeJavascriptActionDoCommend(String word);

    Drawable getLocalBookCover(LocalSearchBookInfo book);

    Drawable getCoverDrawable(Context context, int defaultResId, String coverUrl, String coverPath, String filePath, Drawable drawable, View mHost);

    int getAppVersion();

    String getHostVersion();

    boolean isDebug();

    boolean isLoginSuccess();
}
