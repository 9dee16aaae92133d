/*
 * Factory whose create returns the same InstanceHolder.instance object on every call.
 */
package unnamed;

public class ObjectFactory3 implements ObjectFactory2 {
    public final Delegate source;

    public ObjectFactory3(Delegate source) {
        this.source = source;
    }

    @Override
    public Object create() {
        return InstanceHolder.instance;
    }
}
