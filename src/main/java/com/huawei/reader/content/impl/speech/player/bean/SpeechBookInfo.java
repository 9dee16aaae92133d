/*
 * Speech-playback book bean that adds nothing to CommonBookInfo except its own serialization id.
 */
package com.huawei.reader.content.impl.speech.player.bean;

import com.huawei.reader.common.commonplay.bean.CommonBookInfo;

/**
 * 听书播放book bean
 */
public class SpeechBookInfo extends CommonBookInfo {
    public static final long serialVersionUID = 3068504594372339115L;
}
