/*
 * Tracks a keyed red-dot marker, where state -1 means invalid, enable sets 0 and only 1 shows a
 * number. Equality compares the key alone.
 */
package unnamed;

public class RedDotState {
    public static final String CODE_ZERO = "0";
    public static final String CODE_TWO = "2";
    public String key = "";
    public int index = 0;
    public int count = 0;
    public int state = -1;

    public boolean isVail() {
        return state != -1;
    }

    public boolean isShowNum() {
        return 1 == state;
    }

    public void enable() {
        state = 0;
    }

    public void disable() {
        state = -1;
    }

    public void reset() {
        // Clears index and state but keeps key and count.
        index = 0;
        state = -1;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        RedDotState target = (RedDotState) object;
        return key.equals(target.key);
    }
}
