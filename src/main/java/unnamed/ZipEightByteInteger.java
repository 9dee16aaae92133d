/*
 * Holds an unsigned 64-bit little-endian value as a BigInteger, so values from 2^63 upward stay
 * positive. Static helpers convert between eight bytes and BigInteger or long, and equality and
 * hashing follow the numeric value.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigInteger;

public final class ZipEightByteInteger implements Serializable {
    public static final long serialVersionUID = -6099250659214254527L;
    public final BigInteger bigValue;
    
    public ZipEightByteInteger(byte[] bytes, int offset) {
        bigValue = ZipEightByteInteger.getValue(bytes, offset);
    }
    
    public static long getLongValue(byte[] bytes) {
        return getLongValue(bytes, 0);
    }
    
    public static long getLongValue(byte[] bytes, int offset) {
        // longValue keeps only the low 64 bits, so a value of 2^63 or more comes back negative.
        // For example, all-0xFF bytes give -1.
        return ZipEightByteInteger.getValue(bytes, offset).longValue();
    }
    
    public static BigInteger getValue(byte[] bytes) {
        return getValue(bytes, 0);
    }
    
    /**
     * bytes must hold at least offset + 8 entries. For example, eight 0xFF bytes build
     * 0x7FFFFFFFFFFFFFFF here, and setting bit 63 then yields 2^64 - 1.
     */
    public static BigInteger getValue(byte[] bytes, int offset) {
        // little-endian, the top bit is kept apart so the value stays unsigned
        long value = ((long)bytes[offset + 7] << 56 & 0x7f00000000000000L) +
            ((long)bytes[offset + 6] << 48 & 0xff000000000000L) +
            ((long)bytes[offset + 5] << 40 & 0xff0000000000L) +
            ((long)bytes[offset + 4] << 32 & 0xff00000000L) +
            ((long)bytes[offset + 3] << 24 & 0xff000000L) +
            ((long)bytes[offset + 2] << 16 & 0xff0000L) +
            ((long)bytes[offset + 1] << 8 & 0xff00L) + (bytes[offset] & 0xff);
        
        if((bytes[offset + 7] & 0x80) == 0x80) {
            return BigInteger.valueOf(value).setBit(63);
        }
        
        return BigInteger.valueOf(value);
    }
    
    public static byte[] getBytes(long bigV) {
        return ZipEightByteInteger.getBytes(BigInteger.valueOf(bigV));
    }
    
    public static byte[] getBytes(BigInteger bigV) {
        byte[] result = new byte[8];
        
        // longValue drops everything above bit 63, and bit 63 itself is masked off for result[7]
        // and restored below. For example, 2^63 gives result[7] = 0 from the mask, then 0x80.
        long val = bigV.longValue();
        result[0] = (byte)(val & 0xffL);
        result[1] = (byte)((val & 0xff00L) >> 8);
        result[2] = (byte)((val & 0xff0000L) >> 16);
        result[3] = (byte)((val & 0xff000000L) >> 24);
        result[4] = (byte)((val & 0xff00000000L) >> 32);
        result[5] = (byte)((val & 0xff0000000000L) >> 40);
        result[6] = (byte)((val & 0xff000000000000L) >> 48);
        result[7] = (byte)((val & 0x7f00000000000000L) >> 56);
        
        if(bigV.testBit(63)) {
            result[7] |= (byte)0x80;
        }
        
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ZipEightByteInteger) {
            ZipEightByteInteger val = (ZipEightByteInteger)obj;
            // Two instances are equal when their numeric values match, whatever bytes they were
            // built from.
            return bigValue.equals(val.getValue());
        }
        
        return false;
    }
    
    @Override
    public int hashCode() {
        return bigValue.hashCode();
    }
    
    public byte[] getBytes() {
        return ZipEightByteInteger.getBytes(bigValue);
    }
    
    public BigInteger getValue() {
        return bigValue;
    }
    
    @Override
    public String toString() {
        return "ZipEightByteInteger value: " + bigValue;
    }
}
