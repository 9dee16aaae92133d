package unnamed;

/**
 * Encodes the message in base 256 mode, preceded by a length field.
 */
public final class Base256Encoder implements Encoder {

    @Override
    public void encode(EncoderContext context) {
        StringBuilder buffer = new StringBuilder();
        // This placeholder becomes the length field. It stays 0 when no length is written below.
        buffer.append('\0'); // Initialize length;
        while (context.hasMoreCharacters()) {
            buffer.append(context.getCurrentChar());
            context.pos++;
            // Stops once look-ahead prefers another mode. The character just read is still kept in
            // this segment.
            int newMode = HighLevelEncoder.lookAheadTest(context.getMessage(), context.pos, getEncodingMode());
            if (newMode != getEncodingMode()) {
                // Return to ASCII encodation
                context.signalEncoderChange(HighLevelEncoder.ASCII_ENCODATION);
                break;
            }
        }

        // Excludes the placeholder character.
        int dataCount = buffer.length() - 1;
        int lengthFieldSize = 1;
        int currentSize = context.getCodewordCount() + dataCount + lengthFieldSize;
        context.updateSymbolInfo(currentSize);
        boolean mustPad = (context.getSymbolInfo().getDataCapacity() - currentSize) > 0;
        // The length is written only if more input follows or the symbol has spare capacity.
        // Otherwise the placeholder 0 is kept.
        if (context.hasMoreCharacters() || mustPad) {
            if (dataCount <= 249) {
                buffer.setCharAt(0, (char) dataCount);
            } else if (dataCount <= 1555) {
                // Example: 300 becomes 300 / 250 + 249 = 250, followed by 300 % 250 = 50. The
                // maximum, 1555, gives 255 and 55.
                buffer.setCharAt(0, (char) ((dataCount / 250) + 249));
                buffer.insert(1, (char) (dataCount % 250));
            } else {
                throw new IllegalStateException(
                        "Message length not in valid ranges: " + dataCount);
            }
        }
        int c = 0;
        for (int len = buffer.length(); c < len; c++) {
            // Each codeword, including the length bytes, is randomized by its own position: the
            // count written so far plus one.
            context.writeCodeword(randomize255State(buffer.charAt(c), context.getCodewordCount() + 1));
        }
    }

    @Override
    public int getEncodingMode() {
        return HighLevelEncoder.BASE256_ENCODATION;
    }

    /**
     * Randomizes a character so that encoding it does not generate consecutive series of 0's.
     * It uses a residue character calculated from the position of the character.
     *
     * @param ch character to randomize
     * @param codewordPosition position of the codeword based on the position of the last codeword was encoded plus one
     * @return randomized character
     */
    public static char randomize255State(char ch, int codewordPosition) {
        // Example: position 1 gives 149 % 255 + 1 = 150, so ch 200 becomes 350 - 256 = 94.
        int pseudoRandom = (149 * codewordPosition % 255) + 1;
        int tempVariable = ch + pseudoRandom;
        if (tempVariable <= 255) {
            return (char) tempVariable;
        } else {
            return (char) (tempVariable <= 255 ? tempVariable : tempVariable - 256);
        }
    }

}
