/*
 * Declares a logging contract with error, warning, info and debug levels, each overloaded for a
 * message object, a throwable or both, and an optional boolean ues. Error and warning also take a
 * throwable alone, while debug takes only a message. Three analyze methods send report events, and
 * isDebuggable reports the debuggable state.
 */
package unnamed;

public interface Logger2 {

    void e(String tag, Object msg);

    void e(String tag, Object msg, boolean ues);

    void e(String tag, Object msg, Throwable tr);

    void e(String tag, Object msg, Throwable tr, boolean ues);

    void e(String tag, Throwable tr);

    void e(String tag, Throwable tr, boolean ues);

    void w(String tag, Object msg);

    void w(String tag, Object msg, boolean ues);

    void w(String tag, Object msg, Throwable tr);

    void w(String tag, Object msg, Throwable tr, boolean ues);

    void w(String tag, Throwable tr);

    void w(String tag, Throwable tr, boolean ues);

    void i(String tag, Object msg);

    void i(String tag, Object msg, boolean ues);

    void i(String tag, Object msg, Throwable tr);

    void i(String tag, Object msg, Throwable tr, boolean ues);

    void d(String tag, Object msg);

    void d(String tag, Object msg, boolean ues);

    void analyzeStageReport(String tag, Object msg);//报告上报埋点
    void analyzeReport(String tag, String key, Object msg);//报告上报埋点
    void analyzeHealthReport(String tag, Object msg);//报告上报埋点


    boolean isDebuggable();

}
