package com.huawei.hwireader;

import android.app.Application;
import android.content.pm.PackageParser;
import android.content.pm.Signature;
import java.security.cert.CertificateException;
import java.util.Base64;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Robolectric's base configuration: the Application that the manifest names, or android.app.Application
 * while that class is not in the build (a note says so); -Dstart.app=CLASS picks another. The app is
 * installed signed, as on a device ({@link InstalledSigned}).
 */
public class AppConfig implements GlobalConfigProvider {
    static final String MANIFEST_APP = "com.torbedor.iReader.app.IreaderApplication";

    @Override
    public Config get() {
        String app = System.getProperty("start.app", MANIFEST_APP);
        Config.Builder config = new Config.Builder().setShadows(InstalledSigned.class);
        try {
            Class<?> cls = Class.forName(app, false, getClass().getClassLoader());
            return app.equals(MANIFEST_APP) ? config.build() : config.setApplication(cls.asSubclass(Application.class)).build();
        } catch (ClassNotFoundException e) {
            System.out.println("start: " + app + " is not in the build yet; using android.app.Application");
            return config.setApplication(Application.class).build();
        }
    }

    /**
     * An installed app has a signing certificate; Robolectric installs the app under test with none, so
     * checks of the host's certificate hash compared null with null. The app is installed with this build's
     * own certificate (self-signed, made for it), which is not the maker's: those checks fail, as on a device.
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class InstalledSigned extends ShadowApplicationPackageManager {
        static final String CERTIFICATE = "MIIBWDCB/qADAgECAgkAj8pC3oCrtnYwCgYIKoZIzj0EAwIwHzEdMBsGA1UEAxMUUm9ib2xlY3RyaWMgaG9zdCBh"
            + "cHAwIBcNMjYxMjE1MjA0NjU3WhgPMjEyNjExMjEyMDQ2NTdaMB8xHTAbBgNVBAMTFFJvYm9sZWN0cmljIGhvc3QgYXBwMFkwEwYHKoZIzj0C"
            + "AQYIKoZIzj0DAQcDQgAEsMEaRMocehg1CgL/EHv3POsiOXfgH2qbK+1hmJQI5YRnoVO3wWC1J27ncnf5DwzOipoPjdbLfWKPGr4snjJf06Mh"
            + "MB8wHQYDVR0OBBYEFBidTnO1pUZEh65h82HxwgqtuYDKMAoGCCqGSM49BAMCA0kAMEYCIQCYe4gQKJ5Np2ivC6Vuklgc+4BE72Pjk+2q5Svv"
            + "Ui4I3QIhAP5nKUFHZW2aH2RNtUtFQXcoWATNOs+sJJuMEj75YohJ";

        @Override
        public void addPackageInternal(PackageParser.Package appPackage) {
            try {
                appPackage.mSigningDetails = new PackageParser.SigningDetails(new Signature[] {
                    new Signature(Base64.getDecoder().decode(CERTIFICATE))}, PackageParser.SigningDetails.SignatureSchemeVersion.SIGNING_BLOCK_V2);
            } catch (CertificateException e) {
                throw new IllegalStateException(e);
            }
            super.addPackageInternal(appPackage);
        }
    }
}
