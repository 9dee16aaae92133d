package unnamed;

/**
 * The campaign JS bridge's per-method checks (UserJsBridge): a page's URL may call a bridge method when its host
 * and path match an entry of that method's white list (WhiteListManager, from the JS white-list configuration).
 */
public final class UrlWhiteListChecker {
    private UrlWhiteListChecker() {
    }

    public static boolean addBookShelfURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getAddBookShelfWhiteList());
    }

    public static boolean addLogURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.addLogWhiteList());
    }

    public static boolean getCampaignLoginInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getCampaignLoginWhiteList());
    }

    public static boolean getNightModeURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getNightModeWhiteList());
    }

    public static boolean getOpenPageByIdIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getOpenPageByIdWhiteList());
    }

    public static boolean getParamsURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getGetParamsWhiteList());
    }

    public static boolean getPlayStatusURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getPlayStatusWhiteList());
    }

    public static boolean getRiskTokenIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getRiskTokenWhiteList());
    }

    public static boolean getShareContentIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getShareContentWhiteList());
    }

    public static boolean getSignInIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getSignInWhiteList());
    }

    public static boolean getUUIDURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getUUIDWhiteList());
    }

    public static boolean getUserAddressURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getUserAddressWhiteList());
    }

    public static boolean isOnBookShelfURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getIsOnBookShelfWhiteList());
    }

    public static boolean isPauseURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getPauseWhiteList());
    }

    public static boolean isPlayURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getPlayWhiteList());
    }

    public static boolean isResumeURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getResumeWhiteList());
    }

    public static boolean isStopURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getStopWhiteList());
    }

    public static boolean onEventURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getOnEventWhiteList());
    }

    public static boolean purchaseURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getPurchaseWhiteList());
    }

    public static boolean screenOrientationURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getScreenOrientationWhiteList());
    }

    public static boolean showDetailURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getShowDetailWhiteList());
    }

    public static boolean showPlayerURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getShowPlayerWhiteList());
    }

    public static boolean showTabURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getShowTabWhiteList());
    }

    public static boolean showToastURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getShowToastWhiteList());
    }

    public static boolean updatePushSwitchStatusURLIsInWhiteHostAndPathList(String url) {
        return UrlWhitelistUtils.isUrlHostAndPathInWhitelist(url, WhiteListManager.getUpdatePushSwitchStatusWhiteList());
    }
}
