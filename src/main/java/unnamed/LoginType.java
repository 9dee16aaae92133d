package unnamed;

/**
 * How a user signs in to the reader account (AccountLoginTask builds each kind's request
 * parameters). Account stores the type of the last sign-in by ordinal, and an absent record reads
 * as ordinal 0, so Phone stays first.
 */
public enum LoginType {
    /** Phone number and verification code. */
    Phone,
    /** Account name and password. */
    TorbedorId,
    /** Third-party auth code. */
    AuthCode,
    /** Phone code for a forgotten password. */
    Forget,
    /** Phone code for a password change. */
    ChangePwd,
    /** Binding a phone number to the account. */
    BundPhone,
    /** The server asks for a phone number to be bound. */
    NeedBindPhone,
    /** The server asks for a phone verification. */
    NeedVerify,
    /** The server asks for two accounts to be merged. */
    NeedMerge;

    /** The type stored under the given ordinal, or null when no type has it. */
    public static LoginType valueOf(int ordinal) {
        LoginType[] types = values();
        return ordinal >= 0 && ordinal < types.length ? types[ordinal] : null;
    }
}
