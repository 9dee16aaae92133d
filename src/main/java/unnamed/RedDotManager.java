package unnamed;

/**
 * The launcher badge (desktop red dot) of the push code under the name that PushMsgUtils uses;
 * the work is AppBadgeUtils'.
 */
public final class RedDotManager {
    private static final RedDotManager INSTANCE = new RedDotManager();

    private RedDotManager() {
    }

    public static RedDotManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clears the badge counts as AppBadgeUtils.clearDesktopRedDotNum(null) does.
     */
    public void clearDesktopRedDotNum() {
        AppBadgeUtils.getInstance().clearDesktopRedDotNum();
    }

    /**
     * Clears the badge counts after a push of this kind was handled (AppBadgeUtils' rules).
     */
    public void clearDesktopRedDotNum(PushType pushType) {
        AppBadgeUtils.getInstance().clearDesktopRedDotNum(pushType);
    }

    /**
     * Removes the badge from the launcher icon.
     */
    public void clearAppBadge() {
        AppBadgeUtils.getInstance().clearAppBadge();
    }
}
