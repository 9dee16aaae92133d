/*
 * Routes a deep-link URI to an app screen chosen by its pageId query parameter. isJumpAllowed
 * reads pageId and tabIndex from the URI, checks pageId against an allow-list for the device
 * variant, and marks some pages as needing login. executeJump then dispatches: ids 101–108 are
 * handled directly, and the others go through doJump. Each target looks up its service through
 * ServiceLoader; when the service is missing, it logs and calls finishLauncher instead of opening
 * a screen. Page 304 also updates the shared GuideFlagManager state before it opens a main tab.
 */
package unnamed;

import com.huawei.reader.launch.api.IJumpInterface;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.IReaderSettingService;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.purchase.api.IBookRechargeService;
import com.huawei.reader.purchase.api.IVipService;
import com.huawei.reader.user.api.IAccountService;
import com.huawei.reader.user.api.IDownloadWallService;
import com.huawei.reader.user.api.IGiftRedeemService;
import com.huawei.reader.user.api.ILampService;
import com.huawei.reader.user.api.IOrderHistoryService;
import com.huawei.reader.user.api.ISettingsService;
import com.huawei.reader.user.api.IUserNoteService;

/**
 * Jump encapsulation
 */
public class CommonJumper extends BaseJumper {
    private static final String TAG = "Launch_CommonJumper";

    public String pageId;

    public String tabIndex;

    public CommonJumper(Activity act, IJumpInterface.OutCallback launcherParams, boolean needLogin, @NonNull Uri uri) {
        super(act, launcherParams, needLogin, uri);
    }

    @Override
    public void executeJump() {
        // Relies on pageId having been filled by isJumpAllowed; a switch on a null String throws
        // NullPointerException.
        switch (pageId) {
            case "101":
                jumpToRecharge();
                break;
            case "102":
                jumpToOrderHistory();
                break;
            case "103":
                jumpToRechargeLog();
                break;
            case "104":
                jumpToUserVoucher();
                break;
            // Pages 105 and 107 open the VIP page when the custom config supports VIP; otherwise
            // they fall back to the "My" tab of the main activity.
            case "105":
            case "107":
                if (ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
                    jumpToMyVip();
                    // This break inside the if stops the code from also reaching
                    // jumpToPersonalCenter after the VIP page opens.
                    break;
                }
                jumpToPersonalCenter();
                break;
            case "106":
                jumpToCardCenter();
                break;
            case "108":
                // Page 108 follows the same VIP check but opens subscription management, with the
                // same "My" tab fallback.
                if (ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
                    jumpToSubscribeManager();
                    break;
                }
                jumpToPersonalCenter();
                break;
            // Ids 201 and 301–306 are handled by doJump.
            default:
                doJump();
                break;
        }
    }

    @Override
    public boolean isJumpAllowed() {
        // These fields are set only here, so this method must run before executeJump.
        pageId = UrlUtils2.getQueryParameter(mUri, "pageId");
        tabIndex = UrlUtils2.getQueryParameter(mUri, "tabIndex");
        if (StringUtils3.isEmpty(pageId)) {
            AppLog.w(TAG, "getAndCheckSpecialParams, pageId is empty");
            return false;
        }

        // The phone/pad check comes before the Ali check. A build that is neither variant allows
        // no page.
        if (DeviceUtils.isPhonePadVersion()) {
            return checkPhonePadParams();
        }

        if (DeviceUtils.isAliVersion()) {
            return checkAliParams();
        }
        return false;
    }

    private boolean checkPhonePadParams() {
        // On phone/pad these pages are allowed and need login. Page 306 counts only when gift
        // redeem is supported; otherwise it falls through to false.
        if (StringUtils3.isEqual(pageId, "105")
                || StringUtils3.isEqual(pageId, "101")
                || StringUtils3.isEqual(pageId, "103")
                || StringUtils3.isEqual(pageId, "106")
                || StringUtils3.isEqual(pageId, "201")
                || StringUtils3.isEqual(pageId, "102")
                || StringUtils3.isEqual(pageId, "104")
                || StringUtils3.isEqual(pageId, "108")
        || (StringUtils3.isEqual(pageId, "306") && checkOverseasSpecialParams())) {
            // Login is required only for this group; the 30x pages below leave the login flag as
            // the constructor set it.
            setNeedLogin(true);
            return true;
        }
        if (StringUtils3.isEqual(pageId, "301")
                || StringUtils3.isEqual(pageId, "305")
                || StringUtils3.isEqual(pageId, "304")
                || StringUtils3.isEqual(pageId, "303")) {
            return true;
        }
        return false;
    }

