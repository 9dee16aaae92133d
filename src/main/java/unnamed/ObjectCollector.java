/*
 * Gathers arbitrary objects in insertion order into a public list; create is a plain factory.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ObjectCollector {
    public final List<Object> items = new ArrayList<>();

    public static ObjectCollector create() {
        return new ObjectCollector();
    }

    public void add(Object obj) {
        this.items.add(obj);
    }
}
