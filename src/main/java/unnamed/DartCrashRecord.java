/*
 * Builds Dart crash records by running the shared base assembly for CrashType.DART, then attaching
 * a newly built header and a unique key.
 */
package unnamed;

import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.entity.Header;

public class DartCrashRecord extends AnrCrashBase
{
    public DartCrashRecord(Context context, CrashConfig config, BatteryMonitor batteryMonitor) {
        super(CrashType.DART, context, config, batteryMonitor);
    }

    @Override
    public CrashRecord assemble(CrashRecord anrRecord) {
        CrashRecord record = super.assemble(anrRecord);
        Header header = Header.a(context);
        Header.a(header);
        Header.b(header);
        header.c();
        header.d();
        header.e();
        header.f();
        record.setHeader(header);
        // Comes last, so the key is added only once the record already carries its completed
        // header.
        CrashUniqueKeyUtils.addUniqueKeyFromCrash(record, header, crashType);
        return record;
    }
}
