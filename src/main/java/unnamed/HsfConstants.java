package unnamed;

/**
 * HsfConstants
 *
 */
public interface HsfConstants {
    // package name Of servicecenter
    String hsfPackageName = "com.huawei.android.hsf";

    // service class name.
    String coreServiceClassName = "com.huawei.android.hsf.service.CoreService";

    // internal service class name.
    String internalCoreServiceClassName = "com.huawei.hsf.internal.CoreService";

    // callback result SUCCESS code
    int resultSuccess = 0;

    // callback result failure code
    int resultFailure = -2;

    // servicecenter unavailable
    int errorServiceUnavailable = 90000300;

    /**
     * Interface fields are implicitly public static final. Their values are inlined into callers,
     * so changing a code requires rebuilding the callers.
     */
    int errorGeneral = 20000000;

    // bind servicecenter service failed
    int errorBindFailed = 20000002;

    /**
     * Error codes in the 20000000 range are separate from resultFailure (-2), and
     * errorServiceUnavailable sits outside that range at 90000300.
     */
    int errorTimeout = 20000010;

    // connection disconnected
    int errorNotConnected = 20000011;

    // connection abnormal disconnected
    int errorDisconnected = 20000012;

    // incorrect message
    int errorInvalidArgument = 20000013;

    // permission denied
    int errorPermissionDenied = 20000014;

    // HSFClient not supported
    int errorNotSupported = 20000015;

    // HSFClient already running
    int errorAlreadyRunning = 20000016;

    // HSF internal error
    int errorInternal = 20000017;

    // wrong HSF client version
    int errorVersionMismatch = 20000021;
}
