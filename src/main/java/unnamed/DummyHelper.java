/*
 * Two static methods with empty bodies; calling either has no effect.
 */
package unnamed;

/**
 * 类似于Dummy类
 *
 */
public class DummyHelper {
    public static void doNothing() {

    }

    public static void doNothing(String text) {

    }
}
