package unnamed;

import java.util.HashMap;

/**
 * up down load task interface
 */
public interface DownloadTask {

    /**
     * 设置请求头
     *
     * @param httpHeaders  HEAD
     */
    void setHttpHeaders(HashMap<String, String> httpHeaders);

    /**
     * Set range
     *
     * @param from params
     * @param to params
     */
    void setRange(int from, int to);

    /**
     * Set params
     *
     * @param params  参数
     */
    void setParams(HashMap<String, Object> params);

    /**
     * Get params
     *
     * @param key  参数
     * @return  Set Object
     */
    Object getParams(String key);

    /**
     * start
     */
    void start();

    /**
     * pause
     */
    void pause();

    /**
     * is close
     *
     * @return boolean
     */
    boolean isClose();

    /**
     * waiting
     */
    void waiting();

    /**
     * cancel
     */
    void cancel();
}
