package unnamed;

/**
 * Single query for whether the reading playback bar should be shown.
 */
public interface FloatBarProvider {
    /**
     * 是否展示阅读播放条
     * 
     * @return 是否显示播放条
     */
    boolean isShowFloatBar();
}
