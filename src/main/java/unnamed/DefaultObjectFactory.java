/*
 * Each create call returns a new FactoryObject built with this factory.
 */
package unnamed;

public class DefaultObjectFactory implements ObjectFactory2 {
    @Override
    public Object create() {
        return new FactoryObject(this);
    }
}
