/*
 * Contract for an object that can deliberately crash the app to exit.
 */
package unnamed;

/**
 * 主动触发崩溃的接口
 */
public interface DebugCrasher {
    void debugCrashToExit();
}
