package unnamed;

/**
 * The thread pool of a {@link TaskFactoryImpl}: the factory (and its one executor) that its task
 * groups run on.
 */
public class WorkerImpl implements Worker {
    public final TaskFactoryImpl factory;

    public WorkerImpl(TaskFactoryImpl factory) {
        this.factory = factory;
    }
}
