/*
 * Token value with a type and an expiry; canUse accepts it when permanent or while expireAt is
 * still in the future.
 */
package unnamed;

/**
 * 临时Token
 */
public class TempToken {
    public String type;
    public String value;
    public long expireAt;
    public boolean permanent;

    public boolean canUse() {
        return permanent || expireAt > System.currentTimeMillis();
    }

    public void reset() {
        type = null;
        value = "";
        expireAt = 0;
        permanent = false;
    }
}
