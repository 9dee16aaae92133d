/*
 * Callbacks, one per lifecycle step, each receiving the Message for a launch, pause, stop or
 * resume that is being finished.
 */
package unnamed;

import android.os.Message;

/**
 * Activity Lifecircle callback listener
 */
public interface ActivityFinishListener {

	public void finishLaunchActivity(Message msg);

	public void finishPauseActivity(Message msg);

	public void finishStopActivity(Message msg);

	public void finishResumeActivity(Message msg);
}
