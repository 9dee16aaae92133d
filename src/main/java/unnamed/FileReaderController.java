/*
 * Declares a reader controller that is set up through setters, then asked to open a file by path
 * with a boolean result. The setters cover open mode, scroll, scale, progress, save path, clear
 * and broadcast flags, and a third-party package. Four numbered open-mode constants sit beside
 * setOpenMode.
 */
package unnamed;

public interface FileReaderController {
    public static final int OPEN_MODE_0 = 0;
    public static final int OPEN_MODE_1 = 1;
    public static final int OPEN_MODE_2 = 2;
    public static final int OPEN_MODE_3 = 3;
    void setAutoJump(boolean jump);

    void setClearBuffer(boolean clear);

    void setClearFile(boolean clear);

    void setClearTrace(boolean clear);

    void setOpenMode(int mode);

    void setReadProgress(float progress);

    void setReadScale(int scale);

    void setReadScrollX(int x);

    void setReadScrollY(int y);

    void setSavePath(String path);

    void setSendCloseBroad(boolean send);

    void setSendSaveBroad(boolean send);

    void setThirdPackage(String packageName);

    boolean openFile(String filePath);
}
