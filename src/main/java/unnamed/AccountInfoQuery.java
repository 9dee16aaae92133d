package unnamed;

/**
 * Fetches the signed-in user's account info (phone, nick, avatar, sex) from the account server and
 * hands it to the {@link UserInfoListener} set with {@code setAccountQueryCallback}. It is the
 * {@link AccountInfoLoader}: request signing, posting and answer parsing are done there.
 */
public class AccountInfoQuery extends AccountInfoLoader {
}
