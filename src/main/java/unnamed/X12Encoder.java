/*
 * Packs characters into X12 values: carriage return, '*', '>' and space map to 0 to 3, digits to 4
 * to 13 and capital letters to 14 to 39. Each group of three is written as one triplet. After each
 * triplet a look-ahead test may switch modes. finishEncoding hands any unflushed characters back
 * and writes a closing codeword when needed.
 */
package unnamed;

public final class X12Encoder extends AsciiEncoder2 {

  @Override
  public int encodeChar(char c, StringBuilder buffer) {
    switch (c) {
      case '\r':
        buffer.append((char) 0);
        break;
      case '*':
        buffer.append((char) 1);
        break;
      case '>':
        buffer.append((char) 2);
        break;
      case ' ':
        buffer.append((char) 3);
        break;
      default:
        if (c >= '0' && c <= '9') {
          // For example, '7' becomes 55 - 48 + 4 = 11 and 'C' becomes 67 - 65 + 14 = 16.
          buffer.append((char) (c - 48 + 4));
        } else if (c >= 'A' && c <= 'Z') {
          buffer.append((char) (c - 65 + 14));
        } else {
          EncoderUtil.illegalCharacter(c);
        }
        break;
    }
    // Every character produces exactly one value, including after illegalCharacter is called.
    return 1;
  }

  @Override
  public void finishEncoding(EncoderContext context, StringBuilder buffer) {
    context.updateSymbolInfo();
    int available = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
    int count = buffer.length();
    // Moves pos back by the number of values still in the buffer, so those characters are encoded
    // again by the next encoder.
    context.pos -= count;
    // The codeword is skipped only when the remaining character count equals the available
    // codeword count and both are at most 1.
    if (
        context.getRemainingCharacters() > 1
        || available > 1
        || context.getRemainingCharacters() != available
        ) {
      context.writeCodeword('\u00fe');
    }
    // A mode change of 0 is signalled only if none has been signalled yet.
    if (context.getNewEncoding() < 0) {
      context.signalEncoderChange(0);
    }
  }

  @Override
  public void encode(EncoderContext context) {
    StringBuilder buffer = new StringBuilder();
    while (context.hasMoreCharacters()) {
      char c = context.getCurrentChar();
      context.pos++;

      encodeChar(c, buffer);

      int count = buffer.length();
      // The look-ahead runs only on a triplet boundary. On a different result it signals mode 0
      // and stops, and finishEncoding still runs.
      if ((count % 3) == 0) {
        AsciiEncoder2.flushTriplet(context, buffer);

        int newMode = EncoderUtil.lookAheadTest(context.getMessage(), context.pos, getEncodingMode());
        if (newMode != getEncodingMode()) {
          context.signalEncoderChange(0);
          break;
        }
      }
    }
    finishEncoding(context, buffer);
  }

  @Override
  public int getEncodingMode() {
    return 3;
  }

}
