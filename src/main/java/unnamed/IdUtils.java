package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out ids from a counter.
 */
public final class IdUtils {
    private IdUtils() {
    }

    /**
     * The next id of generator that filter accepts. Ids run from 0 up to max - 1 and then start again at 0; when
     * filter accepts none of them, -1.
     */
    public static long nextId(AtomicLong generator, long max, Filter2<Long> filter) {
        for (long tries = 0; tries < max; tries++) {
            long id;
            long next;
            do {
                id = generator.get();
                next = id + 1 >= max || id + 1 < 0 ? 0 : id + 1;
            } while (!generator.compareAndSet(id, next));
            if (id < 0 || id >= max) {
                continue;
            }
            if (filter == null || filter.accept(id)) {
                return id;
            }
        }
        return -1;
    }
}
