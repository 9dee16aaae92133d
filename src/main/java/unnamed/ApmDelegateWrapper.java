/*
 * Presents an ApmDelegate as an ApmComponent, but the constructor keeps no reference to the
 * delegate.
 */
package unnamed;

import com.bytedance.apm.internal.ApmDelegate;

public class ApmDelegateWrapper implements ApmComponent {

    public ApmDelegateWrapper(ApmDelegate delegate) {
    }
}
