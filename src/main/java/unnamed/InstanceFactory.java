/*
 * Every create call returns the one SharedInstance.SingletonHolder.INSTANCE.
 */
package unnamed;

public class InstanceFactory implements ObjectFactory2 {
    @Override
    public Object create() {
        return SharedInstance.SingletonHolder.INSTANCE;
    }

}
