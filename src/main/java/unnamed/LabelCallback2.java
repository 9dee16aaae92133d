package unnamed;

/**
 * Asks the local-files screen to scan for files with the chosen extensions.
 */
public interface LabelCallback2 {

    void onScan(String[] extensions);
}
