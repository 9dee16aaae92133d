/*
 * Configures an Encoder for string reports and keeps a per-installation identifier on disk. The
 * constructor parses parameters from fixed indexes of a string array, draws a random cohort, loads
 * or creates the identifier file under the app's files directory, and then builds the Encoder.
 * encodeStringToString returns the encoder's report, converted to hex when the configuration asks
 * for it, and getEpsilon derives a privacy level from the same parameters.
 */
package com.huawei.diffprivacy.bloomfilter;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

public class BloomFilter {
    private final static String LOG_TAG = "BloomFilter";
    private final static int BUFFER_MAX_LENGTH = 64*1024;    // max line length is 64 * 1024

    // indexes into the encode mode string array
    private static final int PROP_F_ORDER = 2;
    private static final int PROP_P_ORDER = 3;
    private static final int PROP_Q_ORDER = 4;
    private static final int NUMBITS_ORDER = 5;
    private static final int NUM_HASH_ORDER = 6;
    private static final int COHORT_ORDER = 7;
    private static final int HEX_ORDER = 11;

    private int numCohort;
    private int numBits;
    private double probabilityF;
    private double probabilityP;
    private double probabilityQ;
    private int numBloomHashes;
    private boolean isHexReport;  // true hex, false bin

    private Encoder encoder;

    /**
     * The path is static, so it is shared by all instances and reassigned by each constructor
     * before getUUID reads it.
     */
    private static String UUID_PATH;


    public BloomFilter(final String[] encodeMode, Context mContext) throws NoSuchAlgorithmException {
        try {
            numBits = Integer.parseInt(encodeMode[NUMBITS_ORDER]);
            // The cohort is drawn uniformly from 0 up to, but not including, the configured count;
            // a count of zero or less makes nextInt throw IllegalArgumentException.
            numCohort = new SecureRandom().nextInt(Integer.parseInt(encodeMode[COHORT_ORDER]));
            probabilityF = Double.parseDouble(encodeMode[PROP_F_ORDER]);
            probabilityP = Double.parseDouble(encodeMode[PROP_P_ORDER]);
            probabilityQ = Double.parseDouble(encodeMode[PROP_Q_ORDER]);
            numBloomHashes = Integer.parseInt(encodeMode[NUM_HASH_ORDER]);
            // Only the exact value 1 at index 11 selects hex reports. Failed parses are logged and
            // leave the fields at zero.
            isHexReport = (1 == Integer.parseInt(encodeMode[HEX_ORDER]));

        } catch (NumberFormatException exception) {
            Log.e(LOG_TAG, exception.getMessage());
        }

        // The path must be set before getUUID runs, because getUUID reads it; the same identifier
        // is passed as both leading Encoder arguments.
        UUID_PATH = mContext.getFilesDir().getPath() + "/DP_uuid";
        String UUID = getUUID();
        encoder = new Encoder(UUID, UUID, numBits, probabilityF,
                probabilityP, probabilityQ, numCohort, numBloomHashes);
    }

    public String encodeStringToString(final String value) throws IOException, NoSuchAlgorithmException {
        String report = encoder.encodeStringToString(value);
        if (!isHexReport) {     // binary report
            return report;
        }
        else {      // hex report
            return encoder.convertIRRtoHex(report, numBits);
        }

    }

    public int getCohortId() {
        return numCohort;
    }

    public void setNumCohort(int numCohort) {
        this.numCohort = numCohort;
    }

    public double getEpsilon() {

        // Epsilon is numBloomHashes times ln((1 - a) * b / (a * (1 - b))), where a and b are the
        // two mixtures of p and q computed here. Example: f = 0, p = 0.25, q = 0.75 and two hashes
        // give a = 0.25 and b = 0.75, a ratio of 9, and an epsilon of 2 ln 9 ≈ 4.39.
        double probOne_1 = probabilityP * (1 - 0.5 * probabilityF) + (0.5 * probabilityF) * probabilityQ;
        double probOne_0 = probabilityP * 0.5 * probabilityF + probabilityQ * (1 - 0.5 * probabilityF);
        return numBloomHashes * Math.log((1 - probOne_1) * probOne_0 / (probOne_1 * (1 - probOne_0)));
    }

    private String getUUID() {
        File file = new File(UUID_PATH);
        String UUIDStr = "";
        // An existing file supplies the identifier from its first line. Otherwise a random UUID is
        // generated and written without a trailing newline, so later runs read back the same
        // value.
        if (file.exists()) {        // read file to get uuid
            FileInputStream inputStream = null;
            InputStreamReader streamReader = null;
            BufferedReader bufferedReader = null;
            try {
                inputStream = new FileInputStream(file);
                streamReader = new InputStreamReader(inputStream, "utf-8");
                bufferedReader = new BufferedReader(streamReader);
                UUIDStr = readFileLine(bufferedReader);

            } catch (IOException exception) {
                Log.e(LOG_TAG, exception.getMessage());
            } finally {
                // Each of the three streams is closed in its own try, so a failure closing one
                // does not skip the others.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException exception) {
                        Log.e(LOG_TAG, exception.getMessage());
                    };
                }
                if (streamReader != null) {
                    try {
                        streamReader.close();
                    } catch (IOException exception) {
                        Log.e(LOG_TAG, exception.getMessage());
                    };
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException exception) {
                        Log.e(LOG_TAG, exception.getMessage());
                    };
                }
            }
        } else {        // generate uuid
            FileOutputStream outputStream = null;
            try {
                // A false result from createNewFile is only logged, since the stream below creates
                // or truncates the file anyway.
                if (!file.createNewFile()) {
                    Log.e(LOG_TAG, "create new UUID file failed!");
                }
                outputStream = new FileOutputStream(file);
                UUIDStr = UUID.randomUUID().toString();
                outputStream.write(UUIDStr.getBytes("utf-8"));
            } catch (IOException exception) {
                Log.e(LOG_TAG, exception.getMessage());
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException exception) {
                        Log.e(LOG_TAG, exception.getMessage());
                    }
                }
            }
        }

        return UUIDStr;
    }

    private String readFileLine(BufferedReader bufferedReader) throws IOException {
        StringBuilder builder = new StringBuilder();
        int c;
        // Characters are read one at a time until a newline, which is dropped, or the end of the
        // stream. Once more than 64 KiB of characters have been gathered, the next character
        // raises IOException instead of growing the line further.
        while((c = bufferedReader.read()) != -1 && (char)c != '\n'){
            if(builder.length() > BUFFER_MAX_LENGTH){
                throw new IOException("Line is too long!");
            }
            builder.append((char)c);
        }
        return builder.toString();
    }
}
