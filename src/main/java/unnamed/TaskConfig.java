package unnamed;

/**
 * Class TaskConfig
 */
public class TaskConfig extends ReservedStub {
    /**
     * priority 1
     */
    public static final int FLAG_FIRST = 1;

    /**
     * priority 2
     */
    public static final int FLAG_SECOND = 2;

    /**
     * priority 3
     */
    public static final int FLAG_THIRD = 3;

    /**
     * 任务名称
     */
    public String name;

    /**
     * 任务优先级
     */
    public int priority;

}
