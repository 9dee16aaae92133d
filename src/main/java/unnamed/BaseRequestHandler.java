/*
 * Runs a request event through flow control, starts a task for it, and sends the task's outcome to
 * the subclass's onError or onSuccess after intercept, flow-control and gateway-switch checks.
 * sendRequest clears the canceled flag and may reject the event at once. Otherwise startRequest
 * stores the event ID and starts a task built by createTask around a new TaskCallback. cancel sets
 * the shared canceled flag and aborts the task by that ID, and both callback paths check the flag
 * first and drop the outcome when it is set.
 */
package unnamed;

/**
 * 请求基类
 */
public abstract class BaseRequestHandler<Event extends RequestEvent, Response extends BaseResponse>
        implements RequestListener2<Event, Response> {

    /**
     * Null until the first startRequest, so cancel does nothing before then; each new start
     * overwrites it, so only the latest task can be aborted.
     */
    public String requestId;
    /**
     * Volatile so that writes by cancel or sendRequest are visible to whichever thread runs the
     * TaskCallback methods.
     */
    public volatile boolean canceled = false;

    /**
     * 启动一个请求任务
     *
     * @param event 网络请求事件
     */
    private void startRequest(Event event) {
        // Stored before startup so cancel can find the task as soon as it runs.
        requestId = event.getEventID();
        createTask(new TaskCallback(), event).startup();
    }

    /**
     * The returned task has startup called on it straight away, so it must not be null.
     */
    public abstract RequestTask createTask(TaskCallback mTaskCallback, Event event);

    public void cancel() {
        // With no request started this is a no-op and canceled stays false.
        if (requestId != null) {
            AppLog.info3(getLogTag(), "cancel the request");
            // Set before the abort so a callback arriving during or after the abort is dropped.
            canceled = true;
            // 取消 requestId 对应的任务
            RequestTask.abort(requestId);
        }
    }

    /**
     * 发起一个网络请求
     *
     * @param event 网络请求事件
     */
    public void sendRequest(Event event) {
        if (event == null) {
            AppLog.warn3(getLogTag(), "event is null.");
            return;
        }

        // Reset so a handler that was canceled earlier can send again.
        canceled = false;

        // 流控拦截
        if (FlowControlManager.getInstance().iFlowControlInterface(event)) {
            AppLog.info3(getLogTag(), "flow control interfaceName:" + event.getInterfaceName());
            // A blocked event gets error code -5 through onError directly; no task starts,
            // requestId keeps its old value, and none of the TaskCallback checks run.
            onError(event, -5);
            return;
        }

        // 走到这里就是不需要流控的
        startRequest(event);
    }

    /**
     * An inner class, so it reads the outer canceled flag and calls the outer onError and
     * onSuccess.
     */
    public class TaskCallback extends RequestCallback2<Event, Response> {

        /**
         * 请求错误回调
         *
         * @param event 请求事件
         * @param error 错误代码
         */
        @Override
        public void dispatch(Event event, int error) {
            AppLog.warn3(getLogTag(), "doError,errorCode is :" + error);
            // A canceled request skips onError and every manager check.
            if (canceled) {
                AppLog.info3(getLogTag(), " doError is cancel");
                return;
            }
            // The subclass sees the error before the checks below; each check runs on its own, so
            // one error code can trigger several of them.
            BaseRequestHandler.this.onError(event, error);

            // 拦截
            if (InterceptManager.getInstance().isIntercept(error)) {
                InterceptManager.getInstance().doIntercept(error);
            }

            // 流控
            if (FlowControlManager.getInstance().isNeedFlowControl(event, error)) {
                FlowControlManager.getInstance().doOnFlowControl(event.getInterfaceName());
            }

            // 关闭网关开关
            if (GatewaySwitchManager.getInstance().isNeedCloseGwSwitch(event, error)) {
                GatewaySwitchManager.getInstance().closeGwSwitch();
            }

            // 关闭备用网关
            if (BackupGatewaySwitchManager.getInstance().isNeedCloseGwSwitch(event, error)) {
                BackupGatewaySwitchManager.getInstance().closeGwSwitch();
            }
        }

        /**
         * 请求完成回调
         *
         * @param event    请求事件
         * @param response 请求响应结果
         */
        @Override
        public void doCompleted(Event event, Response response) {
            // 请求响应完成
            AppLog.info3(getLogTag(), "doCompleted with response");
            if (canceled) {
                AppLog.info3(getLogTag(), " doCompleted is cancel");
                return;
            }

            // 响应拦截
            if (ResponseInterceptor.getInstance().isIntercept(response)) {
                // A true result ends handling here, so neither the later checks nor onSuccess run;
                // a false result falls through.
                boolean doIntercept = ResponseInterceptor.getInstance().doIntercept(BaseRequestHandler.this, event, response);
                AppLog.info3(getLogTag(), "doCompleted,but the response need intercept,and doIntercept return :" + doIntercept);
                if (doIntercept) {
                    return;
                }
            }

            // A second intercept path; unlike ResponseInterceptor, it never stops onSuccess.
            if (response instanceof InterceptableResponse) {
                InterceptManager im = InterceptManager.getInstance();
                InterceptableResponse intercepted = (InterceptableResponse) response;
                if (im.isIntercept(intercepted)) {
                    InterceptManager.getInstance().doIntercept(intercepted);
                }
            }

            // 流控
            if (FlowControlManager.getInstance().isNeedFlowControl(event, NumberUtils.parseInt(response.getResponseResultCode(), 0))) {
                FlowControlManager.getInstance().doOnFlowControl(event.getInterfaceName());
            }

            // 关闭网关开关
            if (GatewaySwitchManager.getInstance().isNeedCloseGwSwitch(event, NumberUtils.parseInt(response.getResponseResultCode(), 0))) {
                GatewaySwitchManager.getInstance().closeGwSwitch();
            }

            // 关闭备用网关
            if (BackupGatewaySwitchManager.getInstance().isNeedCloseGwSwitch(event,
                    NumberUtils.parseInt(response.getResponseResultCode(), 0))) {
                BackupGatewaySwitchManager.getInstance().closeGwSwitch();
            }
            // Reached only when not canceled and not consumed above; the result code was parsed
            // with 0 passed as the fallback before each switch check.
            BaseRequestHandler.this.onSuccess(event, response);
        }

    }

    /**
     * 如果需要继续下一步操作，则调用此方法
     */
    @Override
    public void onContinue(Event event, Response response) {
        AppLog.info3(getLogTag(), "onContinue");
        // Skips every TaskCallback check and goes straight to onSuccess.
        onSuccess(event, response);
    }

    /**
     * 重新发送请求
     */
    @Override
    public void onRetry(Event event) {
        AppLog.info3(getLogTag(), "onRetry");
        // Bypasses sendRequest, so there is no flow-control check and canceled is not reset; a
        // canceled handler still drops the retried result.
        startRequest(event);
    }

    public abstract void onSuccess(Event event, Response response);

    /**
     * errorCode is -5 for flow-control rejection, otherwise the code the task reported.
     */
    public abstract void onError(Event event, int errorCode);

    public abstract String getLogTag();
}
