// Stand-in for the differential-privacy SDK's Encoder: the randomized-response encoder of BloomFilter. A value is
// hashed into a Bloom filter of numBits bits (numHashes SHA-256 hashes of the cohort, the hash number and the value);
// the permanent response keeps each bit, or sets it to 1 or 0 with probability f/2 each, drawn from a generator
// seeded by the client secret and the value (so one value always gives the same one); the instantaneous response
// reports 1 with probability q where that bit is 1 and p where it is 0. The report is a string of '0'/'1', bit 0
// last.
package com.huawei.diffprivacy.bloomfilter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.BitSet;
import java.util.Random;

public class Encoder {
    private final String clientSecret;
    private final String encoderId;
    private final int numBits;
    private final double probabilityF;
    private final double probabilityP;
    private final double probabilityQ;
    private final int cohort;
    private final int numHashes;
    private final SecureRandom random = new SecureRandom();

    public Encoder(String clientSecret, String encoderId, int numBits, double probabilityF, double probabilityP,
            double probabilityQ, int cohort, int numHashes) {
        this.clientSecret = clientSecret == null ? "" : clientSecret;
        this.encoderId = encoderId == null ? "" : encoderId;
        this.numBits = numBits;
        this.probabilityF = probabilityF;
        this.probabilityP = probabilityP;
        this.probabilityQ = probabilityQ;
        this.cohort = cohort;
        this.numHashes = numHashes;
    }

    public String encodeStringToString(String value) throws IOException, NoSuchAlgorithmException {
        if (numBits <= 0) {
            throw new IOException("number of bits must be positive");
        }
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] input = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        BitSet bloom = new BitSet(numBits);
        for (int h = 0; h < numHashes; h++) {
            sha.reset();
            sha.update((cohort + ":" + h + ":").getBytes(StandardCharsets.UTF_8));
            bloom.set(Math.floorMod(toInt(sha.digest(input)), numBits));
        }
        sha.reset();
        sha.update((clientSecret + ":" + encoderId + ":").getBytes(StandardCharsets.UTF_8));
        Random permanent = new Random(toLong(sha.digest(input)));
        StringBuilder report = new StringBuilder(numBits);
        for (int bit = numBits - 1; bit >= 0; bit--) {
            boolean prr = bloom.get(bit);
            double coin = permanent.nextDouble();
            if (coin < probabilityF / 2) {
                prr = true;
            } else if (coin < probabilityF) {
                prr = false;
            }
            boolean irr = random.nextDouble() < (prr ? probabilityQ : probabilityP);
            report.append(irr ? '1' : '0');
        }
        return report.toString();
    }

    /** The '0'/'1' report as upper-case hex, four bits a digit, padded with leading zeros to numBits bits. */
    public String convertIRRtoHex(String irr, int numBits) {
        StringBuilder bits = new StringBuilder(irr);
        int width = Math.max(numBits, irr.length());
        while (bits.length() < width || bits.length() % 4 != 0) {
            bits.insert(0, '0');
        }
        StringBuilder hex = new StringBuilder(bits.length() / 4);
        for (int i = 0; i < bits.length(); i += 4) {
            hex.append(Character.toUpperCase(Character.forDigit(Integer.parseInt(bits.substring(i, i + 4), 2), 16)));
        }
        return hex.toString();
    }

    private static int toInt(byte[] hash) {
        return ((hash[0] & 0xFF) << 24) | ((hash[1] & 0xFF) << 16) | ((hash[2] & 0xFF) << 8) | (hash[3] & 0xFF);
    }

    private static long toLong(byte[] hash) {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            v = (v << 8) | (hash[i] & 0xFF);
        }
        return v;
    }
}
