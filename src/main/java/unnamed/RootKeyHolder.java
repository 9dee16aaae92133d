/*
 * Holds one lazily created root key derived from a fixed first part, a random second part kept in
 * the "utils_sp" preferences, a third part from string resources and a fixed hex salt, with length
 * 32 and a SHA-256 flag read from those preferences.
 */
package unnamed;

import android.os.Build;

import com.huawei.reader.hrcommon.R;

public class RootKeyHolder implements RootKeyProvider2 {
    public static RootKeyHolder instance;
    public byte[] rootKey = null;
    private void deriveRootKey(String second, String third, boolean isSHA256) {
        rootKey = KeyDerivation2.exportRootKey(
                "ROOT_KEY_PART_ONE_PLACEHOLDER",
                second,
                third,
                HexUtil2.fromHex("ROOT_KEY_SALT_PLACEHOLDER"), 32, isSHA256);
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized RootKeyHolder getInstance() {
        if (instance == null) {
            RootKeyHolder holder = new RootKeyHolder();
            String second = getOrCreateSecondPart();
            boolean isSHA256 = SpUtils.getBoolean("utils_sp", "sha256Version");
            String third = ResUtils.getString(R.string.database_root_key_three);
            holder.deriveRootKey(second, third, isSHA256);
            instance = holder;
        }
        return instance;
    }

    @Override
    public byte[] getRootKey() {
        // Returns an empty array when no key was derived, and otherwise a copy, so callers cannot
        // change the stored key.
        if (rootKey == null) {
            return new byte[0];
        }
        return rootKey.clone();
    }
    public static String getOrCreateSecondPart() {
        String secondPart = SpUtils.getString("utils_sp", "secondPart");
        if (StringUtils4.isBlank(secondPart)) {
            secondPart = HexUtil2.toHex(SecureKeyUtils.genSecureRandomBytes(16));
            SpUtils.put("utils_sp", "secondPart", secondPart);
            // The SHA-256 flag is written only together with a new second part, as true from API
            // 26 upward.
            SpUtils.put("utils_sp", "sha256Version", Build.VERSION.SDK_INT >= 26);
        }
        return secondPart;
    }
}
