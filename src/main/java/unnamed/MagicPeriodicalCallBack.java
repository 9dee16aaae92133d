package unnamed;

import java.util.ArrayList;

/**
 * Told the periodicals (issues) of a magazine, read locally or loaded from the server. On failure the first value
 * is empty, the lists are null, the sixth value carries the error and loadNet is true.
 */
public interface MagicPeriodicalCallBack {
    /**
     * @param bookID the loader's result code ("" on failure)
     * @param hasReadPeriodical the chapter (issue) being read
     * @param currentPeriodical the newest issue
     * @param list all issues
     * @param runUiThread whether covers are still to be loaded
     * @param lastUpdateTime the last update time, or the error
     * @param replace whether the list replaces the shown one
     * @param loadNet whether to load from the server next
     */
    void onCallBack(String bookID, int hasReadPeriodical, ParamBundle currentPeriodical,
        ArrayList<ParamBundle> list, boolean runUiThread, String lastUpdateTime, boolean replace, boolean loadNet);
}
