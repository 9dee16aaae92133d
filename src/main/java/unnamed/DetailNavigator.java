package unnamed;

import android.content.Context;

/**
 * Opens the detail page of a book (JumpToTargetDetailUtils does the work).
 */
public final class DetailNavigator {
    private DetailNavigator() {
    }

    /**
     * @return whether the page was opened
     */
    public static boolean launchToDetailActivity(Context context, BookOpenParams params) {
        return JumpToTargetDetailUtils.launchToDetailActivity(context, params);
    }
}
