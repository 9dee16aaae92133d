package com.huawei.hvi.ability.component.init;

import com.huawei.hvi.ability.R;
import com.huawei.hvi.ability.util.ResUtils;

/**
 * Wrapper class for parameters to init AES keys, including IV
 */
public final class AESConfig {
    /**
     * Init iv length
     */
    public static final int AES_INIT_IV_LENGTH = 512;

    /**
     * Byte array IV
     */
    public byte[] aesInitIV;

    /**
     * Get AES Config with default para iv
     * @return AESConfig
     */
    public static AESConfig build() {
        AESConfig aesCfg = new AESConfig();
        aesCfg.aesInitIV = getDefAESInitIV();
        return aesCfg;
    }

    /**
     * Build the default IV from the integer array resource
     * @return byte[]
     */
    public static byte[] getDefAESInitIV() {
        // Always exactly AES_INIT_IV_LENGTH bytes. A shorter resource array leaves the tail as
        // zeros, and a longer one is truncated.
        byte[] result = new byte[AES_INIT_IV_LENGTH];
        int[] aesInIVArr = ResUtils.getIntegerArray(R.array.random);
        int len = Math.min(AES_INIT_IV_LENGTH, aesInIVArr.length);
        for (int index = 0; index < len; index++) {
            // The cast keeps only the low 8 bits of each int. For example, 300 becomes 44.
            result[index] = (byte) aesInIVArr[index];
        }
        return result;
    }

    /**
     * Get init aes IV
     * @return byte[]
     */
    public byte[] getAesInitIV() {
        return aesInitIV;
    }

    /**
     * check the aes config parameter is valid
     *
     * @return boolean
     */
    public boolean isValid() {
        // Requires exactly 512 bytes. Arrays from build() always pass, while arrays given through
        // setAesInitIV of any other length fail.
        return aesInitIV != null && AES_INIT_IV_LENGTH == aesInitIV.length;
    }

    /**
     * Set AES init IV
     * @param aesInitIV byte[]
     * @return AESConfig
     */
    public AESConfig setAesInitIV(byte[] aesInitIV) {
        this.aesInitIV = aesInitIV;
        return this;
    }

}
