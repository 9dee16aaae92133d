package unnamed;

/**
 * The account of the reader modules under the name some callers use: the one login manager is
 * {@link LoginManager3}.
 */
public final class AccountManager3 {

    private AccountManager3() {
    }

    /**
     * @return the login manager that holds the account state and runs logins
     */
    public static LoginManager3 getInstance() {
        return LoginManager3.getInstance();
    }
}
