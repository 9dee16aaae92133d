package unnamed;

/**
 * 实现Codabar一维码生成
 */
public final class CodabarEncoder extends OneDimensionalCodeWriter {

    /**
     * 默认起始结束字符
     */
    public static final char[] startEndChars = {'A', 'B', 'C', 'D'};

    /**
     * 通用起始结束字符
     */
    public static final char[] altStartEndChars = {'T', 'N', '*', 'E'};

    /**
     * The optional characters, used to encode data, after the first character
     * and before the last.
     */
    public static final char[] extraChars = {'/', ':', '+', '.'};

    /**
     * Default start/end character (note: start and end can be different,
     * but we only use the start character here).
     */
    public static final char defaultGuard = startEndChars[0];

    @Override
    public boolean[] encode(String contents) {
        // validate the characters used in the contents
        int length = contents.length();
        // Inputs under two characters always get 'A' guards, even a lone guard letter; "" becomes
        // "AA".
        if (length < 2) {
            // add start / end guards
            contents = defaultGuard + contents + defaultGuard;
        } else {
            // Verify input and calculate decoded length.

            char startchar = Character.toUpperCase(contents.charAt(0));
            char endchar = Character.toUpperCase(contents.charAt(length - 1));
            boolean startsNormal = CodaBarReader.arrayContains(startEndChars, startchar);
            boolean endsNormal = CodaBarReader.arrayContains(startEndChars, endchar);
            boolean startsAlt = CodaBarReader.arrayContains(altStartEndChars, startchar);
            boolean endsAlt = CodaBarReader.arrayContains(altStartEndChars, endchar);
            // Start and end must come from the same guard set; "A12T" throws.
            if (startsNormal) {
                if (!endsNormal) {
                    throw new IllegalArgumentException("Invalid start/end guards: " + contents);
                }
                // else already has valid start/end
            } else if (startsAlt) {
                if (!endsAlt) {
                    throw new IllegalArgumentException("Invalid start/end guards: " + contents);
                }
                // else already has valid start/end
            } else {
                // does not start *anything*
                if (endsNormal || endsAlt) {
                    throw new IllegalArgumentException("Invalid start/end guards: " + contents);
                }
                // else doesn't end with guard either, so add a default
                contents = defaultGuard + contents + defaultGuard;
            }
        }
        // room for the start/end guards
        length = 20;
        // Only inner characters are checked here; the guards were checked above.
        for (int i = 1; i < contents.length() - 1; i++) {
            if (Character.isDigit(contents.charAt(i)) || contents.charAt(i) == '-' || contents.charAt(i) == '$') {
                length += 9;
            } else if (CodaBarReader.arrayContains(extraChars, contents.charAt(i))) {
                length += 10;
            } else {
                throw new IllegalArgumentException("Cannot encode : '" + contents.charAt(i) + '\'');
            }
        }
        length += contents.length() - 1;

        boolean[] result = new boolean[length];

        // Iterate through the chars (inc. the start/end guards)
        int pos = 0;
        for (int index = 0; index < contents.length(); index++) {
            // Get the char representation
            char newchar = Character.toUpperCase(contents.charAt(index));
            // Alternate guards map onto A-D: T to A, N to B, * to C, E to D.
            if (index == 0 || index == contents.length() - 1) {
                // map from start/end guards (no-alpha chars) to A-D
                switch (newchar) {
                    case '*':
                        newchar = 'C';
                        break;
                    case 'E':
                        newchar = 'D';
                        break;
                    case 'N':
                        newchar = 'B';
                        break;
                    case 'T':
                        newchar = 'A';
                        break;
                }
            }
            // Locate the char in the encodings and get its pattern (0 if not found)
            int pattern = 0;
            for (int i = 0; i < CodaBarReader.ALPHABET.length; i++) {
                if (newchar == CodaBarReader.ALPHABET[i]) {
                    pattern = CodaBarReader.CHARACTER_ENCODINGS[i];
                    break;
                }
            }

            // convert the pattern to boolean values and add to the result
            boolean color = true;
            int count = 0;

            // Seven elements, starting with a bar and alternating. A set bit makes that element
            // two modules wide through count, so a character is 7 plus its set bits wide.
            for (int i = 0; i < 7; ) {
                result[pos] = color;
                pos++;
                if (((pattern >> (6 - i)) & 1) == 0 || count == 1) {
                    color = !color; // flip color after each segment
                    i++;
                    count = 0;
                } else {
                    count++;
                }
            }
            // End on space
            if (index < contents.length() - 1) {
                result[pos] = false;
                pos++;
            }
        }

        return result;
    }
}
