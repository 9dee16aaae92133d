/*
 * Returns the logged-in account's user ID, or the fixed value guest when no login is found, and
 * passes it through CryptoUtils.sha256Encrypt when isEncrypt is true.
 */
package unnamed;

public class AccountInfoUtils {

    public static String getUserId(boolean isEncrypt) {
        UserInfo3 accountInfo = LoginManager3.getInstance().getAccountInfo();
        boolean isHasLogin = LoginManager3.getInstance().checkAccountState();
        AppLog2.info3("ReaderCommon_AccountInfoUtils", "getUserId isSha256Encrypt:" + isEncrypt + ",isHasLogin:" + isHasLogin);
        String userId = isHasLogin ? accountInfo.getHwUid() : "guest";
        return isEncrypt ? CryptoUtils.sha256Encrypt(userId) : userId;
    }
}
