/*
 * Routes log and report calls to a pluggable Logger2 and keeps a little diagnostic state
 * alongside. Every level method reads the static logger once into a local and forwards to it; when
 * it is null the message is not passed on. Overloads that take a caller first look up a per-caller
 * Logger2 in customImps and fall back to the matching global overload when none is registered.
 * Error overloads that take a Throwable push it into a bounded queue of recent throwables.
 * getSensitiveExceptionMsg walks cause chains against a class-to-message table to produce a
 * reduced description of exceptions whose types are listed there.
 */
package unnamed;

import android.database.SQLException;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.security.acl.NotOwnerException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.jar.JarException;

/**
 * Log
 */
public final class AppLog {
    /**
     * Upper bound on recordedThrowables; recordThrowable drops the head before adding once this
     * many are held, so a single-threaded run of 25 calls leaves the last 20.
     */
    public static final int MAX_RECORDED_THROWABLES = 20;

    public static final String TAG = "Log";

    /**
     * Global sink, set through setImp and null until then; every method that reads it copies it to
     * a local first, so the null check and the call always use the same logger even if setImp runs
     * in between.
     */
    public static Logger2 logger;

    /**
     * Matching is by isAssignableFrom, so a registered class also covers its subclasses. If
     * several keys match one object, the one met first in this HashMap's iteration order decides
     * the message.
     */
    public static final Map<Class<?>, String> SENSITIVE_EXCEPTIONS = new HashMap<>();

    /**
     * FIFO order: the head is the oldest throwable, which recordThrowable removes first.
     */
    public static final Queue<Throwable> recordedThrowables = new ConcurrentLinkedQueue<>();

    /**
     * Keyed by the caller object through its equals and hashCode; ConcurrentHashMap rejects null
     * keys and values, which is why add, get and remove all skip a null caller.
     */
    public static Map<Object, Logger2> customImps = new ConcurrentHashMap<>();

    static {
        SENSITIVE_EXCEPTIONS.put(FileNotFoundException.class, "file is illegal");
        SENSITIVE_EXCEPTIONS.put(JarException.class, "jar exception");
        SENSITIVE_EXCEPTIONS.put(MissingResourceException.class, "missing resource");
        SENSITIVE_EXCEPTIONS.put(NotOwnerException.class, "not owner exception");
        SENSITIVE_EXCEPTIONS.put(ConcurrentModificationException.class, "modification exception");
        SENSITIVE_EXCEPTIONS.put(BindException.class, "bind exception");
        SENSITIVE_EXCEPTIONS.put(OutOfMemoryError.class, "out of memory");
        SENSITIVE_EXCEPTIONS.put(StackOverflowError.class, "stack overflow");
        SENSITIVE_EXCEPTIONS.put(SQLException.class, "sql exception");
        SENSITIVE_EXCEPTIONS.put(SocketTimeoutException.class, "socket timeout");
    }

    /**
     * Keeps the most recent throwables, dropping the oldest once the limit is reached.
     *
     * @param throwable Throwable
     */
    public static void recordThrowable(Throwable throwable) {
        // A null throwable leaves the queue untouched rather than being stored, which
        // ConcurrentLinkedQueue would refuse anyway.
        if (throwable == null) {
            return;
        }
        // The check uses >=, so with 20 already held the oldest goes, the new one becomes the tail
        // and the size is back at 20.
        if (recordedThrowables.size() >= MAX_RECORDED_THROWABLES) {
            recordedThrowables.remove();
        }
        recordedThrowables.add(throwable);
    }

    /**
     * A null caller or null imp is ignored silently; registering again for an equal caller
     * replaces the earlier imp.
     */
    public static void addCustomImp(Object caller, Logger2 imp) {
        if (caller != null && imp != null) {
            customImps.put(caller, imp);
        }
    }

    /**
     * Writes straight into the shared table read by checkSensitiveException and isSensitiveChain;
     * giving the same class again replaces its message.
     */
    public static void addSensitiveException(Class<?> exceptionClass, String msg) {
        SENSITIVE_EXCEPTIONS.put(exceptionClass, msg);
    }

