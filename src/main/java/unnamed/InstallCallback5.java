/*
 * Callback for an install outcome: success, failure, or service bind failure.
 */
package unnamed;

public interface InstallCallback5 {

    void onInstallSuccess();

    void onInstallFailed();

    void onServiceBindFail();

}
