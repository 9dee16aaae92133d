/*
 * Callback for animation progress that receives a status code plus a state code and a phase code;
 * each group uses its own range (1 to 15, 21 to 23, 31 to 32), so no two constants share a value.
 */
package unnamed;

public interface AnimationStatusListener2 {
    int STATUS_START = 1;
    int STATUS_END = 2;
    int STATUS_SHOW_BEGIN = 10;
    int STATUS_SHOW_END = 11;
    int STATUS_HIDE_BEGIN = 12;
    int STATUS_HIDE_END = 13;
    int STATUS_CANCEL = 14;
    int STATUS_REPEAT = 15;

    int STATE_FIRST = 21;
    int STATE_SECOND = 22;
    int STATE_THIRD = 23;

    int PHASE_FIRST = 31;
    int PHASE_SECOND = 32;

    void onAnimationStatus(int status, int state, int phase);
}
