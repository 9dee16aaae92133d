// Stand-in for the HVI ability SDK class Base64Codec: bytes to Base64 text (no line breaks).
package com.huawei.hvi.ability.component.encrypt;

import android.util.Base64;

public class Base64Codec {
    public String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
