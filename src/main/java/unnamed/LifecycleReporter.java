/*
 * Base action listener that tracks a foreground flag. The flag starts from the activity observer's
 * current state, becomes true on start and false on cancel. On finish it posts a DelayedTaskRunner
 * with that value to the shared handler. debugEnabled is true only in the main process.
 */
package unnamed;

import com.bytedance.apm.core.ActivityLifeObserver;

/**
 * 存储生命周期监听
 *
 */
public abstract class LifecycleReporter implements ActionListener {
    /**
     * tag，区分任务
     */
    public String tag;
    
    /**
     * 是否debug
     */
    public boolean debugEnabled;
    
    /**
     * 是否在前台
     */
    public boolean foreground;
    
    public LifecycleReporter(String tag) {
        this.tag = tag;
        this.debugEnabled = GlobalConfig.isMainProcess();
        this.foreground = ActivityLifeObserver.getInstance().isForeground();
    }
    
    /**
     * 调用Start
     */
    @Override
    public void onStart() {
        this.foreground = true;
    }
    
    /**
     * 调用取消
     */
    @Override
    public void onCancel() {
        this.foreground = false;
    }
    
    /**
     * 调用完成
     */
    @Override
    public void onFinish() {
        // The task receives the flag's value at the moment of onFinish. A later onStart or
        // onCancel does not change what the posted task sees.
        final boolean f = foreground;
        AppServices.instance.handler.post(new DelayedTaskRunner(this, f));
    }
}
