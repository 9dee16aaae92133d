package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The order in which OrderComparator sorts names: a name's place is its index in this list.
 */
public final class OrderRegistry {
    private static final List<String> ORDER = new CopyOnWriteArrayList<>();

    private OrderRegistry() {
    }

    public static List<String> getOrder() {
        return ORDER;
    }
}
