/*
 * Class initialisation only creates an empty HashSet and discards it.
 */
package unnamed;

import java.util.HashSet;

public class HashSetHolder {
    static {
        new HashSet<>();
    }
}
