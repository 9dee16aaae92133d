// Stand-in for the HVI ability SDK class Base64Codec: bytes to Base64 text (no line breaks) as ASCII bytes.
package com.huawei.hvi.ability.component.encrypt;

import android.util.Base64;

public class Base64Codec {
    public byte[] encode(byte[] data) {
        return data == null ? new byte[0] : Base64.encode(data, Base64.NO_WRAP);
    }
}
