/*
 * A one-method contract for receiving media button key events.
 */
package unnamed;

import android.view.KeyEvent;

public interface MediaButtonReceiver2 {

    void dispatchMediaButtonKeyEvent(KeyEvent keyEvent);
}
