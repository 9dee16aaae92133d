/*
 * Counts down a task's reading time in whole seconds and, when it runs out, reports completion
 * with all stored task parameters to PageLifeCycleManager. The constructor builds a one-second
 * CountDownTimer2 sized from viewTime. start, pause and stop drive that timer, and
 * mCurrentReadTime tracks the seconds left and decides whether start begins the timer or resumes
 * it.
 */
package unnamed;

import java.io.Serializable;

/**
 * 本类用途:计时器模块，负责计算计数次数，并回调上一层接口
 *
 */
public class ReadTimeTracker implements Serializable {
    /**
     * 记录剩余需要阅读的时长
     */
    public int mCurrentReadTime;
    /**
     * 记录该任务的TaskId
     */
    public String mTasId;
    /**
     * 记录该任务的实例化CountDownTimer2对象
     */
    public CountDownTimer2 timer;
    /**
     * These values are passed unchanged to updateTaskResult when the time runs out. mViewTime also
     * sets the length of the timer.
     */
    public int mTypeId;
    public int mSubTypeId;
    public int mPageType;
    public int mTime;
    public int mViewTime;
    public int mMode;
    public String mUrl;

    public ReadTimeTracker(int typeId, int subTypeId, int pageType, int time, int viewTime,
                           int mode, String url, String tasId) {
        mTypeId = typeId;
        mSubTypeId = subTypeId;
        mPageType = pageType;
        mTime = time;
        mViewTime = viewTime;
        mMode = mode;
        mTasId = tasId;
        mUrl = url;
        initTimer();
        // 剩余阅读时长初始为设定的阅读时长
        mCurrentReadTime = mViewTime;
    }

    /**
     * 本方法功能 初始化计时器
     */
    private void initTimer() {
        // viewTime is converted from seconds to milliseconds with a 1000 ms tick, so a viewTime of
        // 30 gives a 30000 ms timer.
        timer = new CountDownTimer2(mViewTime * 1000, 1000L);
        CountDownTimer2.CountDownListener listener = new CountDownTimer2.CountDownListener() {
            @Override
            public void onTicked(long millisUntilFinished) {
                // Each tick subtracts one second. The report fires on the tick that brings the
                // count to 0 or below, so with viewTime 3 it fires on the third tick.
                mCurrentReadTime -= 1;

                if (mCurrentReadTime <= 0) {
                    timer.stop();

                    PageLifeCycleManager.getInstance().updateTaskResult(
                            mTasId, mTypeId, mSubTypeId, mPageType, mTime, mViewTime, mMode,
                            mUrl);
                }
            }

            @Override
            public void onStatusChange(
                    CountDownTimer2.CountDownStatus previousStatus, CountDownTimer2.CountDownStatus status) {
                // 预期不需要关注这个回调
            }
        };
        timer.setOnCountDownListener(listener);
    }

    /**
     * 本方法功能 暂停计时
     */
    public void pause() {
        timer.pause();
    }

    /**
     * 本方法功能 开始或恢复计时
     */
    public void start() {
        // A count equal to viewTime means no tick has happened yet. After the first tick, start
        // resumes the timer instead of starting it again.
        if (mCurrentReadTime == mViewTime) {
            // 尚未计时，从头开始
            timer.start();
        } else {
            timer.resume();
        }
    }

    /**
     * 本方法功能 停止计时
     */
    public void stop() {
        timer.stop();
    }
}
