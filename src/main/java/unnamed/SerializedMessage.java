/*
 * Serializes a ProtoMessage as its bytes plus its class. On deserialization, readResolve parses
 * those bytes into a new message of that class, so the stream yields the message instead of this
 * wrapper.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public final class SerializedMessage implements Serializable {

  public static final long serialVersionUID = 0;

  public final byte[] bytes;
  public final Class<? extends ProtoMessage> messageClass;

  public SerializedMessage(
      ProtoMessage message, Class<? extends ProtoMessage> messageClass) {
    this.bytes = message.toByteArray();
    this.messageClass = messageClass;
  }

  public Object readResolve() throws ObjectStreamException {
    try {
      // A parse failure is rethrown as StreamCorruptedException, an ObjectStreamException that
      // readResolve may throw.
      return new ProtoParser().parseFrom(bytes, messageClass);
    } catch (IOException ex) {
      // noinspection ConstantConditions
      throw new StreamCorruptedException(ex.getMessage());
    }
  }
}
