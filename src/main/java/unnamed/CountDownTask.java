/*
 * Timed task that calls onTimerFired on its target each time it runs; duration and delay go to the
 * parent class.
 */
package unnamed;

/**
 *
 * 定时器任务，运行时回调目标对象
 *
 */
public class CountDownTask extends TimedRunnable2 {
    public final TimerTarget target;

    public CountDownTask(TimerTarget target, long duration, long delay) {
        super(duration, delay);
        this.target = target;
    }

    @Override
    public void run() {
        target.onTimerFired();
    }
}
