/*
 * Crash reporter bound to the EXIT crash type. It hands context, configuration and the battery
 * monitor to the shared base. Its prepare, finalize and attach hooks return the record unchanged,
 * and processRecord defers entirely to the base.
 */
package unnamed;

import android.content.Context;

import com.apm.insight.CrashType;

public class ExitCrashReporter extends AnrCrashBase {

    public ExitCrashReporter(Context context, CrashConfig crashConfigIn, BatteryMonitor batteryMonitor) {
        super(CrashType.EXIT, context, crashConfigIn, batteryMonitor);
    }

    @Override
    public CrashRecord processRecord(int crashTypeIn, CrashRecord crashRecordIn) {
        return super.processRecord(crashTypeIn, crashRecordIn);
    }

    @Override
    public CrashRecord prepareRecord(CrashRecord crashRecordIn) {
        return crashRecordIn;
    }

    @Override
    public CrashRecord finalizeRecord(CrashRecord crashRecordIn) {
        return crashRecordIn;
    }

    @Override
    public CrashRecord attachRecord(CrashRecord crashRecordIn) {
        return crashRecordIn;
    }
}
