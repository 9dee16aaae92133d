package unnamed;

/**
 * Gives the account uid, its tokens as a task, and listeners for token changes.
 */
public interface AccountTokenProvider {

    String getUid();

    Task2<TokenInfo> getTokens();

    Task2<TokenInfo> getTokens(boolean refresh);

    void addTokenListener(ChangeListener changeListener);

    void removeTokenListener(ChangeListener changeListener);
}
