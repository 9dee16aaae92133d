/*
 * HTTP request base whose primary log sink drops every error and info message. The secondary is
 * the NetworkTypeProvider passed in, which is also given to the superclass.
 */
package unnamed;

public class ContentViewProxy extends BaseHttpRequest {
    public NetworkTypeProvider delegate;

    public ContentViewProxy(NetworkTypeProvider delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    /**
     * 返回丢弃所有日志的日志输出
     */
    @Override
    public LogSink getPrimary() {
        // A new silent sink is created on each call.
        return new LogSink() {
            @Override
            public void E(String cls, String msg) {
            }

            @Override
            public void I(String cls, String msg) {
            }
        };
    }

    @Override
    public NetworkTypeProvider getSecondary() {
        return delegate;
    }
}
