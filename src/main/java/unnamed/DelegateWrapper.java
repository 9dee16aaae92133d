package unnamed;

import cc.delegate.impl.DelegateImpl;

/**
 * The object a DelegateFactory makes: it wraps the factory's delegate.
 */
public class DelegateWrapper {
    public final DelegateImpl target;

    public DelegateWrapper(DelegateImpl target) {
        this.target = target;
    }
}
