package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * A tuple of a timestamp and a value.
 *
 * @param <T> the value type
 */
public final class Timed<T> {

    public final T value;
    public final long time;
    public final TimeUnit unit;

    /**
     * Constructs a timed instance with the given value and time information.
     * @param value the value to store
     * @param time the time
     * @param unit the time unit
     */
    public Timed(@NonNull T value, long time, @NonNull TimeUnit unit) {
        // Null value or unit is rejected here, so equals, hashCode and toString never need null
        // checks.
        this.value = Objects.requireNonNull(value, "value is null");
        this.time = time;
        this.unit = Objects.requireNonNull(unit, "unit is null");
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Timed) {
            Timed<?> v = (Timed<?>) o;
            // The unit is compared as well as the number, so 1 SECONDS and 1000 MILLISECONDS are
            // not equal.
            return Objects.equals(value, v.value)
                    && time == v.time
                    && Objects.equals(unit, v.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = value.hashCode();
        // Folds the upper bits of time into the int, so times that differ only above bit 31 still
        // change the hash.
        h = h * 31 + (int)((time >>> 31) ^ time);
        h = h * 31 + unit.hashCode();
        return h;
    }

    /**
     * @return the time value in this instance's time unit
     */
    public long time() {
        return time;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }

    /**
     * @return the time unit
     */
    public @NonNull TimeUnit unit() {
        return unit;
    }

    /**
     * @return the contained value
     */
    public @NonNull T value() {
        return value;
    }

    /**
     * Converts the stored time into the given time unit.
     * @param unit the target time unit
     * @return the time value converted to the given unit
     */
    public long time(@NonNull TimeUnit unit) {
        // TimeUnit.convert truncates toward zero and saturates on overflow. For example, 1500
        // MILLISECONDS becomes 1 in SECONDS.
        return unit.convert(time, this.unit);
    }
}
