/*
 * Stub whose constructor ignores its argument and whose fail always throws a NullPointerException.
 */
package unnamed;

public class NullStub {
    public NullStub(NullStub other) {
    }

    public void fail(int value, EventField field) {
        throw null;
    }
}
