package unnamed;

import java.util.Comparator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Orders the play callbacks of ClubPlayerController by weight, lowest first. Listeners that keep
 * the default weight 1 get a fresh one from getNextWeight when they are added, so two of them
 * never compare equal (the sorted set would drop the second).
 */
public class CallbackWeightComparator implements Comparator<ChapterTaskListener> {

    /** Weights handed out so far; the first fresh weight is 2, above the default 1. */
    private static final AtomicInteger LAST_WEIGHT = new AtomicInteger(1);

    public static int getNextWeight() {
        return LAST_WEIGHT.incrementAndGet();
    }

    @Override
    public int compare(ChapterTaskListener first, ChapterTaskListener second) {
        return Integer.compare(first.getWeight(), second.getWeight());
    }
}
