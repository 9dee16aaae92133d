/*
 * Keeps the last seen font scale, orientation, locale, night mode, window size and screen type.
 * When notifyConfigChange receives a new Configuration, it updates each value that differs and
 * calls the matching ConfigChangeCallback method. The constructor snapshots the current
 * configuration through initConfigParams, so the first notification compares against real values
 * rather than defaults. Window size comes from the Activity behind the context when one is found,
 * otherwise from the configuration's dp size converted to px, and the first recorded size fires no
 * callback. The cached size and screen type are exposed through WindowInfoProvider.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.util.Locale;

/**
 * 监听Configuration反馈配置属性变化管理类
 *
 */
public class ConfigChangeManager implements WindowInfoProvider {
    public Context context;

    /**
     * 配置变化回调接口
     */
    public interface ConfigChangeCallback {
        /**
         * 字体变化回调
         *
         * @param newScale 新的字体放大倍数
         */
        void onFontScaleChange(float newScale);

        /**
         * 屏幕变化回调
         *
         * @param widthPx  当前窗口宽，单位为px
         * @param heightPx 当前窗口高，单位为px
         */
        default void onScreenSizeChanged(int widthPx, int heightPx) {
            // The default body only logs, so implementers that need size changes must override it.
            AppLog2.i("HRWidget_ConfigChangeManager", "onScreenSizeChanged . windowWidth = " + widthPx + " windowHeight = " + heightPx);
        }

        /**
         * 屏幕类型变化回调
         *
         * @param screenType 当前屏幕类型
         */
        default void onScreenTypeChanged(int screenType) {
            AppLog2.i("HRWidget_ConfigChangeManager", "onScreenTypeChanged . currentType = " + screenType);
        }

        /**
         * 语言变化回调
         *
         * @param newLocale 新的locale
         */
        void onLocaleChange(Locale newLocale);

        /**
         * 夜间模式变化回调
         *
         * @param newNightMode 当前夜间模式值
         */
        void onNightModeChange(int newNightMode);

        /**
         * 屏幕方向变化回调
         *
         * @param newOrientation 当前屏幕方向
         */
        void onOrientationChange(int newOrientation);
    }

    /**
     * Receives every change notification; while it is null, notifyConfigChange only logs a
     * warning.
     */
    public ConfigChangeCallback callback;
    /**
     * 记录字体变化
     */
    public float fontScale;
    /**
     * 记录 Orientation 变化
     */
    public int orientation;
    /**
     * 记录当前Locale
     */
    public Locale locale;
    /**
     * 宽高缓存,优先用Activity的size
     */
    public final Point cachedWindowSize = new Point();
    /**
     * 记录当前夜间模式
     */
    public int nightMode;
    /**
     * 记录当前屏幕类型
     */
    public int screenType;

