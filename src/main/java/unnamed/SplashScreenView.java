package unnamed;

/**
 * 开屏页面view
 */
public interface SplashScreenView extends BaseView2 {

    /**
     * The view receives the splash info and whether its download succeeded.
     */
    void openSplashScreen(SplashScreenInfo splashScreenInfo, boolean downloadSuccess);

    void showErrorIdDialog(int adspotid);
}
