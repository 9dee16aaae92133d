/*
 * Groups integer constants into three nested interfaces: two status values, four result values and
 * two mode values, each numbered from zero in declaration order.
 */
package unnamed;

public interface TtsConstants {
    public static interface StatusConstants {
        public static final int STATUS_FIRST = 0;

        public static final int STATUS_SECOND = 1;
    }

    public static interface ResultConstants {
        public static final int RESULT_FIRST = 0;
        public static final int RESULT_SECOND = 1;
        public static final int RESULT_THIRD = 2;
        public static final int RESULT_FOURTH = 3;

    }

    public static interface ModeConstants {
        public static final int MODE_FIRST = 0;
        public static final int MODE_SECOND = 1;
    }

}
