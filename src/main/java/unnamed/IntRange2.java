/*
 * Represents a closed integer range from start to end that can be compared, tested for overlap and
 * sized. It orders by start and then end, and treats any Segment with the same bounds as equal.
 */
package unnamed;

/**
 * 限定了整数区间
 */
public class IntRange2 implements Segment {
    public int start;
    public int end;

    public IntRange2(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * 排序规则为：左边界升序；右边界升序
     *
     * @param other Segment
     */
    @Override
    public int compareTo(Object other) {
        // Any non-Segment argument sorts as greater than this range.
        if (!(other instanceof Segment)) {
            return -1;
        }

        // 如果 start 一样比较 end
        return start - ((Segment) other).getStart() == 0
                ?
                end - ((Segment) other).getEnd()
                : start - ((Segment) other).getStart();
    }

    /**
     * Both ends are inclusive, so 1:4 and 4:9 overlap because they share 4.
     */
    public boolean overlapsWith(IntRange2 other) {
        return this.start <= other.getEnd() && this.end >= other.getStart();
    }

    /**
     * 判断是否相等；仅当 start 和 end 都相同时，两者才相等
     *
     * @param obj Object
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Segment)) {
            return false;
        }

        Segment other = (Segment) obj;
        return this.start == other.getStart() && this.end == other.getEnd();
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int hashCode() {
        // Equal bounds give equal hashes; for example 105:7 hashes to 5 + 7 = 12.
        return start%100 + end%100;
    }

    @Override
    public int size() {
        // Counts both ends, so 3:5 has size 3 and 4:4 has size 1.
        return end - start + 1;
    }

    /**
     * 以字符串形式表示区间
     *
     * @return start:end
     */
    @Override
    public String toString() {
        return start + ":" + end;
    }

    /**
     * True when the value lies within the range, inclusive of both ends.
     */
    public boolean overlapsWith(int seg) {
        return this.start <= seg && seg <= this.end;
    }
}
