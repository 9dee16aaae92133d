/*
 * Holds constants for a dictionary data feature: the file name and download location of its XML
 * data, a service endpoint, two action strings, a data version code of 1, a key, three type codes,
 * a statistics table name, three level values of 2, 7 and 12, and a version string.
 */
package unnamed;

public class IcibaConstants {
    public static final String FILE_NAME = "dmdata-iciba.xml";

    public static final String FILE_URL = "http://download.iciba.com/dict_file/android/sdk/xml/dmdata-iciba.xml";

    // some service url and action configure
    public static final String DICT_URL = "http://dict-mobile.iciba.com/interface/index.php";

    public static final String UPDATE_ACTION = "ICIBA.XML.FILE.UPDATE";

    public static final String UPLOAD_ACTION = "COM.KINGSOFT.ICIBA.UPLAOD";

    // dict-file version-code
    public static final int DICT_VERSION_CODE = 1;

    public static final String SECRET_KEY = "<SECRET_KEY>";

    public static final int TYPE_NONE = 0;

    public static final int TYPE_A = 1;

    public static final int TYPE_B = 2;

    public static final String STATISTICS_TABLE = "iciba_statistics";

    public static final int LEVEL_LOW = 2;

    public static final int LEVEL_MID = 7;

    public static final int LEVEL_HIGH = 12;

    // dict sdk version
    public static final String VERSION = "1.3";
}
