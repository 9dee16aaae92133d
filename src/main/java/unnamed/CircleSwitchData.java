package unnamed;

/**
 * The row of the chapter notes list that switches the readers' popular notes on or off (shown between
 * the user's own notes and the popular ones). It carries the id of the reading circle whose notes it
 * switches, which the switch reports.
 */
public class CircleSwitchData implements ListItem {

    /**
     * UI type of the switch row (NotesAdapter.TYPE_WONDERFUL_NOTE_SWITCH).
     */
    public static final int UI_TYPE = 6;

    public String circleId;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    @Override
    public int getUIType() {
        return UI_TYPE;
    }
}
