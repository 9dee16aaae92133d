package com.huawei.reader.content.api;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.reader.http.bean.PlayerInfo;

import unnamed.BaseService;
import unnamed.ChapterPlayState;
import unnamed.PlayerSource;

/**
 * Audio playback control. pause is documented to run on the main thread. getPlayBookInfo, unlike
 * getPlayInfo, is documented to return values even after playback stops.
 */
public interface IAudioContentService extends BaseService {

    /**
     * 根据cpBookId来播放最新一集的
     *
     * @param cpBookId
     * @param isReversed
     */
    void start(String cpBookId, boolean isReversed);

    /**
     * 根据playerInfo的CPBookId来播放当前集的
     *
     * @param playerInfo
     * @param playerSource
     */
    void start(PlayerInfo playerInfo, PlayerSource playerSource);

    // 暂停 run in mainThread
    void pause();

    // 停止播放，释放资源
    void stop();

    // 调整进度播放
    void seekTo(Context context, int playSeconds);

    // 播放下一首
    void playNext();

    //播放上一首
    void playPrevious();

    // 获取当前播放的信息
    ChapterPlayState getPlayInfo();

    //获取播放的信息,播放中或者停止播放都能取到数值
    ChapterPlayState getPlayBookInfo();

    // 创建存储的fragment
    Fragment createAudioStoreFragment(@Nullable String hwColumnId);

    /**
     * 判断当前界面是否为锁屏页面
     *
     * @param activity 当前界面
     * @return true or false
     */
    boolean isScreenLockPlayerActivity(Activity activity);
}
