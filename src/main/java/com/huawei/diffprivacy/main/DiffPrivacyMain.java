/*
 * Reads a differential-privacy configuration from a JSON file, picks out the entry whose taskName
 * matches a data collection id, and flattens it into one comma-separated parameter string. The two
 * diffPrivacy overloads split that string, dispatch on the algorithm field and wrap the noised
 * result in a JSON-formatted string. The string from getDPParament is what the overloads expect as
 * strParams, in the fixed order configId, algorithm, f, p, q, k, h, cohort, epsilon, mode,
 * bitnumber, hex, which the *_ORDER index constants rely on. The String overload handles
 * bloomfilter and countsketch, and the int[] overload handles bitshistogram.
 */
package com.huawei.diffprivacy.main;

import android.content.Context;
import android.util.Log;

import com.huawei.diffprivacy.bitshistogram.BitsHistogram;
import com.huawei.diffprivacy.bloomfilter.BloomFilter;
import unnamed.DpSketchReport;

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

/*
 * This class provides the local differential privacy methods
 */
public class DiffPrivacyMain {
    /** Maximum length of a configuration file line */
    private static final int BUFFER_MAX_LENGTH = 64 * 1024;

    /** Number of parameters */
    private static final int PARAM_NUM = 12;

    /** Index of configuration id in parameter list */
    private static final int CONFIGID_ORDER = 0;

    /** Index of algorithm in parameter list */
    private static final int ALGORITHM_ORDER = 1;

    /** Index of epsilon in parameter list */
    private static final int EPSILON_ORDER = 8;

    /** DiffPrivacy log tag */
    private static final String LOG_TAG = "DiffPrivacyMain";

    /** Task name*/
    private static final String TASKNAME = "taskName";

    /** Configuration id */
    private static final String CONFIGID = "configId";

    /** Algorithm name */
    private static final String ALGORITHM = "algorithm";

    /** Configuration key k */
    private static final String K = "k";

    /** Configuration key h */
    private static final String H = "h";

    /** Configuration key cohort */
    private static final String COHORT = "cohort";

    /** Privacy parameter */
    private static final String EPSILON = "epsilon";

    /** Configuration key f */
    private static final String F = "f";

    /** Configuration key p */
    private static final String P = "p";

    /** Configuration key q */
    private static final String Q = "q";

    /** Configuration key hex */
    private static final String HEX = "hex";

    /** Configuration key mode */
    private static final String MODE = "mode";

    /** Configuration key bitnumber */
    private static final String BITNUMBER = "bitnumber";

    /** Algorithm bloomfilter */
    private static final String ALGORITHM_BLOOMFILTER = "bloomfilter";

    /** Algorithm bitshistogram */
    private static final String ALGORITHM_BTISHISTOGRAM = "bitshistogram";

    /** Algorithm countsketch */
    private static final String ALGORITHM_SKETCHCOUNT = "countsketch";

