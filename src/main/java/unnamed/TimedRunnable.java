package unnamed;

/**
 * A Runnable that records its ID, the queue size and the time at which it is submitted.
 */
public interface TimedRunnable extends Runnable {

    /**
     * @return the ID corresponding to this runnable
     */
    long getId();

    /**
     * Records the size of the thread pool queue.
     */
    void recordQueueNum(int queueNum);

    /**
     * Records the time at which the runnable is submitted to be run.
     */
    void recordSubmitTime();
}
