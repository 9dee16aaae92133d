package unnamed;

/**
 * describe : 播放器命令枚举
 */
public enum PlayerCommand {
    SEEK_TO,    // 调整进度
    PLAY,       // 播放
    /**
     * The trailing comma is legal Java, so constants can be appended after it.
     */
    SWITCH_CHAPTER,// 切换章节
}
