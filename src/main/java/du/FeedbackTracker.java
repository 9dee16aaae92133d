package du;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

/**
 * Counts the user's visits to the feedback page, under the same event as the other ways into it.
 */
public final class FeedbackTracker {
    public static final String EVENT_ENTER_FEEDBACK = "myFeedback";

    private FeedbackTracker() {
    }

    public static void onEnterFeedback() {
        BEvent.event(EVENT_ENTER_FEEDBACK);
    }
}
