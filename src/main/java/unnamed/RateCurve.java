package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Segment k values depend on controlIndex: create computes them as distances from index 0, which
 * matches the default controlIndex of 0.
 */
public class RateCurve {
    public int controlIndex = 0;
    public List<RateSegment> items;
    public Transformer<Float> paramTransfer;
    public float baseValue;

    public RateCurve(Transformer paramTransfer) {
        this.paramTransfer = paramTransfer;
        items = new ArrayList<>();
    }

    /**
     * Builds length segments of equal duration; segment i gets transfer(baseValue, i). Throws when
     * length <= 0 or paramTransfer is null.
     */
    public static RateCurve create(int length, int duration, float baseValue, Transformer<Float> paramTransfer) {
        if (length <= 0 || paramTransfer == null) {
            throw new IllegalArgumentException("should >0 || paramTransfer cannt be null");
        }
        RateCurve rateCurve = new RateCurve(paramTransfer);
        rateCurve.paramTransfer = paramTransfer;
        rateCurve.baseValue = baseValue;
        for (int i = 0; i < length; i++) {
            RateSegment segment = new RateSegment(duration, paramTransfer.transfer(rateCurve.baseValue, i));
            rateCurve.items.add(segment);
        }
        return rateCurve;
    }

    /**
     * Returns the rate of the segment at the given index.
     *
     * @param index      the index of the segment
     * @param paramValue the value passed on to the segment
     * @return the segment's rate
     */
    public float getRate(int index, float paramValue) {
        // Null slots are rejected here but skipped by setControlIndex.
        if (index >= items.size() || items.get(index) == null) {
            throw new IllegalArgumentException("index cannt >= " + items.size());
        }
        return items.get(index).getRate(paramValue);
    }

    /**
     * Recomputes every segment's k from its distance to the control index.
     *
     * @param controlIndex the index the other segments are measured from
     */
    public void setControlIndex(int controlIndex) {
        // Setting the current index again leaves every k unchanged.
        if (controlIndex == this.controlIndex) {
            return;
        }
        this.controlIndex = controlIndex;
        for (int index = 0; index < items.size(); index++) {
            RateSegment segment = items.get(index);
            if (segment != null) {
                //every step k should equals step*base(can controled by controlIndex)
                float k = paramTransfer.transfer(baseValue, Math.abs(index - controlIndex));
                segment.setK(k);
            }
        }
    }

}
