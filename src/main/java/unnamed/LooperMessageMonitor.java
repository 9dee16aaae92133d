/*
 * Installs, once, a Printer as the main looper's message logger that copies each log line to a
 * list of printers. The list starts with the printer Looper held before, which is read by
 * reflection. Printers added later are queued and join only when a line beginning with '>'
 * arrives. Queued removals apply after a line beginning with '<', so the active list never changes
 * during one line's fan-out. All state is static and unsynchronised, and install must run before
 * addPrinter, which dereferences messageLogger.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Printer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Main-looper message logger.
 * <p>Replaces the main looper's message printer with one that forwards every
 * log line to a list of printers, keeping the previously installed printer,
 * and optionally reports how long the forwarding took to a {@link TimeListener}.
 */
public final class LooperMessageMonitor {
    public interface TimeListener {
        void onElapsed(long millis);
    }

    /**
     * Guards install so that a second call does not wrap the logger again.
     */
    public static boolean installed;
    public static Printer originalPrinter; // reflected original Looper.mLogging
    public static MessageLogger messageLogger;
    public static TimeListener timeListener;
    public static int sampleThreshold = 5;

    public static void install() {
        if (installed) {
            return;
        }
        installed = true;

        messageLogger = new MessageLogger();
        // Read before setMessageLogging replaces it, so the earlier printer keeps receiving lines
        // as the first entry of the list.
        originalPrinter = readOriginalPrinter();
        if (originalPrinter != null) {
            messageLogger.printers.add(originalPrinter);
        }
        Looper.getMainLooper().setMessageLogging(messageLogger);
    }

    public static void addPrinter(Printer printer) {
        // Duplicates are checked only against the pending queue here. A printer that is already
        // active is filtered out when the pending printers join.
        if (printer != null && !messageLogger.pendingPrinters.contains(printer)) {
            messageLogger.pendingPrinters.add(printer);
            messageLogger.pendingAdd = true;
        }
    }

    public static TimeListener getTimeListener() {
        return timeListener;
    }

    public static int getThreshold() {
        return sampleThreshold;
    }

    public static Printer readOriginalPrinter() {
        try {
            Field field = Class.forName("android.os.Looper").getDeclaredField("mLogging");
            field.setAccessible(true);
            // Any reflection failure yields null, and install then starts with an empty list.
            return (Printer) field.get(Looper.getMainLooper());
        } catch (Exception ignored) {
            return null;
        }
    }

    public static class MessageLogger implements Printer {
        public List<Printer> printers = new ArrayList<>();
        /**
         * Printers to drop once removeOnEnd is set; the drop happens after the next line starting
         * with '<'.
         */
        public List<Printer> removers = new ArrayList<>();
        public List<Printer> pendingPrinters = new ArrayList<>();
        public boolean removeOnEnd = false;
        public boolean pendingAdd = false;

        @Override
        public void println(String x) {
            // Empty or null lines return early, which keeps the charAt(0) checks below from
            // throwing.
            if (TextUtils.isEmpty(x)) {
                return;
            }
            long startTime = 0L;
            // The clock is read only when a listener exists. Otherwise startTime stays 0, and the
            // final check uses that to skip reporting.
            if (getTimeListener() != null) {
                startTime = System.currentTimeMillis();
            }
            // pending printers join when a message starts being dispatched
            if (x.charAt(0) == '>' && pendingAdd) {
                for (Printer printer : pendingPrinters) {
                    if (!printers.contains(printer)) {
                        printers.add(printer);
                    }
                }
                pendingPrinters.clear();
                pendingAdd = false;
            }

            printers.size();
            getThreshold();

            // Null entries are skipped. Every other printer gets the line in insertion order, with
            // the original printer first when one was found.
            for (Printer printer : printers) {
                if (printer != null) {
                    printer.println(x);
                }
            }

            // queued removals take effect when a message has finished
            if (x.charAt(0) == '<' && removeOnEnd) {
                // A removal also drops the printer from the pending queue, so a printer added and
                // then removed before joining never joins.
                for (Printer printer : removers) {
                    printers.remove(printer);
                    pendingPrinters.remove(printer);
                }
                removers.clear();
                removeOnEnd = false;
            }

            // The elapsed milliseconds cover joining, fan-out and removal for this one line.
            if (getTimeListener() != null && startTime > 0) {
                getTimeListener().onElapsed(System.currentTimeMillis() - startTime);
            }
        }
    }
}
