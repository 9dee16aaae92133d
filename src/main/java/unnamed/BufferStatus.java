/*
 * Five buffer states; the code shown here attaches no behavior to them.
 */
package unnamed;

public enum BufferStatus {
    MISSING,
    ERROR,
    BUFFER,
    DROP,
    LATEST,
}
