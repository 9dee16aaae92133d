/*
 * Opens books from file paths or BookItem records by launching the TXT book browser activity, or
 * the cartoon reader for books that CartoonUtil marks as cartoons. Most entry points first take
 * the current activity from APP and return silently when it is missing. Several go through an
 * asynchronous permission request and start the reader only from its callback. The full-option
 * path ends in startBrowserActivity, which packs the reading state into intent extras, starts the
 * activity and then picks an enter animation from pad, multi-window and orientation state.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityCommon;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class BookOpener2
{
    /**
     * Forwards unchanged to startBrowserActivity; the permission callback in the eight-argument
     * openBook calls it once access is granted.
     */
    public static void openBookInternal(final ActivityCommon activity, String filePath, int chapter,
                                        int readPos, boolean isCollection, boolean needResort, boolean isSearch, boolean startShelef,
                                        final String url)
    {
        startBrowserActivity(activity, filePath, chapter, readPos, isCollection, needResort, isSearch, startShelef, url);
    }

    /**
     * Starts the reader through APP rather than the given activity, then applies the transition on
     * the given activity. The url goes into a Bundle together with the searchQuery parameter taken
     * from it, which is null when the url lacks that parameter.
     */
    public static void startBrowserActivity(ActivityCommon activity, String filePath, int chapter, int readPos,
                                            boolean isCollection, boolean needResort, boolean isSearch, boolean startShelef, String url)
    {
        Intent intent = new Intent(activity, Activity_BookBrowser_TXT.class);
        intent.putExtra(Activity_BookBrowser_TXT.s, filePath);
        intent.putExtra(Activity_BookBrowser_TXT.t, readPos);
        intent.putExtra(Activity_BookBrowser_TXT.y, chapter);
        intent.putExtra(Activity_BookBrowser_TXT.w, needResort);
        intent.putExtra(Activity_BookBrowser_TXT.v, isCollection);
        intent.putExtra(Activity_BookBrowser_TXT.x, isSearch);
        intent.putExtra("startShelef", startShelef);

        LOG.endTimer("开书请求时长");
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        String queryStr = Util.getParameterFromUrl(url, "searchQuery", null);
        bundle.putString("searchQuery", queryStr);
        intent.putExtras(bundle);

        APP.startActivity(intent);
        // Animation can be skipped only on a non-pad device whose activity is not in multi-window
        // mode.
        boolean noAnim = !HwPadHelper.IS_PAD && !activity.isInMultiWindow();

        int config_screenDirection = ConfigMgr.getInstance().getReadConfig().mScreenDirection;

        boolean noAnimInMultiWindow = false;
        if (activity.getResources() != null)
        {
            Resources res = activity.getResources();
            if (res != null)
            {
                Configuration configuration = res.getConfiguration();
                if (configuration != null)
                {
                    // True when the stored screen direction and the current orientation pair up
                    // this way: direction 0 with landscape, or any other direction with portrait.
                    // For example, direction 0 on a portrait screen gives false, so push_left_in
                    // is used.
                    noAnimInMultiWindow = (config_screenDirection == 0 && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) || (config_screenDirection != 0 && configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
                }
            }
        }

        // Both conditions must hold for no animation; a null Resources or Configuration leaves
        // noAnimInMultiWindow false and so falls to the slide-in.
        if (noAnim && noAnimInMultiWindow)
        {
            Util.overridePendingTransition(activity, R.anim.anim_none, R.anim.anim_none);
        }
        else
        {
            Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.anim_none);
        }
    }

    /**
     * Shortcut for the full openBook with chapter 0, no shelf flag and no url.
     */
    public static final void openBook(String filePath, int readPos, boolean isCollection, boolean needResort, boolean isSearch)
    {
        openBook(filePath, 0, readPos, isCollection, needResort, isSearch, false, null);
    }

    /**
     * Only the file path is passed, keyed as FilePath; the result comes back to the activity's
     * onActivityResult with requestCode.
     */
    public static final void openBookForResult(Activity activity, String filePath, int requestCode)
    {
        Intent intent = new Intent(activity, Activity_BookBrowser_TXT.class);
        intent.putExtra("FilePath", filePath);
        activity.startActivityForResult(intent, requestCode);
    }

    public static final void openBook(final String filePath, final int chapter, final int readPos,
                                      final boolean isCollection, final boolean needResort, final boolean isSearch, final boolean startShelef,
                                      final String url)
    {
        // Reported before any check, so the node is logged even when no reader is started.
        OpenBookReporter.reportNode("打开书籍_openBookActivity_启动阅读器");

        // The permission and launch calls need an ActivityCommon; any other current activity ends
        // the call with nothing opened.
        if (!(APP.getCurrActivity() instanceof ActivityCommon))
        {
            return;
        }
        final ActivityCommon activity = (ActivityCommon) APP.getCurrActivity();
        // When Utils.getEMUISDKINT() is below 14 the listed permissions are requested first and
        // the reader opens only on grant, a refusal showing the storage permission alert; from 14
        // up the reader starts at once with no request.
        if (Utils.getEMUISDKINT() < 14)
        {
            PermissionRequester.requestPermissionAsync(activity, PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID, 0, new PermissionUtils.PermissonListener()
            {

                @Override
                public void onRequested(boolean granted)
                {
                    if (granted)
                    {
                        openBookInternal(activity, filePath, chapter, readPos, isCollection, needResort, isSearch, startShelef, url);
                    }
                    else
                    {
                        PermissionUtils.alertStoragePermisson(activity, null);
                    }

                }
            });
        }
        else
        {
            startBrowserActivity(activity, filePath, chapter, readPos, isCollection, needResort, isSearch, startShelef, url);
        }
    }

    public static final void openBookForResult(Activity activity, String filePath, int requestCode, Class<? extends Activity> cls, Bundle bundle)
    {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("FilePath", filePath);
        // Bundle extras are merged after FilePath, so a FilePath key inside the bundle replaces
        // the path argument.
        if (bundle != null)
            intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static final void openBook(final Activity activity, final String filePath)
    {
        if (activity == null)
        {
            return;
        }

        // The intent is built and started only inside the runnable handed to the permission
        // request.
        PermissionUtils.requestPermissionAsync(activity, new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(activity, Activity_BookBrowser_TXT.class);
                intent.putExtra("FilePath", filePath);
                activity.startActivity(intent);
            }
        });
    }

    public static final void openBook(final String filePath, final Class<? extends Activity> cls)
    {
        if (APP.getCurrActivity() == null)
        {
            return;
        }

        PermissionUtils.requestPermissionAsync(APP.getCurrActivity(), new Runnable()
        {
            @Override
            public void run()
            {
                // The current activity is read again when the runnable runs, so the launch uses
                // whichever activity is current at that moment rather than the one checked above.
                Intent intent = new Intent(APP.getCurrActivity(), cls);
                intent.putExtra("FilePath", filePath);
                APP.startActivity(intent);
            }
        });
    }

    public static final void openBook(final BookItem b, final int readPosition)
    {
        if (APP.getCurrActivity() == null)
        {
            return;
        }
        if (b == null)
        {
            return;
        }
        PermissionUtils.requestPermissionAsync(APP.getCurrActivity(), new Runnable()
        {
            @Override
            public void run()
            {
                // The cartoon check uses the book's total download size; for cartoons the read
                // position is passed straight to openCartoon along with 1 and 0.
                if (CartoonUtil.isDBCartoon(b.mDownTotalSize))
                {
                    CartoonUtil.openCartoon(b.mBookID, readPosition, 1, 0);
                }
                else
                {
                    Intent intent = new Intent(APP.getCurrActivity(), Activity_BookBrowser_TXT.class);
                    intent.putExtra(Activity_BookBrowser_TXT.s, b.mFile);
                    // The same read position is sent under both the t and u keys, and the result
                    // request code is 0.
                    intent.putExtra(Activity_BookBrowser_TXT.t, readPosition);
                    intent.putExtra(Activity_BookBrowser_TXT.u, readPosition);
                    APP.getCurrActivity().startActivityForResult(intent, 0);
                }
            }
        });
    }

    /**
     * Unlike the other BookItem overload, this one requests no permission and launches
     * synchronously.
     */
    public static void openBook(BookItem book, boolean startShelef)
    {
        if (APP.getCurrActivity() == null || null == book)
        {
            return;
        }
        if (CartoonUtil.isDBCartoon(book.mDownTotalSize))
        {
            // Elements 0 and 1 of the result give the chapter and page the cartoon opens at.
            int[] cartoonInfo = CartoonUtil.getReadPaint(book.mReadPosition);
            CartoonUtil.openCartoon(book.mBookID, cartoonInfo[0], cartoonInfo[1], 0);
        }
        else
        {
            LOG.startTimer("内置书开书-onCreate时长");
            Intent intent = new Intent(APP.getCurrActivity(), Activity_BookBrowser_TXT.class);
            intent.putExtra(Activity_BookBrowser_TXT.s, book.mFile);
            intent.putExtra(Activity_BookBrowser_TXT.t, book.mReadPosition);
            intent.putExtra(Activity_BookBrowser_TXT.u, book.mReadPosition);
            intent.putExtra("startShelef", startShelef);
            APP.getCurrActivity().startActivityForResult(intent, 0);
        }
        // Applied after the launch in both branches, so every open from this method passes 0 for
        // both transitions.
        Util.overridePendingTransition(APP.getCurrActivity(), 0, 0);
    }
}
