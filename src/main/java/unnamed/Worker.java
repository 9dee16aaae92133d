package unnamed;

/**
 * The thread pool of a task factory (ExecutorFactory.getThreadPool): the owner of the task groups that the factory
 * creates. No member of it is called.
 */
public interface Worker {
}
