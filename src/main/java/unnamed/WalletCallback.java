/*
 * Receives a queried wallet balance and requests to open the wallet UI.
 */
package unnamed;

public interface WalletCallback {
    void walletQueryResult(float balance);
    void enteryWalletUI(boolean isByCharge);
}
