package unnamed;

/**
 * The Class FirstCreateState supplied to judge whether is first creating
 */
public class FirstCreateState
{
    public static final FirstCreateState INSTANCE = new FirstCreateState();

    /**
     * Volatile, so a value set on one thread is seen on others. Starts true until something sets
     * it.
     */
    public volatile boolean firstCreate = true;

    public static FirstCreateState getInstance()
    {
        return INSTANCE;
    }

    public boolean getIsFirstCreate()
    {
        return firstCreate;
    }

    public void setIsFirstCreate(boolean flag)
    {
        firstCreate = flag;
    }
}
