/*
 * Receives a media button KeyEvent to dispatch.
 */
package unnamed;

import android.view.KeyEvent;

public interface MediaButtonHandler4 {
    void dispatchMediaButtonKeyEvent(KeyEvent mediaKeyEvent);
}
