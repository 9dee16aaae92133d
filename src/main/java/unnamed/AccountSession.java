package unnamed;

public interface AccountSession {
    /**
     * States an account can report through getState.
     */
    enum AccountState {
        SIGNED_IN,
        TOKEN_UPDATED,
        TOKEN_INVALID,
        SIGNED_OUT;
    }

    // Returns current access token.
    String getToken();

    // Returns current account state.
    AccountState getState();
}
