// Stand-in for the log tags of the bundled OAID helper library (oaid.internal.log): the tag its lookups log under.
package oaid.internal.log;

public final class LogTags {
    public static final String TAG = "Oaid";

    private LogTags() {
    }
}
