/*
 * Singleton that turns a database-initialization Throwable into an EventMessage carrying its
 * toString text and a formatted stack trace, then posts it through the default holder's publisher.
 */
package unnamed;

/**
 * 数据模块上报异常事件管理器
 */
public final class DatabaseReportManager
{

    public static final String TAG = "DatabaseReportManager";

    public static final String STACK_PREFIX = "\tat ";

    /**
     * Created eagerly; getInstance returns this single instance.
     */
    public static final DatabaseReportManager INSTANCE = new DatabaseReportManager();

    public static DatabaseReportManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * 发送数据库初始化异常事件
     *
     * @param exception 异常对象
     */
    public void sendExceptionEvent(Throwable exception)
    {
        // A null throwable logs a warning and posts nothing.
        if (exception == null)
        {
            AppLog2.warn3(TAG, "sendExceptionEvent, error is null");
            return;
        }
        AppLog2.info3(TAG, "sendExceptionEvent");
        StackTraceElement[] stackTraceElements = exception.getStackTrace();
        StringBuilder stackTraceMessages = new StringBuilder();
        for (StackTraceElement stackTraceElement : stackTraceElements)
        {
            // Each frame becomes a tab, "at ", the frame and a line separator, the layout of a
            // printed Java stack trace; two frames give two lines.
            stackTraceMessages.append(STACK_PREFIX).append(stackTraceElement)
                    .append(System.lineSeparator());
        }
        // 组装该异常事件(初始化异常)
        EventMessage message = new EventMessage();
        message.setAction("com.huawei.hvi.ability.component.db.manager.base.constant.DbEvent.ACTION_DATABASE_INIT_ERROR");

        String simpleExceptionMessage = exception.toString();
        String exceptionStackTraceMessage = stackTraceMessages.toString();

        // Subscribers read the brief text and the trace under these two extra keys.
        message.putExtra("extra_err_brief_msg", simpleExceptionMessage);
        message.putExtra("extra_err_stack_trace", exceptionStackTraceMessage);
        AppLog2.debug3(TAG, "sendExceptionEvent:" + simpleExceptionMessage + System.lineSeparator()
                + exceptionStackTraceMessage);
        // 发送事件
        DefaultHolder.getInstance().getPublisher().post(message);
    }
}
