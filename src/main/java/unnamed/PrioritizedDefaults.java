/*
 * Static Prioritized defaults: priority 0, and ordering by ascending priority via Integer.compare,
 * with an Object overload that casts to Prioritized.
 */
package unnamed;

public final class PrioritizedDefaults {

    public static int getPriority(Prioritized prioritized) {
        return 0;
    }

    public static int compareTo(Prioritized o1, Object o2) {
        return o1.compareTo((Prioritized) o2);
    }

    public static int compareTo(Prioritized o1, Prioritized o2) {
        return Integer.compare(o1.getPriority(), o2.getPriority());
    }
}
