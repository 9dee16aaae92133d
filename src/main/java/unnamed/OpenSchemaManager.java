package unnamed;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.reader.launch.api.IJumpInterface;
import com.huawei.reader.launch.impl.openability.jumper.AllCampaignsJumper;
import com.huawei.reader.launch.impl.openability.jumper.AllCommentsJumper;
import com.huawei.reader.launch.impl.openability.jumper.BaseJumper;
import com.huawei.reader.launch.impl.openability.jumper.CampaignJumper;
import com.huawei.reader.launch.impl.openability.jumper.CategoryJumper;
import com.huawei.reader.launch.impl.openability.jumper.ColumnJumper;
import com.huawei.reader.launch.impl.openability.jumper.DeskToReaderJumper;
import com.huawei.reader.launch.impl.openability.jumper.ItemJumper;
import com.huawei.reader.launch.impl.openability.jumper.JumperProxy;
import com.huawei.reader.launch.impl.openability.jumper.MyDownloadsJumper;
import com.huawei.reader.launch.impl.openability.jumper.MyFavoriteJumper;
import com.huawei.reader.launch.impl.openability.jumper.MyHistoryJumper;
import com.huawei.reader.launch.impl.openability.jumper.MyPurchaseJumper;
import com.huawei.reader.launch.impl.openability.jumper.PlayAudioJumper;
import com.huawei.reader.launch.impl.openability.jumper.PurchaseJumper;
import com.huawei.reader.launch.impl.openability.jumper.RankJumper;
import com.huawei.reader.launch.impl.openability.jumper.ReaderJumper;
import com.huawei.reader.launch.impl.openability.jumper.SearchResultJumper;
import com.huawei.reader.launch.impl.openability.jumper.ShowTabJumper;

/**
 * The open-ability links (hwread://com.huawei.hwread.dz/&lt;path&gt;?...): which schemes and hosts
 * are accepted, the local form of a link (a shared file opens in the reader), and the jumper that
 * a link's path names; links of no path of its own go to the jumper factory that a host set.
 */
public final class OpenSchemaManager {
    private static final String TAG = "Launch_OpenSchemaManager";

    private static final OpenSchemaManager INSTANCE = new OpenSchemaManager();

    private IJumpInterface.IJumperFactory jumperFactory;

    private OpenSchemaManager() {
    }

    public static OpenSchemaManager getInstance() {
        return INSTANCE;
    }

    public void setJumperFactory(IJumpInterface.IJumperFactory factory) {
        jumperFactory = factory;
    }

    public boolean isValidSchema(String scheme) {
        return StringUtils.isEqual(scheme, OpenAbilityConstants.SCHEME_HWREAD)
            || StringUtils.isEqual(scheme, OpenAbilityConstants.SCHEME_HWREADER)
            || StringUtils.isEqual(scheme, OpenAbilityConstants.CONTENT)
            || StringUtils.isEqual(scheme, OpenAbilityConstants.FILE);
    }

    /**
     * The app's own hosts (com.huawei.hwread and its sub-hosts such as .dz and .al) and openapp.
     */
    public boolean isValidHost(String host) {
        return host != null && (host.equals(OpenAbilityConstants.PKGNAME_HWREAD)
            || host.startsWith(OpenAbilityConstants.PKGNAME_HWREAD + ".")
            || host.equals(OpenAbilityConstants.OPEN_APP));
    }

    /**
     * The tab that the main page opens on when a link names none.
     */
    public String getDefaultMethod() {
        return CountryManager.getInstance().isInServiceCountry() ? "Bookstore" : "Bookshelf";
    }

