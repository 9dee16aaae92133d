/*
 * Six named backpressure strategies; this enum attaches no behaviour to any of them.
 */
package unnamed;

public enum BackpressureMode {
    PASS_THROUGH,

    FULL,

    SPECIAL,

    UNBOUNDED_IN,

    ERROR, NONE
}
