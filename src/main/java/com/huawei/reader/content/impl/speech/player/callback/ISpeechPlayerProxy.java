package com.huawei.reader.content.impl.speech.player.callback;

/**
 * 听书播放代理
 */
public interface ISpeechPlayerProxy extends ISpeechPlayerControl{

    /**
     * 重置config changed标志
     */
    void resetConfigChanged();
}
