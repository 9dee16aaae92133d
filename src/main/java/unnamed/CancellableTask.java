package unnamed;

/**
 * A lifecycle-reported task whose work runs when it finishes: DelayedTaskRunner calls execute()
 * after onFinish, in the main process only.
 */
public abstract class CancellableTask extends LifecycleReporter {

    public CancellableTask(String tag) {
        super(tag);
    }

    public abstract void execute();
}
