/*
 * Decides what happens when the app is opened from an outside link. It jumps to the link's target,
 * then uses the link's "back" query parameter to choose between keeping the caller's page stack,
 * closing all activities, or launching the main screen on a chosen tab. The constructor holds the
 * activity weakly and reads back once from the original uri. The uri field, replaceable through
 * setUri, is what jumpToDestination and jumpToSource act on. jumpToDestination sets a shared
 * started flag, which changes how jumpToSource treats a blank back value.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.launch.impl.splash.SplashScreenActivity;

import java.lang.ref.WeakReference;
import com.huawei.reader.utils.app.AppStartStatusManager;

public class LaunchHelper {
    /**
     * Held weakly so this helper does not keep the activity alive; both jump methods return early
     * once it has been cleared.
     */
    public WeakReference<Activity> activityRef;

    public Uri uri;

    /**
     * Read once in the constructor from the original uri; setUri does not refresh it.
     */
    public String back;

    public LaunchHelper(Activity activity, Uri originalUri) {
        this.activityRef = new WeakReference<>(activity);

        back = ReaderIntentUtils.getQueryParameter(originalUri, "back");
        uri = originalUri;
    }

    public void finishAllWhenBackRefer(Uri uri) {
        if (uri == null) {
            AppLog2.e("Launch_LaunchHelper", "finishAllWhenBackRefer uri is null");
            return;
        }

        // True only when back is "referer" and the uri is none of: showtab, a bare category, a
        // guide jump or a VIP jump. For example, back=referer with /category?categoryId=1&theme=2
        // passes, while plain /category does not.
        boolean needReturnFromDeep = isBackReferer() && !isShowTabUri(uri) && (!isCategoryUri(uri) || isCategoryWithParams(uri) )
            && !isJumpToGuideUri(uri) && !isJumpToVipUri(uri);
        if (needReturnFromDeep) {
            // Closing every tracked activity is posted to the main thread instead of running on
            // the caller's thread.
            ThreadPoolUtil.postToMain(new FinishAllActivitiesTask());
        } else {
            AppLog2.i("Launch_LaunchHelper", "finishAllWhenBackRefer not need back to refer return");
        }
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void closeReader() {
        IReaderOpenService readerOpenService = ComponentManager.getService(IReaderOpenService.class);
        if (readerOpenService == null) {
            AppLog2.w("Launch_LaunchHelper", "closeReader bookShelfService is null return");
            return;
        }
        AppLog2.i("Launch_LaunchHelper", "closeReader start close reader");
        // The reader is closed only when one is open, but closePdfIfExist is called in either
        // case.
        if (readerOpenService.isOpenReader()) {
            readerOpenService.closeReaderWithoutAnim();
        }
        AppLog2.i("Launch_LaunchHelper", "closeReader start close pdf");
        readerOpenService.closePdfIfExist();
    }

    public boolean isMainActivityExist() {
        IMainService mainService = ComponentManager.getService(IMainService.class);
        if (mainService != null) {
            return mainService.isMainActivityExist();
        }

        return false;
    }

    private boolean isBackReferer() {
        return StringUtils.isEqual("referer", back);
    }

    private boolean isShowTabUri(Uri uri) {
        String path = uri == null ? null : uri.getPath();
        return StringUtils.isEqual(path, "/showtab");
    }

    private boolean isCategoryUri(Uri uri) {
        String path = uri == null ? null : uri.getPath();
        return StringUtils.isEqual(path, "/category");
    }
    /**
     * A category uri counts only with the /category path and both categoryId and theme non-empty;
     * with either missing, callers treat it as a bare category.
     */
    private boolean isCategoryWithParams(Uri uri) {
        if (uri == null) {
            return false;
        }
        String path = uri.getPath();
        if (!StringUtils.isEqual(path, "/category")) {
            return false;
        }
        String categoryId = ReaderIntentUtils.getQueryParameter(uri, "categoryId");
        String theme = ReaderIntentUtils.getQueryParameter(uri, "theme");
        if (StringUtils.isNotEmpty(categoryId) && StringUtils.isNotEmpty(theme)) {
            return true;
        }
        return false;
    }


    private boolean isJumpToGuideUri(Uri uri) {
        String pageIdJumpToGuide = "304";
        if (uri == null) {
            AppLog2.e("Launch_LaunchHelper", "isPageIdToGuide uri is null");
            return false;
        }

        String path = uri.getPath();
        // Matches only the /jumpto path whose pageId string equals the guide constant above.
        if (StringUtils.isEqual(path, "/jumpto")
                && StringUtils.isEqual(ReaderIntentUtils.getQueryParameter(uri, "pageId"), pageIdJumpToGuide)) {
            AppLog2.i("Launch_LaunchHelper", "pageId is jump to guide");
            return true;
        }

        return false;
    }

    private boolean isJumpToVipUri(Uri uri) {
        String pageId_jump_to_vip = "105";
        String pageId_jump_to_vip_expire = "107";
        String pageId_jump_to_vip_unexpired = "108";
        if (uri == null) {
            AppLog2.e("Launch_LaunchHelper", "isPageIdToVip uri is null");
            return false;
        }

        String path = uri.getPath();
        // Matches a /jumpto path with any of the three pageId constants, and only while the custom
        // config reports VIP as unsupported; when VIP is supported these links are not treated
        // specially.
        return StringUtils.isEqual(path, "/jumpto")
                && (StringUtils.isEqual(ReaderIntentUtils.getQueryParameter(uri, "pageId"), pageId_jump_to_vip)
                || StringUtils.isEqual(ReaderIntentUtils.getQueryParameter(uri, "pageId"), pageId_jump_to_vip_expire)
                || StringUtils.isEqual(ReaderIntentUtils.getQueryParameter(uri, "pageId"), pageId_jump_to_vip_unexpired))
                && !ConfigManager.getInstance().getCustomConfig().getIsSupportVip();
    }


    public boolean hasStartup() {
        return AppStartStatusManager.getInstance().isHasStartup();
    }

    public void setStartup() {
        AppStartStatusManager.getInstance().setHasStartup(true);
    }

    public boolean hasSplashScreenActivity() {
        return TraversalManager3.getInstance().getActivityByType(SplashScreenActivity.class) != null;
    }

    /**
     * 根据scheme 进行跳页
     *
     * @return 是否已处理跳页.
     */
    public boolean jumpToDestination(Uri originalUri) {
        AppLog2.i("Launch_LaunchHelper", "jumpToDestination");
        Activity activity = activityRef.get();
        if (activity == null) {
            AppLog2.w("Launch_LaunchHelper", "jumpToDestination activity is null");

            return false;
        }

        // The jump uses the uri field, while the originalUri argument is used only for
        // pre-parsing, which runs only when the jump reports it was handled.
        boolean result = OpenSchemaManager.getInstance().jumpFromOuter(activity, null, uri);
        // 跳转已处理时，预解析获取文档信息
        if (result) {
            loadFileData(originalUri);
        }
        // The started flag is set after every jump attempt that has a live activity, handled or
        // not, so a later jumpToSource with a blank back no longer launches main unconditionally.
        setStartup();
        return result;
    }

    /**
     * 加载文档信息
     */
    private void loadFileData(Uri originalUri) {
        IReaderOpenService readerOpenService = ComponentManager.getService(IReaderOpenService.class);
        if (readerOpenService == null) {
            AppLog2.e("Launch_LaunchHelper", "loadFileData readerOpenService is null");
            return;
        }
        AppLog2.i("Launch_LaunchHelper", "loadFileData to preParseDocument");
        readerOpenService.preParseDocument(originalUri);
    }

    /**
     * 启动Main并切换到指定tab，不在服务国家时切换到书架
     */
    private void launchMain(String showTab) {
        // A non-empty tab is replaced by "Bookshelf" outside service countries; a null or empty
        // tab is passed on unchanged. The "from" value comes from the uri field.
        if(StringUtils.isNotEmpty(showTab) && !CountryManager.getInstance().isInServiceCountry()){
            showTab = "Bookshelf";
        }
        IMainService mainService = ComponentManager.getService(IMainService.class);
        if (mainService != null) {
            mainService.launchMainActivity(
                AppContext2.getContext(),
                showTab,
                ReaderIntentUtils.getQueryParameter(uri, "from"),
                null,
                null);
        }
    }


    /**
     * back=main_sound 跳到音频 back=main_bookStore 跳到书城 back=main_bookShelf 跳到书架 back=referer
     * 保留当前的页面栈，不启动Main
     */
    private void jumpToBack() {
        String showTab = null;
        // jumpToSource calls this only after its blank check on back. "referer" returns without
        // launching main, the three main_ values map to a tab, and any other value goes to
        // launchMainDefault.
        switch (back) {
            case "referer":
                AppLog2.i("Launch_LaunchHelper", "jumpToBack keep this page with BACK_REFERER");
                return;
            case "main_bookShelf":
                showTab = "Bookshelf";
                AppLog2.i("Launch_LaunchHelper", "jumpToBack go to bookshelf");
                break;
            case "main_bookStore":
                showTab = "Bookstore";
                AppLog2.i("Launch_LaunchHelper", "jumpToBack go to bookStore");
                break;
            case "main_sound":
                showTab = "Sound";
                AppLog2.i("Launch_LaunchHelper", "jumpToBack go to sound");
                break;
            default:
                AppLog2.i("Launch_LaunchHelper", "jumpToBack goto main activity");
                launchMainDefault();
                return;
        }

        launchMain(showTab);
    }

    /**
     * back为其他值时，携带back启动Main
     */
    private void launchMainDefault() {
        IMainService mainService = ComponentManager.getService(IMainService.class);
        if (mainService != null) {
            // Passes back itself with no tab, so main is launched carrying the unrecognised back
            // value.
            mainService.launchMainActivity(AppContext2.getContext(), null, null, back, null);
        }
    }

    /**
     * 根据back参数返回来源页面。
     */
    public void jumpToSource() {
        if (AppSignatureChecker.isListenSDK()) {
            AppLog2.i("Launch_LaunchHelper", "jumpToSource is not china version return");
            return;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            AppLog2.w("Launch_LaunchHelper", "jumpToSource activity is null return");
            return;
        }

        // Applies the same exclusions as finishAllWhenBackRefer: showtab, a bare category, a guide
        // jump and, while VIP is unsupported, a VIP jump all leave the page stack as it is.
        if (isShowTabUri(uri) || (isCategoryUri(uri) && !isCategoryWithParams(uri))
            || isJumpToGuideUri(uri) || isJumpToVipUri(uri)) {
            // showtab 在进入首页前，不进行跳转操作
            AppLog2.i("Launch_LaunchHelper", "jumpToSource cancel.");
            return;
        }

        if (StringUtils.isBlank(back)) {
            AppLog2.i("Launch_LaunchHelper", "jumpToSource back is blank");
            String showTab = OpenSchemaManager.getInstance().getDefaultMethod();
            if (!hasStartup()) {
                // App尚未启动过，直接进入Main
                AppLog2.i("Launch_LaunchHelper", "jumpToSource app is not active jump to main");
                launchMain(showTab);
                return;
            }

            // After startup, main is launched only if its activity no longer exists; otherwise
            // nothing more happens.
            if (!isMainActivityExist()) {
                AppLog2.i("Launch_LaunchHelper", "jumpToSource ");
                launchMain(showTab);
            }
            return;
        }

        jumpToBack();
    }

    /**
     * Runnable wrapper, so that finishing all tracked activities can be posted to the main thread.
     */
    public static class FinishAllActivitiesTask implements Runnable {
        @Override
        public void run() {
            TraversalManager3.getInstance().finishAllActivities();
        }
    }
}
