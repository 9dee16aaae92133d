/*
 * Shows, keeps or removes a full-service prompt bar pinned to the bottom of an activity's
 * FrameLayout content while the app is in basic service mode. The shared instance decides through
 * shouldShow, which needs basic service mode and more time than the configured interval since the
 * bar was last closed. The close time is written to shared preferences when the user closes the
 * bar and is read back on every check. floatBarView holds the bar last found or created, so
 * removeFloatBar acts on that one view. The bar's open callback removes it before launching the
 * terms welcome page.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.reader.common.account.ILoginService;
import com.huawei.reader.common.view.AllServiceFloatBarView;
import com.huawei.reader.hrcommon.R;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 基础服务模式服务更新引导工具类
 */
public class AllServiceFloatBarHelper {
    private static final String TAG = "ReaderCommon_AllServiceFloatBarHelper";

    /**
     * Bar most recently found or created by showFloatBar; because the helper is used as one shared
     * instance, it may belong to a container other than the one passed in the latest call.
     */
    public AllServiceFloatBarView floatBarView;

    /**
     * Nested holder so the instance is created on first access through getInstance, relying on
     * Java's lazy class initialization.
     */
    public static class SingletonHolder {
        public static final AllServiceFloatBarHelper INSTANCE = new AllServiceFloatBarHelper();
    }

    public AllServiceFloatBarHelper() {}

    /**
     * 获取单例
     *
     * @return AllServiceFloatBarHelper单例
     */
    public static AllServiceFloatBarHelper getInstance() {
        Logger.i(TAG, "OverseasRetainHelper getInstance");
        return SingletonHolder.INSTANCE;
    }

    /**
     * 显示全服务条
     *
     * @param contentView 内容布局
     */
    public void showAllServiceFloatBarDialog(View contentView) {
        // showFloatBar takes a FrameLayout and lays the bar out with FrameLayout params, so any
        // other view, including null, is logged and ignored.
        if (!(contentView instanceof FrameLayout)) {
            Logger.e(TAG, "showAllServiceFloatBarDialog: content view is not a FrameLayout");
            return;
        }

        if (shouldShow()) {
            // 显示全服务浮标
            showIfNeeded((FrameLayout) contentView, new AllServiceFloatBarView.FloatBarListener() {
                @Override
                public void onOpen() {
                    handleOpen(AllServiceFloatBarHelper.this);
                }

                @Override
                public void onClose() {
                    // Closing stores the synced current time, and isExceededTimeInterval then
                    // keeps the bar hidden until the interval has passed again.
                    handleClose(AllServiceFloatBarHelper.this, TimeSyncUtils.getInstance().getCurrentTime());
                }
            });
        } else {
            // 关闭全服务浮标
            Logger.i(TAG, "showAllServiceFloatBarDialog: dismiss all service dialog");
            // When the mode or interval no longer allows it, a bar shown earlier is detached
            // instead of being left on screen.
            removeFloatBar();
        }
    }

    /**
     * 显示全服务推荐条（如果需要的话）
     *
     * @param parentView    父布局
     * @param floatBarListener 浮标监听封装类
     */
    private void showIfNeeded(FrameLayout parentView, AllServiceFloatBarView.FloatBarListener floatBarListener) {
        if (shouldShow()) {
            showFloatBar(parentView, floatBarListener);
        }
    }

    /**
     * 判断是否应该弹窗
     *
     * @return true表示应该弹，false表示不应该弹
     */
    private boolean shouldShow() {
        return ServiceModeHelper.getInstance().isBasicServiceMode()
            && isExceededTimeInterval();
    }

    /**
     * 是否超过间隔时长
     *
     * @return true表示已超过
     */
    private boolean isExceededTimeInterval() {
        // The configured value is in hours; 3.6E06 converts hours to milliseconds, e.g. "24" gives
        // 86,400,000 ms.
        String strInterval = ReaderCustomConfig.getInstance().getFullServicePromptInterval();
        Logger.i(TAG, "isExceededTimeInterval: fullServicePromptInterval = " + strInterval);
        // Default of 48 hours in milliseconds, kept when the configured value is empty or yields a
        // non-positive result, such as "0" or the -1.0 fallback passed to parseDouble.
        long interval = 172800000L;
        if (StringUtils.isNotEmpty(strInterval)) {
            // 配置的间隔（小时）有效时使用配置值
            long newInterval = (long) (FloatUtils.parseDouble(strInterval, -1.0) * 3.6E06);
            if (newInterval > 0) {
                interval = newInterval;
            }
        }
        long currentTime = TimeSyncUtils.getInstance().getCurrentTime();
        long lastCloseTime = getCloseTime();
        long diffTime = currentTime - lastCloseTime;
        // With no stored close time getCloseTime returns 0, so the difference is the whole current
        // time and the bar shows; a stored time later than now gives a negative difference and
        // keeps it hidden.
        return diffTime > interval;
    }

