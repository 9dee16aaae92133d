package com.huawei.reader.content.impl.speech.player.callback;

/**
 * 听书任务管理
 */
public interface ISpeechTaskManager extends ISpeechPlayerControl{
    /**
     * 恢复操作
     */
    void resumeOperation();
}
