/*
 * String keys for upload settings and data categories, plus helpers that build a record id and
 * composite keys by plain concatenation.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.Calendar;
import java.util.Random;

public class UploadHelper {

    public static final String UPLOAD_URL = "uploadUrl";

    public static final String MESSAGE_SIZE = "messageSize";

    public static final String RESERVE_DAYS = "reserveDays";

    public static final String NETWORK_TYPE = "networkType";

    public static final String UPLOAD_TIME = "uploadTime";

    public static final String MASTER = "master";

    public static final String SLAVE = "slave";

    public static final String DATA_POINTS = "dataPoints";

    public static final String STATIC_DATA = "staticData";

    public static final String LOGS_DATA = "logsData";

    public static final String DIAGNOSIS_DATA = "diagnosisData";
    
    @SuppressLint("DefaultLocale")
    public static String generateRecordId() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR); // 年
        int month = (calendar.get(Calendar.MONTH) + 1); // 月
        int day = calendar.get(Calendar.DAY_OF_MONTH); // 日
        int hour = calendar.get(Calendar.HOUR_OF_DAY); // 时
        int minute = calendar.get(Calendar.MINUTE); // 分
        int second = calendar.get(Calendar.SECOND); // 秒
        // The Random is seeded with the current milliseconds, so two calls in the same millisecond
        // get the same suffix and therefore the same id.
        Random random = new Random(System.currentTimeMillis());
        int randomNum = Math.abs(random.nextInt()) % 1000000;
        return String.format("%02d%02d%02d%02d%02d%02d" + "%06d", year % 100, month, day, hour, minute, second, randomNum);
    }

    public static String buildKeyPair(String master, String recordId, String tableName) {
        // No separator goes between master and recordId: master "m", recordId "r1" and table "t"
        // give "mr1_t".
        return master + recordId + "_" + tableName;
    }

    public static String buildKeyTriple(String serviceId, String type, String recordId, String tableName) {
        // serviceId and type are joined with no separator: "s", "a", "r1" and "t" give "sa_r1_t".
        return serviceId + type + "_" + recordId + "_" + tableName;
    }
    
}
