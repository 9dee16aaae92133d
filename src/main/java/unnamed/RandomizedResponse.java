package unnamed;

import java.security.SecureRandom;

/**
 * Local differential privacy via randomized response.
 * <p>
 * This class generates randomized response differentially private (which is
 * locally differentially private obfuscated data) data. The perturbation is
 * applied to the user's data before it is reported to a data collector.
 */
public class RandomizedResponse {
    /**
     * Mode values 0 to 3 are accepted by the constructor; any larger value, MODE_CUSTOM included,
     * becomes MODE_NONE, so custom labels apply only if labelMode is assigned after construction.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_LABEL_ONE = 1;
    public static final int MODE_LABEL_TWO = 2;
    public static final int MODE_LABEL_THREE = 3;
    public static final int MODE_CUSTOM = 4;

    public double flipProbability;
    public double expEpsilon;
    public int bits;
    public int labelMode;
    public int[] customLabels = { 0, 10, 20 };
    public SecureRandom random;
    public boolean compactOutput;

    /**
     * @param supportSize     number of bits in a report, from 1 to 128
     * @param labelMode       label mapping mode; values above 3 fall back to no mapping
     * @param epsilon         the differential privacy parameter for local
     *                        differential privacy
     * @param compactOutput   set to true if you would like to minimize the report size
     */
    public RandomizedResponse(int supportSize, int labelMode, double epsilon, boolean compactOutput) {
        if (supportSize > 128 || supportSize < 1)
            throw new IllegalArgumentException("bits number must be positive and no more than 128.");
        if (epsilon <= 0)
            throw new IllegalArgumentException("epsilon must be positive.");

        this.compactOutput = compactOutput;

        bits = supportSize;
        // Values above MODE_LABEL_THREE fall back to no mapping; negative values pass through
        // unchanged and then match no branch in mapLabel.
        if (MODE_LABEL_THREE < labelMode) {
            this.labelMode = MODE_NONE;
        } else
            this.labelMode = labelMode;


        setEpsilon(epsilon);
        seedRandom();
    }

    /**
     * Label the input data with the label mode provided in the constructor.
     *
     * @param data user's true data
     * @return the user's true data as mapped to the mode in the constructor
     */
    private int mapLabel(int data) {
        if (labelMode == MODE_LABEL_ONE) {
            data = LabelMapper.label(data, 1);
        } else if (labelMode == MODE_LABEL_TWO) {
            data = LabelMapper.label(data, 2);
        } else if (labelMode == MODE_LABEL_THREE) {
            data = LabelMapper.label(data, 3);
        } else if (labelMode == MODE_CUSTOM) {
            data = LabelMapper.labelCustom(data, customLabels);
        }
        // labels outside the support are clamped to the last bit position
        if (bits <= data && bits > 0) {
            data = bits - 1;
        }
        return data;
    }

    /**
     * Concatenate a one dimensional array of binary strings into one string correctly
     *
     * @param input array of binary strings
     * @return a string of the concatenated array
     */
    private String concatPlain(String[] input) {
        String out = "";
        for (int j = 0; j < input.length; j++) {
            out += input[j];
        }
        return out;
    }

    /**
     * Mild compression
     * @param input binary reports
     * @return efficient output
     */
    private String formatReport(String[] input) {
        if (bits == 1) {
            return packToChars(input);
        } else {
            return concatHex(input);
        }
    }

    private String concatHex(String[] input) {
        String out = "";
        for (int j = 0; j < input.length; j++) {
            out += ConvertIRRtoHex(input[j],bits).toUpperCase();
        }
        return out;
    }

    /**
     * Compress a binary array by 4 compression
     * @param bitString a binary array
     * @return a string of chars
     */
    private String packToChars(String[] bitString) {
        char[] chars = new char[(int) Math.ceil(bitString.length / 4.0)];
        for (int j = 0; j < chars.length; j++) {
            int num = 0;
            for (int i = 0; i < 4; i++) {
                int index = 4 * j + i;
                if (index < bitString.length) {
                    int bit = Integer.parseInt(bitString[index]);
                    // The first string of each group of four is the most significant bit, and a
                    // short last group is padded with zeros on the right, so "1","0","1" packs as
                    // 1010, which is 10.
                    num |= ((bit & ~0) << (3 - i));
                }
            }
            // Maps 0..15 to '0'..'9' and 'A'..'F', so 1010 gives 'A'.
            if (num < 10) {
                chars[j] = (char) (num + 48);
            } else {
                chars[j] = (char) (num + 65 - 10);
            }
        }
        return new String(chars);
    }

