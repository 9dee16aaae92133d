/*
 * Decides which features are turned on from the running app build (checked through
 * AppSignatureChecker), the locale, the country, kid mode and the reader config. Each check is
 * recomputed on every call.
 */
package unnamed;

public class FeatureToggles {

    public static boolean enableBookShelf() {
        // Bookshelf is off for both the Himovie and the WearGuard builds.
        return !AppSignatureChecker.isHimovieApp() && !AppSignatureChecker.isWearGuardApp();
    }

    public static boolean enableBookShelfText() {
        return enableBookShelf() && LocaleUtils.isZh();
    }

    public static boolean enableBottomCollect() {
        return AppSignatureChecker.isHimovieApp();
    }

    public static boolean enableBottomOrder() {
        return AppSignatureChecker.isWearGuardApp();
    }

    public static boolean enableCollect() {
        // Collect shows in one place per build: the top bar on WearGuard, the bottom bar on
        // Himovie, and nowhere on other builds.
        return enableTopCollect() || enableBottomCollect();
    }

    public static boolean enableComment() {
        // Comments need the China region and are off in kid mode.
        return CountryManager.getInstance().isChina() && !PersonalizedHelper.getInstance().isKidMode();
    }

    public static boolean enableShare() {
        return ReaderCustomConfig.getInstance().isSupportBookShare();
    }

    public static boolean enableTopCollect() {
        return AppSignatureChecker.isWearGuardApp();
    }
}
