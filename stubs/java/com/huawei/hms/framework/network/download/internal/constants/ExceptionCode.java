// Stand-in for the HMS network kit constants ExceptionCode: the error codes of the download engine.
package com.huawei.hms.framework.network.download.internal.constants;

public class ExceptionCode {
    public static final int NETWORK_ERROR = 1101;
    public static final int HTTP_STATUS_ERROR = 1102;
    public static final int FILE_IO_ERROR = 1103;
    public static final int CHECK_FILE_HASH_FAILED = 1104;
    public static final int TASK_NOT_EXIST = 1105;
    public static final int PARAM_ERROR = 1106;
    public static final int NO_SPACE = 1108;
    public static final int CREATE_DIR_FAILED = 1109;
    public static final int TASK_PAUSED = 101;
}
