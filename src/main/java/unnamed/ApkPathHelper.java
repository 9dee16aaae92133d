/*
 * Builds the absolute path of the downloaded installer package by joining the app's private files
 * directory with a fixed relative path under marketInstall, then download.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

public class ApkPathHelper {

    public static final String HISPACE_APK_PATH = "marketInstall" + File.separator + "download" + File.separator + "hiSpace.apk";

    /**
     * 获取应用安装包文件路径
     *
     * @param context context
     * @return 应用安装包路径
     */
    public static String getInstallApkPath(@NonNull Context context) {
        return context.getFilesDir() + File.separator + HISPACE_APK_PATH;
    }
}