    /**
     * Obfuscate one bit x such that P(f(x) = true) = e^eps / (e^eps + 1)
     * and P(f(x) = false) = 1 / (e^eps + 1)
     */
    private int noisyBit(int bitIn) {
        int bit = bitIn;
        // Flips with probability 1 / (1 + e^eps) and keeps the bit otherwise; with eps = ln 3,
        // expEpsilon is 3 and flipProbability is 0.25.
        if (random.nextDouble() < flipProbability) {
            if (bit == 0) {
                return 1;
            }
            bit = 0;
        }
        return bit;
    }

    private String noisyBitString(int bitIn) {
        String bit = String.valueOf(bitIn);
        if (random.nextDouble() < flipProbability) {
            if (bit.equals("0")) {
                return "1";
            }
            bit = "0";
        }
        return bit;
    }

    /**
     * Properly seed the randomizer once
     */
    private void seedRandom() {
        random = new SecureRandom();
        // Adds 64 seed bytes from the provider on top of SecureRandom's own seeding.
        byte[] preseed = random.generateSeed(64);
        random.setSeed(preseed);
    }

    /**
     * Generate flip probability
     * @param epsArg the differential privacy parameter
     */
    private void setEpsilon(double epsArg) {
        if (epsArg < 0) {
            throw new IllegalArgumentException("epsilon must be positive");
        }
        // Epsilon 0 would give flipProbability 0.5, which makes the report independent of the
        // input; the constructor rejects it before this point.
        expEpsilon = Math.exp(epsArg);
        flipProbability = 1.0 / (1.0 + expEpsilon);
    }

    /**
     * Convert a binary  string of length bitSize to hexadecimal
     *
     * @param irr
     *            binary string reported at client.
     * @param bitSize
     *            binary string length.
     * @return hexadecimal string
     */
    public String ConvertIRRtoHex(String irr, int bitSize) {

        String Hex = "";
        if (bitSize > 4) {
            int remainder = bitSize % 4;
            // Each full group of four gives one hex digit, and a shorter tail is read on its own,
            // so "101101" gives "b" then "1", which is "b1".
            int nBitChoices = (int) Math.floor(bitSize / 4.0);

            for (int i = 0; i < nBitChoices; i++) {
                int binChoice = Integer.parseInt(irr.substring(i * 4, (i + 1) * 4), 2);
                String hexChoice = Integer.toString(binChoice, 16);
                Hex += hexChoice;
            }
            if (remainder > 0) {
                int binChoice = Integer.parseInt(irr.substring(nBitChoices * 4, bitSize), 2);
                String hexChoice = Integer.toString(binChoice, 16);
                Hex += hexChoice;
            }
        } else {
            // With four bits or fewer the whole string becomes a single hex digit.
            Hex = Integer.toString(Integer.parseInt(irr, 2), 16);
        }
        return Hex;
    }

    /**
     * Obfuscate a user's labels.
     *
     * @param data     the user's labels
     * @return an array of binary report strings to be sent to some aggregator
     * of locally differentially private data
     */
    public String[] addNoise(int[] data) {
        int len = data.length;
        String[] out = new String[len];

        if (bits == 1) {
            // With one bit the label is used directly, with no mapping or clamping.
            for (int j = 0; j < len; j++) {
                int label = data[j];
                out[j] = noisyBitString(label);
            }
        } else {
            for (int i = 0; i < len; i++) {
                int label = mapLabel(data[i]);
                out[i] = addNoiseForBits(label);
            }
        }
        return out;
    }


    /**
     * Generate a differentially private randomized response.
     *
     * @param trueValue user's data
     * @return an array of bits that are differentially private random reponse
     */
    public String addNoiseForBits(int trueValue) {
        String out = "";
        // One-hot encoding: only position trueValue starts as 1, and every position is noised
        // independently.
        for (int i = 0; i < bits; i++) {
            int result;
            if (trueValue == i) {
                result = noisyBit(1);
            } else {
                result = noisyBit(0);
            }
            if (result == 1) {
                out += "1";
            } else {
                out += "0";
            }
        }
        // Reversing puts position 0 in the rightmost character, so trueValue 1 with 4 bits starts
        // as "0010" before noise.
        return new StringBuilder(out).reverse().toString();
    }

    public String generateDpReport(String[] input) {
        // The compact form is hex for multi-bit reports and packed characters for one-bit reports;
        // the plain form joins the binary strings in input order.
        return compactOutput ? formatReport(input) : concatPlain(input);
    }
}
