/*
 * Holds fixed device paths for the ANR directory and the traces file inside it.
 */
package unnamed;

public class AnrPaths {
    public static final String ANR_DIR_PATH = "/data/anr";
    public static final String TRACES_FILE_PATH = "/data/anr/traces.txt";
}
