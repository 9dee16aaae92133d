package unnamed;

import android.content.Context;

import com.apm.insight.CrashType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hands a crash record to the assembler of its type (made on first use with the app's context): the type's header
 * and fields are added there. A type without an assembler keeps its record as it is.
 */
public class CrashAssembler {
    private static final CrashAssembler INSTANCE = new CrashAssembler();

    private final Map<CrashType, AnrCrashBase> assemblers = new EnumMap<>(CrashType.class);

    private BatteryMonitor batteryMonitor;

    public static CrashAssembler getInstance() {
        return INSTANCE;
    }

    public CrashRecord assemble(CrashType type, CrashRecord record) {
        AnrCrashBase assembler = getAssembler(type);
        return assembler == null ? record : assembler.assemble(record);
    }

    private synchronized AnrCrashBase getAssembler(CrashType type) {
        AnrCrashBase assembler = assemblers.get(type);
        if (assembler != null) {
            return assembler;
        }
        Context context = AppContextHolder.getContext();
        if (batteryMonitor == null) {
            batteryMonitor = new BatteryMonitor(context);
        }
        CrashConfig config = new CrashConfig();
        switch (type) {
            case ANR:
                assembler = new AnrCrashReport(context, config, batteryMonitor);
                break;
            case LAUNCH:
                assembler = new LaunchCrashReport(context, config, batteryMonitor);
                break;
            case NATIVE:
                assembler = new NativeCrashReporter(context, config, batteryMonitor);
                break;
            case DART:
                assembler = new DartCrashRecord(context, config, batteryMonitor);
                break;
            case CUSTOM_JAVA:
                assembler = new CustomJavaCrashTask(context, config, batteryMonitor);
                break;
            case EXIT:
                assembler = new ExitCrashReporter(context, config, batteryMonitor);
                break;
            case PORTRAIT:
                assembler = new PortraitCrashReporter(context, config, batteryMonitor);
                break;
            default:
                return null;
        }
        assemblers.put(type, assembler);
        return assembler;
    }
}
