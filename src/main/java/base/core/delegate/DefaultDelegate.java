package base.core.delegate;

import unnamed.Delegate;

/**
 * The default binding source, which ObjectFactory wraps in a DelegateHolder.
 */
public class DefaultDelegate implements Delegate {
}
