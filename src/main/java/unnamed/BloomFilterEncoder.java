/*
 * Builds a randomized-response string encoder from a positional array of text parameters and a
 * per-install identifier kept in the app's files directory. The constructor parses the noise
 * probabilities, filter size, hash count and hex flag, and draws a random cohort. It then loads or
 * creates the identifier and builds the RandomizedResponseEncoder that encodeStringToString
 * delegates to. getEpsilon derives a privacy value from the same fields.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

public class BloomFilterEncoder {

    public static final String BLOOM_FILTER_NAME = "BloomFilter";

    /**
     * These are indices into the constructor's parameter array. Indices 2, 3 and 4 hold the three
     * noise probabilities, 5 the filter size, 6 the hash count, 7 the cohort bound and 11 the hex
     * flag.
     */
    public static final int PARAM_INDEX_2 = 2;

    public static final int PARAM_INDEX_3 = 3;

    public static final int PARAM_INDEX_4 = 4;

    public static final int PARAM_INDEX_5 = 5;

    public static final int PARAM_INDEX_6 = 6;

    public static final int PARAM_INDEX_7 = 7;

    public static final int MAX_LINE_LENGTH = 64 * 1024;

    public static final int PARAM_INDEX_11 = 11;

    /**
     * This field is static, so each constructor call overwrites it for every instance.
     * loadOrCreateUuid reads it, so it must be assigned before that call.
     */
    public static String uuidFilePath;

    public int filterSize;

    public int cohortId;

    public double noiseProbP;

    public double noiseProbF;

    public double noiseProbQ;

    public int numHashFunctions;

    public boolean hexOutput;

    public RandomizedResponseEncoder encoder;

    public BloomFilterEncoder(String[] outParams, Context context) throws NoSuchAlgorithmException {
        // A bad number ends parsing at that field. Fields not yet set keep their defaults of 0,
        // 0.0 or false, and construction goes on.
        try {
            // Set bloom filter configuration based on outParams.
            this.filterSize = Integer.parseInt(outParams[PARAM_INDEX_5]);
            // The cohort is random in [0, bound) with the bound taken from index 7, so a bound of
            // 64 gives 0 to 63. nextInt throws IllegalArgumentException for a bound of zero or
            // less.
            this.cohortId = (new SecureRandom()).nextInt(Integer.parseInt(outParams[PARAM_INDEX_7]));
            this.noiseProbP = Double.parseDouble(outParams[PARAM_INDEX_2]);
            this.noiseProbF = Double.parseDouble(outParams[PARAM_INDEX_3]);
            this.noiseProbQ = Double.parseDouble(outParams[PARAM_INDEX_4]);
            this.numHashFunctions = Integer.parseInt(outParams[PARAM_INDEX_6]);
            // Hex output is on only when index 11 parses to exactly 1; any other number turns it
            // off.
            this.hexOutput = (1 == Integer.parseInt(outParams[PARAM_INDEX_11]));
        } catch (NumberFormatException e) {
            e.getMessage();
        }

        uuidFilePath = context.getFilesDir().getPath() + "/DP_uuid";
        // uuid stored in a local file, created on first use
        String uuid = loadOrCreateUuid();

        this.encoder =
            new RandomizedResponseEncoder(
                uuid,
                uuid,
                this.filterSize,
                this.noiseProbP,
                this.noiseProbF,
                this.noiseProbQ,
                this.cohortId,
                this.numHashFunctions
            );
    }

    private String loadOrCreateUuid() {
        String uuid = "";
        File uuidFile = new File(uuidFilePath);
        // An existing file yields its first line. Otherwise a new random UUID is written with no
        // trailing newline, so a later read gets it back whole.
        if (uuidFile.exists()) {
            //如果uuid已经存在，直接读出来
            BufferedReader reader = null;
            InputStreamReader isr = null;
            InputStream is = null;
            try {
                is = new FileInputStream(uuidFile);
                isr = new InputStreamReader(is, "utf-8");
                reader = new BufferedReader(isr);
                uuid = readLimitedLine(reader);
            } catch (IOException e) {
                e.getMessage();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.getMessage();
                    }
                }
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.getMessage();
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.getMessage();
                    }
                }
            }
        } else {
            //创建uuid文件，并且写进去
            OutputStream fos = null;
            try {
                uuidFile.createNewFile();
                fos = new FileOutputStream(uuidFile);
                uuid = UUID.randomUUID().toString();
                byte bytes[] = uuid.getBytes("utf-8");
                fos.write(bytes);
            } catch (IOException e) {
                e.getMessage();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.getMessage();
                    }
                }
            }
        }
        return uuid;
    }

    /**
     * Reads characters up to the first '\n' or the end of the stream, leaving the newline out. The
     * length check runs before each append and throws an IOException once the collected text has
     * passed MAX_LINE_LENGTH.
     */
    private String readLimitedLine(BufferedReader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        int chr;
        while ((chr = reader.read()) != -1) {
            if (chr == '\n') {
                break;
            }
            if (builder.length() > MAX_LINE_LENGTH) {
                throw new IOException("Line is too long!");
            }
            builder.append((char) chr);
        }
        return builder.toString();
    }

    public String encodeStringToString(String input) throws IOException, NoSuchAlgorithmException {
        String irr = this.encoder.encodeStringToString(input);
        if (!this.hexOutput) {
            return irr;
        }
        return this.encoder.convertIRRtoHex(irr, this.filterSize);
    }

    public int getCohortId() {
        return this.cohortId;
    }

    /**
     * Example: P=0.5, F=0.25 and Q=0.75 give prob01=0.375 and prob10=0.625, so the ratio is
     * 0.390625/0.140625≈2.78 and its log is about 1.02; with two hash functions epsilon is about
     * 2.04. Equal prob01 and prob10 give 0.
     */
    public double getEpsilon() {
        // Epsilon from the noise probabilities and the number of hash functions.
        double prob01 = this.noiseProbF * (1.0 - this.noiseProbP * 0.5) + this.noiseProbQ * this.noiseProbP * 0.5;
        double prob10 = this.noiseProbF * 0.5 * this.noiseProbP + this.noiseProbQ * (1.0 - this.noiseProbP * 0.5);
        return this.numHashFunctions * Math.log((1.0 - prob01) * prob10 / (prob01 * (1.0 - prob10)));
    }

    /**
     * Only the field read by getCohortId changes. The encoder keeps the cohort value it was given
     * in the constructor.
     */
    public void setNumCohort(int id) {
        this.cohortId = id;
    }

}
