/*
 * Reads distribution channel data from the installed APK file. Each lookup first resolves the APK
 * path from the application info. It then asks ApkChannelReader for either a ChannelInfo2 object
 * or a key-value map read from that file. No result is kept in this class, so every call goes back
 * through ApkChannelReader.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;

public final class ChannelUtils {

    @Nullable
    public static String getApkPath(@NonNull Context context) {
        String apkPath = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return null;
            }

            apkPath = appInfo.sourceDir;
        } catch (Throwable ignore) {
            // Ignored
        }

        return apkPath;
    }

    /**
     * 获取指定渠道的渠道信息
     *
     * @param context Context
     * @param key     渠道信息的key
     * @return 返回渠道信息
     */
    @Nullable
    public static String get(@NonNull Context context, @NonNull String key) {
        // Returns null both when no map could be read and when the map has no entry for the key.
        Map<String, String> map = getChannelInfoMap(context);
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    /**
     * 获取渠道号
     *
     * @param context Context
     * @return 返回渠道号
     */
    @Nullable
    public static String getChannel(@NonNull Context context) {
        // Uses a null default, so a missing channel yields null.
        return getChannel(context, null);
    }

    /**
     * 获取渠道信息
     *
     * @param context Context
     * @return 返回ChannelInfo2
     */
    @Nullable
    public static ChannelInfo2 getChannelInfo(@NonNull Context context) {
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }

        // An empty or null APK path short-circuits to null before any file is opened.
        return ApkChannelReader.get(new File(apkPath));
    }

    /**
     * 获取所有渠道信息
     *
     * @param context Context
     * @return 返回Map<String, String>
     */
    @Nullable
    public static Map<String, String> getChannelInfoMap(@NonNull Context context) {
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }

        return ApkChannelReader.getMap(new File(apkPath));
    }

    /**
     * 获取渠道号
     *
     * @param context        Context
     * @param defaultChannel 当没有获取到渠道号时的默认渠道号
     * @return 返回渠道号
     */
    @Nullable
    public static String getChannel(@NonNull Context context,
                                    @Nullable String defaultChannel) {
        ChannelInfo2 channelInfo = getChannelInfo(context);
        if (channelInfo == null) {
            // The default is used only when no ChannelInfo2 was found. If one exists, its channel
            // value is returned as is, even if it is null.
            return defaultChannel;
        }

        return channelInfo.getChannel();
    }
}
