/*
 * Implements LogAdapter by forwarding each level to the matching AppLog2 method with the tag
 * prefixed by ReaderCommon_HyBridgeLoggerImpl_; error passes only the message, not the throwable.
 */
package unnamed;

/**
 * LogAdapter实现类
 */
public class HyBridgeLoggerImpl implements LogAdapter {

    @Override
    public void debug(String tag, String msg) {
        AppLog2.d("ReaderCommon_HyBridgeLoggerImpl_" + tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        AppLog2.i("ReaderCommon_HyBridgeLoggerImpl_" + tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        AppLog2.w("ReaderCommon_HyBridgeLoggerImpl_" + tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        AppLog2.e("ReaderCommon_HyBridgeLoggerImpl_" + tag, msg);
    }
}
