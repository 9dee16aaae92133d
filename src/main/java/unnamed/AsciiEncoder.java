/*
 * Encodes one step of the message in ASCII mode (mode 0), writing codewords to the shared context
 * and advancing context.position by what it used. A run of two or more digits becomes one
 * codeword. Otherwise a look-ahead may choose another mode: a latch codeword is written and the
 * context is told to switch encoders, with position left unchanged. If no switch is chosen, the
 * current char is written, with an upper-shift codeword before any extended char.
 */
package unnamed;

/**
 * Encoder for the ASCII encoding mode.
 */
public final class AsciiEncoder
        implements MessageEncoder
{

    public static char encodeDigitPair(char digit1, char digit2)
    {
        if (!EncoderUtil.isDigit(digit1) || !EncoderUtil.isDigit(digit2))
        {
            throw new IllegalArgumentException("not digits: " + digit1 + digit2);
        }
        // Each pair packs into one codeword of 130..229: '4','7' gives 47 + 2 + 128 = 177.
        return (char)((digit1 - '0') * 10 + (digit2 - '0') + 2 + 128);
    }



    @Override
    public void encode(EncoderContext context)
    {
        // A count of at least two guarantees that position + 1 is still inside the message.
        if (EncoderUtil.determineConsecutiveDigitCount(context.getMessage(), context.position) >= 2)
        { // 如果是2个以上数字，压缩到1个word，该word采用ascii码表示（因为超过128,所以最高位都为1）
            context.writeCodeword(
                    encodeDigitPair(context.getMessage().charAt(context.position), context.getMessage().charAt(context.position + 1))
            );
            context.position += 2;
        }
        else
        {
            int currentChar = context.getCurrentChar();
            int newMode = EncoderUtil.lookAheadTest(context.getMessage(), context.position, getEncodingMode());

            // Each mode number has its own latch codeword and consumes no character, so the new
            // encoder starts at the same position.
            if (newMode != getEncodingMode())
            {
                // write the latch codeword of the new mode and switch encoder
                switch (newMode)
                {
                    case 5:
                        context.writeCodeword('\u00E7');
                        context.signalEncoderChange(5);
                        break;
                    case 1:
                        context.writeCodeword('\u00E6');
                        context.signalEncoderChange(1);
                        break;
                    case 3:
                        context.writeCodeword('\u00EE');
                        context.signalEncoderChange(3);
                        break;
                    case 2:
                        context.writeCodeword('\u00EF');
                        context.signalEncoderChange(2);
                        break;
                    case 4:
                        context.writeCodeword('\u00F0');
                        context.signalEncoderChange(4);
                        break;
                    default:
                        throw new IllegalStateException("Illegal mode: " + newMode);
                }
            }
            else if (EncoderUtil.isExtendedAscii((char) currentChar))
            { // upper shift for extended ASCII characters
                context.writeCodeword('\u00EB');
                // After the shift codeword, the char is lowered by 127: char 200 is written as 73.
                context.writeCodeword((char)(currentChar - 128 + 1));
                context.position += 1;
            }
            else
            {
                // Plain ASCII is written offset by one: 'A' (65) becomes 66.
                context.writeCodeword((char)(currentChar + 1));
                context.position += 1;
            }
        }
    }



    @Override
    public int getEncodingMode()
    {
        return 0;
    }
}
