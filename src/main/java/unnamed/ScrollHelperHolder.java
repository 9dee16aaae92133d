/*
 * Owns one ScrollHelper built from a config and forwards touch events, start, stop and a fixed
 * rollback-used event to it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * 持有ScrollHelper并转发调用
 */
public class ScrollHelperHolder {
    /**
     * Each method below does nothing if this public field has been set to null.
     */
    public ScrollHelper helper;

    public ScrollHelperHolder(ScrollHelper.Config config) {
        helper = new ScrollHelper(config);
    }

    /**
     * 转发触摸事件
     *
     * @param event 触摸事件
     */
    public void onTouchEvent(MotionEvent event) {
        if (helper != null) {
            helper.onTouchEvent(event);
        }
    }

    /**
     * 发送回滚已使用事件
     */
    public void postScrollUsedEvent() {
        if (helper != null) {
            // The event is identified only by this fixed action string; callers pass no data with
            // it.
            helper.postEvent("com.huawei.control.intent.action.RollBackUsedEvent");
        }
    }

    /**
     * 启动ScrollHelper
     *
     * @param view 目标视图
     */
    public void start(View view) {
        if (helper != null) {
            helper.start(view);
        }
    }

    /**
     * 停止ScrollHelper
     */
    public void stop() {
        if (helper != null) {
            helper.stop();
        }
    }

}
