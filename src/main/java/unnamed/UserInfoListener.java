package unnamed;

import android.os.Bundle;

/**
 * Listener with a start callback and a completion callback that takes a result flag and a Bundle,
 * plus fixed string constants.
 */
public interface UserInfoListener {
    String NICK = "nick";
    String AVATAR = "avatar";
    String PHONE = "phone";
    String SEX = "sex";
    String ERRNO = "errno";
    String ERRMSG = "errmsg";

    void onStart();
    void onComplete(boolean result, Bundle bundle);
}
