package unnamed;

/**
 * Plain data holder adding title2, type, count and url to ReplenishBookGroup.
 */
public class PendantInfo2 extends ReplenishBookGroup {

    public String title2;
    public int type;
    public int count;
    public String url;
}
