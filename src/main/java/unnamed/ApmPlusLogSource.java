/*
 * Supplies the fixed log name this base log source records under.
 */
package unnamed;

public class ApmPlusLogSource extends BaseLogSource {

    @Override
    public String getLogName() {
        return "alog_apmplus";
    }

}
