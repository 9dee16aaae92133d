/*
 * Wraps a growable list that accepts any object, including null and duplicates, in insertion
 * order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集对象的简单容器
 */
public final class ObjectCollector2 {
    public List<Object> items = new ArrayList<>();

    public static ObjectCollector2 create() {
        return new ObjectCollector2();
    }

    public void addItem(Object o) {
        items.add(o);
    }
}
