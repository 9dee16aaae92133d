/*
 * Pays by building an HwPayActivityProvider from the auth info and callback and starting it.
 */
package unnamed;

public final class PayLauncher implements PaymentHandler {
    @Override
    public void pay(AuthInfo authInfo, PayCallback callback) {
        final HwPayActivityProvider provider = new HwPayActivityProvider(authInfo, callback);
        provider.start();
    }
}
