package unnamed;

/**
 * Handed to NicknameHelper.gotoNicknameVerify: the caller's part in the nickname check.
 */
public interface NicknameVerifyCallback {
}
