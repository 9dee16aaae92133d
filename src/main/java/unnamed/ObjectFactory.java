/*
 * Factory that, on each create call, wraps its stored delegate in a new DelegateHolder after
 * casting it to DefaultDelegate.
 */
package unnamed;

import base.core.delegate.DefaultDelegate;

public class ObjectFactory implements ObjectFactory2 {
    public final Delegate source;

    public ObjectFactory(Delegate delegate) {
        this.source = delegate;
    }

    @Override
    public Object create() {
        DefaultDelegate delegate = (DefaultDelegate) source;
        return new DelegateHolder(delegate);
    }
}
