package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.torbedor.iReader.tools.LOG;

/**
 * The device's own phone number for filling in the login form: the SIM's line number, digits
 * only, a leading country code 86 dropped from a 13-digit number. "" when the app may not read
 * phone state or the SIM does not tell.
 */
public final class PhoneNumberHelper {

    private PhoneNumberHelper() {
    }

    public static String getPhoneNumber(Context context) {
        if (context == null) {
            return "";
        }
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE;
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = manager == null ? null : manager.getLine1Number();
            if (number == null) {
                return "";
            }
            String digits = number.replaceAll("[^0-9]", "");
            if (digits.length() == 13 && digits.startsWith("86")) {
                digits = digits.substring(2);
            }
            return digits;
        } catch (SecurityException e) {
            LOG.e(e);
            return "";
        }
    }
}
