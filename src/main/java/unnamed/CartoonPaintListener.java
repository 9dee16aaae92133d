/*
 * Callback for cartoon paint-list events, each carrying a download and an extra string; the KIND
 * constants define the codes 1 to 4.
 */
package unnamed;

public interface CartoonPaintListener {
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;

    void onEventCartoonPaintList(int eventType, CartoonDownload cartoonDownload, String extra);
}