    /**
     * A shared file or content link becomes the reader link of that file; other links stay.
     */
    public static Uri getLocalUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (StringUtils.isEqual(uri.getScheme(), OpenAbilityConstants.CONTENT)
            || StringUtils.isEqual(uri.getScheme(), OpenAbilityConstants.FILE)) {
            return new Uri.Builder().scheme(OpenAbilityConstants.SCHEME_HWREAD)
                .authority(OpenAbilityConstants.PKGNAME_DZ)
                .path(OpenAbilityConstants.OpenFileByReader.PATH)
                .appendQueryParameter(OpenAbilityConstants.OpenFileByReader.OpenFileByReaderParams.LOCAL_PATH,
                    uri.toString())
                .build();
        }
        return uri;
    }

    /**
     * Outside the service countries only the bookshelf and the reading of local files are offered:
     * any other link opens the bookshelf tab, keeping its from and channel.
     */
    public static Uri getRedirectUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = uri.getPath();
        if (StringUtils.isEqual(path, OpenAbilityConstants.OpenFileByReader.PATH)
            || StringUtils.isEqual(path, OpenAbilityConstants.OpenReader.PATH)
            || StringUtils.isEqual(uri.getScheme(), OpenAbilityConstants.CONTENT)
            || StringUtils.isEqual(uri.getScheme(), OpenAbilityConstants.FILE)) {
            return uri;
        }
        Uri.Builder builder = new Uri.Builder().scheme(OpenAbilityConstants.SCHEME_HWREAD)
            .authority(uri.getAuthority())
            .path(OpenAbilityConstants.ShowTab.PATH)
            .appendQueryParameter(OpenAbilityConstants.ShowTab.ShowTabParams.METHOD, "Bookshelf");
        for (String key : new String[] {"from", "channelId"}) {
            String value = ReaderIntentUtils.getQueryParameter(uri, key);
            if (value != null) {
                builder.appendQueryParameter(key, value);
            }
        }
        return builder.build();
    }

    /**
     * The entry that the open-app report names for a link: its path without the slash, for the
     * paths that have a jumper; null for the others.
     */
    public static String getReportMapValue(Uri uri) {
        if (uri == null || uri.getPath() == null || createJumper(null, false, uri) == null) {
            return null;
        }
        return uri.getPath().substring(1);
    }

    public boolean hasValidJumper(Activity activity, Uri uri, boolean isFromPush) {
        return uri != null && (createJumper(activity, isFromPush, uri) != null || createProxy(activity, isFromPush, uri) != null);
    }

    public void jumpFromInner(Activity activity, String uri) {
        if (StringUtils.isBlank(uri)) {
            AppLog2.w(TAG, "jumpFromInner, uri is blank");
            return;
        }
        jumpFromOuter(activity, null, Uri.parse(uri));
    }

    /**
     * Runs the link's jumper from the page that received it.
     *
     * @return false when no jumper takes the link or its parameters are invalid
     */
    public boolean jumpFromOuter(Activity activity, IJumpInterface.OutCallback callback, Uri uri) {
        if (activity == null || uri == null) {
            AppLog2.w(TAG, "jumpFromOuter, activity or uri is null");
            return false;
        }
        BaseJumper jumper = createJumper(activity, false, uri);
        if (jumper == null) {
            jumper = createProxy(activity, false, uri);
        }
        if (jumper == null || !jumper.checkParams()) {
            AppLog2.w(TAG, "jumpFromOuter, no jumper for " + uri.getPath());
            return false;
        }
        if (callback != null) {
            callback.setHandled(true);
        }
        if (jumper.needsLogin()) {
            AppLog2.i(TAG, "jumpFromOuter, login first");
            final BaseJumper loginJumper = jumper;
            LoginRequest.LoginRequestBuilder builder = new LoginRequest.LoginRequestBuilder();
            builder.activity = new java.lang.ref.WeakReference<>(activity);
            LoginManager3.getInstance().login(builder.build(), response -> {
                if (LoginManager3.getInstance().checkAccountState()) {
                    runJump(loginJumper);
                } else {
                    loginJumper.finishActivity();
                }
            });
            return true;
        }
        runJump(jumper);
        return true;
    }

    private static void runJump(BaseJumper jumper) {
        jumper.doJump();
        jumper.finishJump();
    }

    private JumperProxy createProxy(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        IJumpInterface.OnJump onJump = jumperFactory == null ? null : jumperFactory.crateOnJump(activity, isFromPush, uri);
        if (onJump == null) {
            return null;
        }
        JumperProxy proxy = new JumperProxy(activity, isFromPush, uri);
        proxy.setJump(onJump);
        return proxy;
    }

    private static BaseJumper createJumper(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        switch (path) {
            case "/showtab":
                return new ShowTabJumper(activity, isFromPush, uri);
            case "/playaudio":
                return new PlayAudioJumper(activity, isFromPush, uri);
            case "/playtts": {
                // the read-aloud player's link (its notification, the shortcut): the listen module's PlayTtsJumper, which
                // opens the main page when the link is invalid
                JumperProxy playTts = new JumperProxy(activity, isFromPush, uri);
                playTts.setJump((page, fromPush, link) -> new PlayTtsJumper(page, null, true, link).jump());
                return playTts;
            }
            case "/reader":
                return new ReaderJumper(activity, isFromPush, uri);
            case "/openReader":
                return new DeskToReaderJumper(activity, isFromPush, uri);
            case "/item":
                return new ItemJumper(activity, isFromPush, uri);
            case "/campaign":
                return new CampaignJumper(activity, isFromPush, uri);
            case "/allcampaigns":
                return new AllCampaignsJumper(activity, isFromPush, uri);
            case "/comments":
                return new AllCommentsJumper(activity, isFromPush, uri);
            case "/column":
                return new ColumnJumper(activity, isFromPush, uri);
            case "/category":
                return new CategoryJumper(activity, isFromPush, uri);
            case "/rank":
                return new RankJumper(activity, isFromPush, uri);
            case "/showsearch":
            case "/search":
                return new SearchResultJumper(activity, isFromPush, uri);
            case "/mydownloads":
                return new MyDownloadsJumper(activity, isFromPush, uri);
            case "/myhistory":
                return new MyHistoryJumper(activity, isFromPush, uri);
            case "/myfavorite":
                return new MyFavoriteJumper(activity, isFromPush, uri);
            case "/mypurchase":
                return new MyPurchaseJumper(activity, isFromPush, uri);
            case "/purchase":
                return new PurchaseJumper(activity, isFromPush, uri);
            default:
                return null;
        }
    }
}
