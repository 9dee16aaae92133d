/*
 * Implements ParamsSigner with no effect: the constructor ignores its config, and buildUrl always
 * returns null.
 */
package unnamed;

import android.util.Pair;

import java.util.List;

import sdk.crypto.config.AesConfig;

/** 占位class
 * */

public class NoopUrlBuilder implements ParamsSigner {
    public NoopUrlBuilder(AesConfig Aesconfig) {}
    @Override
    public String buildUrl(String urlPath, List<Pair<String, String>> params) {
        return null;
    }
}
