/*
 * Holds mutable server settings (port, parallel-connection limit, and read and write timeouts)
 * through plain getters and setters with no validation. Only readTimeOut has a default, 15000; the
 * other fields stay 0 until they are set.
 */
package unnamed;

public class ServerConfig {
    public int port;
    public int maxParallelConnectionsNum;
    public int writeTimeOut;
    public int readTimeOut = 15000;

    public int getMaxParallelConnectionsNum() {
        return this.maxParallelConnectionsNum;
    }

    public int getPort() {
        return this.port;
    }

    public int getReadTimeOut() {
        return this.readTimeOut;
    }

    public int getWriteTimeOut() {
        return this.writeTimeOut;
    }

    public void setMaxParallelConnectionsNum(int i) {
        this.maxParallelConnectionsNum = i;
    }

    public void setPort(int i) {
        this.port = i;
    }

    public void setReadTimeOut(int i) {
        this.readTimeOut = i;
    }

    public void setWriteTimeOut(int i) {
        this.writeTimeOut = i;
    }
}