    /**
     * 显示新的全服务浮标
     *
     * @param containerView 父布局
     * @param floatBarListener 浮标监听封装类
     */
    private void showFloatBar(FrameLayout containerView,
        AllServiceFloatBarView.FloatBarListener floatBarListener) {
        if (containerView == null) {
            Logger.w(TAG, "parentView is null");
            return;
        }

        // A bar already attached under this id is reused and made visible rather than added a
        // second time.
        floatBarView = (AllServiceFloatBarView) containerView.findViewById(R.id.all_service_float_bar_id);

        if (floatBarView != null) {
            Logger.i(TAG, "showAllServiceFloatBar: already show");
            ViewUtils.setVisibility(floatBarView, View.VISIBLE);
            // The refresh is posted to the container's queue so it runs after this call returns,
            // the same as after a fresh add.
            containerView.post(() -> {
                FloatBarUtil.refreshAudioFloatBar(ActivityWindowUtils.findActivity(containerView.getContext()));
                ContinueReadBarUtils.refreshContinueReadBar(ActivityWindowUtils.findActivity(containerView.getContext()));
            });
            return;
        }

        floatBarView = new AllServiceFloatBarView(containerView.getContext(), floatBarListener);
        floatBarView.setId(R.id.all_service_float_bar_id);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        removeFloatBar();

        floatBarView.setElevation(1);
        int margin = FloatBarUtil.getGenericPaddingOrMargin(
            ActivityWindowUtils.findActivity(containerView.getContext()));
        // The same margin is used on all four sides; on e-ink builds the bottom margin also adds
        // reader_margin_l.
        params.setMargins(margin, margin, margin, margin);
        if (AppSignatureChecker.isEinkVersion()) {
            params.bottomMargin = (int) (margin + ResUtils.getDimension(containerView.getContext(), R.dimen.reader_margin_l));
        }

        containerView.addView(floatBarView, params);
        // 如果有音频浮标，让音频浮标再显示
        containerView.post(() -> {
            FloatBarUtil.refreshAudioFloatBar(ActivityWindowUtils.findActivity(containerView.getContext()));
            ContinueReadBarUtils.refreshContinueReadBar(ActivityWindowUtils.findActivity(containerView.getContext()));
        });
    }

    /**
     * 点击浮标时回调
     */
    private static void handleOpen(AllServiceFloatBarHelper helper) {
        helper.openTermsWelcome();
    }

    /**
     * 点击浮标上关闭按钮时回调
     * @param currentTime 当前时间，存为浮标关闭时间
     */
    private static void handleClose(AllServiceFloatBarHelper helper, long currentTime) {
        helper.saveCloseTime(currentTime);
    }

    /**
     * 存储全服务浮标关闭时间
     *
     * @param time 当前时间
     */
    private void saveCloseTime(long time) {
        SpUtils.put("utils_sp",
            "all_service_view_close_time", time);
    }

    /**
     * 获取全服务浮标关闭时间
     *
     * @return lastCloseTime 上一次关闭时间，没有返回0
     */
    private long getCloseTime() {
        return SpUtils.getLong("utils_sp",
            "all_service_view_close_time", 0L);
    }

    /**
     * 打开条款欢迎页
     */
    private void openTermsWelcome() {
        // Removing the bar first means a tap leaves no bar behind; if no login service is
        // registered, the page is simply not launched.
        removeFloatBar();
        ILoginService loginService = ComponentManager.getService(ILoginService.class);
        if (loginService != null) {
            loginService.launchTermsWelcomeActivity();
        }
    }

    /**
     * 删除浮标
     */
    private void removeFloatBar() {
        // The parent check leaves a bar alone when it was never attached or has already been
        // removed.
        if (floatBarView != null && floatBarView.getParent() != null) {
            floatBarView.removeFromParent();
        }
    }
}
