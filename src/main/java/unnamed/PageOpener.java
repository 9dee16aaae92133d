/*
 * Provides static helpers that open an account page. Each one looks up a service interface through
 * ServiceLoader and calls its launch method with the activity. When the service is not registered,
 * the helper only logs an error and nothing opens. openPageById maps a string page id to one of
 * these helpers.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.purchase.api.IVipService;
import com.huawei.reader.user.api.IOrderHistoryService;
import com.huawei.reader.user.api.IPersonalCenterService;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * ListenJSCallback打开页面util class
 */
public class PageOpener {
    private static final String TAG = "ListenSDK_ListenJSCallbackOpenPageUtil";

    /**
     * 打开我的订单
     *
     * @param activity activity
     */
    public static void openOrderHistory(@NonNull Activity activity) {
        IOrderHistoryService service = ServiceLoader.getService(IOrderHistoryService.class);
        if (service != null) {
            service.launchOrderHistoryActivity(activity, 1, true);
        } else {
            Logger.e(TAG, "openOrderHistory, service is null.");
        }
    }

    /**
     * 进入我的评论
     *
     * @param activity activity
     */
    public static void openUserComments(@NonNull Activity activity) {
        IPersonalCenterService userService = ServiceLoader.getService(IPersonalCenterService.class);
        if (userService != null) {
            userService.launchPersonalComments(activity);
        } else {
            Logger.e(TAG, "openUserComments, service is null.");
        }
    }

    /**
     * 进入我的会员
     *
     * @param activity activity
     */
    public static void openMyVip(@NonNull Activity activity) {
        // openMyVip and openSubscribeManager each look up IVipService separately, and each reaches
        // a different launch method.
        IVipService vipService = ServiceLoader.getService(IVipService.class);
        if (vipService != null) {
            vipService.launchMyVipActivity(activity);
        } else {
            Logger.e(TAG, "openMyVip, service is null.");
        }
    }

    /**
     * 进入订阅管理
     *
     * @param activity activity
     */
    public static void openSubscribeManager(@NonNull Activity activity) {
        IVipService vipService = ServiceLoader.getService(IVipService.class);
        if (vipService != null) {
            vipService.launchSubscribeManagerActivity(activity);
        } else {
            Logger.e(TAG, "openSubscribeManager, service is null.");
        }
    }

    /**
     * Ignores a null activity or a blank id and logs the case. For example, "107" opens openMyVip
     * and "202" opens openUserComments. An id with no case, such as "103", is only logged.
     */
    public static void openPageById(Activity activity, String pageId) {
        if (activity == null) {
            Logger.e(TAG, "openPageById activity is null.");
            return;
        }

        if (StringUtils.isBlank(pageId)) {
            Logger.e(TAG, "openPageById pageId is null.");
            return;
        }
        switch (pageId) {
            case "102":
                openOrderHistory(activity);
                break;
            case "107":
                openMyVip(activity);
                break;
            case "108":
                openSubscribeManager(activity);
                break;
            case "202":
                openUserComments(activity);
                break;
            default:
                Logger.e(TAG, "pageId " + pageId + " is not support");
                break;
        }
    }
}
