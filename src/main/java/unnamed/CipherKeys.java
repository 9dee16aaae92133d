/*
 * Holds two fixed key strings, built by concatenation, and returns them through static getters.
 */
package unnamed;

public class CipherKeys {

    private static final String AES_KEY = "Ae" + "sK" + "ey";

    private static final String DES_KEY = "De" + "sK" + "ey";

    public static String getAesKey() {
        return AES_KEY;
    }

    public static String getDesKey() {
        return DES_KEY;
    }
}
