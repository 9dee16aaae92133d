/*
 * Receives a task's start, then its result, delay and error code.
 */
package unnamed;

public interface TaskListener {
    void onStart();

    void onComplete(boolean isComplete, int delayTime, String errCode);
}
