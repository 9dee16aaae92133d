package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.common.StringUtils;

import com.google.zxing.FormatException;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Decoder for the data bit stream of a QR code.
 */
public final class QrBitStreamDecoder {
    
    /**
     * The index is the encoded value: 0-9 digits, 10-35 letters, 36-44 symbols, so valid values
     * are 0 to 44.
     */
    public static final char[] ALPHANUMERIC_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".toCharArray();
    
    /**
     * Hanzi segments with any other subset identifier add nothing to the result.
     */
    public static final int GB2312_SUBSET = 1;
    
    /**
     * Reads segments until a terminator or until fewer than 4 bits remain, and turns
     * IllegalArgumentException into FormatException. Without structured append, sequence and
     * parity stay -1. Without byte segments, the segment list is null.
     */
    public static DecodeResult decode(byte[] bytes,
                               Version version, ErrorCorrectionLevel ecLevel,
                               Map<DecodeHintType, ?> hints) throws FormatException {
        BitReader2 bits = new BitReader2(bytes);
        StringBuilder result = new StringBuilder(50);
        List<byte[]> byteSegments = new ArrayList<>(1);
        int symbolSequence = -1;
        int parityData = -1;
        
        try {
            // An ECI applies to every later byte segment until the next ECI.
            CharacterSetECI currentCharacterSetECI = null;
            // Once seen, FNC1 stays in effect for all later alphanumeric segments.
            boolean fc1InEffect = false;
            Mode mode;
            do {
                // While still another segment to read...
                if (bits.available() < 4) {
                    // Too few bits left for a mode indicator
                    mode = Mode.TERMINATOR;
                } else {
                    mode = Mode.forBits(bits.readBits(4)); // mode is encoded by 4 bits
                }
                switch (mode) {
                    case TERMINATOR:
                        break;
                    case FNC1_FIRST_POSITION:
                    case FNC1_SECOND_POSITION:
                        // FNC1 only changes how alphanumeric segments are post-processed
                        fc1InEffect = true;
                        break;
                    case STRUCTURED_APPEND:
                        // Must read two bytes
                        if (bits.available() < 16) {
                            throw FormatException.getFormatInstance();
                        }
                        // Read next 8 bits (symbol sequence #) and 8 bits (parity data), then continue
                        symbolSequence = bits.readBits(8);
                        parityData = bits.readBits(8);
                        break;
                    case ECI:
                        // Read ECI value
                        int value = parseEciValue(bits);
                        currentCharacterSetECI = CharacterSetECI.getCharacterSetECIByValue(value);
                        if (currentCharacterSetECI == null) {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                    case HANZI:
                        // First handle Subset Identifier bits, then count bits.
                        int subsetIdentifier = bits.readBits(4);
                        // handle count
                        int countHanzi = bits.readBits(mode.getCharacterCountBits(version)); // character count indicator
                        if (subsetIdentifier == GB2312_SUBSET) {
                            decodeHanziSegment(bits, result, countHanzi);
                        }
                        break;
                    default:
                        int count = bits.readBits(mode.getCharacterCountBits(version)); // character count indicator
                        switch (mode) {
                            case NUMERIC:
                                decodeNumericSegment(bits, result, count);
                                break;
                            case ALPHANUMERIC:
                                decodeAlphanumericSegment(bits, result, count, fc1InEffect);
                                break;
                            case BYTE:
                                decodeByteSegment(bits, result, count, currentCharacterSetECI, byteSegments, hints);
                                break;
                            case KANJI:
                                decodeKanjiSegment(bits, result, count);
                                break;
                            default:
                                throw FormatException.getFormatInstance();
                        }
                        break;
                }
            } while (mode != Mode.TERMINATOR);
        } catch (IllegalArgumentException iae) {
            throw FormatException.getFormatInstance();
        }

        DecodeResult result1;
        result1 = new DecodeResult(
                bytes,
                result.toString(),
                byteSegments.isEmpty() ? null : byteSegments,
                ecLevel == null ? null : ecLevel.toString(),
                symbolSequence,
                parityData);
        return result1;
    }
    
    /**
     * Needs 13 bits per character, so a count of 3 needs 39 bits.
     */
    public static void decodeHanziSegment(BitReader2 bits, StringBuilder result, int count) throws FormatException {
        // Don't crash trying to read more bits than we have available.
        if (count * 13 > bits.available()) {
            throw FormatException.getFormatInstance();
        }
        
        // Each character will require 2 bytes. Read the characters as 2-byte pairs
        // and decode as GB2312 afterwards
        byte[] buffer = new byte[2 * count];
        int offset = 0;
        while (count > 0) {
            // Each 13 bits encodes a 2-byte character
            int twoBytes = bits.readBits(13);
            // Worked value: 97 gives (1 << 8) | 1 = 0x101, which is below 0xA00, so adding 0x0A1A1
            // yields bytes 0xA2 0xA2.
            int assembledTwoBytes = (twoBytes / 0x060) << 8 | (twoBytes % 0x060);
            if (assembledTwoBytes < 0x00a00) {
                assembledTwoBytes += 0x0a1a1;
            } else {
                assembledTwoBytes += 0x0a6a1;
            }
            buffer[offset] = (byte) ((assembledTwoBytes >> 8) & 0xff);
            buffer[offset + 1] = (byte) (assembledTwoBytes & 0xff);
            offset += 2;
            count--;
        }
        
        try {
            result.append(new String(buffer, "GB2312"));
        } catch (UnsupportedEncodingException uee) {
            throw FormatException.getFormatInstance();
        }
    }
    
    public static void decodeKanjiSegment(BitReader2 bits,
                                           StringBuilder result,
                                           int count) throws FormatException {
        // Don't crash trying to read more bits than we have available.
        if (count * 13 > bits.available()) {
            throw FormatException.getFormatInstance();
        }
        
        // Each character will require 2 bytes. Read the characters as 2-byte pairs
        // and decode as Shift_JIS afterwards
        byte[] buffer = new byte[2 * count];
        int offset = 0;
        while (count > 0) {
            // Each 13 bits encodes a 2-byte character
            int twoBytes = bits.readBits(13);
            // Worked value: 193 gives (1 << 8) | 1 = 0x101, which is below 0x1F00, so adding
            // 0x08140 yields bytes 0x82 0x41.
            int assembledTwoBytes = (twoBytes / 0x0c0) << 8 | (twoBytes % 0x0c0);
            if (assembledTwoBytes < 0x01f00) {
                assembledTwoBytes += 0x08140;
            } else {
                assembledTwoBytes += 0x0c140;
            }
            buffer[offset] = (byte) (assembledTwoBytes >> 8);
            buffer[offset + 1] = (byte) assembledTwoBytes;
            offset += 2;
            count--;
        }
        // Shift_JIS may not be supported in some environments:
        try {
            result.append(new String(buffer, "SJIS"));
        } catch (UnsupportedEncodingException uee) {
            throw FormatException.getFormatInstance();
        }
    }
    
    /**
     * Needs 8 bits per byte, so a count of 5 needs 40 bits.
     */
    public static void decodeByteSegment(BitReader2 bits,
                                          StringBuilder result,
                                          int count,
                                          CharacterSetECI currentCharacterSetECI,
                                          Collection<byte[]> byteSegments,
                                          Map<DecodeHintType, ?> hints) throws FormatException {
        // Don't crash trying to read more bits than we have available.
        if (8 * count > bits.available()) {
            throw FormatException.getFormatInstance();
        }
        
        byte[] readBytes = new byte[count];
        for (int i = 0; i < count; i++) {
            readBytes[i] = (byte) bits.readBits(8);
        }
        String encoding;
        if (currentCharacterSetECI == null) {
            // No ECI given, so guess the encoding from the bytes and hints
            encoding = StringUtils.guessEncoding(readBytes, hints);
        } else {
            encoding = currentCharacterSetECI.name();
        }
        try {
            result.append(new String(readBytes, encoding));
        } catch (UnsupportedEncodingException uee) {
            throw FormatException.getFormatInstance();
        }
        // The raw bytes are kept in segment order alongside the decoded text.
        byteSegments.add(readBytes);
    }
    
    public static void decodeNumericSegment(BitReader2 bits,
                                             StringBuilder result,
                                             int count) throws FormatException {
        // Read three digits at a time
        while (count >= 3) {
            // Each 10 bits encodes three digits
            if (bits.available() < 10) {
                throw FormatException.getFormatInstance();
            }
            // 10 bits can hold up to 1023, so values of 1000 and more are invalid; 123 appends
            // "123". Digits come from the shared table, whose first ten entries are '0' to '9'.
            int threeDigitsBits = bits.readBits(10);
            if (threeDigitsBits >= 1000) {
                throw FormatException.getFormatInstance();
            }
            result.append(toAlphanumericChar(threeDigitsBits / 100));
            result.append(toAlphanumericChar((threeDigitsBits / 10) % 10));
            result.append(toAlphanumericChar(threeDigitsBits % 10));
            count -= 3;
        }
        if (count == 2) {
            // Two digits left over to read, encoded in 7 bits
            if (bits.available() < 7) {
                throw FormatException.getFormatInstance();
            }
            // 7 bits can hold up to 127, so values of 100 and more are invalid.
            int twoDigitsBits = bits.readBits(7);
            if (twoDigitsBits >= 100) {
                throw FormatException.getFormatInstance();
            }
            result.append(toAlphanumericChar(twoDigitsBits / 10));
            result.append(toAlphanumericChar(twoDigitsBits % 10));
        } else if (count == 1) {
            // One digit left over to read
            if (bits.available() < 4) {
                throw FormatException.getFormatInstance();
            }
            // 4 bits can hold up to 15, so values of 10 and more are invalid.
            int digitBits = bits.readBits(4);
            if (digitBits >= 10) {
                throw FormatException.getFormatInstance();
            }
            result.append(toAlphanumericChar(digitBits));
        }
    }
    
    /**
     * FNC1 handling only touches characters appended by this segment, from start onward.
     */
    public static void decodeAlphanumericSegment(BitReader2 bits,
                                                  StringBuilder result,
                                                  int count,
                                                  boolean fc1InEffect) throws FormatException {
        // Read two characters at a time
        int start = result.length();
        while (count > 1) {
            if (bits.available() < 11) {
                throw FormatException.getFormatInstance();
            }
            // 11 bits hold first * 45 + second, so 461 = 10 * 45 + 11 gives "AB". The maximum,
            // 2047, yields a first value of 45, which toAlphanumericChar rejects.
            int nextTwoCharsBits = bits.readBits(11);
            result.append(toAlphanumericChar(nextTwoCharsBits / 45));
            result.append(toAlphanumericChar(nextTwoCharsBits % 45));
            count -= 2;
        }
        if (count == 1) {
            // One character left to decode
            if (bits.available() < 6) {
                throw FormatException.getFormatInstance();
            }
            // A lone final character takes 6 bits, so values 45 to 63 are rejected.
            result.append(toAlphanumericChar(bits.readBits(6)));
        }
        if (fc1InEffect) {
            // We need to massage the result a bit if in an FNC1 mode:
            for (int i = start; i < result.length(); i++) {
                // After a %% collapses, the loop moves past the kept %, so "%%%" becomes "%"
                // followed by 0x1D.
                if (result.charAt(i) == '%') {
                    if (i < result.length() - 1 && result.charAt(i + 1) == '%') {
                        // %% is rendered as %
                        result.deleteCharAt(i + 1);
                    } else {
                        // A single % becomes the FNC1 separator 0x1D
                        result.setCharAt(i, (char) 0x1d);
                    }
                }
            }
        }
    }
    
    public static char toAlphanumericChar(int value) throws FormatException {
        // Rejects any value beyond the 45-entry table.
        if (value >= ALPHANUMERIC_CHARS.length) {
            throw FormatException.getFormatInstance();
        }
        return ALPHANUMERIC_CHARS[value];
    }
    
    public static int parseEciValue(BitReader2 bits) throws FormatException {
        // The leading bits of the first byte give the length: 0xxxxxxx is one byte with 7 value
        // bits, 10xxxxxx two bytes with 14, 110xxxxx three bytes with 21. Any other prefix is
        // invalid. For example, 0x81 0x02 gives (1 << 8) | 2 = 258.
        int firstByte = bits.readBits(8);
        if ((firstByte & 0x80) == 0) {
            // just one byte
            return firstByte & 0x7f;
        } else if ((firstByte & 0xc0) == 0x80) {
            // two bytes
            int secondByte = bits.readBits(8);
            return ((firstByte & 0x3f) << 8) | secondByte;
        } else if ((firstByte & 0xe0) == 0xc0) {
            // three bytes
            int secondThirdBytes = bits.readBits(16);
            return ((firstByte & 0x1f) << 16) | secondThirdBytes;
        }
        throw FormatException.getFormatInstance();
    }
    
}
