package unnamed;

import base.core.delegate.DefaultDelegate;

/**
 * The object that ObjectFactory makes: it holds the delegate it was made from.
 */
public class DelegateHolder {
    public final DefaultDelegate delegate;

    public DelegateHolder(DefaultDelegate delegate) {
        this.delegate = delegate;
    }
}
