/*
 * Callback contract for setting a tab id from a source id and showing two new-user guides.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface MainTabCallback {
    void setTabId(@NonNull String fromId, @NonNull String newTabId);

    void showReEnterNewUserGuide(NewUserGuideHelper.GuideType guideType);

    void showRecreateNewUserGuide();
}
