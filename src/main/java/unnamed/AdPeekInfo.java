/*
 * Mutable holder pairing an ad id with a peek count; the accessors only read and write the public
 * fields.
 */
package unnamed;

public class AdPeekInfo {
    public String adId;
    public int peekTimes;

    public String getAdId() {
        return adId;
    }

    public int getPeekTimes() {
        return peekTimes;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setPeekTimes(int peekTimes) {
        this.peekTimes = peekTimes;
    }
}
