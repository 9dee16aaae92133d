/*
 * Turns the ILog level calls (debug, error, info, warn) into one message string and prints it,
 * handing the final output step to subclasses through logp and the process number through
 * getProcessIndex. Each public overload builds its text and passes it to one of the two private
 * log methods. A call without the isCallSuper flag always goes to android.util.Log and to logp. A
 * call with the flag always goes to logp and reaches android.util.Log only when the flag is true.
 * The tag given to logp gets the process index as a prefix; the one given to android.util.Log does
 * not.
 */
package com.huawei.hvi.ability.component.log;

import android.util.Log;

/**
 * BaseLog类
 *
 */
public abstract class BaseLogger implements ILog {
    /**
     * 分割符
     */
    public static final String LOG_SEPARATOR = ":";


    /**
     * 获取进程索引
     *
     * @return 进程索引
     */
    public abstract int getProcessIndex();

    /**
     * 进程打印
     *
     * @param level 日志级别
     * @param tag   标签
     * @param msg   日志打印信息
     */
    public abstract void logp(int level, String tag, String msg);

    /**
     * 获取进程ID
     *
     * @return 进程ID
     */
    private String getProcessID() {
    	// Builds the tag prefix on each call, so a process index of 2 yields "2:" and the tag
    	// "Player" reaches logp as "2:Player".
    	StringBuilder sb = new StringBuilder();
    	sb.append(getProcessIndex()).append(LOG_SEPARATOR);
    	return sb.toString();
    }

    /**
     * 日志打印
     *
     * @param level 日志级别
     * @param tag   标签
     * @param msg   日志打印信息
     */
    private void log(int level, String tag, String msg) {
        // The system log gets the bare tag, while logp on the next line gets the tag with the
        // process prefix.
        Log.println(level, tag, msg);
        logp(level, getProcessID() + tag, msg);
    }

    @Override
    public void debug(String tag, Object object) {
        // String.valueOf turns a null object into the text "null" rather than failing.
        log(Log.DEBUG, tag, String.valueOf(object));
    }

    @Override
    public void debug(String tag, Object object, boolean isCallSuper) {
        // With isCallSuper false, the message reaches only the subclass output through logp.
        log(Log.DEBUG, tag, String.valueOf(object), isCallSuper);
    }

    @Override
    public void error(String tag, Object object) {
        log(Log.ERROR, tag, String.valueOf(object));
    }
    
    @Override
    public void error(String tag, Throwable tr) {
    	log(Log.ERROR, tag, Log.getStackTraceString(tr));
    }

    @Override
    public void error(String tag, Object object, Throwable tr) {
    	StringBuilder sb = new StringBuilder();
    	// The message is the object's text, a newline, then the full stack trace, all written as
    	// one entry at the given level.
    	sb.append(object).append("\n")
    	  .append(Log.getStackTraceString(tr));
        log(Log.ERROR, tag, sb.toString());
    }

    @Override
    public void error(String tag, Object object, boolean isCallSuper) {
        log(Log.ERROR, tag, String.valueOf(object), isCallSuper);
    }

    @Override
    public void error(String tag, Object object, Throwable tr, boolean isCallSuper) {
    	StringBuilder sb = new StringBuilder();
    	sb.append(object).append("\n")
    	  .append(Log.getStackTraceString(tr));
        log(Log.ERROR, tag, sb.toString(), isCallSuper);
    }

    @Override
    public void error(String tag, Throwable tr, boolean isCallSuper) {
        log(Log.ERROR, tag, Log.getStackTraceString(tr), isCallSuper);
    }

    @Override
    public void info(String tag, Object object) {
        log(Log.INFO, tag, String.valueOf(object));
    }

    @Override
    public void info(String tag, Object object, Throwable tr) {
    	StringBuilder sb = new StringBuilder();
    	sb.append(object).append("\n")
    	  .append(Log.getStackTraceString(tr));
        log(Log.INFO, tag, sb.toString());
    }

    @Override
    public void info(String tag, Object object, boolean isCallSuper) {
        log(Log.INFO, tag, String.valueOf(object), isCallSuper);
    }

    @Override
    public void info(String tag, Object object, Throwable tr, boolean isCallSuper) {
    	StringBuilder sb = new StringBuilder();
    	sb.append(object).append("\n")
    	  .append(Log.getStackTraceString(tr));
        log(Log.INFO, tag, sb.toString(), isCallSuper);
    }

    @Override
    public void warn(String tag, Object object) {
        log(Log.WARN, tag, String.valueOf(object));
    }
    
    @Override
    public void warn(String tag, Throwable tr) {
        log(Log.WARN, tag, Log.getStackTraceString(tr));
    }

    @Override
    public void warn(String tag, Object object, Throwable tr) {
        StringBuilder sb = new StringBuilder();
        sb.append(object).append("\n")
                .append(Log.getStackTraceString(tr));
        log(Log.WARN, tag, sb.toString());
    }

    @Override
    public void warn(String tag, Object object, boolean isCallSuper) {
        log(Log.WARN, tag, String.valueOf(object), isCallSuper);
    }
    

    @Override
    public void warn(String tag, Throwable tr, boolean isCallSuper) {
        log(Log.WARN, tag, Log.getStackTraceString(tr), isCallSuper);
    }
    
    @Override
    public void warn(String tag, Object object, Throwable tr, boolean isCallSuper) {
        StringBuilder sb = new StringBuilder();
        sb.append(object).append("\n")
                .append(Log.getStackTraceString(tr));
        log(Log.WARN, tag, sb.toString(), isCallSuper);
    }

    /**
     * 日志打印
     *
     * @param priority 优先级
     * @param tag      标签
     * @param msg      属性信息
     * @param callSUP  是否同时输出到系统日志
     */
    private void log(int priority, String tag, String msg, boolean callSUP) {
        // The flag only controls the system log line; logp below runs in either case, so subclass
        // output is never skipped.
        if (callSUP) {
            Log.println(priority, tag, msg);
        }
        logp(priority, getProcessID() + tag, msg);
    }
}
