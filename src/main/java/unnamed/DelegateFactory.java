package unnamed;

import cc.delegate.impl.DelegateImpl;

/**
 * {@link ObjectFactory2} that wraps its delegate in a new {@link DelegateWrapper} on each call.
 */
public class DelegateFactory implements ObjectFactory2 {

    public final Delegate delegate;

    public DelegateFactory(final Delegate factory) {
        this.delegate = factory;
    }

    @Override
    public Object create() {
        // The cast fails with ClassCastException when create is called, not at construction, if
        // the delegate is not a DelegateImpl.
        DelegateImpl target = (DelegateImpl) this.delegate;
        return new DelegateWrapper(target);
    }
}
