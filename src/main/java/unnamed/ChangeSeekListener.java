package unnamed;

import android.view.View;

/**
 * Hears the reading-progress seek bar of the reader menus move.
 */
public interface ChangeSeekListener {

    /**
     * @param view the seek bar
     * @param value the new position
     */
    void onChangeSeek(View view, float value);
}