    /**
     * The report methods follow the same shape as d, i, w and e: read the global logger once and
     * hand the arguments over unchanged, passing nothing on when it is null.
     */
    public static void analyzeHealthReport(String tag, Object msg) {
        Logger2 imp = logger;
        if (imp == null) {
            String.valueOf(msg);
            return;
        }
        imp.analyzeHealthReport(tag, msg);
    }

    public static void analyzeReport(String tag, String subType, Object msg) {
        Logger2 imp = logger;
        if (imp == null) {
            String headTag = tag + ":" + subType;
            String.valueOf(msg);
        } else {
            imp.analyzeReport(tag, subType, msg);
        }
    }

    public static void analyzeStageReport(String tag, Object msg) {
        Logger2 imp = logger;
        if (imp == null) {
            String.valueOf(msg);
            return;
        }
        imp.analyzeStageReport(tag, msg);
    }

    /**
     * Walks the cause chain, collecting each throwable until one of a sensitive type is found.
     *
     * @param throwable Throwable
     * @param throwableList collected throwables
     * @return true if a sensitive throwable was found in the chain
     */
    public static boolean isSensitiveChain(Throwable throwable, List<Throwable> throwableList) {
        // Null input yields false and leaves throwableList untouched.
        if (throwable == null) {
            return false;
        }
        // An identity set, so two distinct throwables that compare equal are both visited; it ends
        // the loop when a cause chain points back to a throwable already seen.
        Set<Throwable> identityLengthSet = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
        Throwable parent = throwable;
        do {
            // On a cycle the walk ends with false even though throwableList already holds every
            // throwable met so far.
            if (identityLengthSet.contains(parent)) {
                return false;
            }
            identityLengthSet.add(parent);
            // Added before the type test, so on a true result the sensitive throwable is the last
            // element; for a chain of A caused by FileNotFoundException the list is [A,
            // FileNotFoundException].
            throwableList.add(parent);
            for (Map.Entry<Class<?>, String> entry : SENSITIVE_EXCEPTIONS.entrySet()) {
                if (entry.getKey().isAssignableFrom(parent.getClass())) {
                    return true;
                }
            }
            // The walk ends at the root cause, where getCause returns null, giving false if no
            // link matched.
            parent = parent.getCause();
        } while (parent != null);
        return false;
    }

    /**
     * A null caller returns null without touching the map, since ConcurrentHashMap.get rejects a
     * null key; callers treat null as the cue to use the global logger.
     */
    public static Logger2 getCustomImp(Object caller) {
        return caller != null ? customImps.get(caller) : null;
    }

