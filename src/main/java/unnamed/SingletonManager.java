package unnamed;

/**
 * Shares one manager instance through the holder idiom: the instance is created when
 * InstanceHolder is first initialized, and JVM class initialization runs that creation once.
 */
public class SingletonManager extends BaseManager {

    public static SingletonManager getInstance() {
        return InstanceHolder.instance();
    }

    public static class InstanceHolder {
        public static final SingletonManager instance = new SingletonManager();

        public static SingletonManager instance() {
            return InstanceHolder.instance;
        }
    }

    public SingletonManager() {
        super();
    }
}
