package cc.delegate.impl;

import unnamed.Delegate;

/**
 * The binding source that a DelegateFactory wraps in a new DelegateWrapper for each object it makes.
 */
public class DelegateImpl implements Delegate {
}
