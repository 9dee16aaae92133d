package unnamed;

/**
 * Hears a count-down timer (the player's sleep timer): each tick, the end, and its cancelling.
 */
public interface CountTimerListener {

    /**
     * @param millisUntilFinished time left in ms
     */
    void onCountTimerTick(long millisUntilFinished);

    void onCountTimerFinish();

    void onCountTimerCancel();
}