    /**
     * Converts through ResUtils with the manager's context; used only for the fallback window size
     * when no Activity is found.
     */
    private int dp2Px(int dp) {
        return ResUtils.dp2Px(context, dp);
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param callback 配置信息变化回调
     */
    public ConfigChangeManager(@NonNull Context context, @NonNull ConfigChangeCallback callback) {
        this.context = context;
        this.callback = callback;
        // Runs after both fields are set; because cachedWindowSize is still (0, 0) here,
        // updateWindowSize records the size and screen type without calling the callback.
        initConfigParams();
    }

    /**
     * 初始化配置参数
     */
    private void initConfigParams() {
        if (context != null) {
            Configuration configuration = context.getResources().getConfiguration();
            fontScale = configuration.fontScale;
            // Masking keeps only the night bits of uiMode, so changes to the other mode bits never
            // count as a night mode change.
            nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            orientation = configuration.orientation;
            locale = configuration.locale;
            updateWindowSize(configuration.screenWidthDp, configuration.screenHeightDp);
        } else {
            AppLog2.warn3("HRWidget_ConfigChangeManager", "initConfigParams context is null");
        }
    }

    /**
     * 更新屏幕宽高
     * 每次 config 变化都会更新
     *
     * @param widthDp  屏幕宽，单位为dp
     * @param heightDp 屏幕高，单位为dp
     */
    private void updateWindowSize(int widthDp, int heightDp) {
        Activity activity = ActivityWindowUtils.findActivity(context);
        Point newWindowSize = new Point();
        if (activity != null) {
            Point point = ActivityWindowUtils.getActivityWindowSize(activity);
            newWindowSize.set(point.x, point.y);
        } else {
            // 发生这种情况一般是 ApplicationContext，直接dp转px的方式来处理
            newWindowSize.set(dp2Px(widthDp), dp2Px(heightDp));
        }
        // A difference in either dimension counts, so a rotation from 1080x2340 to 2340x1080 is a
        // size change.
        boolean isSizeChanged = (cachedWindowSize.x != newWindowSize.x || cachedWindowSize.y != newWindowSize.y);
        if (isSizeChanged) {
            // False while either cached dimension is still zero, as on the first recorded size:
            // from (0, 0) to (1080, 2340), the cache and screen type are updated but no callback
            // fires, and a later change to (2340, 1080) calls onScreenSizeChanged(2340, 1080).
            boolean isInited = !(cachedWindowSize.x == 0 || cachedWindowSize.y == 0);
            cachedWindowSize.set(newWindowSize.x, newWindowSize.y);
            boolean isScreenTypeChanged = false;
            // Screen type is recomputed only when the size changed, and activity may be null here
            // when the fallback size was used.
            int newType = ScreenUtils.getScreenType(activity);
            if (screenType != newType) {
                screenType = newType;
                isScreenTypeChanged = true;
            }
            // size 记录中第一次不需要回调对应 callback
            if (isInited) {
                // Both values are stored before the callbacks run, so a callback reading
                // getCachedWindowSize or getCachedScreenType already sees the new ones; size is
                // reported before type.
                callback.onScreenSizeChanged(cachedWindowSize.x, cachedWindowSize.y);
                if (isScreenTypeChanged) {
                    callback.onScreenTypeChanged(screenType);
                }
            }
        }
    }

    @Override
    public int getCachedScreenType() {
        return screenType;
    }

    @Override
    @NonNull
    public Point getCachedWindowSize() {
        // Returns the cached Point itself, not a copy, so a caller that changes it alters the
        // cache and the next size comparison.
        return cachedWindowSize;
    }

    /**
     * 通知属性变化管理
     *
     * @param newConfig 新的配置信息
     */
    public void notifyConfigChange(Configuration newConfig) {
        // When both are present, changes are reported in this order: font scale, orientation,
        // locale, night mode, then window size and screen type.
        if (callback == null || context == null) {
            AppLog2.warn3("HRWidget_ConfigChangeManager",
                    "notifyConfigChange failed , configChangeCallback or context is null");
        } else {
            // 字体变化
            if (!FloatUtils.isEqual(fontScale, newConfig.fontScale)) {
                fontScale = newConfig.fontScale;
                callback.onFontScaleChange(fontScale);
            }

            // 屏幕方向变化
            if (orientation != newConfig.orientation) {
                orientation = newConfig.orientation;
                callback.onOrientationChange(orientation);
            }

            // Locale 变化
            if (!StringUtils.isEqual(locale.toString(), newConfig.locale.toString())) {
                locale = newConfig.locale;
                callback.onLocaleChange(locale);
            }

            // 夜间模式变化
            // 此处的API不小于 29 才进行相应的检测
            int newNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Below API 29, nightMode keeps the value read at construction and onNightModeChange
            // is never called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && nightMode != newNightMode) {
                nightMode = newNightMode;
                callback.onNightModeChange(newNightMode);
            }

            // 屏幕大小变化
            updateWindowSize(newConfig.screenWidthDp, newConfig.screenHeightDp);
        }
    }
}
