/*
 * Maps the integer codes 3 to 6 to single letters and returns any other code as its decimal text,
 * so 7 gives "7".
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class LetterCodeTable {
    
    public static final Map<Integer,String> LETTER_CODES = new HashMap<Integer,String>();
    
    static {
        LETTER_CODES.put(3, "D");
        LETTER_CODES.put(4, "I");
        LETTER_CODES.put(5, "W");
        LETTER_CODES.put(6, "E");
    }
    
    public static String lookupLetter(int keyCode) {
        return LETTER_CODES.containsKey(keyCode) 
                ? LETTER_CODES.get(keyCode)
                : String.valueOf(keyCode);
    }
}