    /**
     * Returns the message of the first table key whose class equals or is a supertype of the
     * object's class, or null for a null object or no match; the object need not be a Throwable.
     */
    public static String checkSensitiveException(Object object) {
        if (object == null) {
            return null;
        }
        for (Map.Entry<Class<?>, String> entry : SENSITIVE_EXCEPTIONS.entrySet()) {
            if (entry.getKey().isAssignableFrom(object.getClass())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static void d(String tag, Object msg) {
        Logger2 imp = logger;
        if (imp == null) {
            String.valueOf(msg);
        } else {
            imp.d(tag, msg);
        }
    }

    public static void e(String tag, Object msg) {
        Logger2 imp = logger;
        if (imp == null) {
            String.valueOf(msg);
        } else {
            imp.e(tag, msg);
        }
    }

    /**
     * Each frame is preceded by a line separator and one more is appended at the end, so two
     * frames give separator, frame1, separator, frame2, separator; a null throwable or an empty
     * trace yields only the single trailing separator.
     */
    public static String getStackTraceText(Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        if (throwable != null) {
            for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                builder.append(System.lineSeparator()).append(stackTraceElement);
            }
        }
        builder.append(System.lineSeparator());
        return builder.toString();
    }

    /**
     * Hands back the live queue itself, so the caller sees later additions and anything it removes
     * is gone from the record.
     */
    @NonNull
    public static Queue<Throwable> getCurrentThrowableInfo() {
        return recordedThrowables;
    }

    /**
     * Non-Throwable objects are checked by their own class only; throwables have their whole cause
     * chain examined.
     */
    public static String getSensitiveExceptionMsg(@NonNull Object object) {
        if (!(object instanceof Throwable)) {
            return checkSensitiveException(object);
        }
        Throwable throwable = (Throwable) object;
        List<Throwable> throwableCollection = new ArrayList<>();
        boolean isSensitive = isSensitiveChain(throwable, throwableCollection);
        // A chain with no listed type, or a cycle reached before one, gives null.
        if (!isSensitive || throwableCollection.isEmpty()) {
            return null;
        }
        // Text is built from the collected chain in order: each unlisted link adds its class name
        // and stack text, and the listed link adds only its message. Example:
        // IllegalStateException caused by SocketTimeoutException gives the first exception's class
        // name and frames, then "Caused by: socket timeout".
        StringBuilder builder = new StringBuilder();
        for (Throwable throwableItem : throwableCollection) {
            String msg = checkSensitiveException(throwableItem);
            // Every link after the first is prefixed with "Caused by: ".
            if (builder.length() != 0) {
                builder.append("Caused by: ");
            }
            // The first listed link ends the text, so its own stack trace and any deeper causes
            // are left out.
            if (msg != null) {
                builder.append(msg);
                return builder.toString();
            }
            builder.append(throwableItem.getClass().getName());
            builder.append(getStackTraceText(throwableItem));
        }
        return builder.toString();
    }

    public static void i(String tag, Object msg) {
        Logger2 imp = logger;
        if (imp == null) {
            String.valueOf(msg);
        } else {
            imp.i(tag, msg);
        }
    }

    /**
     * False whenever no global logger is set.
     */
    public static boolean isDebuggable() {
        Logger2 imp = logger;
        if (imp == null) {
            return false;
        }
        return imp.isDebuggable();
    }

    public static void removeCustomImp(Object caller) {
        if (caller != null) {
            customImps.remove(caller);
        }
    }

    /**
     * Passing null removes the global logger, after which the forwarding methods pass nothing on.
     */
    public static void setImp(Logger2 logger2) {
        logger = logger2;
    }

    public static void w(String tag, Object msg) {
        Logger2 imp = logger;
        if (imp == null) {
            String.valueOf(msg);
        } else {
            imp.w(tag, msg);
        }
    }

    /**
     * A registered per-caller imp decides; otherwise the global answer, which is false with no
     * logger set.
     */
    public static boolean isDebuggable(Object caller) {
        Logger2 imp = getCustomImp(caller);
        return imp != null ? imp.isDebuggable() : isDebuggable();
    }

    /**
     * The caller overloads below all follow this shape: a registered per-caller imp receives the
     * call directly, and otherwise the overload with the same parameters minus the caller runs.
     */
    public static void analyzeHealthReport(String tag, Object msg, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.analyzeHealthReport(tag, msg);
        } else {
            analyzeHealthReport(tag, msg);
        }
    }

    public static void analyzeReport(String tag, String subType, Object msg, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.analyzeReport(tag, subType, msg);
        } else {
            analyzeReport(tag, subType, msg);
        }
    }

