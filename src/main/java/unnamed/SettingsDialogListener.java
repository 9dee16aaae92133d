package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The "OK" of the audio module's no-network dialog: opens the system's network settings.
 */
public class SettingsDialogListener implements DialogInterface.OnClickListener {
    private final Context context;

    public SettingsDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SystemServices.openWifiOrDataSettings(context);
    }
}
