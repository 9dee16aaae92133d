/*
 * A crash task for the custom Java crash type that replaces the header on each record with a fresh
 * one built from the context.
 */
package unnamed;

import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.entity.Header;

@Deprecated
public class CustomJavaCrashTask extends AnrCrashBase {
    public CustomJavaCrashTask(Context context, CrashConfig crashConfig, BatteryMonitor batteryMonitor) {
        super(CrashType.CUSTOM_JAVA, context, crashConfig, batteryMonitor);
    }

    @Override
    public CrashRecord attachHeader(CrashRecord crashRecord) {
        // The base method runs first, and setHeader below then overwrites the header of the record
        // it returns.
        CrashRecord result = super.attachHeader(crashRecord);
        Header header = Header.a(context);
        Header.a(header);
        Header.b(header);
        header.c();
        header.d();
        header.e();
        result.setHeader(header);
        return result;
    }
}
