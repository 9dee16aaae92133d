/*
 * Splits printed message-loop log lines into sections: a line starting with '>' begins a section
 * and records its start time, and a line starting with '<' ends it and clears that time. Printers
 * in the before and after lists receive the line at each boundary, and each line is then passed on
 * to the stored system printer. isTimedOut uses the recorded start time to tell whether the
 * current section has run past 5000 ms.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息分发，记录主线程单条消息的处理时长
 *
 */
public class LogDispatcher {

    public static LogDispatcher sInstance;
    /**
     * -1 means no section is running: it is set at a section start and cleared at its end.
     */
    public long mStartTimeMillis = -1;

    public static Printer sSysPrinter;

    public final List<Printer> mBeforePrinters = new ArrayList<>();
    public final List<Printer> mAfterPrinters = new ArrayList<>();

    public boolean isEnabled = false;

    /**
     * 始终分发的打印器，
     */
    public static final Printer sDispatchPrinter = new Printer() {
        @Override
        public void println(String s) {
            if (s == null) {
                return;
            }
            // Only the first character decides the phase; lines starting with any other character
            // are just passed on below.
            if (s.charAt(0) == '>') {
                LogDispatcher.getInstance().onSectionStart(s);
            } else if (s.charAt(0) == '<') {
                LogDispatcher.getInstance().onSectionEnd(s);
            }
            // Skips forwarding when the system printer is this same printer, which would otherwise
            // call itself again for every line.
            if (LogDispatcher.getSystemPrinter() != null && LogDispatcher.getSystemPrinter() != LogDispatcher.getDispatchPrinter()) {
                LogDispatcher.getSystemPrinter().println(s);
            }
        }
    };

    /**
     * @return LogDispatcher
     */
    public static LogDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (LogDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new LogDispatcher();
                }
            }
        }
        return sInstance;
    }

    public static void dispatch(List<? extends Printer> printers, String str) {
        try {
            if (printers != null && !printers.isEmpty()) {
                int len = printers.size();
                for (int i = 0; i < len; i++) {
                    Printer p = printers.get(i);
                    if (p == null) {
                        // A null entry stops the loop, so printers after it in the list receive
                        // nothing.
                        break;
                    }
                    p.println(str);
                }
            }
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
    }

    public static Printer getSystemPrinter() {
        return sSysPrinter;
    }

    public static Printer getDispatchPrinter() {
        return sDispatchPrinter;
    }

    /**
     * @return 当前消息处理是否已超过5000毫秒
     */
    public boolean isTimedOut() {
        // Example: a section started at 1000 ms uptime counts as timed out at 6001 but not at
        // 6000.
        return mStartTimeMillis != -1 && ((SystemClock.uptimeMillis() - mStartTimeMillis) > 5000);
    }

    public void onSectionStart(String msg) {
        GlobalFlags2.setEnableLog(false);

        mStartTimeMillis = SystemClock.uptimeMillis();
        try {
            dispatch(mBeforePrinters, msg);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }

    public void onSectionEnd(String msg) {
        mStartTimeMillis = -1;
        try {
            dispatch(mAfterPrinters, msg);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
