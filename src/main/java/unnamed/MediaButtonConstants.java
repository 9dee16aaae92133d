/*
 * Shared constants for media button handling: command strings, the Android media-button intent
 * action and key-event extra, and timing values for click counting and long presses. The static
 * block creates the single INSTANCE, and the private constructor prevents any other instance.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class MediaButtonConstants {

    @NotNull
    public static final String ACTION_PAUSE = "pause";
    @NotNull
    public static final String ACTION_PLAY = "play";
    @NotNull
    public static final String ACTION_TOGGLE_PAUSE = "togglepause";
    @NotNull
    public static final String ACTION_NEXT = "next";
    @NotNull
    public static final String ACTION_PREVIOUS = "previous";
    @NotNull
    public static final String ACTION_STOP = "stop";
    /**
     * A 700 ms window, which is 700 * NANOS_PER_MILLI = 700,000,000 ns when converted to
     * nanoseconds.
     */
    public static final long DOUBLE_TAP_TIMEOUT_MS = 700L;
    public static final long NANOS_PER_MILLI = 1000000L;
    public static final int CLICK_COUNT_SINGLE = 1;
    public static final int CLICK_COUNT_DOUBLE = 2;
    public static final long LONG_PRESS_MS = 500L;
    @NotNull
    public static final MediaButtonConstants INSTANCE;
    @NotNull
    public static final String ACTION_MEDIA_BUTTON = "android.intent.action.MEDIA_BUTTON";
    @NotNull
    public static final String EXTRA_KEY_EVENT = "android.intent.extra.KEY_EVENT";

    private MediaButtonConstants() {
    }

    static {
        MediaButtonConstants instance = new MediaButtonConstants();
        INSTANCE = instance;
    }
}
