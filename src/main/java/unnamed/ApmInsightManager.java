/*
 * Holds one lazily built shared instance that owns an engine object and, when
 * AppContextHolder2.isMonitorEnabled() is true at construction, a static SessionTracker created
 * with 0 and started at once. The static timer methods forward to the engine only after
 * getInstance has run, and otherwise do nothing. getLogJson and getLogArray read from the session
 * and return null when no session exists.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApmInsightManager {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built object.
     */
    public static volatile ApmInsightManager instance;


    public final com.apm.insight.b.b engine;

    /**
     * Assigned only in the constructor, and it stays null when monitoring was off, which is the
     * case the two log getters check for.
     */
    public static SessionTracker session;

    public ApmInsightManager(@NonNull Context app) {
        engine = new com.apm.insight.b.b(app);
        if (AppContextHolder2.isMonitorEnabled()) {
            session = new SessionTracker(0);
            session.start();
        }
    }

    public static JSONObject getLogJson(long timestamp) {
        if (session == null) return null;
        return session.getRecord(timestamp).toJson();
    }

    public static ApmInsightManager getInstance(Context app) {
        if (instance == null) {
            synchronized (ApmInsightManager.class) {
                if (instance == null) {
                    instance = new ApmInsightManager(app);
                }
            }
        }
        return instance;
    }

    public static JSONArray getLogArray() {
        if (session == null) return null;
        return session.toJsonArray();
    }

    public static void startTimer() {
        if (instance == null) {
            return;
        }
        com.apm.insight.b.b engine = instance.engine;
        if (engine == null) {
            return;
        }
        engine.c();
    }

    public static void stopTimer() {
        if (instance == null) {
            return;
        }
        com.apm.insight.b.b engine = instance.engine;
        if (engine == null) {
            return;
        }
        engine.f();
    }

    public static void flushTimer() {
        if (instance == null) {
            return;
        }
        com.apm.insight.b.b engine = instance.engine;
        if (engine == null) {
            return;
        }
        engine.e();
    }

    public void startEngine() {
        engine.a();
    }

    public void stopEngine() {
        engine.b();
    }

}
