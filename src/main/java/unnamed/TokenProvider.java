package unnamed;

public interface TokenProvider {

    /**
     * The tokens arrive through the returned Task2, not synchronously.
     */
    Task2<TokenInfo> getTokens(boolean forceRefresh);
}
