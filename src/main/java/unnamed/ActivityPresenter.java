package unnamed;

import com.torbedor.iReader.ui.presenter.BasePresenter;

/**
 * The presenter of the full-screen player page: loads what the page plays and shows.
 */
public abstract class ActivityPresenter extends BasePresenter<FullscreenPlayView> {
    public ActivityPresenter(FullscreenPlayView view) {
        super(view);
    }

    /** The album and the program to play. */
    public abstract void loadPlayData();

    /** Whether the user may play the program (bought), for the buy button. */
    public abstract void refreshBuyPermission();

    /** Albums like the one playing. */
    public abstract void refreshAlikeRecommend();
}