    /**
     * The Ali variant allows only 107, 302 and 108, and it never changes the login flag. For
     * example, pageId 101 is rejected on Ali but allowed on phone/pad.
     */
    private boolean checkAliParams() {
        return StringUtils3.isEqual(pageId, "107")
                || StringUtils3.isEqual(pageId, "302")
                || StringUtils3.isEqual(pageId, "108");
    }

    /**
     * Handles the ids that executeJump does not. An unknown id only logs a warning, and nothing
     * opens or finishes here.
     */
    private void doJump() {
        switch (pageId) {
            case "201":
                jumpToUserComments(true);
                break;
            case "301":
                jumpToSettings();
                break;
            case "302":
                jumpToDownloadWall();
                break;
            case "303":
                jumpToPromotionsList();
                break;
            case "304":
                jumpToGuideOrBookstore();
                break;
            case "305":
                jumpToReadingSetting();
                break;
            case "306":
                jumpToGiftRedeem();
                break;
            default:
                AppLog.w(TAG, "doJump, pageId is not exist");
        }
    }

    /**
     * Like every jump helper below, a missing service ends the launcher through finishLauncher
     * rather than leaving it open.
     */
    private void jumpToMyVip() {
        IVipService service = ServiceLoader.getService(IVipService.class);
        if (service == null) {
            AppLog.w(TAG, "jumpToMyVip, service is null");
            finishLauncher();
            return;
        }

        service.launchMyVipActivity(mActivity);
    }

    private void jumpToReadingSetting() {
        IReaderSettingService service = ServiceLoader.getService(IReaderSettingService.class);
        if (service == null) {
            AppLog.w(TAG, "jumpToReadingSetting, service is null");
            finishLauncher();
            return;
        }
        service.launchReaderSettingActivity(mActivity);
    }

    private void jumpToSettings() {
        ISettingsService service = ServiceLoader.getService(ISettingsService.class);
        if (service == null) {
            AppLog.w(TAG, "jumpToSettings, service is null");
            finishLauncher();
            return;
        }
        service.launchSettingsActivity(mActivity);
    }

    private void jumpToDownloadWall() {
        IDownloadWallService service = ServiceLoader.getService(IDownloadWallService.class);
        if (service == null) {
            AppLog.w(TAG, "jumpToDownloadWall, service is null");
            finishLauncher();
            return;
        }
        service.launchDownloadWallActivity(mActivity);
    }

    private void jumpToPromotionsList() {
        ILampService service = ServiceLoader.getService(ILampService.class);
        if (service == null) {
            AppLog.w(TAG, "jumpToPromotionsList, service is null");
            finishLauncher();
            return;
        }
        service.launchPromotionsListActivity(mActivity);
    }

    private void jumpToSubscribeManager() {
        IVipService service = ServiceLoader.getService(IVipService.class);
        if (service == null) {
            AppLog.w(TAG, "jumpToSubscribeManager, service is null");
            finishLauncher();
            return;
        }

        service.launchSubscribeManagerActivity(mActivity);
    }

    private void jumpToGiftRedeem() {
        IGiftRedeemService service = ServiceLoader.getService(IGiftRedeemService.class);
        if (service == null) {
            AppLog.w(TAG, "jumpToGiftRedeem, service is null");
            finishLauncher();
            return;
        }
        service.launchGiftRedeemActivity(mActivity);
    }

    /**
     * needMoreNote is passed straight to the note activity; doJump always passes true.
     */
    private void jumpToUserComments(boolean needMoreNote) {
        IUserNoteService service = ServiceLoader.getService(IUserNoteService.class);
        if (service == null) {
            AppLog.w(TAG, "jumpToUserCommentsActivity, service is null");
            finishLauncher();
            return;
        }
        service.launchUserNoteActivity(mActivity, needMoreNote);
    }

    /**
     * Returns true only when the service exists and reports redeem support. The warning logs the
     * same text whether the service is missing or redeem is unsupported.
     */
    private boolean checkOverseasSpecialParams() {
        IGiftRedeemService service = ServiceLoader.getService(IGiftRedeemService.class);
        if (service == null || !service.isSupportRedeem()) {
            AppLog.w(TAG, "checkOverseasSpecialParams, giftRedeemService is null");
            return false;
        }
        return true;
    }

