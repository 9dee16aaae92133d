package unnamed;

public final class EdifactEncoder implements MessageEncoder {

    public static void appendChar(char c, StringBuilder sb) {
        if (c >= ' ' && c <= '?') {
            sb.append(c);
        } else if (c >= '@' && c <= '^') {
            sb.append((char) (c - 64));
        } else {
            EncoderUtil.illegalCharacter(c);
        }
    }

    /**
     * Packs up to four 6-bit values starting at {@code startPos} into up to three bytes.
     */
    public static String packChars(CharSequence sb, int startPos) {
        int len = sb.length() - startPos;
        if (len == 0) {
            throw new IllegalStateException("StringBuilder must not be empty");
        }
        char c1 = sb.charAt(startPos);
        char c2 = len >= 2 ? sb.charAt(startPos + 1) : '\u0000';
        char c3 = len >= 3 ? sb.charAt(startPos + 2) : '\u0000';
        char c4 = len >= 4 ? sb.charAt(startPos + 3) : '\u0000';
        int packed = (c1 << 18) + (c2 << 12) + (c3 << 6) + c4;
        char cw1 = (char) ((packed >> 16) & 255);
        char cw2 = (char) ((packed >> 8) & 255);
        char cw3 = (char) (packed & 255);
        StringBuilder result = new StringBuilder(3);
        result.append(cw1);
        if (len >= 2) {
            result.append(cw2);
        }
        if (len >= 3) {
            result.append(cw3);
        }
        return result.toString();
    }

    public static void encodeTail(EncoderContext context, CharSequence buffer) {
        try {
            int count = buffer.length();
            if (count == 0) {
                return;
            }
            if (count == 1) {
                context.updateSymbolInfo();
                int available = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
                int remaining = context.getRemainingCharacters();
                if (remaining > available) {
                    context.updateSymbolInfo(context.getCodewordCount() + 1);
                    available = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
                }
                if (remaining <= available && available <= 2) {
                    return;
                }
            }
            if (count > 4) {
                throw new IllegalStateException("Count must not exceed 4");
            }
            int restChars = count - 1;
            String packedChars = packChars(buffer, 0);
            boolean restInAscii = !context.hasMoreCharacters() && restChars <= 2;
            if (restChars <= 2) {
                context.updateSymbolInfo(context.getCodewordCount() + restChars);
                if ((context.getSymbolInfo().getDataCapacity() - context.getCodewordCount()) >= 3) {
                    context.updateSymbolInfo(context.getCodewordCount() + packedChars.length());
                    restInAscii = false;
                }
            }
            if (restInAscii) {
                context.resetSymbolInfo();
                context.pos -= restChars;
            } else {
                context.writeCodewords(packedChars);
            }
        } finally {
            context.signalEncoderChange(0);
        }
    }

    @Override
    public void encode(EncoderContext context) {
        StringBuilder builder = new StringBuilder();
        while (context.hasMoreCharacters()) {
            appendChar(context.getCurrentChar(), builder);
            context.pos += 1;
            if (builder.length() >= 4) {
                context.writeCodewords(packChars(builder, 0));
                builder.delete(0, 4);
                if (EncoderUtil.lookAheadTest(context.getMessage(), context.pos, this.getEncodingMode()) != this
                        .getEncodingMode()) {
                    context.signalEncoderChange(0);
                    break;
                }
            }
        }
        encodeTail(context, builder.append('\u001f'));
    }

    @Override
    public int getEncodingMode() {
        return 4;
    }
}
