/*
 * Handles native crashes on top of AnrCrashBase, using CrashType.NATIVE. It reports isSync and
 * isAutoRestart as false and does nothing in onFinish. Its crash type value comes from
 * NativeCrashCollector.a().
 */
package unnamed;

import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.entity.Header;
import com.apm.insight.nativecrash.NativeCrashCollector;

/**
 * Native 崩溃采集
 */
public class NativeCrashReporter extends AnrCrashBase {

    public NativeCrashReporter(Context context,
                               CrashConfig crashConfig,
                               BatteryMonitor batteryMonitor) {
        super(CrashType.NATIVE, context, crashConfig, batteryMonitor);
    }

    @Override
    public CrashRecord onProcessRecord(int finishType, CrashRecord record) {
        record = super.onProcessRecord(finishType, record);

        // Stage 0 builds a new header from the context, attaches it to the record and adds the
        // unique key derived from it. Stages 1 and 2 work on the header the record already holds.
        // Any other value returns the record as the base class left it.
        if (finishType == 0) {
            Header header = Header.a(context);
            header.c();
            record.setHeader(header);
            CrashUniqueKeyUtils.addUniqueKeyFromCrash(record, header, crashType);
        } else if (finishType == 1) {
            Header header = record.getHeader();
            header.d();
            header.e();
        } else if (finishType == 2) {
            Header.a(record.getHeader());
        }
        return record;
    }

    @Override
    public boolean isSync() {
        return false;
    }

    @Override
    public void onFinish(CrashRecord record) {
    }

    @Override
    public int getCrashType() {
        return NativeCrashCollector.a();
    }

    @Override
    public boolean isAutoRestart() {
        return false;
    }

}
