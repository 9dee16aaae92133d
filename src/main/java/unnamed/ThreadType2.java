package unnamed;

/**
 * 线程类型
 */
public enum ThreadType2 {

	/**
	 * IO线程
	 */
	IO,
	/**
	 * 耗时
	 */
	TIME_SENSITIVE,
	/**
	 * 轻量级
	 */
	LIGHT_WEIGHT
}
