// Stand-in for the ByteDance TTVideoEngine keystore class Transformation: the algorithm, block mode and padding
// of a cipher, which toString joins into the name that javax.crypto.Cipher.getInstance takes ("AES/CBC/PKCS7Padding").
package com.ss.ttvideoengine.keystore.impl;

public class Transformation {
    public String algorithm;
    public String blockMode;
    public String padding;

    @Override
    public String toString() {
        return algorithm + "/" + blockMode + "/" + padding;
    }
}
