/*
 * Provides a fallback getKVStorage for an IKVStorageProvider, taking the provider as its first
 * argument; it ignores both arguments and always throws UnsupportedOperationException.
 */
package unnamed;

import com.ss.ttvideoengine.database.IKVStorage;
import com.ss.ttvideoengine.database.IKVStorageProvider;

public final class KVStorageDefaults2 {

  public static IKVStorage $default$getKVStorage(IKVStorageProvider _this, String string) {
      throw new UnsupportedOperationException("Not implemented on this provider");
  }
}
