package unnamed;

/**
 * 开屏页面view
 */
public interface SplashScreenView extends BaseView2, ViewHost {

    /**
     * The view opens the splash page for the reason given (null: a plain start), with the PPS advert or without.
     */
    void openSplashScreen(PpsOpenReason reason, boolean isShowPps);

    void showErrorIdDialog(int adspotid);
}
