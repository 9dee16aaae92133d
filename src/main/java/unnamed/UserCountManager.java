package unnamed;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * The signed-in user's counts behind the mine tab's red point, refreshed when the main tab resumes: MainTabFragment
 * then draws that dot from MessageRedPointManager's unread count (shown only when logged in), which the server's
 * answer stores and redraws (MSG_REFRESH_RED_POINT, MainTabFragment updateMineTabPointView).
 */
public final class UserCountManager {
    private static final UserCountManager INSTANCE = new UserCountManager();

    private UserCountManager() {
    }

    public static UserCountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server for the user's unread counts (at most once in MessageRedPointManager's interval).
     */
    public void requestUserCount() {
        if (!Boolean.TRUE.equals(PluginRely.isLoginSuccess())) {
            return;
        }
        MessageRedPointManager.getInstance().requestNewMsgNumWithLimit();
    }
}
