/*
 * Builds ANR crash reports: the base handler fills the common fields first, then a Header made
 * from the context is attached along with the current process name, and a unique key is derived
 * from the record, that header and the crash type.
 */
package unnamed;

import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.entity.Header;

public class AnrCrashReport extends CrashHandlerBase {

    public AnrCrashReport(Context context, CrashConfig crashConfig, BatteryMonitor monitor) {
        super(CrashType.ANR, context, crashConfig, monitor);
    }

    @Override
    public CrashRecord fillReport(CrashRecord report) {
        report = super.fillReport(report);

        Header header = Header.a(context);
        Header.a(header);
        Header.b(header);
        header.c();
        header.d();
        header.e();

        report.setHeader(header);
        report.put("process_name", ProcessNameUtil.getCurProcessName(context));
        CrashUniqueKeyUtils.addUniqueKeyFromCrash(report, header, this.crashType);
        return report;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
