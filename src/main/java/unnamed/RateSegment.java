package unnamed;

/**
 * One segment of a RateCurve: it lasts duration and its rate grows linearly with the value given, by k.
 */
public class RateSegment {
    public final int duration;
    public float k;

    public RateSegment(int duration, float k) {
        this.duration = duration;
        this.k = k;
    }

    public float getRate(float paramValue) {
        return k * paramValue;
    }

    public void setK(float k) {
        this.k = k;
    }
}
