/*
 * Holds string constants for the remote scheduler service's create and bind actions, plus an extra
 * key for a rebind trigger flag.
 */
package unnamed;

public final class SchedulerRemoteServiceKeys {
    public static final String ON_CREATE_ACTION =
        "com.huawei.xcom.scheduler.remote.service.RemoteService.on.create";

    public static final String ON_BIND_ACTION =
        "com.huawei.xcom.scheduler.remote.service.RemoteService.on.bind";

    public static final String REBIND_TRIGGER_FLAG_KEY =
        "com.huawei.xcom.scheduler.remote.service.RemoteService.rebind.trigger.flag.key";
}
