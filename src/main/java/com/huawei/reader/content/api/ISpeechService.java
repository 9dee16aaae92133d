package com.huawei.reader.content.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.TTSMlConfig;

import java.util.List;

import unnamed.BaseService;
import unnamed.ReadPosition;
import unnamed.ResultCallback17;

/**
 * ISpeechService interface.
 *
 */
public interface ISpeechService extends BaseService {
    /**
     * 获取TTS合成模式
     *
     * @return 合成模式
     */
    TTSMlConfig.TtsModeType getSpeechMode();


    /**
     * 外部跳转调用的
     *
     * @param context 上下文
     * @param isAuto  列表是否自动滚动到播放的章节
     */
    void startSpeechActivity(Context context, boolean isAuto);

    /**
     * 外部跳转调用的
     *
     * @param context 上下文
     * @param isAuto  列表是否自动滚动到播放的章节
     * @param isListen isListen
     */
    void startSpeechActivity(Context context, boolean isAuto, String isListen);

    /**
     * 外部跳转调用的
     *
     * @param context 上下文
     * @param bookId  书籍id
     */
    void startSpeechActivityOffline(Context context, String bookId);

    /**
     * 隐藏底bar
     *
     * @param activity activity
     */
    void hideFloatBar(Activity activity);

    /**
     * 显示底bar
     *
     * @param activity activity
     */
    void showFloatBar(Activity activity);

    /**
     * 获取当前正在播放的书籍id
     *
     * @return 书籍id
     */
    String getCurrentSpeechBookId();

    /**
     * Get current player info
     *
     * @return ReadPosition
     */
    ReadPosition getCurrentPlayerInfo();

    /**
     * 关闭语音播放功能（综合：关闭activity，停止语音合成，释放资源，隐藏底bar）
     *
     */
    void closeSpeechService();

    /**
     * 暂停或继续语音
     *
     */
    void pauseOrResume();

    /**
     * Unlike pauseOrResume, this and pause each act in one fixed direction.
     */
    void stop();

    void pause();

    /**
     * 当前是否播放中
     *
     * @return boolean
     */
    boolean isSpeechPlaying();

    /**
     * Asynchronous: whether the model exists is reported through the callback.
     */
    void isModelExist(Context context, String language, ResultCallback17 callback);

    /**
     * Synchronous counterpart to isModelExist that answers directly.
     */
    boolean isLanguageSupported(String language);

    boolean isTtsUsing();

    /**
     * This overload takes the book and its chapter list as objects rather than a bookId.
     */
    void startSpeechActivity(Context context, BookInfo bookInfo, List<? extends ChapterInfo> chapterInfos,
            String chapterId);

    /**
     * Takes a single chapter plus its text; the overload below takes the chapter list and a
     * chapterId instead.
     */
    void speakBook(BookInfo bookInfo, ChapterInfo chapterInfo, String contentText);

    /**
     * 外部跳转调用的
     *
     * @param context 上下文
     * @param bookId  书籍id
     * @param mode    模式（在线/离线）
     * @param bookName 书名
     * @param coverUrl 封面URL
     */
    void startSpeech(Context context, String bookId, String mode, String bookName, String coverUrl);

    /**
     * 外部跳转调用的
     *
     * @param context 上下文
     * @param bookId  书籍id
     * @param mode    模式（在线/离线）
     * @param bookName 书名
     * @param coverUrl 封面URL
     */
    void startSpeechActivity(Context context, String bookId, String mode, String bookName, String coverUrl);

    /**
     * List form of speakBook; chapterId is expected to identify one of the given chapters.
     */
    void speakBook(BookInfo bookInfo, List<? extends ChapterInfo> chapterInfos, String chapterId,
            String contentText);
}
