/*
 * Holds a 512-byte array taken from the app's integer array resource "random". build() creates
 * one, the fluent setter can replace it, and isValid() accepts only a non-null array of exactly
 * that length.
 */
package unnamed;

/**
 * AES init config.
 */
public final class AesInitIvConfig {

    public static final int IV_LENGTH = 512;

    public byte[] aesInitIv;

    public static byte[] generateRandomIv() {
        byte[] iv = new byte[IV_LENGTH];
        int[] ints = ResUtils.getIntegerArray(
                ResUtils.getIdentifier("random", "array", AppContext2.getContext().getPackageName()));
        // Copies at most 512 values. A 300-entry resource leaves bytes 300 to 511 at zero, and the
        // cast keeps only the low 8 bits, so 300 becomes 44.
        int size = Math.min((IV_LENGTH), ints.length);
        for (int i = 0; i < size; i++) {
            iv[i] = (byte) ints[i];
        }
        return iv;
    }

    public static AesInitIvConfig build() {
        AesInitIvConfig config = new AesInitIvConfig();
        config.aesInitIv = generateRandomIv();
        return config;
    }

    public byte[] getAesInitIV() {
        return this.aesInitIv;
    }

    public AesInitIvConfig setAesInitIV(byte[] aesInitIv) {
        this.aesInitIv = aesInitIv;
        return this;
    }

    public boolean isValid() {
        if (null == aesInitIv || IV_LENGTH != aesInitIv.length) {
            return false;
        }
        return true;
    }
}
