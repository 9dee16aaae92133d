/*
 * Mutable holder pairing an oaid string with a tracking flag; the constructor sets both and
 * getters and setters expose them.
 */
package unnamed;

public class OaidInfo2 {
    public String oaid;
    public boolean oaidTracking;

    public OaidInfo2(String oaid, boolean oaidTracking) {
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
