/*
 * Turns a single input value into a privacy-noised JSON report, using a comma-separated parameter
 * string that is built from a JSON parameter file. getDPParament finds the entry for a task name
 * and flattens its twelve fields, in a fixed order, into that string. Each diffPrivacy overload
 * splits the string, chooses an encoder from the algorithm field and wraps the encoder's output
 * together with the config id and epsilon. The class keeps no per-call state, so the two steps
 * only need to run in that order.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class DiffPrivacyProcessor
{
    public final static String LOG_TAG = "DiffPrivacyMain";
    public static final int BIT_COUNT = 12;
    // Algorithm Type
    public static final String BLOOM_FILTER = "bloomfilter";
    public static final String COUNT_SKETCH = "countsketch";
    public static final String BITS_HISTOGRAM = "bitshistogram";

    // Indexes into the comma-separated parameter list
    public static final int INDEX_CONFIG_ID = 0;
    public static final int INDEX_TASK_NAME = 1;
    public static final int INDEX_EPSILON = 8;

    // Key for JSONObject
    public static final String KEY_CONFIG_ID = "configId";
    public static final String KEY_TASK_NAME = "taskName";
    public static final String KEY_ALGORITHM = "algorithm";
    public static final String KEY_F = "f";
    public static final String KEY_P = "p";
    public static final String KEY_Q = "q";
    public static final String KEY_K = "k";
    public static final String KEY_H = "h";
    public static final String KEY_COHORT = "cohort";
    public static final String KEY_EPSILON = "epsilon";
    public static final String KEY_MODE = "mode";
    public static final String KEY_BIT_NUMBER = "bitnumber";
    public static final String KEY_HEX = "hex";
    /**
     * Bound used by readLine; the check runs before each append, so a line may hold up to
     * MAX_LINE_LENGTH + 1 characters before an IOException is thrown.
     */
    public static final int MAX_LINE_LENGTH = 64 * 1024;


    public DiffPrivacyProcessor() {
    }

    /**
     * Returns the characters up to the first '\n' or end of stream, without the '\n'; a '\r'
     * before it is kept, and an empty stream gives "".
     */
    private String readLine(BufferedReader reader) throws IOException {
        StringBuilder result = new StringBuilder();
        int ch;
        while ((ch = reader.read()) != -1) {
            if (ch == '\n') {
                // Finished reading a line, break out of loop.
                break;
            }

            if (result.length() > MAX_LINE_LENGTH) {
                throw new IOException("Line is too long!");
            }
            result.append((char) ch);
        }
        return result.toString();
    }

    /**
     * para must follow getDPParament's order: index 1 is the algorithm and index 8 is epsilon. A
     * dpPara with fewer than two fields throws an uncaught ArrayIndexOutOfBoundsException, and an
     * unrecognised algorithm returns "".
     */
    public String diffPrivacy(String value, String dpPara, Context context)
    {
        String s = "";

        try {
            String[] para = dpPara.split(",");
            int len = para.length;
            // Lowercasing with Locale.US keeps the match stable on devices whose default locale
            // changes letter case, such as Turkish with "I". indexOf then accepts any algorithm
            // text that contains the constant.
            String algType = para[1].toLowerCase(Locale.US);
            // Bloom filter is tested first, so an algorithm text containing both names takes this
            // branch.
            if (-1 != algType.indexOf(BLOOM_FILTER)) {
                ff0 bf = new ff0(para, context);
                String epsilon = Double.toString(bf.getEpsilon());
                // Keep one digit after the decimal point
                int  index_dot = epsilon.indexOf(".");
                // This truncates instead of rounding: "0.25" has its dot at index 1, and
                // substring(0, 3) gives "0.2".
                epsilon = epsilon.substring(0, index_dot + 2);
                // ConfigId is written without quotes, so it is read as a JSON number when para[0]
                // is numeric.
                s = "{\"ConfigId\":" + para[0] + ",\"Epsilon\":\"" + epsilon + "\"" + ",\"CohortId\":\"" + bf.getCohortId() + "\"" + ",\"Value\":\"" + bf.encodeStringToString(value) + "\"}";
            } else if (-1 != algType.indexOf(COUNT_SKETCH)) {
                of0 cs= new of0(para);
                cs.addNoise(value);
                // The encoder's report supplies the remaining JSON members, and the comma before
                // it separates them from Epsilon.
                s = "{\"ConfigId\":" + para[0] + ",\"Epsilon\":\"" + para[8] + "\"" + "," + cs.generateDpReport() + "}";
            }

        } catch (NoSuchAlgorithmException nae) {
            String msg = nae.getMessage();
            s = "No such algorithm";
        } catch (IOException ioe) {
            String msg  = ioe.getMessage();
            s = "IO error";
        }
        return s;
    }

    /**
     * Returns the flattened fields of the matching entry, "No Parameter Matched" when no entry has
     * this task name, or "" after a logged file or JSON error.
     */
    public String getDPParament(String dpParaFilePath, String taskName)
    {
        File file = null;
        FileInputStream in = null;
        InputStreamReader inputReader = null;
        BufferedReader bufreader = null;
        String result = "";
        StringBuffer buffer = new StringBuffer();

        try {
            String path = dpParaFilePath;
            file = new File(path);
            file.exists();
            in = new FileInputStream(file.getCanonicalFile());
            inputReader = new InputStreamReader(in, "utf-8");
            bufreader = new BufferedReader(inputReader);
            // Only the first line is parsed, so the whole JSON array has to be on one line.
            String line = readLine(bufreader);
            JSONArray jsonArr = new JSONArray(line);
            for (int i = 0; i < jsonArr.length(); i++) {
                // Every field is read with getString, so a missing key in a matching entry throws
                // JSONException and the method returns "". Field values must not contain commas,
                // because diffPrivacy splits on them.
                if (taskName.equals(jsonArr.getJSONObject(i).getString(KEY_TASK_NAME))) {
                    buffer.append(jsonArr.getJSONObject(i).getString(KEY_CONFIG_ID) + ",");
                    buffer.append(jsonArr.getJSONObject(i).getString(KEY_ALGORITHM) + ",");
                    buffer.append(jsonArr.getJSONObject(i).getString(KEY_F) + ",");
                    buffer.append(jsonArr.getJSONObject(i).getString(KEY_P) + ",");
                    buffer.append(jsonArr.getJSONObject(i).getString(KEY_Q) + ",");
                    buffer.append(jsonArr.getJSONObject(i).getString(KEY_K) + ",");
                    buffer.append(jsonArr.getJSONObject(i).getString(KEY_H) + ",");
                    buffer.append(jsonArr.getJSONObject(i).getString(KEY_COHORT) + ",");
                    buffer.append(jsonArr.getJSONObject(i).getString(KEY_EPSILON) + ",");
                    buffer.append(jsonArr.getJSONObject(i).getString(KEY_MODE) + ",");
                    buffer.append(jsonArr.getJSONObject(i).getString(KEY_BIT_NUMBER) + ",");
                    buffer.append(jsonArr.getJSONObject(i).getString(KEY_HEX));
                }
            }
            result = buffer.toString();
            if (result.equals("")) {
                result = "No Parameter Matched";
            }
        } catch (FileNotFoundException fnfe) {
            Log.e(LOG_TAG, "Parameter file not found: " + fnfe.getMessage());
        } catch (IOException ioe) {
            Log.e(LOG_TAG, "Failed to read parameter file: " + ioe.getMessage());
        } catch (JSONException jsone) {
            Log.e(LOG_TAG, "Failed to parse parameter file: " + jsone.getMessage());
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException ioe) {
                    ioe.getMessage();
                }
            }
            if (null != inputReader) {
                try {
                    inputReader.close();
                } catch (IOException ioe) {
                    ioe.getMessage();
                }
            }
            if (null != bufreader) {
                try {
                    bufreader.close();
                } catch (IOException ioe) {
                    ioe.getMessage();
                }
            }
        }
        return result;
    }

    /**
     * Only the bits-histogram algorithm is handled here, and other types return "". Exceptions
     * thrown while splitting or encoding are not caught.
     */
    public String diffPrivacy(int [] value, String dpPara)
    {
        String s = "";
        String[] para = dpPara.split(",");
        int len = para.length;
        String algType = para[1].toLowerCase(Locale.US);
        if (-1 != algType.indexOf(BITS_HISTOGRAM)) {
            df0 bh= new df0(para);
            // The noised array from addNoise is passed straight into generateDpReport, and the
            // result goes into the quoted Value member.
            s = "{\"ConfigId\":" + para[0] + ",\"Epsilon\":\"" + para[8] + "\"" + ",\"Value\":\"" + bh.generateDpReport(bh.addNoise(value)) + "\"}";
        }
        return s;
    }
}
