/*
 * Packs a dotted version name into one integer, weighting up to four parts, so "1.2.3" gives
 * 10000000 + 200000 + 3000 = 10203000.
 */
package unnamed;

public class VersionParser {
    
    public static int parseVersionCode(String versionName) {
        int[] pow = {10000000, 100000, 1000, 1};
        int versionCode = 0;
        if (versionName != null) {
            String[] versionSplit = versionName.split("\\.");
            // A name with more than four parts, or a null name, yields 0.
            if (versionSplit.length <= 4) {
                for (int i = 0; i < versionSplit.length; i++) {
                    versionCode +=  pow[i] * FloatUtils.parseInt(versionSplit[i], 0);
                }
            }
        }
        return versionCode;
    }
}
