package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.torbedor.iReader.tools.LOG;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.Set;

/**
 * First-start check that the installed app is the maker's genuine build: the SHA-256 digest of its
 * signing certificate must be one of the maker's. Those digests are not in this code and none is made
 * up here, so the set is empty and every build fails the check (the check stays in force).
 */
public final class ApkInstallChecker {
    private static final String TAG = "ApkInstallChecker";

    /** The maker's certificate digests (hex, upper case): not in the code. */
    private static final Set<String> GENUINE_CERTIFICATES = Collections.emptySet();

    private ApkInstallChecker() {
    }

    /**
     * True when the package's signing certificate is a genuine one. Otherwise false, after asking the
     * user (reloadMessage) to install the app again.
     */
    @SuppressWarnings("deprecation")
    public static boolean doCheckInstalled(Activity activity, String reloadMessage, String packageName) throws Exception {
        PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        boolean genuine = false;
        if (info.signatures != null) {
            for (Signature signature : info.signatures) {
                genuine |= GENUINE_CERTIFICATES.contains(hex(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())));
            }
        }
        if (!genuine) {
            LOG.E(TAG, "signing certificate is not a genuine one: " + packageName);
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity).setMessage(reloadMessage).setPositiveButton(android.R.string.ok, null).show();
            }
        }
        return genuine;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
