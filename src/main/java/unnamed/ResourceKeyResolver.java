/*
 * Resolves a string by key. The key's UTF-8 bytes are hashed with SHA-256, hex-encoded and
 * prefixed with agc_ to name a string resource in the given package. The default is returned when
 * hashing fails, when no such resource exists or when it cannot be read.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ResourceKeyResolver implements StringCombiner {

    public final Context mContext;
    public final String mPackageName;

    public ResourceKeyResolver(Context context, String packageName) {
        this.mContext = context;
        this.mPackageName = packageName;
    }

    public static String buildResourceName(String key) {
        try {
            // Returns an empty string when hashing fails, which combine treats as no resource.
            return "agc_" + HexUtil2.toHex(sha256(key.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static byte[] sha256(byte[] bytes) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(bytes);
    }

    @Override
    public String combine(String resourceName, String defaultStr) {
        String buildResourceName = buildResourceName(resourceName);
        if (TextUtils.isEmpty(buildResourceName)) {
            return defaultStr;
        }
        Resources resources = this.mContext.getResources();
        int identifier = resources.getIdentifier(buildResourceName, "string", this.mPackageName);
        // getIdentifier returns 0 when no resource of that name and type exists in the package.
        if (identifier == 0) {
            return defaultStr;
        }
        try {
            return this.mContext.getResources().getString(identifier);
        } catch (Resources.NotFoundException unused) {
            return defaultStr;
        }
    }
}
