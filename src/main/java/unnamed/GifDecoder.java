package unnamed;

import android.graphics.Bitmap;

/**
 * Gif Decoder
 */
public interface GifDecoder {
    /**
     * 设置Gif播放速度倍数
     * @param speedFactor Gif播放速度倍数
     */
    void setSpeedFactor(float speedFactor);

    /**
     * 重置Gif播放
     */
    void reset();

    /**
     * 获取Gif里面的宽
     */
    int getWidth();

    /**
     * 获取Gif里面的高
     */
    int getHeight();

    /**
     * 获取内存占用量
     */
    long getAllocationByteCount();

    /**
     * 获取该Gif中的播放时长
     */
    int getDuration();

    /**
     * 获取循环播放Gif的次数
     */
    int getLoopCount();

    /**
     * 获取Gif的帧数量
     */
    int getFrameCount();

    /**
     * 获取Gif解析异常时出现的错误代码
     */
    int getErrorCode();

    /**
     * 获取Gif的备注信息
     */
    String getComment();

    /**
     * 回收数据
     */
    void recycle();

    /**
     * 当前是否资源已经回收
     */
    boolean isRecycled();

    /**
     * 获取当前播放位置
     */
    int getCurrentPosition();

    /**
     * Seek position
     */
    void seekToTime(final int position, final Bitmap back);

    /**
     * seekToFrame
     */
    void seekToFrame(final int position, final Bitmap back);

    /**
     * 渲染当前帧到Bitmap
     */
    long renderFrame(Bitmap bitmap);

    /**
     * 保存中间的状态值
     */
    void saveRemainder();

    /**
     * 恢复保存的状态值
     */
    void restoreRemainder();

}
