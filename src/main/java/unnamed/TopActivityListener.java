package unnamed;

/**
 * Told which activity is on top, with the monitor's extra and the time of the report (TopActivityNotifier).
 */
public interface TopActivityListener {
    void onProgress(String topActivityClassName, String extra, long time);
}
