package unnamed;

import com.bytedance.apm.internal.ApmDelegate;

/**
 * Keeps the delegate it was built with.
 */
public class DelegateProvider implements ObjectFactory2 {
    public final Delegate target;

    public DelegateProvider(Delegate target) {
        this.target = target;
    }

    @Override
    public Object create() {
        // Checks the delegate's type before reading the APM holder's value
        ((cc.dd.ee.t) target).getClass();
        return ((ApmDelegate.g) null).a.c;
    }

}
