/*
 * Builds a per-user cache key for avatar frame data and parses a JSON reply into a TempToken,
 * mapping reply fields onto the token's fields.
 */
package unnamed;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

public class AvatarFrameUtil {

    public static final String AVATAR_FRAME_PREFIX = "avatarFrameInfo";

    /**
     * The key is the prefix, the current user ID and the hash code of the package name, joined
     * with no separators.
     */
    public static String getCacheKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(AVATAR_FRAME_PREFIX);
        sb.append(Account.getInstance().getUserID());
        sb.append(APP.getPackageName().hashCode());
        return sb.toString();
    }

    public static TempToken parseAvatarFrame(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            TempToken tempToken = new TempToken();
            tempToken.expireAt = jsonObject.optLong("deadline");
            tempToken.value = jsonObject.optString("avatarId");
            // Only an isFree value of exactly 1 marks the token permanent; a missing field or any
            // other value gives false.
            tempToken.permanent = jsonObject.optInt("isFree", 0) == 1;
            tempToken.type = jsonObject.optString("avatarIcon");
            return tempToken;
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }

    }
}
