package unnamed;

/**
 * Result of installing a package: success, or failure with the installer's status code.
 */
public interface InstallCallback {

    void onInstallSuccess();

    void onInstallFailed(int errorCode);
}
