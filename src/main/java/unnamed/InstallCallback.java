package unnamed;

/**
 * Result of installing a package: success, or failure with the installer's status code. InstallCallback2
 * (which the other ApkInstallUtils hands to HsfPackageInstaller) under the name that its callers use.
 */
public interface InstallCallback extends InstallCallback2 {
}
