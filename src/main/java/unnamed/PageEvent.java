package unnamed;

/**
 * One page view of the event log: the page, the page before it, when it started, how long it was shown
 * (-1 while it is still shown) and whether it was a first show (launch type 0) or a return (1).
 */
public class PageEvent implements Cloneable {
    public String pageName;
    public String referrer;
    public long startTime;
    public long duration;
    public int launchType;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
