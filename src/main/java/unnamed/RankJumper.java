/*
 * Opens the ranking page from a launch Uri: reads three query parameters, passes them to the
 * content launch service, and finishes the launcher when the service is missing or refuses.
 */
package unnamed;

import com.huawei.reader.launch.api.IJumpInterface;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.reader.content.api.IContentLaunchService;

/**
 * 榜单页跳转
 *
 *
 */
public class RankJumper extends BaseJumper
{
    private static final String TAG = "Launch_RankJumper";

    public String catalogId;

    public String rankId;

    public String tabId;

    public RankJumper(Activity activity, IJumpInterface.OutCallback jumpToAct, boolean isFinish, @NonNull Uri uri)
    {
        super(activity, jumpToAct, isFinish, uri);
    }

    @Override
    public void executeJump()
    {
        // uri comes from the superclass constructor; a missing parameter is passed on as whatever
        // getQueryParameter returns.
        tabId = ReaderIntentUtils.getQueryParameter(uri, "tabId");
        catalogId = ReaderIntentUtils.getQueryParameter(uri, "catalogId");
        rankId = ReaderIntentUtils.getQueryParameter(uri, "rankId");

        IContentLaunchService contentService = ComponentManager.getService(IContentLaunchService.class);
        // Without the service nothing launches, so the launcher is finished and nothing is logged.
        if (contentService == null)
        {
            AppLog2.warn3(TAG, "service is null");
            finishLauncher();
            return;
        }

        vz1 intent = new vz1();
        intent.setTabId(tabId);
        intent.setCatalogId(catalogId);
        intent.setRankingId(rankId);

        boolean ret = contentService.launchRankingActivity(activity, intent);
        // On success the launcher is left open here.
        if (!ret)
        {
            finishLauncher();
        }

        // Logged for both launch outcomes, with no separators between the values.
        AppLog2
                .debug3(TAG,
                        ("tabId:" + tabId + "catalogId:" + catalogId + "rankId:" + rankId));
    }
}
