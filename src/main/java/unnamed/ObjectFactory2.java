package unnamed;

/**
 * Makes the object that a binding of the injector hands out.
 */
public interface ObjectFactory2 {
    Object create();
}
