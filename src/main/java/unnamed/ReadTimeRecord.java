/*
 * Serializable record of the last reading session's open and close times, held as long values.
 */
package unnamed;

import java.io.Serializable;

public class ReadTimeRecord implements Serializable {

    /** 版本号 */
    public static final long serialVersionUID = -5792094570740211590L;

    /** 上次阅读开的时间 */
    public long mReadOpenDate;

    /** 上次阅读关的时间 */
    public long mReadCloseDate;

}
