package unnamed;

/**
 * Object which encodes a message
 *
 */
public interface MessageEncoder {

    /**
     * Encode
     *
     * @param cur the encoder context
     */
    void encode(EncoderContext cur);

    /**
     * Get encoding type
     */
    int getEncodingMode();

}
