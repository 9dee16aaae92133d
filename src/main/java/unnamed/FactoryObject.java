package unnamed;

/**
 * An object made by an {@link ObjectFactory2}, which it keeps.
 */
public class FactoryObject {
    public final ObjectFactory2 factory;

    public FactoryObject(ObjectFactory2 factory) {
        this.factory = factory;
    }
}
