/*
 * Holds the string keys of parameters passed to WPS Office when a document is opened through it,
 * together with its package name and a start activity class name.
 */
package unnamed;

// WPS 第三方调用参数的 key 及包名
public class WpsConstants {

    public static final String openModeKey = "OpenMode";
    public static final String sendSaveBroadKey = "SendSaveBroad";
    public static final String sendCloseBroadKey = "SendCloseBroad";
    public static final String thirdPackageKey = "ThirdPackage";
    public static final String clearBufferKey = "ClearBuffer";
    public static final String clearTraceKey = "ClearTrace";
    public static final String clearFileKey = "ClearFile";
    public static final String viewProgressKey = "ViewProgress";
    public static final String autoJumpKey = "AutoJump";
    /**
     * The keys below set the starting zoom and scroll position of the view.
     */
    public static final String savePathKey = "SavePath"; //保存位置：路径

    public static final String viewScaleKey = "ViewScale"; //视图缩放：比例 key
    public static final String viewScrollXKey = "ViewScrollX"; //视图滑动：x轴 key
    public static final String viewScrollYKey = "ViewScrollY"; //视图滑动：y轴 key

    public static final String closeFileKey = "CloseFile"; //关闭文件

    public static final String wpsPackageName = "cn.wps.moffice_eng";
    public static final String wpsPreStartActivity = "cn.wps.moffice.documentmanager.PreStartActivity2";

    /**
     * Returns the same literal as wpsPackageName, so a change to one must be made in the other as
     * well.
     */
    public static String getWpsPackageName() {
        return "cn.wps.moffice_eng";
    }
}
