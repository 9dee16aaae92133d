/*
 * An ArrayList that counts as expired once the current millisecond clock passes mExpiredTime. The
 * default of 0 makes a new list expired until a time is set.
 */
package unnamed;

import java.util.ArrayList;

public class ExpirableList2 extends ArrayList implements ExpirableList {
    public long mExpiredTime;

    @Override
    public boolean isExpired() {
        return System.currentTimeMillis() > mExpiredTime;
    }

    @Override
    public void setExpiredTime(long expiredTime) {
        this.mExpiredTime = expiredTime;
    }
}
