// Stand-in for the HVI ability SDK class HexEncoder: bytes to lower-case hex text (as ASCII bytes).
package com.huawei.hvi.ability.component.encrypt;

public class HexEncoder {
    public byte[] encode(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }
}
