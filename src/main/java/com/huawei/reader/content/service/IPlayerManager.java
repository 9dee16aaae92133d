package com.huawei.reader.content.service;

import android.app.Activity;

import com.huawei.reader.common.player.ICountDownTimer;
import com.huawei.reader.common.player.model.PlayerItemInfo;
import com.huawei.reader.content.callback.IPlayerStatusCallback;
import com.huawei.reader.content.callback.PlayerItemListCallback;
import com.huawei.reader.content.entity.WhichToPlayer;
import com.huawei.reader.content.model.bean.PlayListRequest;
import com.huawei.reader.content.model.bean.PlayerItem;
import unnamed.PlayerItemList;
import com.huawei.reader.http.bean.PlayerInfo;
import unnamed.PlayerProxy;

/**
 * 音频播放管理接口
 *
 */
public interface IPlayerManager {

    /**
     *获取是否需要启动服务
     * @return 获取是否
     */
    boolean getNeedStartService();

    /**
     * 设置是否需要启动服务
     *
     * @param isNeedStart 是否需要
     */
    void setNeedStartService(boolean isNeedStart);

    /**
     * 获取当前播放书籍的id
     *
     * @return 当前播放书籍的id
     */
    String getPlayBookID();

    /**
     * 设置播放窗口的activity实例
     *
     * @param topActivity 当前播放窗口的activity实例
     */
    void setTopActivity(Activity topActivity);

    /**
     * 获取播放状态
     *
     * @return 当前播放状态
     */
    PlayStatus getPlayStatus();

    /**
     * 设置播放状态
     *
     * @param status 播放状态
     */
    void setPlayStatus(PlayStatus status);

    /**
     * 添加播放状态监听
     */
    void addPlayerStatusListener(IPlayerStatusCallback listener);

    /**
     * 加载播放列表
     *
     * @param request 听书入口参数
     */
    void loadPlayList(PlayListRequest request);

    /**
     * 通知列表切换
     */
    void notifySwitch();

    /**
     * 播放操作
     *
     * @param keyCode 操作命令
     */
    void dealMediaButtonCommand(String keyCode);

    /**
     * 刷新整个播放器
     *
     * @param playerItemList 播放器数据结构
     */
    void refreshPlayer(PlayerItemList playerItemList);

    /**
     * 播放下一章
     */
    void playNext();

    /**
     * 播放指定章节
     *
     * @param position 播放位置
     */
    void seekTo(int position);

    /**
     * 播放上一章
     */
    void playPrevious();

    /**
     * 播放
     */
    void play(PlayerInfo playerInfo, WhichToPlayer whichToPlayer, PlayerItemListCallback listener);

    /**
     * 暂停
     */
    void pause();

    /**
     * 播放当前章节
     */
    void playCurrent();

    /**
     * 听书设置倍速
     *
     * @param speed 设置倍速的速度
     */
    void setPlaySpeed(float speed);

    /**
     * 自动播放下一章
     */
    void autoPlayNext();

    /**
     * 自动播放上一章
     */
    void autoPlayPrevious();

    /**
     * 播放非本区书籍
     */
    void playDownload(PlayerInfo playerInfo, PlayerItemListCallback listener);

    /**
     * 获取播放进度
     *
     * @return 播放进度
     */
    int getPosition();

    /**
     * 获取当前章节时长
     *
     * @return 当前章节时长
     */
    int getDuration();

    /**
     * 重新下载本地音频
     */
    void restartDownload();

    /**
     * 播放
     */
    void resume();

    /**
     * 是否播放中
     *
     * @return 是否播放中
     */
    boolean isPlaying();

    /**
     * 设置是否显示登录页
     *
     * @param isShowLoginPage 是否显示登录页
     */
    void setShowLoginPage(boolean isShowLoginPage);

    /**
     * 获取当前播放章节详情
     *
     * @return 当前播放章节
     */
    PlayerItem getPlayerItem();

    /**
     * 播放
     *
     * @param isNeedAutoPlay 是否自动播放
     * @param whichToPlayer 播放来源
     */
    void resume(boolean isNeedAutoPlay, WhichToPlayer whichToPlayer);

    /**
     * 获取当前播放的音频信息
     *
     * @return 当前播放的音频信息
     */
    PlayerItemInfo getCurrentPlayerItem();

    /**
     * 释放资源
     */
    void onRelease();

    /**
     * 刷新本地要播放的url地址
     */
    void refreshLocalPath();

    /**
     * 停止播放
     *
     * @param notifyObserver 是否通知Observer
     */
    void stop(boolean notifyObserver);

    /**
     * 停止播放
     */
    void stop();

    /**
     * 取消弹框
     */
    void cancelDialog();

    /** 设置播放来源 */
    void setWhichToPlayer(WhichToPlayer whichToPlayer);

    /**
     * 播放上一章节
     * @param isAutoPlay 是否自动播放
     */
    void playPrevious(boolean isAutoPlay);

    /**
     * 播放下一章节
     * @param isAutoPlay 是否自动播放
     */
    void playNext(boolean isAutoPlay);

    /**
     * 获取倒计时信息
     * @return 返回当前倒计时信息
     */
    ICountDownTimer getCountDownTimer();

    /**
     * 获取播放器数据结构
     *
     * @return 播放器数据结构
     */
    PlayerItemList getPlayerItemList();

    /**
     * 获取当前的播放方式
     * @return 当前的播放方式
     */
    WhichToPlayer getWhichToPlayer();

    /**
     * 通知到js页面上控制状态
     * @param status 状态码
     */
    void sendPlayerStatusToJS(int status);

    /**
     * 获取播放器监听回调
     * @return 获取播放器监听回调
     */
    PlayerProxy getPlayerProxy();

    /**
     * 获取音频焦点监听回调
     * @return 获取音频焦点监听回调
     */
    PlayerAudioHelper getPlayerAudioHelper();
}
