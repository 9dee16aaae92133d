/*
 * Callbacks reporting an ad's load success or failure, click and dismissal.
 */
package unnamed;

public interface AdEventListener
{
    void onAdLoadSuccess();

    void onAdFailedToLoad();

    void onAdClicked();

    void onAdDismissed();
}
