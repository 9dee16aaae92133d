package unnamed;

/**
 * The one object that InstanceFactory hands out on every call.
 */
public class SharedInstance {

    public static final class SingletonHolder {
        public static final SharedInstance INSTANCE = new SharedInstance();
    }
}
