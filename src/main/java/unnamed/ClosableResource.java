package unnamed;

import java.io.IOException;

/**
 * 具有可关闭能力的资源
 */
public interface ClosableResource {
    /**
     * 关闭相关资源
     *
     * @exception IOException in case of low level IO exception
     */
    void close() throws IOException;
    
    /**
     * 检查相关资源是否关闭
     *
     * @return 结果为true时表示相关资源已关闭，结果为false时表示相关资源还未关闭
     * @exception IOException in case of low level IO exception
     */
    boolean isClosed() throws IOException;
}
