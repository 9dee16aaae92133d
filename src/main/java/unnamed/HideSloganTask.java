/*
 * Hides the second mark icon and both slogan views, reaching the controller through the toggle
 * task and its listener; it is posted 100 ms after a toggle.
 */
package unnamed;

import android.view.View;

public class HideSloganTask implements Runnable{
    public final BookMarkToggleTask task;

    public HideSloganTask(BookMarkToggleTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.controller.markIcon2.setVisibility(View.INVISIBLE);
        task.listener.controller.sloganText.setVisibility(View.INVISIBLE);
        task.listener.controller.slogan.setVisibility(View.INVISIBLE);
    }
}
