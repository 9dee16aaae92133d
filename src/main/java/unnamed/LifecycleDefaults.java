/*
 * Static hooks, one per lifecycle event, each taking the observer and owner and ignoring both;
 * calling any of them has no effect, even with null arguments.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** Empty default implementations of the DefaultLifecycleObserver callbacks. */
public final class LifecycleDefaults {
  public static void defaultOnCreate(DefaultLifecycleObserver observer, LifecycleOwner owner) {
  }
  
  public static void defaultOnStart(DefaultLifecycleObserver observer, LifecycleOwner owner) {
  }
  
  public static void defaultOnResume(DefaultLifecycleObserver observer, LifecycleOwner owner) {
  }
  
  public static void defaultOnPause(DefaultLifecycleObserver observer, LifecycleOwner owner) {
  }
  
  public static void defaultOnStop(DefaultLifecycleObserver observer, LifecycleOwner owner) {
  }
  
  public static void defaultOnDestroy(DefaultLifecycleObserver observer, LifecycleOwner owner) {
  }
}
