/*
 * Shares plain text through the platform's app chooser. It asks the package manager for the
 * activities that handle ACTION_SEND with text/plain. It builds one explicit intent for each
 * activity whose package the subclass does not exclude. The first intent goes into a chooser and
 * the rest are attached as initial intents, then the chooser is started and a success result is
 * posted on the share event bus.
 */
package unnamed;

import com.huawei.hvi.ability.util.ActivityUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import com.huawei.reader.hrcommon.R;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 系统分享方式基类
 *
 */
public abstract class SystemShareMode extends BaseShareMode {
    /**
     * build share base Intents
     *
     * @param resInfoList system provided share components.
     * @param shareInfo   share content data.
     * @return list of share components.
     */
    private List<Intent> buildShareIntents(List<ResolveInfo> resInfoList, ShareInfo shareInfo) {
        // prepare share intents
        List<Intent> shareIntentList = new ArrayList<>();
        // Each intent is built anew and aimed at one resolved activity.
        for (ResolveInfo info : resInfoList) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            ActivityInfo activityInfo = info.activityInfo;

            boolean needExcludedPackage = false;
            String[] excludedPackages = getExcludedPackages();
            if (excludedPackages != null && excludedPackages.length > 0) {
                for (String packageName : excludedPackages) {
                    // Matching is by substring, so an excluded entry "mail" drops any package
                    // whose name contains "mail".
                    if (activityInfo.packageName.contains(packageName)) {
                        needExcludedPackage = true;
                        break;
                    }
                }
            }

            // if in excluded list ,continue
            if (needExcludedPackage) {
                continue;
            }
            // Every intent carries the same share text; the deep link extra is added only when the
            // link is not blank.
            shareIntent.putExtra(Intent.EXTRA_TEXT, ShareUtils.getSystemShareContent(shareInfo));

            if (StringUtils4.isNotBlank(shareInfo.getShareDeepLink())) {
                shareIntent.putExtra("hwapp_share_deep_link", shareInfo.getShareDeepLink());
            }
            shareIntent.setClassName(activityInfo.packageName, activityInfo.name);
            shareIntentList.add(shareIntent);
        }
        return shareIntentList;
    }

    /**
     * Share content via system provided model.
     */
    private void shareViaSystem(ShareInfo shareInfo) {
        AppLog2.info3("ReaderCommon_Share_SystemShareMode", "sendMessage");
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The query lists only the activities that can receive a text/plain send.
        List<ResolveInfo> resInfoList = shareInfo.getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
        if (CollectionUtils.isEmpty(resInfoList)) {
            AppLog2.error5("ReaderCommon_Share_SystemShareMode", "sendMessage resInfoList is empty");
            return;
        }

        // prepare share intents
        List<Intent> shareIntentList = buildShareIntents(resInfoList, shareInfo);

        // choose intent for the first view
        Intent initialIntent = null;
        // With three resolved apps and one excluded, two intents remain: the first becomes the
        // chooser target and the second goes into EXTRA_INITIAL_INTENTS.
        if (shareIntentList.size() > 0) {
            initialIntent = shareIntentList.remove(0);
            initialIntent = Intent.createChooser(initialIntent, shareInfo.getTitle());
        }

        // Null only when every resolved app was excluded, and then nothing is started.
        if (initialIntent == null) {
            AppLog2.error5("ReaderCommon_Share_SystemShareMode", "sendMessage chooserIntent is null");
            return;
        }

        initialIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntentList.toArray(new Parcelable[0]));
        // start share
        ActivityUtils.safeStartActivity(shareInfo.getActivity(), initialIntent);
        // Success is posted right after the chooser starts, before the user has picked an app.
        ShareResponse shareResponse = new ShareResponse(shareInfo, ShareResult2.SHARE_SUCCESS, CallbackResultCode.THIRD_CALLBACK.getResultCode());
        ShareEventBusUtils.sendShareResult(shareResponse);
    }

    @Override
    public boolean doShare(ShareInfo shareInfo) {
        // The share way is set on shareInfo before sharing, and true is returned even when no
        // chooser was started.
        shareInfo.setShareWay(getShareWay());
        shareViaSystem(shareInfo);
        return true;
    }

    @Override
    public Drawable getIcon() {
        return ResUtils.getDrawable(R.drawable.reader_common_share_ic_videoshare_more_normal);
    }

    @Override
    public ShareWay getShareWay() {
        return ShareWay.SYSTEM_SHARE;
    }

    /**
     * Get excluded packages for the current share mode.
     */
    public abstract String[] getExcludedPackages();

    @Override
    public boolean isPrepared() {
        return true;
    }

    @Override
    public boolean isShareModeInstalled() {
        return true;
    }

    @Override
    public void unregister() {
        // do nothing
    }

    @Override
    public boolean register(Activity activity) {
        return true;
    }
}
