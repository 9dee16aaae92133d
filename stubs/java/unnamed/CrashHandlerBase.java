// Stand-in for the ByteDance crash SDK's (npth) crash handler base (its name is cut to the unnamed package where
// the ANR report extends it): an assembler whose handler fills the report after the phases (fillReport) and says
// whether it handles its type on this device; the SDK's own device checks are not here, so a handler that does
// not say otherwise handles nothing.
package unnamed;

import android.content.Context;

import com.apm.insight.CrashType;

public abstract class CrashHandlerBase extends AnrCrashBase {
    public CrashHandlerBase(CrashType crashType, Context context, CrashConfig crashConfig, BatteryMonitor monitor) {
        super(crashType, context, crashConfig, monitor);
    }

    @Override
    public CrashRecord assemble(CrashRecord record) {
        return fillReport(super.assemble(record));
    }

    public CrashRecord fillReport(CrashRecord report) {
        return report;
    }

    public boolean isSupported() {
        return false;
    }
}