    /**
     * Get the parameter which defined in server
     */
    public String getDPParament(String filePath, String dataCollectionId) {
        // A missing file is only logged here; the FileInputStream below then throws
        // FileNotFoundException, which is caught, so the method returns an empty string.
        File filePath1 = new File(filePath);
        if (!filePath1.exists()) {
            Log.e(LOG_TAG, "DiffPrivacy configuration file path is not correct");
        }

        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        // strParams stays empty when any exception is caught, and becomes "No Parameter Matched"
        // only when the array parsed but no entry matched.
        String strParams = "";
        StringBuffer configBuffer = new StringBuffer();
        try {
            filePath1 = filePath1.getCanonicalFile();
            inputStream = new FileInputStream(filePath1);
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            reader = new BufferedReader(inputStreamReader);
            String tempString;
            // Only the first line of the file is parsed, so the whole JSON array must sit on that
            // line.
            tempString = readFileLine(reader);
            JSONArray jsonArray = new JSONArray(tempString);
            int index = 0;
            while (index < jsonArray.length()) {
                // Every key read below must be present in a matching entry; otherwise
                // JSONException ends parsing and the result stays empty.
                if (dataCollectionId.equals(jsonArray.getJSONObject(index).getString(TASKNAME))) {
                    // A second matching entry is appended straight after hex with no separating
                    // comma, so two matches yield 23 comma-separated fields instead of 12.
                    configBuffer.append(jsonArray.getJSONObject(index).getString(CONFIGID) + ",");
                    configBuffer.append(jsonArray.getJSONObject(index).getString(ALGORITHM) + ",");
                    configBuffer.append(jsonArray.getJSONObject(index).getString(F) + ",");
                    configBuffer.append(jsonArray.getJSONObject(index).getString(P) + ",");
                    configBuffer.append(jsonArray.getJSONObject(index).getString(Q) + ",");

                    configBuffer.append(jsonArray.getJSONObject(index).getString(K) + ",");
                    configBuffer.append(jsonArray.getJSONObject(index).getString(H) + ",");
                    configBuffer.append(jsonArray.getJSONObject(index).getString(COHORT) + ",");
                    configBuffer.append(jsonArray.getJSONObject(index).getString(EPSILON) + ",");
                    configBuffer.append(jsonArray.getJSONObject(index).getString(MODE) + ",");
                    configBuffer.append(jsonArray.getJSONObject(index).getString(BITNUMBER) + ",");
                    // The last field carries no trailing comma, so a single match gives exactly
                    // PARAM_NUM (12) fields.
                    configBuffer.append(jsonArray.getJSONObject(index).getString(HEX));
                }
                index++;
            }

            strParams = configBuffer.toString();
            if (strParams.equals("")) {
                strParams = "No Parameter Matched";
            }
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "The Configuration File is not found");
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage());
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage());
        } finally {
            // Each stream is closed in its own try, so a failing close is logged without skipping
            // the others.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.getMessage());
                }
            }

            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.getMessage());
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.getMessage());
                }
            }
        }

        return strParams;
    }

    /** Local differential privacy function. */
    /**
     * Call different differential privacy algorithms according to parameter. Return the differential privacy result.
     */
    public String diffPrivacy(String client, String strParams, Context mAppContext) {
        String strCiphertext = "";
        try {
            // String.split drops trailing empty strings, so empty fields at the end lower the
            // count checked below.
            String[] params = strParams.split(",");
            // A count mismatch is only logged, and processing continues unless the fields read
            // below are missing.
            if (PARAM_NUM != params.length) {
                Log.e(LOG_TAG, "The number of parameter is wrong");
            }
            // Requiring more than EPSILON_ORDER fields (at least 9) guarantees indexes 0, 1 and 8
            // exist before they are read.
            if (params.length <= EPSILON_ORDER) {
                return strCiphertext;
            }

            String algorithm = params[ALGORITHM_ORDER].toLowerCase(Locale.US);
            // The match is by substring, and bloomfilter is tested before countsketch, so a name
            // containing both takes the bloom filter path.
            if (-1 != algorithm.indexOf(ALGORITHM_BLOOMFILTER)) {
                BloomFilter mBloomFilter = new BloomFilter(params, mAppContext);
                String strEpsilon = Double.toString(mBloomFilter.getEpsilon());
                // Epsilon is cut to one digit after the decimal point, for example 2.75 gives
                // "2.75", '.' at position 1, and substring(0, 3) gives "2.7".
                int position = strEpsilon.indexOf(".");
                strEpsilon = strEpsilon.substring(0, position + 2);
                // ConfigId is written without quotes, so the configured value appears in the
                // output exactly as stored.
                strCiphertext = "{" + "\"ConfigId\":" + params[CONFIGID_ORDER] + ",\"Epsilon\":\"" + strEpsilon
                        + "\"," + "\"CohortId\":\"" + mBloomFilter.getCohortId() + "\",\"Value\":\""
                        + mBloomFilter.encodeStringToString(client) + "\"}";
            } else if (-1 != algorithm.indexOf(ALGORITHM_SKETCHCOUNT)) {
                // Unlike the bloom filter path, this one reports the epsilon field as given in
                // params, and the text from generateDpReport is spliced in as further members of
                // the object.
                DpSketchReport mSketchCount = new DpSketchReport(params);
                mSketchCount.addNoise(client);
                strCiphertext = "{" + "\"ConfigId\":" + params[CONFIGID_ORDER] + ",\"Epsilon\":\""
                        + params[EPSILON_ORDER] + "\"," + mSketchCount.generateDpReport() + "}";
            } else {
                Log.e(LOG_TAG, "Algorithm is not supported yet");
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(LOG_TAG, e.getMessage());
            strCiphertext = "No such algorithm";
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage());
            strCiphertext = "IO error";
        }
        return strCiphertext;
    }

    /** Local differential privacy function. */
    /**
     * Call different differential privacy algorithms according to parameter. Return the differential privacy result.
     */
    public String diffPrivacy(int[] client, String strParams) {
        // This overload catches nothing, so exceptions from BitsHistogram reach the caller.
        String strCiphertext = "";
        String[] params = strParams.split(",");
        if (PARAM_NUM != params.length) {
            Log.e(LOG_TAG, "The number of parameter is wrong");
        }
        if (params.length <= EPSILON_ORDER) {
            return strCiphertext;
        }

        String algorithm = params[ALGORITHM_ORDER].toLowerCase(Locale.US);
        // Only bitshistogram is accepted here; other names are logged and yield an empty string.
        if (-1 != algorithm.indexOf(ALGORITHM_BTISHISTOGRAM)) {
            BitsHistogram mBitsHistogram = new BitsHistogram(params);
            // The noised values come back as strings and generateDpReport joins them into the
            // single quoted Value field.
            String[] withNoise = mBitsHistogram.addNoise(client);
            String result = mBitsHistogram.generateDpReport(withNoise);
            strCiphertext = "{" + "\"ConfigId\":" + params[CONFIGID_ORDER] + ",\"Epsilon\":\""
                    + params[EPSILON_ORDER] + "\"," + "\"Value\":\"" + result + "\"}";
        } else {
            Log.e(LOG_TAG, "Algorithm is not supported yet");
        }
        return strCiphertext;
    }

    /**
     * Read one line from the configuration file.
     */
    private String readFileLine(BufferedReader reader) throws IOException {
        // Reads one character at a time up to '\n' or end of stream; the newline is not kept, and
        // an empty stream gives an empty string.
        StringBuilder sb = new StringBuilder();
        int c;

        while ((c = reader.read()) != -1) {
            if ((char) c == '\n') {
                break;
            }
            // The length is checked before appending, so up to BUFFER_MAX_LENGTH + 1 (65537)
            // characters are accepted and the next non-newline character throws.
            if (sb.length() > BUFFER_MAX_LENGTH) {
                throw new IOException("Line is too long!");
            }
            sb.append((char) c);
        }
        return sb.toString();
    }
}
