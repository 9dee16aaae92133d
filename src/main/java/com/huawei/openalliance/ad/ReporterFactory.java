/*
 * Creates and caches one reporter per type and runs report for each listed type. Instances sit in
 * a map of soft references keyed by type, so a reporter is reused until the garbage collector
 * clears it and is then created again. createReporter maps -1 to DefaultTypeReporter, 1 and 18 to
 * PollingReporter, and 2, 7 and 60 to their own classes. Every other type goes to
 * ConfigurableStatsReporter.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ReporterFactory {
    /**
     * Sets the order of reportAll calls. Types 3, 8, 9, 12 and 13 reach ConfigurableStatsReporter
     * through createReporter.
     */
    public static List<Integer> reportTypes = new ArrayList<>();
    public static ConcurrentHashMap<Integer, SoftReference<Reporter>> reporterCache = new ConcurrentHashMap<>();

    static {
        reportTypes.add(1);
        reportTypes.add(-1);
        reportTypes.add(60);
        reportTypes.add(7);
        reportTypes.add(3);
        reportTypes.add(8);
        reportTypes.add(9);
        reportTypes.add(12);
        reportTypes.add(13);
        reportTypes.add(18);
        reportTypes.add(2);
    }

    public static void reportAll(Context context) {
        // A null context skips every type.
        if (context != null) {
            for (Integer num : reportTypes) {
                getReporter(context, num.intValue()).report();
            }
        }
    }

    public static Reporter createReporter(Context context, int type) {
        if (type != -1) {
            if (type != 1 && type != 18) {
                if (type == 2) {
                    return new Type2Reporter(context);
                }
                if (type == 7) {
                    return new Type7Reporter(context);
                }
                if (type == 60) {
                    return new Type60Reporter(context);
                }
                return new ConfigurableStatsReporter(context, type);
            }
            return new PollingReporter(context, type);
        }
        return new DefaultTypeReporter(context);
    }

    /**
     * The type given as text (a record's source id): a number selects that type, anything else
     * the default reporter (-1).
     */
    public static Reporter getReporter(Context context, String type) {
        // For example, " 7 " gives type 7, while "abc" or null gives -1.
        int value = -1;
        if (type != null) {
            try {
                value = Integer.parseInt(type.trim());
            } catch (NumberFormatException e) {
                value = -1;
            }
        }
        return getReporter(context, value);
    }

    public static Reporter getReporter(Context context, int type) {
        Reporter reporter = null;
        // A cleared soft reference counts as a miss. A new reporter is then created and replaces
        // the cache entry, and the context is used only on a miss.
        SoftReference<Reporter> softReference = reporterCache.get(Integer.valueOf(type));
        if (softReference != null) {
            reporter = softReference.get();
        }
        if (reporter != null) {
            return reporter;
        }
        Reporter createdReporter = createReporter(context, type);
        reporterCache.put(Integer.valueOf(type), new SoftReference<>(createdReporter));
        return createdReporter;
    }
}