    public static void analyzeStageReport(String tag, Object msg, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.analyzeStageReport(tag, msg);
        } else {
            analyzeStageReport(tag, msg);
        }
    }

    /**
     * embedded is handed to the logger unchanged; with no logger the call ends without output.
     */
    public static void d(String tag, Object msg, boolean embedded) {
        Logger2 imp = logger;
        if (imp == null) {
            if (!embedded) {
                String.valueOf(msg);
            }
        } else {
            imp.d(tag, msg, embedded);
        }
    }

    /**
     * The throwable is recorded before the logger check, so the recent-throwable queue fills even
     * with no logger set; a null throwable is skipped by recordThrowable.
     */
    public static void e(String tag, Throwable throwable) {
        recordThrowable(throwable);
        Logger2 imp = logger;
        if (imp != null) {
            imp.e(tag, throwable);
        }
    }

    public static void i(String tag, Object msg, Throwable throwable) {
        Logger2 imp = logger;
        if (imp == null) {
            String.valueOf(msg);
        } else {
            imp.i(tag, msg, throwable);
        }
    }

    /**
     * Warnings with a Throwable are not recorded; only the e overloads feed recordedThrowables.
     */
    public static void w(String tag, Throwable throwable) {
        Logger2 imp = logger;
        if (imp != null) {
            imp.w(tag, throwable);
        }
    }

    public static void w(String tag, Object msg, Throwable throwable) {
        Logger2 imp = logger;
        if (imp == null) {
            String.valueOf(msg);
        } else {
            imp.w(tag, msg, throwable);
        }
    }

    public static void d(String tag, Object msg, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.d(tag, msg);
        } else {
            d(tag, msg);
        }
    }

    /**
     * Records the throwable first, then forwards message and throwable together.
     */
    public static void e(String tag, Object msg, Throwable throwable) {
        recordThrowable(throwable);
        Logger2 imp = logger;
        if (imp == null) {
            String.valueOf(msg);
        } else {
            imp.e(tag, msg, throwable);
        }
    }

    public static void i(String tag, Object msg, boolean embedded) {
        Logger2 imp = logger;
        if (imp == null) {
            if (embedded) {
                String.valueOf(msg);
            }
        } else {
            imp.i(tag, msg, embedded);
        }
    }

    public static void w(String tag, Object msg, boolean embedded) {
        Logger2 imp = logger;
        if (imp == null) {
            if (embedded) {
                String.valueOf(msg);
            }
        } else {
            imp.w(tag, msg, embedded);
        }
    }

    public static void d(String tag, Object msg, boolean embedded, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.d(tag, msg, embedded);
        } else {
            d(tag, msg, embedded);
        }
    }

    public static void i(String tag, Object msg, Throwable throwable, boolean embedded) {
        Logger2 imp = logger;
        if (imp == null) {
            if (embedded) {
                String.valueOf(msg);
            }
        } else {
            imp.i(tag, msg, throwable, embedded);
        }
    }

    public static void e(String tag, Object msg, boolean embedded) {
        Logger2 imp = logger;
        if (imp == null) {
            if (embedded) {
                String.valueOf(msg);
            }
        } else {
            imp.e(tag, msg, embedded);
        }
    }

    public static void w(String tag, Throwable throwable, boolean embedded) {
        Logger2 imp = logger;
        if (imp != null) {
            imp.w(tag, throwable, embedded);
        }
    }

    public static void i(String tag, Object msg, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.i(tag, msg);
        } else {
            i(tag, msg);
        }
    }

    public static void e(String tag, Throwable throwable, boolean embedded) {
        recordThrowable(throwable);
        Logger2 imp = logger;
        if (imp != null) {
            imp.e(tag, throwable, embedded);
        }
    }

    public static void w(String tag, Object msg, Throwable throwable, boolean embedded) {
        Logger2 imp = logger;
        if (imp == null) {
            if (embedded) {
                String.valueOf(msg);
            }
        } else {
            imp.w(tag, msg, throwable, embedded);
        }
    }

    public static void i(String tag, Object msg, Throwable throwable, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.i(tag, msg, throwable);
        } else {
            i(tag, msg, throwable);
        }
    }

    public static void e(String tag, Object msg, Throwable throwable, boolean embedded) {
        recordThrowable(throwable);
        Logger2 imp = logger;
        if (imp == null) {
            if (embedded) {
                String.valueOf(msg);
            }
        } else {
            imp.e(tag, msg, throwable, embedded);
        }
    }

    public static void w(String tag, Object msg, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.w(tag, msg);
        } else {
            w(tag, msg);
        }
    }

    public static void i(String tag, Object msg, boolean embedded, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.i(tag, msg, embedded);
        } else {
            i(tag, msg, embedded);
        }
    }

    public static void w(String tag, Throwable throwable, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.w(tag, throwable);
        } else {
            w(tag, throwable);
        }
    }

    public static void e(String tag, Object msg, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.e(tag, msg);
        } else {
            e(tag, msg);
        }
    }

    public static void i(String tag, Object msg, Throwable throwable, boolean embedded, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.i(tag, msg, throwable, embedded);
        } else {
            i(tag, msg, throwable, embedded);
        }
    }

    public static void w(String tag, Object msg, Throwable throwable, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.w(tag, msg, throwable);
        } else {
            w(tag, msg, throwable);
        }
    }

    /**
     * When a per-caller imp handles the call, recordThrowable is not reached, so the throwable
     * enters the recent queue only on the fallback path; the same holds for every caller overload
     * of e that takes a Throwable.
     */
    public static void e(String tag, Throwable throwable, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.e(tag, throwable);
        } else {
            e(tag, throwable);
        }
    }

    public static void w(String tag, Object msg, boolean embedded, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.w(tag, msg, embedded);
        } else {
            w(tag, msg, embedded);
        }
    }

    public static void e(String tag, Object msg, Throwable throwable, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.e(tag, msg, throwable);
        } else {
            e(tag, msg, throwable);
        }
    }

    public static void w(String tag, Throwable throwable, boolean embedded, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.w(tag, throwable, embedded);
        } else {
            w(tag, throwable, embedded);
        }
    }

    public static void e(String tag, Object msg, boolean embedded, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.e(tag, msg, embedded);
        } else {
            e(tag, msg, embedded);
        }
    }

    public static void w(String tag, Object msg, Throwable throwable, boolean embedded, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.w(tag, msg, throwable, embedded);
        } else {
            w(tag, msg, throwable, embedded);
        }
    }

    public static void e(String tag, Throwable throwable, boolean embedded, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.e(tag, throwable, embedded);
        } else {
            e(tag, throwable, embedded);
        }
    }

    public static void e(String tag, Object msg, Throwable throwable, boolean embedded, Object caller) {
        Logger2 imp = getCustomImp(caller);
        if (imp != null) {
            imp.e(tag, msg, throwable, embedded);
        } else {
            e(tag, msg, throwable, embedded);
        }
    }

    // Named aliases of i/d/w/e, as the callers name them; each delegates to the overload with the same parameters.
    public static void info(String tag, Object msg) {
        i(tag, msg);
    }

    public static void info(String tag, Object msg, boolean embedded) {
        i(tag, msg, embedded);
    }

    public static void info(String tag, Object msg, Object caller) {
        i(tag, msg, caller);
    }

    public static void info3(String tag, Object msg) {
        i(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void debug(String tag, Object msg, boolean embedded) {
        d(tag, msg, embedded);
    }

    public static void debug(String tag, Object msg, Object caller) {
        d(tag, msg, caller);
    }

    public static void debug3(String tag, Object msg) {
        d(tag, msg);
    }

    public static void warn(String tag, Object msg) {
        w(tag, msg);
    }

    public static void warn(String tag, Object msg, Object caller) {
        w(tag, msg, caller);
    }

    public static void warn3(String tag, Object msg) {
        w(tag, msg);
    }

    public static void error(String tag, Object msg) {
        e(tag, msg);
    }

    /**
     * Goes through e(tag, throwable), so the throwable is also recorded.
     */
    public static void error(String tag, Throwable throwable) {
        e(tag, throwable);
    }

    public static void error(String tag, Object msg, Throwable throwable) {
        e(tag, msg, throwable);
    }

    public static void error(String tag, Object msg, Throwable throwable, boolean embedded) {
        e(tag, msg, throwable, embedded);
    }

    public static void error(String tag, Object msg, Throwable throwable, Object caller) {
        e(tag, msg, throwable, caller);
    }

    public static void error5(String tag, Object msg) {
        e(tag, msg);
    }
}
