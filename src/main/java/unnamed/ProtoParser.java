package unnamed;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Decodes a ProtoMessage's bytes back into its class (SerializedMessage.readResolve). Each message class
 * decodes its own form through its static parseFrom(byte[]), as generated message classes do.
 */
public class ProtoParser {
    public <M extends ProtoMessage> M parseFrom(byte[] bytes, Class<M> messageClass) throws IOException {
        try {
            Method parse = messageClass.getMethod("parseFrom", byte[].class);
            return messageClass.cast(parse.invoke(null, (Object) bytes));
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            throw new IOException("cannot decode " + messageClass.getName(), cause);
        } catch (ReflectiveOperationException e) {
            throw new IOException("cannot decode " + messageClass.getName(), e);
        }
    }
}
