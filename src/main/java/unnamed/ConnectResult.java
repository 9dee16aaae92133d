/*
 * Holds an immutable result of a service connection: a status code, an optional PendingIntent that
 * can resolve it, and a message. The shorter constructors chain down, filling in a null resolution
 * and the message ApiCode gives for the code. equals and hashCode both use all three fields, so
 * equal results hash alike.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.text.TextUtils;

import com.huawei.appgallery.coreservice.api.ApiCode;
import com.huawei.appgallery.coreservice.api.IConnectionResult;

import java.util.Arrays;

public class ConnectResult implements IConnectionResult {
    public final int statusCode;

    public final PendingIntent resolution;

    public final String errorMessage;

    public ConnectResult(int statusCode) {
        this(statusCode, null);
    }

    public ConnectResult(int statusCode, PendingIntent resolution) {
        this(statusCode, resolution, ApiCode.getStatusCodeString(statusCode));
    }

    public ConnectResult(int statusCode, PendingIntent resolution, String errorMessage) {
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ConnectResult)) {
            return false;
        }
        ConnectResult other = (ConnectResult) obj;
        // resolution is compared null-safely by hand and the message through TextUtils.equals, so
        // two results with null fields still compare equal.
        return this.statusCode == other.statusCode && (this.resolution == null ? other.resolution == null : this.resolution.equals(other.resolution)) && TextUtils.equals(this.errorMessage, other.errorMessage);
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

    @Override
    public PendingIntent getResolution() {
        return this.resolution;
    }

    @Override
    public int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public boolean hasResolution() {
        // A resolution only counts with a non-zero status code; status 0 with a PendingIntent
        // still reports false.
        return this.statusCode != 0 && this.resolution != null;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.statusCode, this.resolution, this.errorMessage});
    }

    @Override
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // Without a resolution nothing starts and the activity never gets a result for
        // requestCode; otherwise the PendingIntent's sender starts with no fill-in intent and no
        // flags.
        if (hasResolution()) {
            activity.startIntentSenderForResult(this.resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }
}
