/*
 * Contract that reports, for a Context, a status text and an enabled flag.
 */
package unnamed;

import android.content.Context;

public interface AppStatusProvider {

    StatusInfo getStatus(Context context);

    boolean isEnabled(Context context);

    class StatusInfo {
        public String statusText;
        public boolean enabled;

    }
}
