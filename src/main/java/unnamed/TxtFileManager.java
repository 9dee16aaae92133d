package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the paths of the txt books opened in this run (the reader saves each txt book's path when
 * it opens it); written from its name and its one call site.
 */
public class TxtFileManager {
    private static volatile TxtFileManager instance;

    private final Set<String> txtFiles = new LinkedHashSet<>();

    public static TxtFileManager getInstance() {
        if (instance == null) {
            synchronized (TxtFileManager.class) {
                if (instance == null) {
                    instance = new TxtFileManager();
                }
            }
        }
        return instance;
    }

    public synchronized void saveTxtFile(String path) {
        if (path != null) {
            txtFiles.add(path);
        }
    }
}
