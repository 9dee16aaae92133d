/*
 * Contract for turning one float into another, given a speed value.
 */
package unnamed;

public interface FloatConverter {
    float convert(float input, float opSpeed);
}
