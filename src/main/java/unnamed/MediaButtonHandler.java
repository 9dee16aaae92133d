/*
 * Contract for objects that receive media button key events.
 */
package unnamed;

import android.view.KeyEvent;

public interface MediaButtonHandler {
	void dispatchMediaButtonKeyEvent(KeyEvent keyEvent);
}
