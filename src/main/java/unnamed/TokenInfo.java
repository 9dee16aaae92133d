/*
 * Read-only view of a token string and its three long time values.
 */
package unnamed;

public interface TokenInfo {
    String getTokenString();

    long getIssuedAt();

    long getExpiration();

    long getNotBefore();
}
