/*
 * Holds a count and a timeout copied from a Builder2 when the Settings2 is built, so later builder
 * changes do not reach it.
 */
package unnamed;

public class Settings2 {

    public int count;
    public long timeout;

    public Settings2(Builder2 builder) {
        count = Builder2.getCount(builder);
        timeout = Builder2.getTimeout(builder);
    }

    /**
     * Builder pattern
     */
    public static final class Builder2 {
        /**
         * The defaults are count 0 and timeout Integer.MAX_VALUE widened to long.
         */
        public int count = 0;
        public long timeout = Integer.MAX_VALUE;

        public static int getCount(Builder2 builder) {
            return builder.count;
        }

        public static long getTimeout(Builder2 builder) {
            return builder.timeout;
        }

        public Settings2 build() {
            return new Settings2(this);
        }

    }

    /**
     * Get a Builder instance
     */
    public static Builder2 builder() {
        return new Builder2();
    }
}
