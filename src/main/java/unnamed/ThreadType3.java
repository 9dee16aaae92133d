package unnamed;

/**
 * 线程类型，决定订阅方事件分发方式
 *
 */
public enum ThreadType3 {
    /** 主线程订阅 */
    MAIN,
    /** 发布线程订阅 */
    POST,
    /** 异步线程订阅 */
    ASYNC,
}
