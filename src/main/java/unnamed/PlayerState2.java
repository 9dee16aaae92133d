package unnamed;

/**
 * Player states. The declaration order fixes each ordinal, so reordering changes ordinal() values.
 */
public enum PlayerState2 {

	IDLE,

	/** 初始化完成 */
	INITIALIZED,

	PREPARED,

	/** 播放器已经播放 */
	STARTED,

	/** 播放器已经暂停 */
	PAUSE,

	/** 发生错误 */
	ERROR,

	END
	    
}
