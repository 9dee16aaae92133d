/*
 * Mutable holder pairing an oaid string with its tracking flag. Both are set in the constructor
 * and can be changed through setters, with no validation.
 */
package unnamed;

public class OaidInfo {

    /**
     * oaid
     */
    public String oaid;

    /**
     * Oaid Limit
     */
    public boolean oaidTracking;

    public OaidInfo(String oaid, boolean oaidTracking) {
        this.oaid = oaid;
        this.oaidTracking = oaidTracking;
    }

    public String getOaid() {
        return oaid;
    }

    public boolean isOaidTracking() {
        return oaidTracking;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOaidTracking(boolean oaidTracking) {
        this.oaidTracking = oaidTracking;
    }
}
