/*
 * Supplies the default getLifecycle body as a static helper that asks the given owner for its
 * lifecycle.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

public final class LifecycleOwnerDefaults {

  @NonNull
  public static Lifecycle $default$getLifecycle(LifecycleRegistryOwner owner) {
    return owner.getLifecycle();
  }
}
