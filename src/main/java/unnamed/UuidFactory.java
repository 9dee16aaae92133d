/*
 * Exposes a shared ArgsSupplier that ignores its arguments and returns a new random UUID string on
 * every call.
 */
package unnamed;

import java.util.UUID;

public class UuidFactory {
    public static ArgsSupplier<String> uuidSupplier = new ArgsSupplier<String>() {
        @Override
        public String create(Object... args) {
            return UUID.randomUUID().toString();
        }
    };
}
