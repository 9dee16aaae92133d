package unnamed;

import java.io.Serializable;

/**
 * One entry (a plugin) of a SlideItem, as the slide configuration describes it: its name and
 * shown name, version and the app version it needs, download and icon URLs, checksum, key, and
 * whether it is hidden (1) or shown (0).
 */
public class SlideChild implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Plugin name; also the name of its download file. */
    public String mName;

    /** Name shown to the user. */
    public String mShowName;

    /** Plugin version, a decimal number as text. */
    public String mVersion;

    /** Lowest app version the plugin applies to. */
    public String mApplyVersion;

    /** Download URL. */
    public String mURL;

    public String mIconURL;

    /** Checksum of the download. */
    public String mCRC;

    /** Id of the entry in the configuration. */
    public String mKey;

    /** 1 hides the entry, 0 shows it. */
    public int isHide;
}
