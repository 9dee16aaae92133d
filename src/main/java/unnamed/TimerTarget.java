package unnamed;

/**
 * Told by its count-down task (CountDownTask) each time the timer fires.
 */
public interface TimerTarget {

    void onTimerFired();
}
