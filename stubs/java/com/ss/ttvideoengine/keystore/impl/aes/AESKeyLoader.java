// Stand-in for the ByteDance TTVideoEngine keystore interface AESKeyLoader: loads (or makes and stores) the AES
// key of an alias, hands it out and deletes it (AESKeyLoaderSystem keeps it in the system KeyStore,
// AESKeyLoaderExtern in the engine's key database).
package com.ss.ttvideoengine.keystore.impl.aes;

import java.security.Key;

public interface AESKeyLoader {
    /** Loads the stored key, or makes and stores a new one; false when neither worked. */
    boolean loadKey();

    /** The key that loadKey found or made, null before. */
    Key getKey();

    /** Deletes the stored key. */
    void clearKey();
}
