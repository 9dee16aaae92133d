package unnamed;

/**
 * The shared object that ObjectFactory3 hands out on every call.
 */
public final class InstanceHolder {
    public static final Object instance = new Object();

    private InstanceHolder() {
    }
}
