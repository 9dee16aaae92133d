/*
 * Extends the base crash processing for launch crashes by adding header work at chosen phases to
 * the record returned by super.onProcess.
 */
package unnamed;

import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.entity.Header;

public class LaunchCrashReport extends AnrCrashBase {

    public LaunchCrashReport(Context context, CrashConfig crashConfig, BatteryMonitor batteryMonitor) {
        super(CrashType.LAUNCH, context, crashConfig, batteryMonitor);
    }

    // 按处理阶段补充启动崩溃记录的头信息
    @Override
    public CrashRecord onProcess(int phase, CrashRecord record) {
        CrashRecord ret = super.onProcess(phase, record);
        switch (phase) {
            case 5: {
                Header.b(ret.getHeader());
                break;
            }
            case 2: {
                Header.a(ret.getHeader());
                // Any Throwable from adding launch_did is swallowed, so the phase still returns
                // the record.
                try {
                    ret.getHeader().g().put("launch_did", DeviceIdentifier.getDeviceId(context));
                } catch (Throwable e) {
                }
                break;
            }
            case 1: {
                Header header = ret.getHeader();
                header.d();
                header.e();
                break;
            }
            // Phase 0 installs a new header built from the context and derives the unique key from
            // it; phases 1, 2 and 5 work on ret.getHeader().
            case 0: {
                Header header = Header.a(context);
                header.c();
                ret.setHeader(header);
                CrashUniqueKeyUtils.addUniqueKeyFromCrash(ret, header, crashType);
                break;
            }
            default: {
                break;
            }
        }
        return ret;
    }

}
