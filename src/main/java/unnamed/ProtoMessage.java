package unnamed;

/**
 * A message that encodes itself to bytes; SerializedMessage keeps those bytes with the message's class and
 * ProtoParser decodes them back.
 */
public interface ProtoMessage {
    byte[] toByteArray();
}
