/*
 * Crash reporter for the PORTRAIT crash type: the constructor passes that type to AnrCrashBase,
 * and handleRecord adds nothing to the base handling.
 */
package unnamed;

import android.content.Context;

import com.apm.insight.CrashType;

public class PortraitCrashReporter extends AnrCrashBase {

    public PortraitCrashReporter(Context context, CrashConfig crashConfig, BatteryMonitor batteryMonitor) {

        super(CrashType.PORTRAIT, context, crashConfig, batteryMonitor);
    }

    @Override
    public CrashRecord handleRecord(int state, CrashRecord record) {

        return super.handleRecord(state, record);
    }
}
