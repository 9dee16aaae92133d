package unnamed;

/**
 * The source of an injector binding, which an ObjectFactory2 keeps to make its object.
 */
public interface Delegate {
}
