/*
 * Builds a local differential-privacy count sketch from an array of string settings and formats
 * its report as quoted key-value text. The constructor reads hash count, bucket count, mode,
 * epsilon and the Hadamard flag from fixed array positions. addNoise and generateDpReport then
 * pass through to that sketch.
 */
package unnamed;

import com.huawei.diffprivacy.sketchcount.LocalSketch;

import java.io.UnsupportedEncodingException;

public class DpSketchReport {

    public static final String SKETCH_NAME = "SketchCount";

    public static final int BUCKET_COUNT_INDEX = 5;

    public static final int HASH_COUNT_INDEX = 6;

    public static final int EPSILON_INDEX = 8;

    public static final int MODE_INDEX = 9;

    public static final int HADAMARD_INDEX = 11;

    public boolean useHadamard;

    public int hashCount;

    public int bucketCount;

    public double epsilon;

    public int mode;

    public LocalSketch sketch;

    /**
     * The constructor, used to initialize the DpSketch
     *
     * @param configs The configurations list
     */
    public DpSketchReport(String[] configs) {

        // If a field fails to parse, the NumberFormatException is rethrown and no sketch is built.
        try {
            // The array needs at least 12 entries, since the highest index read is 11.
            hashCount = Integer.parseInt(configs[HASH_COUNT_INDEX]);
            bucketCount = Integer.parseInt(configs[BUCKET_COUNT_INDEX]);
            mode = Integer.parseInt(configs[MODE_INDEX]);
            epsilon = Double.parseDouble(configs[EPSILON_INDEX]);
            // Hadamard is used only when its field is 1 and mode is 0.
            useHadamard = Integer.parseInt(configs[HADAMARD_INDEX]) == 1 && mode == 0;
        } catch (NumberFormatException e) {
            throw e;
        }
        sketch = new LocalSketch(hashCount, bucketCount, epsilon, mode, useHadamard);
    }

    public int[] addNoise(String string) throws UnsupportedEncodingException {
        //add noise and return the noisy vector
        return sketch.addNoise(string);
    }

    public String generateDpReport() {
        String report = "";
        // Mode 0 pairs the sketch's hash index with its whole report, giving text like
        // "HashIndex":"3","Value":"..." without surrounding braces.
        if (mode == 0) {
            report += "\"HashIndex\":\"" + sketch.getHashIndex() + "\",\"Value\":\"" + sketch.generateReport()
                + "\"";
        } else {
            // Other modes read the report as three comma-separated parts: hash index, random
            // column and Hadamard value.
            String[] tokens = sketch.generateReport().split(",");
            report += "\"HashIndex\":\"" + tokens[0] + "\",\"RandomColumn\":\"" + tokens[1]
                + "\",\"HadmardValue\":\"" + tokens[2] + "\"";
        }
        return report;
    }
}
