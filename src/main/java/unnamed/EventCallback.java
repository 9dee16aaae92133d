/*
 * Listener contract delivering one event code with the chapter, source tag, URL, offset and two
 * extra integers; the constants name the codes.
 */
package unnamed;

public interface EventCallback {
    int EVENT_UNKNOWN = -1;
    int EVENT_START   = 1;
    int EVENT_PAUSE   = 2;
    int EVENT_STOP  = 3;
    int EVENT_CODE_16 = 16;
    int EVENT_CODE_17 = 17;
    int EVENT_CODE_18 = 18;
    int EVENT_CODE_19 = 19;

    void onEvent(
        int eventType,
        int chapterId,
        String sourceTag,
        String url,
        int offset,
        int param1,
        int param2);
}
