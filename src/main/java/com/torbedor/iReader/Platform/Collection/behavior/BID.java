package com.torbedor.iReader.Platform.Collection.behavior;

/**
 * Ids of the analytics events: why read-aloud stopped (b, reported by its ordinal; notRecord is
 * not reported) and where a menu was opened.
 */
public class BID {

    /** Why read-aloud (TTS) stopped. */
    public enum b {
        notRecord,
        menu,
        back,
        reachEnd,
        timeout,
        statusbar,
        dlg,
        fee,
        audioFoucs
    }

    /** Where a menu of the reader was opened. */
    public enum MenuPosition {
        bookview_top_menu
    }
}
