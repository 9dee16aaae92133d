/*
 * Keeps one shared static list of pending tasks, created when the class loads.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ObjectRegistry {

    public static List<PendingTask> items;

    static {
        new HashMap<>();
        items = new LinkedList<>();
    }

}
