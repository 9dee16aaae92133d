package unnamed;

import android.content.SharedPreferences;

public class StringPrefsUtils {

    /**
     * 写入SharedPreferences
     *
     * @param prefs     SharedPreferences
     * @param Key       配置表key
     * @param stringSet 配置表value
     */
    public static void putStringPref(SharedPreferences prefs, String Key, String stringSet) {
        // apply() updates the in-memory value at once and writes to disk asynchronously.
        prefs.edit().putString(Key, stringSet).apply();
    }

    /**
     * 实例化StringBuilder
     *
     * @param sequence 数据
     * @return StringBuilder
     */
    public static StringBuilder newBuilder(String sequence) {
        return new StringBuilder().append(sequence);
    }

    /**
     * Appends to sb1 itself and returns its whole contents, not just s1 plus s2.
     */
    public static String concatToBuilder(StringBuilder sb1, String s1, String s2) {
        sb1.append(s1).append(s2);
        return sb1.toString();
    }
}
