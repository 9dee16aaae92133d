/*
 * Counter variant whose count is a thread-safe AtomicInteger, starting at zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicCounter extends CounterBase {
    public final AtomicInteger counter = new AtomicInteger();

}
