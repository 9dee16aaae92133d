/*
 * Installs a process-wide handler for uncaught exceptions. init saves the handler that was
 * installed before and replaces it with this singleton. On a crash the handler logs, then reports
 * an OM109 event with the exception class name and a formatted trace. It then turns off e-ink
 * frame comparison on e-ink builds and finishes all activities unless the listen SDK check is
 * true. Finally it pauses one second and passes the crash to the saved handler.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.common.analysis.maintenance.om109.OM109Event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CrashHandler2 implements Thread.UncaughtExceptionHandler {
    public static CrashHandler2 instance;
    
    public Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的UncaughtException处理类
    
    /**
     * The synchronized lazy creation yields a single instance even when several threads call this
     * first.
     */
    public synchronized static CrashHandler2 getInstance() {
        if (instance == null) {
            instance = new CrashHandler2();
        }
        return instance;
    }
    
    public void init() {
        // Saving the previous handler before replacing it lets the crash still reach that handler
        // at the end of uncaughtException.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this); // 设置该CrashHandler为程序的默认处理器
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        AppLog2.i("ReaderCommon_Analysis_CrashHandler", "uncaughtException");
        // A null throwable returns at once and is not passed on to the saved handler.
        if (ex == null) {
            AppLog2.w("ReaderCommon_Analysis_CrashHandler", "throwable is null");
            return;
        }
        
        AppLog2.crash("ReaderCommon_Analysis_CrashHandler", ex);
        
        handleException(ex);
        
        setNeedCompareFrame(false);
        
        if (!AppSignatureChecker.isListenSDK()) {
            ActivityStackManager.getInstance().finishAllActivities();
        }
        
        try {
            // Pauses 1000 ms before delegating. An interrupt is only logged and delegation still
            // happens.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            AppLog2.e("ReaderCommon_Analysis_CrashHandler", "InterruptedException");
        }
        
        // The saved handler is null when none was installed before init.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
    
    public void handleException(Throwable ex) {
        OM109Event event = new OM109Event(AnalysisUtil.getHAModel(), ex.getClass().getName(), formatStackTrace(ex));
        AnalysisApi2.onReportOM109CrashData(event);
    }
    
    private String formatStackTrace(Throwable exception) {
        StringBuilder sb = new StringBuilder();
        
        if (exception != null) {
            // The top activity's class name, when there is one, goes ahead of the exception text.
            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            if (activity != null) {
                sb.append("\n");
                sb.append("top activity: ");
                sb.append(activity.getComponentName().getClassName());
            }
            
            sb.append(exception.toString());
            sb.append("\n");
            
            StackTraceElement[] stackArray = exception.getStackTrace();
            for (StackTraceElement element : stackArray) {
                sb.append(" at ");
                sb.append(element.toString());
                sb.append("\n");
            }
            
            // Only the direct cause is added. Causes further down the chain are left out.
            Throwable cause = exception.getCause();
            if (cause != null) {
                StackTraceElement[] causeArray = cause.getStackTrace();
                
                sb.append("Caused by: ");
                sb.append(cause.toString());
                sb.append("\n");
                
                for (StackTraceElement element : causeArray) {
                    sb.append(" at ");
                    sb.append(element.toString());
                    sb.append("\n");
                }
            }
        }
        
        return sb.toString();
    }
    
    /**
     * 设置墨水屏是否需要比较帧
     */
    private void setNeedCompareFrame(boolean needEInk) {
        // Non-e-ink builds return without touching the device class.
        if (!AppSignatureChecker.isEinkVersion()) {
            AppLog2.i("ReaderCommon_Analysis_CrashHandler", "setNeedCompareFrame, not hemingway, return");
            return;
        }
        try {
            // The device class is reached by reflection, and the static method is invoked with a
            // null receiver. Any lookup or invocation failure is logged as a warning and ignored.
            Class<?> c = Class.forName("android.eink.EPDCDevice");
            Method method = c.getDeclaredMethod(("setNeedCompareFrame"), new Class[]{Boolean.TYPE});
            method.invoke(null, needEInk);
            AppLog2.d("ReaderCommon_Analysis_CrashHandler", "setNeedCompareFrame success " + needEInk);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            AppLog2.w("ReaderCommon_Analysis_CrashHandler", "setNeedCompareFrame, class or method not find");
        }
    }
}
