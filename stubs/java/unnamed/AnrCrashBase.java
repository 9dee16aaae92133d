// Stand-in for the ByteDance crash SDK's (npth) crash assembler base (its name is cut to the unnamed package where
// the crash reporters extend it): the SDK builds a crash record of one type in phases, and each reporter adds its
// header parts in the hooks it overrides. Here assemble marks the record with its type and the battery level, runs
// the hooks in one fixed order (prepare; phases 0 to 5 through onProcess, onProcessRecord, handleRecord and
// processRecord; attachHeader, attachRecord, finalize) and, for a synchronous type, onFinish; the base hooks hand
// the record on unchanged. The SDK's own work after assembly (writing the report for upload) is not rebuilt.
package unnamed;

import android.content.Context;

import com.apm.insight.CrashType;

public abstract class AnrCrashBase {
    public static final int LAST_PHASE = 5;

    public final CrashType crashType;

    public final Context context;

    public final CrashConfig crashConfig;

    public final BatteryMonitor batteryMonitor;

    public AnrCrashBase(CrashType crashType, Context context, CrashConfig crashConfig, BatteryMonitor batteryMonitor) {
        this.crashType = crashType;
        this.context = context;
        this.crashConfig = crashConfig;
        this.batteryMonitor = batteryMonitor;
    }

    public CrashRecord assemble(CrashRecord record) {
        record.put("crash_type", crashType.getName());
        if (batteryMonitor != null) {
            record.put("battery", batteryMonitor.batteryLevel);
        }
        record = prepareRecord(record);
        for (int phase = 0; phase <= LAST_PHASE; phase++) {
            record = onProcess(phase, record);
            record = onProcessRecord(phase, record);
            record = handleRecord(phase, record);
            record = processRecord(phase, record);
        }
        record = attachRecord(attachHeader(record));
        record = finalizeRecord(record);
        if (isSync()) {
            onFinish(record);
        }
        return record;
    }

    public CrashRecord prepareRecord(CrashRecord record) {
        return record;
    }

    public CrashRecord onProcess(int phase, CrashRecord record) {
        return record;
    }

    public CrashRecord onProcessRecord(int phase, CrashRecord record) {
        return record;
    }

    public CrashRecord handleRecord(int phase, CrashRecord record) {
        return record;
    }

    public CrashRecord processRecord(int phase, CrashRecord record) {
        return record;
    }

    public CrashRecord attachHeader(CrashRecord record) {
        return record;
    }

    public CrashRecord attachRecord(CrashRecord record) {
        return record;
    }

    public CrashRecord finalizeRecord(CrashRecord record) {
        return record;
    }

    /** Whether the record is finished on the crashing thread (onFinish runs at the end of assemble). */
    public boolean isSync() {
        return true;
    }

    public void onFinish(CrashRecord record) {
    }

    public int getCrashType() {
        return crashType.ordinal();
    }

    /** Whether the app is started again after a crash of this type. */
    public boolean isAutoRestart() {
        return true;
    }
}