    private void jumpToRecharge() {
        IBookRechargeService service = ServiceLoader.getService(IBookRechargeService.class);
        if (service == null) {
            AppLog.w(TAG, "jumpToRecharge, service is null");
            finishLauncher();
            return;
        }

        service.launchBookRechargeActivity(mActivity);
    }

    private void jumpToOrderHistory() {
        IOrderHistoryService service = ServiceLoader.getService(IOrderHistoryService.class);
        if (service == null) {
            AppLog.w(TAG, "jumpToOrderHistory, service is null");
            finishLauncher();
            return;
        }
        // Passes 1 as the destination type on phone/pad builds and 2 on the others.
        int destType = DeviceUtils.isPhonePadVersion() ? 1 : 2;
        service.launchOrderHistoryActivity(mActivity, destType, false);
    }

    private void jumpToRechargeLog() {
        IAccountService service = ServiceLoader.getService(IAccountService.class);
        if (service == null) {
            AppLog.w(TAG, "jumpToRechargeLog, service is null");
            finishLauncher();
            return;
        }

        service.launcherRechargeLogActivity(mActivity);
    }

    private void jumpToUserVoucher() {
        IAccountService service = ServiceLoader.getService(IAccountService.class);
        if (service == null) {
            AppLog.w(TAG, "jumpToUserVoucher, service is null");
            finishLauncher();
            return;
        }
        service.launchUserVoucherActivity(mActivity);

    }

    private void jumpToCardCenter() {
        IAccountService service = ServiceLoader.getService(IAccountService.class);
        if (service == null) {
            AppLog.w(TAG, "toCardCenter, service is null");
            finishLauncher();
            return;
        }
        // This local variable shadows the tabIndex field; the string is parsed to an int, with -1
        // given as the fallback.
        int tabIndex = NumberUtils.parseInt(this.tabIndex, -1);
        service.launchUserCardCouponActivity(mActivity, tabIndex);
    }

    /**
     * Page 304 opens the Bookstore tab in a service country. Elsewhere it opens the Bookshelf,
     * unless the guide flag is -2, in which case it only logs and opens nothing.
     */
    private void jumpToGuideOrBookstore() {
        if (GuideFlagManager.getInstance().isInServiceCountry()) {
            // openAbilityStart must be cleared before setGuideFlag, because setGuideFlag returns
            // early while it is true.
            GuideFlagManager.getInstance().setOpenAbilityStart(false);
            GuideFlagManager.getInstance().setOpenAbility304StartBookStore(true);

            // A flag of 4 is kept. Any other value is reset to 0; for example, 2 becomes 0, which
            // is valid in a service country.
            if (GuideFlagManager.getInstance().getGuideFlag() != 4) {
                GuideFlagManager.getInstance().setGuideFlag(0);
            }
            jumpToBookStore();
        } else {
            // Outside a service country, 0 is valid for setGuideFlag, so the reset below is
            // stored.
            if (GuideFlagManager.getInstance().getGuideFlag() != -2) {
                GuideFlagManager.getInstance().setOpenAbilityStart(false);
                GuideFlagManager.getInstance().setGuideFlag(0);
                jumpToBookshelf();
            } else {
                AppLog.i(TAG, "not in service, guideFlag value not allow start guide");
            }
        }
    }

    private void jumpToBookStore() {
        IMainService service = ServiceLoader.getService(IMainService.class);
        if (service == null) {
            AppLog.w(TAG, "jumpToBookStore, service is null");
            finishLauncher();
            return;
        }
        // Opens the main activity on its "Bookstore" tab; the other three arguments are null.
        service.launchMainActivity(mActivity, "Bookstore",
                null, null, null);
    }

    private void jumpToBookshelf() {
        IMainService service = ServiceLoader.getService(IMainService.class);
        if (service == null) {
            AppLog.w(TAG, "jumpToBookshelf, service is null");
            finishLauncher();
            return;
        }
        service.launchMainActivity(mActivity, "Bookshelf",
                null, null, null);
    }

    private void jumpToPersonalCenter() {
        IMainService mainService = ServiceLoader.getService(IMainService.class);
        if (mainService == null) {
            AppLog.w(TAG, "jumpToPersonalCenter, mainService is null");
            finishLauncher();
            return;
        }
        // The "My" tab is the fallback for pages 105, 107 and 108 when VIP is unsupported.
        mainService.launchMainActivity(mActivity, "My", null, null, null);
    }
}
