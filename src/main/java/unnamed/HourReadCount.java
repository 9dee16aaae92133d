/*
 * Serializable holder pairing an hour with its read count, both kept as strings exactly as given.
 */
package unnamed;

import java.io.Serializable;

public class HourReadCount implements Serializable {
    public static final long serialVersionUID = -8832267915513843845L;
    public String mHour;
    public String mReadCount;

    public HourReadCount(String hour, String readCount) {
        this.mHour = hour;
        this.mReadCount = readCount;
    }
}
