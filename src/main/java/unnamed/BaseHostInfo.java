package unnamed;

/**
 * Result of a host diagnosis step: how long it took, in ms.
 */
public class BaseHostInfo extends BaseBean {
    public static final long serialVersionUID = 1L;

    public long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
